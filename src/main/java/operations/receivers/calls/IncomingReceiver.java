package operations.receivers.calls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import operations.device.audio.AudioPlayer;
import operations.util.Logger;
import operations.util.ResourceUtil;
import operations.receivers.HandheldDataListenerService;

/**
 * Call progress is kept in static flags because each broadcast may reach a new receiver instance.
 */
public class IncomingReceiver extends BroadcastReceiver {

    static boolean wasRinging = false;
    static boolean wasOffhook = false;

    SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Log, just for the sake of verification
        Logger.log("IC", "Receiving call " + intent.toString());

        // Get required preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Store gender preference
        boolean male = Integer.parseInt(preferences.getString("male", "1")) == 1;

        String incomingNumber = intent.getExtras().getString("incoming_number");
        // The state extra must be present; every branch below compares against it.
        String stateStr = intent.getExtras().getString("state");

        // Check if user has enabled voice usage and the phone is not in a call
        if(preferences.getBoolean("enable_voice", true) &&
                AudioPlayer.getAudioManager(context).getMode() != AudioManager.MODE_IN_CALL
                && AudioPlayer.getAudioManager(context).getMode() != AudioManager.MODE_IN_COMMUNICATION) {

            // Check if user has enabled incoming call announcement
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                // These flags are only set inside the voice check, so with voice off or during a
                // call no missed call is detected.
                wasRinging = true;
                if (preferences.getBoolean("enable_call", true))
                    AudioPlayer.playResource(context, ResourceUtil.getRawResourceId(
                            context, AudioPlayer.genderizeSuffix("incoming_call_sir", !male)));
            }

            // Offhook marks the call as answered, which suppresses the missed-call announcement at
            // idle.
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                wasOffhook = true;
            }

            // Check if user has enabled missed call announcement
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE) && wasRinging && !wasOffhook) {
                // Ringing followed by idle with no offhook in between counts as a missed call.
                if (preferences.getBoolean("enable_missed", true)) {
                    AudioPlayer.playResource(context, ResourceUtil.getRawResourceId(
                            context, AudioPlayer.genderizeSuffix("missed_call", !male)));

                    // Show persistent missed call reminder on Android Wear
                    if (preferences.getBoolean("jwear_persistent", false)) {
                        // Payload is persistent#alert#playing#title#text, as the watch reads it.
                        HandheldDataListenerService.sendMessage("/notification/update", "1#1#0#" + "Missed Call" + "#" + "Sir, you have a missed call", context);
                    }
                }
            }
        }

        // Show the call reminder while ringing, dismiss it once idle
        if(stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

            // Experimental call reminder
            if (preferences.getBoolean("enable_people_reminder", true)) {

                // Close any previous notification, in case
                ReminderCallHelper.sendCallDoneBroadcast(context);
                ReminderCallHelper.showReminderForNumber(context, incomingNumber);
            }
        } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // Call is over, reset the state for the next call
            wasRinging = false;
            // Reset on every idle, whatever the voice settings, so the next call starts clean.
            wasOffhook = false;
            if (preferences.getBoolean("enable_people_reminder", true)) {
                Logger.log("IC Status", "Closing call, " + stateStr + ", num = " + incomingNumber);
                ReminderCallHelper.sendCallDoneBroadcast(context);
            }
        }
    }
}
