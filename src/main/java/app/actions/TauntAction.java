/*
 * Speaks a time-of-day greeting when the assistant is entered or exited. On TAUNT_ENTRY, an entry
 * in a later day phase than the one stored under "ent" records the new phase and plays that
 * phase's greeting; otherwise a "welcome back" line plays. TAUNT_EXIT works the same way against
 * "ext", but says nothing on a repeat or in phase 2. Audio clips are picked by name from the key
 * arrays through RotationPicker, passing !isMale, and ResourceUtil turns each name into a raw
 * resource id. The reply arrays give the text.
 */
package app.actions;

import android.content.Context;
import android.content.SharedPreferences;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.models.SpeechMeta;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.util.DayPhase;
import operations.util.ResourceUtil;
import operations.util.RotationPicker;

public class TauntAction extends BaseAction {

    /**
     * Entries in the key arrays are raw resource names looked up at runtime, so each must match an
     * existing raw resource. The reply arrays hold the text passed to say.
     */
    private String[] wakeKeys = new String[]{
            "jarvis_at_service", "what_can_i_do", "what_can_i_help", "how_can_i_help", "hello_sir"
    };

    private String[] backReplies = new String[]{
            "Hey, you are back!", "What can I do for you?"
    };

    private String[] morningKeys = new String[]{
            "goodmorning"
    };

    private String[] seizeKeys = new String[]{
            "seize_sir", "goodday_sir"
    };

    private String[] morningReplies = new String[]{
            "Good Morning!"
    };

    private String[] afternoonKeys = new String[]{
            "goodafternoon"
    };

    private String[] afternoonReplies = new String[]{
            "Good Afternoon!"
    };

    private String[] eveningKeys = new String[]{
            "goodevening", "hope_good_day"
    };

    private String[] hopeKeys = new String[]{
            "hope_good_day"
    };

    private String[] eveningReplies = new String[]{
            "Good evening!", "Welcome back!"
    };

    private String[] nightKeys = new String[]{
            "hope_good_day", "hello_sir", "i_need_sleep_sir"
    };

    private String[] goodnightKeys = new String[]{
            "goodrest_sir", "goodnight_sir", "sleep_tight_sir"
    };

    /**
     * The single empty reply makes the night entry greeting audio only.
     */
    private String[] emptyReplies = new String[]{
            ""
    };

    private String[] stillAwakeKeys = new String[]{
            "what_keeps_awake", "sleeping_this_time_sir", "i_need_sleep_sir", "something_troubling_sir"
    };

    private String[] stillAwakeReplies = new String[]{
            "You are still awake :(", "I need to sleep now ..."
    };

    SharedPreferences preferences;

    public TauntAction(Context context, Speaker speaker) {
        super(context, speaker);
        preferences = Application.getPreferences(context);
    }

    @Override
    public void handle(SpeechMeta meta, String command) {

        int dayPhase = DayPhase.getDayPhase();
        // parseInt throws if the stored "male" value is not a number. The default "1" means male.
        boolean isMale = Integer.parseInt(preferences.getString("male", "1")) == 1;

        if (meta == SpeechMeta.TAUNT_ENTRY) {

            // A greeting plays only when the phase rises above the stored one. For example, stored
            // 1 and current 3 stores 3 and plays the evening greeting. The stored default is 0, so
            // an entry in phase 0 always takes the welcome-back branch.
            if (dayPhase > preferences.getInt("ent", 0)) {

                // The phase is saved before speaking, so the phase greeting is not repeated within
                // that phase even if speaking fails.
                preferences.edit().putInt("ent", dayPhase).commit();

                switch (dayPhase) {
                    case 0:
                    case 1:
                        say(RotationPicker.pickString(morningReplies, 0), 1, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickStringForGender(morningKeys, !isMale, 3)));
                        break;
                    case 2:
                        say(RotationPicker.pickString(afternoonReplies, 0), 1, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickStringForGender(afternoonKeys, !isMale, 3)));
                        break;
                    case 3:
                        say(RotationPicker.pickString(eveningReplies, 0), 1, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickStringForGender(eveningKeys, !isMale, 3)));
                        break;
                    case 4:
                        say(RotationPicker.pickString(emptyReplies, 0), 1, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickStringForGender(nightKeys, !isMale, 3)));
                        break;
                    case 5:
                        say(RotationPicker.pickString(stillAwakeReplies, 0), 1, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickStringForGender(stillAwakeKeys, !isMale, 3)));
                        break;
                    default:
                        break;
                }

            } else
                say(RotationPicker.pickString(backReplies, 0), 1, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickStringForGender(wakeKeys, !isMale, 3)));

        } else if (meta == SpeechMeta.TAUNT_EXIT) {

            // The same rule is applied against a separate "ext" key, so entry and exit greetings
            // are tracked independently.
            if (dayPhase > preferences.getInt("ext", 0)) {

                preferences.edit().putInt("ext", dayPhase).commit();

                // Phase 2 is still recorded in "ext", but it has no case, so nothing is spoken.
                switch (dayPhase) {
                    case 0:
                    case 1:
                        say("", 1, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickStringForGender(seizeKeys, !isMale, 3)));
                        break;
                    case 3:
                        say("", 1, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickStringForGender(hopeKeys, !isMale, 3)));
                        break;
                    case 4:
                    case 5:
                        say("", 1, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickStringForGender(goodnightKeys, !isMale, 3)));
                        break;
                    default:
                        break;
                }

            }

        }

    }

}
