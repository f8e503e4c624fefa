/*
 * Builds a time-of-day greeting and sends it to a paired device as a "/notification/update"
 * message. The message is a string split by '#' with these fields: a flag from the
 * jwear_persistent preference, a fixed 0, whether MusicService is playing, a title and a subtitle.
 * The day phase chooses one of five pairs of title and subtitle arrays. RotationPicker chooses an
 * index, and the same index is used in both arrays so each title keeps its own subtitle. Any %s is
 * filled with the salutation read once in the constructor.
 */
package app.actions;

import android.content.Context;

import com.telronex.jarvispro.Application;

import operations.device.audio.MusicService;
import operations.receivers.HandheldDataListenerService;
import operations.util.DayPhase;
import operations.util.RotationPicker;

public class GreetingNotifier {

    private Context context;
    private String salutation;

    public GreetingNotifier(Context context) {
        this.context = context;
        // Any stored "male" value other than "1" selects "Mam". The default is "1".
        salutation = Application.getPreferences(context).getString("male", "1").equals("1") ? "Sir" : "Mam";
    }

    /**
     * The index is picked from a texts array and then used in its subtexts partner, so each
     * subtexts array needs at least as many entries. Every pair here has equal length: 8, 7, 6, 3
     * and 3.
     */
    private String[] morningTexts = new String[]{
            "Good morning", "Lovely morning", "Good day", "Morning", "Welcome", "Doing great", "Wonderful day", "Breakfast?"
    };

    private String[] morningSubtexts = new String[]{
            "Such a lovely day %s", "Up for another morning %s", "Seize the day %s!", "Have a great day %s", "Good to see you back %s", "Hope you are doing great!", "Just call me when you need", "%s, don't forget your breakfast!"
    };

    private String[] afternoonTexts = new String[]{
            "Good afternoon", "Good noon", "Afternoon", "Had Lunch?", "Welcome", "Doing great", "Wonderful day"
    };

    private String[] afternoonSubtexts = new String[]{
            "Noon %s", "Hello there %s", "Swipe up or left to do more", "I hope you had your lunch", "Swipe up or left to do more", "Swipe up or left to do more", "Swipe up or left to do more"
    };

    private String[] eveningTexts = new String[]{
            "Good evening", "Wonderful day!", "Evening", "Had coffee?", "Way to home?", "Good day?"
    };

    private String[] eveningSubtexts = new String[]{
            "Hello %s", "I hope you had a good day", "Good Evening %s", "%s, how about some coffee?", "Heading home %s?", "Hope you had a good day!"
    };

    private String[] nightTexts = new String[]{
            "Good night", "Sleep tight", "Get rest"
    };

    private String[] nightSubtexts = new String[]{
            "Get some good sleep %s", "Don't stay up too long %s", "Get some good rest %s"
    };

    private String[] lateTexts = new String[]{
            "So late?", "Now?", "Not sleeping?"
    };

    private String[] lateSubtexts = new String[]{
            "Something wrong %s?", "What happened %s?", "%s, shouldn't you be sleeping?"
    };

    /**
     * Passes the last valid index, length minus one, and a fixed 5 to RotationPicker. A null pool
     * gives 0.
     */
    private int pickIndex(String[] pool) {
        return pool != null ? RotationPicker.nextIndex(pool.length - 1, 5) : 0;
    }

    /**
     * String.format ignores extra arguments, so a text without %s comes back unchanged.
     */
    private String fillSalutation(String text) {
        return String.format(text, salutation);
    }

    public void sendNotification() {

        // The ternary mixes "1" and int 0, but string concatenation turns either into text. For
        // example, persistent off and music playing gives "0#0#1#".
        String bundle = (Application.getPreferences(context).getBoolean("jwear_persistent", false) ? "1" : 0) +
                "#" + 0 + "#" + (MusicService.playing ? 1 : 0) +
                "#";

        int index;

        // Phases 0 and 1 both use the morning texts. A phase value outside 0 to 5 sends nothing.
        switch (DayPhase.getDayPhase()) {
            case 0:
            case 1:
                index = pickIndex(morningTexts);
                HandheldDataListenerService.sendMessage("/notification/update", bundle + fillSalutation(morningTexts[index]) + "#" + fillSalutation(morningSubtexts[index]), context);
                break;
            case 2:
                index = pickIndex(afternoonTexts);
                HandheldDataListenerService.sendMessage("/notification/update", bundle + fillSalutation(afternoonTexts[index]) + "#" + fillSalutation(afternoonSubtexts[index]), context);
                break;
            case 3:
                index = pickIndex(eveningTexts);
                HandheldDataListenerService.sendMessage("/notification/update", bundle + fillSalutation(eveningTexts[index]) + "#" + fillSalutation(eveningSubtexts[index]), context);
                break;
            case 4:
                index = pickIndex(nightTexts);
                HandheldDataListenerService.sendMessage("/notification/update", bundle + fillSalutation(nightTexts[index]) + "#" + fillSalutation(nightSubtexts[index]), context);
                break;
            case 5:
                pickIndex(lateTexts);
                index = pickIndex(lateTexts);
                HandheldDataListenerService.sendMessage("/notification/update", bundle + fillSalutation(lateTexts[index]) + "#" + fillSalutation(lateSubtexts[index]), context);
                break;
            default:
                break;
        }
    }
}
