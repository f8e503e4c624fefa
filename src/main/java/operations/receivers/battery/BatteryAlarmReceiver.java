/*
 * When battery notifications are enabled, reads the current battery state and posts a "Systems
 * online" notification that opens the main activity. It only posts when the device is plugged in
 * and the level works out to exactly 100 percent. A voice clip goes with it only when voice is
 * enabled and it is not night mode; otherwise 0 is passed in its place.
 */
package operations.receivers.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.MainActivity;
import com.telronex.jarvispro.R;

import operations.device.notifications.NotificationHelper;
import operations.util.DayPhase;

public class BatteryAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPref = Application.getPreferences(context);
        if (sharedPref.getBoolean("enable_battery", true)) {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver with this filter registers nothing and returns the last
            // sticky battery broadcast, so status holds the current state without waiting for a
            // new event.
            Intent status = context.getApplicationContext().registerReceiver(null, ifilter);

            int plugged = status.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only AC, USB and wireless count as charging; a missing extra yields -1, which
            // matches none of them.
            boolean isCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                                    plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                                    plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;

            if (isCharging) {
                // Level over scale times 100, e.g. 50/100 gives 50.0 and 100/100 gives 100.0;
                // casting the scale to float keeps the division from truncating to an integer.
                float batteryPct = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) /
                        (float) status.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100;

                Intent mainActivityIntent = new Intent(context, MainActivity.class);
                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // An exact float comparison, so only level equal to scale passes: 99/100 gives
                // 99.0 and posts nothing.
                if (batteryPct == 100) {
                    NotificationHelper.showNotification(mainActivityIntent, context, "Systems online",
                            "Systems fully operational", sharedPref.getBoolean("enable_voice", true) &&
                                    !DayPhase.isNightMode(context) ?
                                    R.raw.full_charge : 0,
                            R.drawable.ic_battery_full_pro, 2);
                }
            }
        }
    }
}
