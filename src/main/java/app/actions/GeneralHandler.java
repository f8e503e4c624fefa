/*
 * Routes one spoken query through an ordered chain of keyword tests and runs the first branch that
 * matches. The branches open a social page, the rating page, help or command lists, maps or
 * settings, read the battery, end the process, answer time-of-day greetings, or store how the user
 * wants to be addressed. Every branch is an else-if, so order decides overlaps and the earlier
 * test wins. Greeting clips are picked by name from pools, turned into raw resource ids and played
 * directly. Only when nothing matches does it ask CloudVoiceAction, then SearchAction for
 * question-like queries, and finally play an apology clip.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;
import com.telronex.jarvispro.SettingsActivity;
import com.telronex.jarvispro.models.SpeechMeta;
import com.telronex.jarvispro.ui.CommandsActivity;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.command.CommandRouter;
import operations.device.audio.AudioPlayer;
import operations.device.battery.BatteryStatus;
import operations.receivers.AlarmWake;
import operations.util.AppLauncher;
import operations.util.DayPhase;
import operations.util.ResourceUtil;
import operations.util.RotationPicker;

/**
 * Catch-all handler for miscellaneous commands: social sharing, status,
 * location lookup, greetings, power status, and a final cloud-query fallback.
 */
public class GeneralHandler extends BaseAction {

    public GeneralHandler(Context appCtx, Speaker out) {
        super(appCtx, out);
    }

    // Fallback clip pools.
    private final String[] fallbackClips = {
            "not_sure", "everbody_stand_down", "intentions_hostile",
            "didnt_understand", "dint_get_that"
    };

    /**
     * Played by each greeting branch when the current day phase does not fit the greeting spoken.
     */
    private final String[] timingClips = {"not_right", "not_time", "sure_timing"};

    @Override
    public void handle(SpeechMeta notused, String query) {
        // The preference holds "1" or "0" as a string, written by the addressing branch below; the
        // default "1" treats a fresh install as male.
        boolean isMale = Integer.parseInt(Application.getPreferences(getContext())
                .getString("male", "1")) == 1;

        if (CommandRouter.matchesKeywordGroups(query, new String[][]{{"share", "like"}, {"facebook", "fb"}})) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplepage"));
            // Android requires NEW_TASK when startActivity is called from outside an Activity, and
            // the same flag is set on every launch in these handlers.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i);

        } else if (CommandRouter.matchesKeywordGroups(query, new String[][]{{"rate", "app"}, {"app", "rate"}})) {
            AppLauncher.openRatingPage(getContext());

        } else if (CommandRouter.containsAllKeywords(query, "what", "can", "i", "say") ||
                CommandRouter.containsAllKeywords(query, "help", "me")) {
            // This test runs before the "what i say" branch below, whose keywords are a subset of
            // these. That is why "what can i say" gets the spoken help list and not the commands
            // screen.
            say("Here is a comprehensive list", 0, R.raw.help_you);
            AppLauncher.showCommandList(getContext());

        } else if (CommandRouter.containsAllKeywords(query, "update", "wallpaper")) {
            AlarmWake.trigger(getContext());
            acknowledge("Getting a new wallpaper ...");
            speak(ActionType.WALLPAPER);

        } else if (CommandRouter.containsAllKeywords(query, "what", "i", "say")) {
            Intent i = new Intent(getContext(), CommandsActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i);

        } else if (query.contains("my ") && (query.contains("location") || query.contains("address"))) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i);

        } else if (query.contains("battery") ||
                (query.contains("power") && (query.contains("level") || query.contains("status")))) {
            // This test runs before the plain "status" branch, so "power status" reads the
            // battery. Example: level 80 while plugged in says "Power levels are at 80%" with the
            // charge_up clip.
            BatteryStatus status = new BatteryStatus(getContext());
            say("Power levels are at " + status.getLevel() + "%", 1,
                    status.isPlugged() ? R.raw.charge_up : R.raw.on_it);

        } else if (query.contains("powerdown") || query.contains("power down") ||
                query.contains("shutdown") || query.contains("shut down")) {
            // System.exit ends the whole process right after acknowledgeDefault returns, so
            // nothing after this call runs.
            acknowledgeDefault();
            System.exit(0);

        } else if (query.contains("good night") || (query.contains("m") && query.contains("sleep"))) {
            // This test runs before the "i'm" addressing branch, so "i'm going to sleep" lands
            // here. Only day phases 4 and 5 get a goodnight clip; any other phase gets a timing
            // clip.
            if (DayPhase.getDayPhase() != 4 && DayPhase.getDayPhase() != 5) {
                AudioPlayer.playResource(getContext(), ResourceUtil.getRawResourceId(getContext(),
                        RotationPicker.pickString(timingClips, 9)));
            } else {
                // Passes !isMale, which is true when the stored preference is "0".
                AudioPlayer.playResource(getContext(), ResourceUtil.getRawResourceId(getContext(),
                        RotationPicker.pickStringForGender(new String[]{
                                "goodnight_sir", "goodrest_sir", "sleep_tight_sir"}, !isMale, 9)));
            }

        } else if (query.contains("good morning")) {
            if (DayPhase.getDayPhase() == 1 ||
                    DayPhase.getDayPhase() == 0) {
                AudioPlayer.playResource(getContext(), ResourceUtil.getRawResourceId(getContext(),
                        RotationPicker.pickString(new String[]{"goodmorning"}, 9)));
            } else {
                AudioPlayer.playResource(getContext(), ResourceUtil.getRawResourceId(getContext(),
                        RotationPicker.pickString(timingClips, 9)));
            }

        } else if (query.contains("good evening")) {
            if (DayPhase.getDayPhase() == 3) {
                AudioPlayer.playResource(getContext(), ResourceUtil.getRawResourceId(getContext(),
                        RotationPicker.pickString(new String[]{"goodevening", "hope_good_day"}, 9)));
            } else {
                AudioPlayer.playResource(getContext(), ResourceUtil.getRawResourceId(getContext(),
                        RotationPicker.pickString(timingClips, 9)));
            }

        } else if (query.contains("good afternoon")) {
            if (DayPhase.getDayPhase() == 2) {
                AudioPlayer.playResource(getContext(), ResourceUtil.getRawResourceId(getContext(),
                        RotationPicker.pickString(new String[]{"goodafternoon", "hope_good_day"}, 9)));
            } else {
                AudioPlayer.playResource(getContext(), ResourceUtil.getRawResourceId(getContext(),
                        RotationPicker.pickString(timingClips, 9)));
            }

        } else if (query.startsWith("address") || query.startsWith("call") ||
                query.contains("i am") || query.contains("i'm")) {
            String gender;
            // The female list is checked first, so a query holding words from both lists stores
            // "0".
            if (CommandRouter.containsAnyWord(query, new String[]{"mam", "female", "girl", "woman", "women"})) {
                gender = "0";
            } else if (CommandRouter.containsAnyWord(query, new String[]{"man", "guy", "male", "boy", "sir"})) {
                gender = "1";
            } else {
                // With no gender word the handler returns without speaking, and the cloud fallback
                // is not tried either.
                return;
            }
            // commit writes synchronously, so the next handle call already reads the new value
            // into isMale.
            Application.getPreferences(getContext()).edit().putString("male", gender).commit();
            say("Alright, I will call you \"" + (gender.equals("1") ? "Sir" : "Mam") + "\" now on ...", 1, R.raw.done);

        } else if (CommandRouter.containsAnyWord(query, new String[]{"open", "start"}) &&
                query.contains("settings")) {
            Intent i = new Intent(getContext(), SettingsActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i);

        } else if (query.contains("status")) {
            // Reached only by "status" queries not claimed by the battery and power branches
            // above.
            AudioPlayer.playResource(getContext(), R.raw.indeed_upload);
            speak(ActionType.EASTER);

        } else if (query.contains("entertain me")) {
            AudioPlayer.playResource(getContext(), R.raw.jarvis_perform);
            speak(ActionType.EASTER);

        } else {
            // queryRemote returning false means the cloud gave no answer. Queries that open like a
            // question then go to SearchAction, and everything else gets an apology clip.
            CloudVoiceAction cloud = new CloudVoiceAction(getContext(), getSpeaker());
            if (!cloud.queryRemote(query)) {
                if (query.startsWith("convert") || query.startsWith("how") || query.startsWith("what") ||
                        query.startsWith("where") || query.startsWith("who") || query.startsWith("define")) {
                    SearchAction search = new SearchAction(getContext(), getSpeaker());
                    // Passes SpeechMeta.SEARCH because this handler ignores its own meta argument.
                    search.handle(SpeechMeta.SEARCH, query);
                } else {
                    say("Sorry, I didn't understand what you said", -1,
                            ResourceUtil.getRawResourceId(getContext(),
                                    RotationPicker.pickString(fallbackClips, 1)));
                }
            }
        }
    }
}
