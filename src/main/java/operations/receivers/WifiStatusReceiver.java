/*
 * Reacts to network broadcasts only while the "wifi_trigger" preference is on. It checks that the
 * broadcast's network is WiFi and in the state "wifi_stat" asks for, then cancels notification 7,
 * turns the trigger off and passes the alarm to PlugStatusReceiver.setAlarmInAMinute with a WiFi
 * title.
 */
package operations.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.telronex.jarvispro.Application;

import operations.receivers.battery.PlugStatusReceiver;

/**
 * WiFi connection changes (android.net.wifi.STATE_CHANGE, android.net.conn.CONNECTIVITY_CHANGE)
 * for the alarm AlarmAction arms with wifi_trigger: wifi_stat 1 fires on connecting, -1 on
 * disconnecting. As PlugStatusReceiver does for power, the alarm is set once, a minute ahead.
 */
public class WifiStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPref = Application.getPreferences(context);
        // Both broadcasts carry the changed network under the same extra.
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

        // A missing extra gives null info and nothing happens. With the default wifi_stat of 0
        // neither state matches. With wifi_stat 1, a DISCONNECTED event does not match and is
        // ignored until a CONNECTED one arrives.
        if (sharedPref.getBoolean("wifi_trigger", false) && info != null
                && info.getType() == ConnectivityManager.TYPE_WIFI
                && ((sharedPref.getInt("wifi_stat", 0) == -1 && info.getState() == NetworkInfo.State.DISCONNECTED) ||
                (sharedPref.getInt("wifi_stat", 0) == 1 && info.getState() == NetworkInfo.State.CONNECTED))) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(7);
            // Cleared before the alarm starts, so later changes do not set another.
            sharedPref.edit().putBoolean("wifi_trigger", false).commit();
            PlugStatusReceiver.setAlarmInAMinute(context, "Jarvis - WiFi Alarm");
        }
    }
}
