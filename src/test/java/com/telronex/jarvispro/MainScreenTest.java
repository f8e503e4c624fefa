/*
 * Covers a returning start of MainActivity: the greeting, rating and notice prompts, the options
 * menu, notification taps, the settings screens and spoken general commands. Each test begins with
 * Phone.returning() and its preferences. relaunch returns the log size before the new launch, and
 * firstClip reads the first clip logged after a given position, so a test inspects only what one
 * start or phrase played. dialogs and accept find shown AlertDialogs by title. Time-dependent
 * expectations are computed from phase() at run time, not fixed.
 */
package com.telronex.jarvispro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import com.telronex.jarvispro.ui.CommandsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Later starts of the main screen, its menu, notification taps, settings and GeneralHandler's replies. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The store uri that both the rating prompt and the rate commands are expected to open.
     */
    static final String STORE = "market://details?id=com.telronex.jarvispro";
    static final String ACHIEVEMENTS = "Google Play Achievements";
    Phone phone;
    SharedPreferences prefs;

    @Before
    public void open() throws Exception {
        phone = Phone.returning();
        prefs = Application.getPreferences(phone.app);
    }

    MainActivity main() {
        return phone.top(MainActivity.class);
    }

    void menu(int id) {
        shadowOf(main()).clickMenuItem(id);
        phone.pump(500);
    }

    /** Closes the main screen with Back and opens the app again from the launcher. */
    int relaunch() {
        phone.back();
        int from = phone.log.size();
        phone.launch();
        return from;
    }

    /**
     * Takes the first line of what phone.since gives for the "[clip] " prefix from the given log
     * position.
     */
    String firstClip(int from) {
        return phone.since(from, "[clip] ").split("\n")[0];
    }

    /**
     * Throws IndexOutOfBoundsException when no intent has gone outside yet.
     */
    Intent lastOutside() {
        return phone.outside.get(phone.outside.size() - 1);
    }

    /**
     * The title goes through String.valueOf, so a dialog without a title compares as "null"
     * instead of throwing. Every shown dialog is cast to AlertDialog.
     */
    List<AlertDialog> dialogs(String title) {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) found.add((AlertDialog) d);
        return found;
    }

    void accept(String title) {
        List<AlertDialog> shown = dialogs(title);
        // The latest matching dialog is the one accepted; with no match, get(-1) throws.
        shown.get(shown.size() - 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.pump(500);
    }

    /** The part of the day by the real clock: 5 for 0-4 h, then 0 (5-7), 1 (8-11), 2 (12-16), 3 (17-20), 4 (21-23). */
    static int phase() {
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Worked cases: 3 h gives 5, 7 h gives 0, 12 h gives 2, 20 h gives 3, 22 h gives 4.
        return h < 5 ? 5 : h < 8 ? 0 : h < 12 ? 1 : h < 17 ? 2 : h < 21 ? 3 : 4;
    }

    /**
     * WAKE lists clips a start plays when it gives no greeting, and TIMING lists clips for a
     * greeting that does not fit the hour.
     */
    static final List<String> WAKE = Arrays.asList("jarvis_at_service", "what_can_i_do", "what_can_i_help", "how_can_i_help", "hello_sir");
    static final List<String> TIMING = Arrays.asList("not_right", "not_time", "sure_timing");

    /** TauntAction's entry greetings by phase. */
    static final String[][] GREETINGS = {{"goodmorning"}, {"goodmorning"}, {"goodafternoon"}, {"goodevening", "hope_good_day"},
            {"hope_good_day", "hello_sir", "i_need_sleep_sir"}, {"what_keeps_awake", "sleeping_this_time_sir", "i_need_sleep_sir", "something_troubling_sir"}};

    @Test
    public void laterStartGreetsByTheHourOncePerPhase() {
        int p = phase();
        // A phase is greeted when above the last one greeted (from 0), so phase 0 never is.
        String first = firstClip(0);
        assertTrue(first, (p > 0 ? Arrays.asList(GREETINGS[p]) : WAKE).contains(first));
        // "ent" holds the phase last greeted, which a relaunch in the same phase does not exceed,
        // so the second start plays a WAKE clip.
        assertEquals(p, prefs.getInt("ent", 0));
        String again = firstClip(relaunch());
        assertTrue(again, WAKE.contains(again));
    }

    @Test
    public void ratingPromptShowsOnEveryTenthOpeningAndOpensTheStore() {
        assertTrue(dialogs("Did you like Jarvis?").isEmpty());
        // The launch made by Phone.returning() counts as the first opening; setting the counter to
        // 10 makes the relaunch one that shows the prompt.
        assertEquals(1, prefs.getInt("opened", 0));
        prefs.edit().putInt("opened", 10).commit();
        relaunch();
        accept("Did you like Jarvis?");
        assertEquals(STORE, lastOutside().getData().toString());
        assertTrue(prefs.getBoolean("rated", false));
    }

    @Test
    public void updateNoticeAndAchievementsPromptShowOnlyOnce() {
        // The notice and the achievements prompt appear on this start; after a relaunch, the
        // notice is hidden and the dialog count stays 1.
        TextView notice = main().findViewById(R.id.notice);
        assertTrue(notice.isShown());
        assertTrue(notice.getText().toString().startsWith("Now Post to Facebook \"via Jarvis\""));
        assertEquals(1, dialogs(ACHIEVEMENTS).size());
        relaunch();
        assertFalse(main().findViewById(R.id.notice).isShown());
        assertEquals(1, dialogs(ACHIEVEMENTS).size());
    }

    /**
     * Opening CommandsActivity and going back resumes the main screen, so the mode line is worked
     * out again. A hidden line counts as "".
     */
    String mode() {
        phone.start(new Intent(phone.app, CommandsActivity.class));
        phone.pump(300);
        phone.back();
        TextView line = main().findViewById(R.id.modeStatus);
        return line.isShown() ? line.getText().toString() : "";
    }

    @Test
    public void modeLineShowsOfficeThenQuietThenPriority() {
        assertEquals("", mode());
        ((AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // A silent ringer alone gives priority mode.
        assertEquals("Priority mode active", mode());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The quiet window starts at the current hour and ends one hour later, wrapping at
        // midnight: at 23 h it is 23 to 0, so the current hour is always inside.
        prefs.edit().putBoolean("enable_quiet_hours", true).putString("quiet_start", "" + hour).putString("quiet_end", "" + (hour + 1) % 24).commit();
        assertEquals("Quiet hours active", mode());
        prefs.edit().putBoolean("enable_office_mode", true).commit();
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Office hours are expected on weekdays from 9 to 19 h inclusive; outside them, quiet
        // hours still show.
        boolean office = day != Calendar.SATURDAY && day != Calendar.SUNDAY && hour >= 9 && hour <= 19;
        assertEquals(office ? "Office hours active" : "Quiet hours active", mode());
    }

    @Test
    public void achievementsMenuPromptsThenShowsTheUnlockedOnesWhenSignedIn() {
        menu(R.id.action_achievements);
        // Before sign-in, the menu item shows the prompt again, making two in all.
        assertEquals(2, dialogs(ACHIEVEMENTS).size());
        accept(ACHIEVEMENTS);
        phone.say("ultron");
        menu(R.id.action_achievements);
        // Once signed in, the menu sends the view-achievements intent, whose unlocked list must
        // include the two ids expected after the phrase said above.
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", lastOutside().getAction());
        List<String> unlocked = lastOutside().getStringArrayListExtra("unlocked");
        assertTrue(unlocked.toString(), unlocked.containsAll(Arrays.asList("achievement_easter_egg", "achievement_souvenir")));
    }

    @Test
    public void signOutIsHiddenUntilSignInAndSignsOut() {
        // One menu object is kept, so its later visibility reflects the activity updating these
        // same items after sign-in and sign-out.
        RoboMenu menu = new RoboMenu(main());
        main().onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_signout).isVisible());
        accept(ACHIEVEMENTS);
        assertTrue(menu.findItem(R.id.action_signout).isVisible());
        menu(R.id.action_signout);
        assertFalse(menu.findItem(R.id.action_signout).isVisible());
        assertFalse(Application.getApiClient().isConnected());
        assertFalse(prefs.getBoolean("enable_gplay", true));
    }

    @Test
    public void menuSharesRatesAndShowsHelp() {
        menu(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, lastOutside().getAction());
        Intent send = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.telronex.jarvispro"));
        int before = phone.outside.size();
        menu(R.id.action_rate);
        // Rating opens nothing while no activity resolves the store uri; the ResolveInfo added
        // next matches that exact VIEW intent.
        assertEquals("no store app: nothing to open", before, phone.outside.size());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.Details";
        shadowOf(phone.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), store);
        menu(R.id.action_rate);
        assertEquals(STORE, lastOutside().getData().toString());
        menu(R.id.action_help);
        assertNotNull(phone.top(CommandsActivity.class));
    }

    @Test
    public void notificationTapClearsItsTrigger() throws Exception {
        phone.say("activate emergency light");
        phone.say("set an alarm when i connect to the wifi");
        // Both triggers are armed; tapping the flash notification must clear only flash_trigger
        // and leave wifi_trigger set.
        assertTrue(prefs.getBoolean("flash_trigger", false));
        phone.tapNotification("Turn on FLASH on power disconnect");
        assertFalse(prefs.getBoolean("flash_trigger", true));
        assertTrue(prefs.getBoolean("wifi_trigger", false));
        assertNotNull(main());
    }

    @Test
    public void clearTapLeavesSettingsOtherThanTheTriggers() {
        // Naming a setting that is not a trigger in clear_item must leave it as it was.
        phone.start(new Intent(phone.app, MainActivity.class).putExtra("clear_notif", true).putExtra("clear_item", "enable_voice"));
        assertTrue(prefs.getBoolean("enable_voice", true));
    }

    @Test
    public void recognizerOfAnEarlierStartIsReleasedWhenTheScreenStartsAgain() {
        // Taken before mode() restarts the main screen; the new start must destroy this
        // recognizer.
        android.speech.SpeechRecognizer first = org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        mode();
        assertTrue(shadowOf(first).isDestroyed());
    }

    @Test
    public void legacySettingsShowTheSummaries() {
        menu(R.id.action_settings);
        SettingsActivity settings = phone.top(SettingsActivity.class);
        ListPreference male = (ListPreference) settings.findPreference("male");
        assertEquals("Sir", male.getSummary());
        assertEquals("Fahrenheit", settings.findPreference("weather_unit").getSummary());
        assertEquals("Center", settings.findPreference("display_position").getSummary());
        // Calling the listener directly with "0" must update the summary to "Mam" without going
        // through the list dialog.
        male.getOnPreferenceChangeListener().onPreferenceChange(male, "0");
        assertEquals("Mam", male.getSummary());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void fourPreferenceScreensOpenWithTheirSummaries() {
        menu(R.id.action_settings);
        SettingsActivity settings = phone.top(SettingsActivity.class);
        String[] keys = {"music_source", "enable_voice", "jwear_persistent", "display_position"};
        String[] summaries = {"Another music app", "Speak replies and notifications aloud", "Keep Jarvis on the watch at all times", "Center"};
        List<PreferenceActivity.Header> headers = new ArrayList<>();
        settings.onBuildHeaders(headers);
        assertEquals(4, headers.size());
        for (int i = 0; i < 4; i++) {
            settings.switchToHeader(headers.get(i));
            phone.pump(100);
            PreferenceFragment shown = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
            assertEquals(summaries[i], shown.findPreference(keys[i]).getSummary());
        }
    }

    @Test
    public void watchPersistentNotificationIsToldToTheWatch() {
        menu(R.id.action_settings);
        SettingsActivity settings = phone.top(SettingsActivity.class);
        CheckBoxPreference persistent = (CheckBoxPreference) settings.findPreference("jwear_persistent");
        persistent.performClick(settings.getPreferenceScreen());
        phone.pump(500);
        NotificationManager watch = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Turning the option on must post notification 1 as ongoing, and turning it off must leave
        // no notifications.
        Notification status = shadowOf(watch).getNotification(1);
        assertTrue((status.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        persistent.performClick(settings.getPreferenceScreen());
        phone.pump(500);
        assertEquals(0, shadowOf(watch).size());
    }

    @Test
    public void likeOnFacebookOpensThePage() {
        phone.say("like jarvis on facebook");
        assertEquals("https://www.facebook.com/examplepage", lastOutside().getData().toString());
    }

    @Test
    public void rateTheAppOpensTheStorePage() {
        phone.say("rate the app");
        assertEquals(STORE, lastOutside().getData().toString());
    }

    @Test
    public void myLocationOpensTheMap() {
        phone.say("show my location");
        // Only the bare "geo:" uri is expected, with no coordinates.
        assertEquals("geo:", lastOutside().getData().toString());
    }

    @Test
    public void greetingsFitTheHour() {
        int p = phase();
        String[] said = {"good morning", "good afternoon", "good evening", "good night"};
        List<List<String>> fit = Arrays.asList(Arrays.asList("goodmorning"), Arrays.asList("goodafternoon", "hope_good_day"),
                Arrays.asList("goodevening", "hope_good_day"), Arrays.asList("goodnight_sir", "goodrest_sir", "sleep_tight_sir"));
        // The fitting greeting per phase: at 14 h, p is 2, so only "good afternoon" is due and the
        // other three must get a TIMING clip.
        boolean[] due = {p == 0 || p == 1, p == 2, p == 3, p == 4 || p == 5};
        for (int i = 0; i < 4; i++) {
            // The log position is taken before each phrase, so each check sees only that phrase's
            // clip.
            int from = phone.log.size();
            phone.say(said[i]);
            String clip = firstClip(from);
            assertTrue(said[i] + " " + clip, (due[i] ? fit.get(i) : TIMING).contains(clip));
        }
    }

    @Test
    public void formOfAddressIsStoredAndUsedLater() {
        // "call me ..." is taken by the call branch; "address me as ..." reaches the form of address.
        assertTrue(phone.say("call me sir").contains("I couldn't find the contact"));
        assertTrue(phone.say("address me as mam").contains("Alright, I will call you \"Mam\" now on ..."));
        // The answer "mam" is stored as "0", and a later reply that names a contact uses the _mam
        // clip.
        assertEquals("0", prefs.getString("male", ""));
        int from = phone.log.size();
        phone.say("call mary");
        phone.pump(1000);
        assertTrue(phone.since(from, "[clip] ").contains("which_contact_mam"));
    }

    @Test
    public void openSettingsReachesTheSettingsWhenNotSaidFirst() {
        // Said first, "open" goes to the app launcher, which finds no app named settings; with
        // words before it, the settings screen opens.
        phone.say("open settings");
        assertNull("the launcher finds no app named settings", phone.top(SettingsActivity.class));
        phone.say("can you open settings");
        assertNotNull(phone.top(SettingsActivity.class));
    }

    @Test
    public void statusAndEntertainMePlayTheirClips() {
        int from = phone.log.size();
        phone.say("status");
        assertEquals("indeed_upload", firstClip(from));
        from = phone.log.size();
        phone.say("entertain me");
        assertEquals("jarvis_perform", firstClip(from));
    }

    @Test
    public void unknownPhraseIsNotUnderstood() {
        assertTrue(phone.say("blah blah").contains("Sorry, I didn't understand what you said"));
    }
}
