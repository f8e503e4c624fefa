package operations.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ci;

import com.telronex.jarvispro.Application;

import java.util.Calendar;

/**
 * WiFi connection changes (android.net.wifi.STATE_CHANGE, android.net.conn.CONNECTIVITY_CHANGE)
 * for the alarm AlarmAction arms with wifi_trigger: stat 1 fires on connecting, -1 on
 * disconnecting. As PlugStatusReceiver does for power, the alarm is set once, a minute ahead.
 */
public class WifiStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPref = Application.getPreferences(context);
        // Both broadcasts carry the changed network under the same extra.
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

        if (sharedPref.getBoolean("wifi_trigger", false) && info != null
                && info.getType() == ConnectivityManager.TYPE_WIFI
                && ((sharedPref.getInt("stat", 0) == -1 && info.getState() == NetworkInfo.State.DISCONNECTED) ||
                (sharedPref.getInt("stat", 0) == 1 && info.getState() == NetworkInfo.State.CONNECTED))) {
            ci.a(context).a(7);
            Intent alarmIntent = new Intent(android.provider.AlarmClock.ACTION_SET_ALARM);

            alarmIntent.putExtra(android.provider.AlarmClock.EXTRA_MESSAGE, "Jarvis - WiFi Alarm");
            alarmIntent.putExtra(android.provider.AlarmClock.EXTRA_SKIP_UI, true);

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 1);

            // Cleared before the alarm starts, so later changes do not set another.
            sharedPref.edit().putBoolean("wifi_trigger", false).commit();

            alarmIntent.putExtra(android.provider.AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY));
            alarmIntent.putExtra(android.provider.AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE));
            alarmIntent.putExtra(android.provider.AlarmClock.EXTRA_VIBRATE, true);
            alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alarmIntent);
        }
    }
}
