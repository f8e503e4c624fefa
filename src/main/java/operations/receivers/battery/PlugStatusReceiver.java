/*
 * Reads the current plug state and battery level, then runs three steps in order: the one-shot
 * power alarm check, the flash service toggle and a notification chosen by charging state and
 * percentage. While charging, it also schedules a broadcast with a fixed custom action two minutes
 * ahead. The sharedPref field is filled at the start of onReceive and read by both private
 * helpers, so they depend on that call order. setAlarmInAMinute is static and does not touch the
 * field.
 */
package operations.receivers.battery;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.MainActivity;
import com.telronex.jarvispro.R;

import java.util.Calendar;

import operations.device.flash.FlashService;
import operations.device.notifications.NotificationHelper;
import operations.util.DayPhase;

public class PlugStatusReceiver extends BroadcastReceiver {

    /**
     * Assigned at the top of onReceive; toggleFlash and triggerPowerAlarm read it, so calling
     * either before onReceive would hit a null field.
     */
    private SharedPreferences sharedPref;

    /**
     * Sets one RTC_WAKEUP alarm 2 * 60 * 1000 = 120000 ms from now. Because the PendingIntent uses
     * the same action and request code 0 each time, a repeat call replaces the pending alarm
     * instead of adding a second one.
     */
    public static void scheduleNextCheck(Context context){

        // Prepare to check on next iteration
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("com.telronex.jarvis.operations.receivers.battery");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0 , intent, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + 2
                * 60 * 1000L, pendingIntent);
    }

    /**
     * Acts only when "flash_trigger" is on (default off): plugging in stops FlashService and
     * unplugging starts it.
     */
    private void toggleFlash(boolean isCharging, Context context){

        // Flash trials
        // If user has enabled flash trigger
        if(sharedPref.getBoolean("flash_trigger", false)) {
            if (isCharging) {
                Intent flashIntent = new Intent(context, FlashService.class);
                context.stopService(flashIntent);
            } else {
                Intent flashIntent = new Intent(context, FlashService.class);
                context.startService(flashIntent);
            }
        }
    }

    /**
     * Fires only when "power_trigger" is set and the stored "stat" matches the change: -1 waits
     * for unplugging, 1 waits for charging, and the default 0 never matches. On a match it cancels
     * notification 6, clears the trigger and asks for a clock alarm.
     */
    private void triggerPowerAlarm(boolean isCharging, Context context){

        // User has set power alarm and this is either powerup/down action
        if(sharedPref.getBoolean("power_trigger", false)
                && ((sharedPref.getInt("stat",0) == -1 && !isCharging) ||
                (sharedPref.getInt("stat",0) == 1 && isCharging))){
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(6);

            // commit writes synchronously, so the cleared flag is stored before the alarm is
            // requested and the next broadcast does not fire it again.
            sharedPref.edit().putBoolean("power_trigger", false).commit();

            setAlarmInAMinute(context, "Jarvis - Power Alarm");
        }
    }

    /**
     * Asks the clock app for a vibrating alarm a minute from now; the WiFi alarm sets it the same way.
     */
    public static void setAlarmInAMinute(Context context, String message) {
        Intent alarmIntent = new Intent(
                android.provider.AlarmClock.ACTION_SET_ALARM);

        alarmIntent.putExtra(android.provider.AlarmClock.EXTRA_MESSAGE, message);
        alarmIntent.putExtra(android.provider.AlarmClock.EXTRA_SKIP_UI, true);

        // Keep it delayed by a minute
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over hours and days, e.g. 23:59 becomes 00:00, so the hour and minute
        // read below are always valid.
        calendar.add(Calendar.MINUTE, 1);

        alarmIntent.putExtra(android.provider.AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY));
        alarmIntent.putExtra(android.provider.AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE));
        alarmIntent.putExtra(android.provider.AlarmClock.EXTRA_VIBRATE, true);
        // The context may be a receiver's context rather than an activity, and starting an
        // activity from outside one requires NEW_TASK.
        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPref = Application.getPreferences(context);

        // Battery notifications must be enabled
        if(sharedPref.getBoolean("enable_battery", true)) {

            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Same sticky read as elsewhere: a null receiver returns the last battery broadcast
            // without registering anything.
            Intent status = context.getApplicationContext().registerReceiver(null, ifilter);

            // Check plug status
            int plugged = status.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean isCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                    plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                    plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;

            // Set alarm
            triggerPowerAlarm(isCharging, context);

            // Should flash turn on
            toggleFlash(isCharging,context);

            // Get battery percentage
            float batteryPct = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) /
                    (float) status.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100;

            // Do various processing depending upon plug status and battery percentage
            if (isCharging) {
                // The next check is scheduled only while charging; once unplugged, no further
                // check is set from here.
                scheduleNextCheck(context);
                // Charging at 40 percent or below, e.g. 35.0, shows "Charging"; at 41.0 nothing is
                // posted, though the next check is still scheduled.
                if (batteryPct <= 40) {
                    Intent mainActivityIntent = new Intent(context, MainActivity.class);
                    mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NotificationHelper.showNotification(mainActivityIntent, context, "Charging",
                            "Systems are powering up", sharedPref.getBoolean("enable_voice", true) &&
                                    !DayPhase.isNightMode(context) ?
                                    R.raw.just_what_i_needed : 0,
                            R.drawable.ic_battery_charge_pro, 2);
                }
            } else {
                // Not charging yet at 99 percent or more, e.g. just unplugged at 99.0, shows
                // "Fully charged".
                if (batteryPct >= 99) {
                    Intent mainActivityIntent = new Intent(context, MainActivity.class);
                    mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NotificationHelper.showNotification(mainActivityIntent, context, "Fully charged",
                            "Systems fully operational", sharedPref.getBoolean("enable_voice", true) &&
                                    !DayPhase.isNightMode(context) ?
                                    R.raw.ready_operational : 0,
                            R.drawable.ic_battery_charge_pro, 2);
                }
            }
        }
    }
}
