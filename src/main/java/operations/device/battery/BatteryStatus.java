/*
 * Takes a one-time battery snapshot in the constructor from the sticky battery broadcast. Create a
 * new instance for a fresh reading.
 */
package operations.device.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryStatus {

    private float level;
    private boolean plugged;

    public BatteryStatus(Context context){
        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent intent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Counts as plugged only for AC, USB or wireless sources. Any other value, including the
        // -1 default, gives false.
        plugged = status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB || status == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The cast makes the division fractional, so level 150 with scale 200 gives 75.0.
        this.level = (float) level / scale * 100.0f;
    }

    public boolean isPlugged(){
        return plugged;
    }

    public float getLevel(){ return level; }

}
