/*
 * When "jwear_battery" is enabled (default off), sends a "/device/status" message carrying the
 * current time and plug state to the handheld data listener, then sends GreetingNotifier's
 * notification. Every receipt is logged, even when the setting is off.
 */
package operations.receivers.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.actions.GreetingNotifier;

import com.telronex.jarvispro.Application;

import java.util.Calendar;

import operations.device.battery.BatteryStatus;
import operations.receivers.HandheldDataListenerService;
import operations.util.Logger;

public class WearBatteryPush extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("PUSH", "Received");

        if (Application.getPreferences(context).getBoolean("jwear_battery", false)) {
            BatteryStatus batteryStatus = new BatteryStatus(context);
            // The payload is Date.toString() of now, then "#", then the string form of
            // isPlugged(), so the receiver splits on "#".
            HandheldDataListenerService.sendMessage("/device/status",
                    Calendar.getInstance().getTime().toString() + "#" + batteryStatus.isPlugged(), context);
            new GreetingNotifier(context).sendNotification();
        }
    }
}
