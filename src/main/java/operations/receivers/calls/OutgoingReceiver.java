/*
 * Handles call broadcasts carrying a dialed number or a phone state. A non-null number triggers
 * the contact reminder lookup, and an off-hook or idle state sends the call-done broadcast. Both
 * depend on "enable_people_reminder" (default true). Both branches can run for one broadcast; the
 * reminder is looked up first and the done broadcast follows, while the dialog itself starts 1.5 s
 * later.
 */
package operations.receivers.calls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import operations.util.Logger;

public class OutgoingReceiver extends BroadcastReceiver {

    SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Get required preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        // May be null for a broadcast that only carries a number; the later null check skips the
        // state branch then.
        String stateStr = intent.getExtras().getString("state");

        if(number != null) {

            Logger.log("OC Status", "Call, " + stateStr + ", num = " + number);

            // Experimental reminder
            if (preferences.getBoolean("enable_people_reminder", true)) {

                // Kill ancient notification
                ReminderCallHelper.sendCallDoneBroadcast(context);
                ReminderCallHelper.showReminderForNumber(context, number);
            }
        }

        if(stateStr != null){
            // Off-hook means the call is connected or dialing and idle means it ended; either way
            // any shown reminder is told to close.
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                if (preferences.getBoolean("enable_people_reminder", true)) {
                    ReminderCallHelper.sendCallDoneBroadcast(context);
                }
            }
        }
    }
}
