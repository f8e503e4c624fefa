/*
 * Posts a "Critical state" notification that opens the main activity on every broadcast it
 * receives while battery notifications are enabled (default true). It reads no battery level
 * itself, so it posts whenever the broadcast arrives. The voice clip is attached only when voice
 * is on and it is not night mode, otherwise 0 is passed.
 */
package operations.receivers.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.MainActivity;
import com.telronex.jarvispro.R;

import operations.device.notifications.NotificationHelper;
import operations.util.DayPhase;

public class LowBatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPref = Application.getPreferences(context);
        if (sharedPref.getBoolean("enable_battery", true)) {
            Intent mainActivityIntent = new Intent(context, MainActivity.class);
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationHelper.showNotification(mainActivityIntent, context, "Critical state",
                    "System state critical, I need to power up!",
                    sharedPref.getBoolean("enable_voice", true) &&
                            !DayPhase.isNightMode(context) ? R.raw.battery_powerup : 0,
                    R.drawable.ic_battery_critical_pro, 2);
        }
    }
}
