/*
 * A service whose lifetime is the torch's: onCreate lights it and onDestroy turns it off, both
 * through FlashLauncher.
 */
package operations.device.flash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the torch on while it runs (the emergency light on power loss).
 */
public class FlashService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FlashLauncher.startFlash(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not recreated after the process is killed. Repeated starts reach only this method, so
        // the torch is lit once per creation.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        FlashLauncher.stopFlash();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
