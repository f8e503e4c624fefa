package operations.receivers.boot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;

import java.util.Calendar;

import operations.device.ShakeTriggerService;
import operations.device.audio.AudioPlayer;
import operations.receivers.AlarmWake;

// This is called on device boot
public class BootCompleteReceiver extends BroadcastReceiver {

    // Schedule a repeating wake-up alarm from 8:00, unless today's date is already stored
    public static void scheduleRepeatingAlarm(Context context){

        Calendar calendar = Calendar.getInstance();
        // Only the day of month is compared, so a stored 5 also matches the 5th of any month; the
        // -1 default never matches.
        if(calendar.get(Calendar.DATE) == Application.getPreferences(context)
                .getInt("alarm_date", -1))
            return;

        // Seconds and milliseconds keep their current values; if 8:00 has passed, the first
        // trigger lies in the past and fires promptly.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);

        Intent alarmIntent = new Intent(context.getApplicationContext(), AlarmWake.class);
        alarmIntent.setAction("com.telronex.jarvis.wakeup");

        // Fixed action and request code 0, so rescheduling replaces the existing alarm rather than
        // adding a second.
        PendingIntent pending = PendingIntent.getBroadcast(
                context.getApplicationContext(), 0, alarmIntent, 0);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Repeat every six hours
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager
                .INTERVAL_HOUR * 6, pending);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        scheduleRepeatingAlarm(context);

        // Announce that the system is up, only if the user enabled it
        if(Application.getPreferences(context).getBoolean("enable_taunt", true))
            AudioPlayer.playResource(context, R.raw.ready_operational);

        // Shake activation runs from boot when its switch is on
        if(Application.getPreferences(context).getBoolean("enable_shake_activation", false))
            context.startService(new Intent(context, ShakeTriggerService.class));
    }
}
