/*
 * Plays an alert chime when a text message arrives and hands the message to SmsAction for readout.
 * Both settings "enable_voice" and "enable_sms" default to on when unset, and the audio mode must
 * not be a call or communication session.
 */
package operations.receivers.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.Telephony;

import app.actions.SmsAction;

import com.telronex.jarvispro.models.SpeechMeta;

import operations.device.audio.AudioPlayer;
import operations.util.ResourceUtil;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The "male" setting is stored as a string; "1" (the default) selects male, any other
        // number selects female, and a non-numeric value makes parseInt throw.
        boolean male = Integer.parseInt(preferences.getString("male", "1")) == 1;
        // The chime and the SmsAction run only for a received text with voice and SMS readout on.
        if (preferences.getBoolean("enable_voice", true) &&
                preferences.getBoolean("enable_sms", true)
                && Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            // Stay silent while a call is in progress
            if (AudioPlayer.getAudioManager(context).getMode() != AudioManager.MODE_IN_CALL &&
                    AudioPlayer.getAudioManager(context).getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                // The sound resource name is built from "new_text_sir" through genderizeSuffix
                // with the inverted flag, then resolved to a raw resource id.
                AudioPlayer.playResource(context, ResourceUtil.getRawResourceId(context, AudioPlayer.genderizeSuffix("new_text_sir", !male)));

                SmsAction smsAction = new SmsAction(context, null);
                // Readout goes through SmsAction with the READ_SMS meta and a fixed prompt text.
                smsAction.handle(SpeechMeta.READ_SMS, "New text message");
            }
        }
    }
}
