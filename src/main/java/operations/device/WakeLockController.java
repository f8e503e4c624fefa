package operations.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the screen and lifts the keyguard for a caller. The keyguard lock is created once, but
 * each acquireWakeLock call releases the held wake lock and creates a new one.
 */
public class WakeLockController {

    private Context context;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;

    public WakeLockController(Context context){
        this.context = context;
        keyguardLock = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
                .newKeyguardLock("MyKeyguardLock");
    }

    public void restoreKeyguard(){
        keyguardLock.reenableKeyguard();
    }

    public void acquireWakeLock(){
        // An earlier lock is released before the field is replaced by the new one.
        releaseWakeLock();
        wakeLock =  ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.ON_AFTER_RELEASE
                        | PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        , "MyWakeLock");
        try {
            wakeLock.acquire();
        } catch (Exception e ) {}
    }

    public void releaseWakeLock(){
        // Does nothing if acquireWakeLock was never called. Release errors are ignored.
        if(wakeLock!=null) {
            try {
                wakeLock.release();
            } catch (Exception e) {}
        }
    }

}
