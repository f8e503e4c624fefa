/*
 * Speaks one command per test on the main screen of an app already set up for a returning user.
 * Each test checks the effect where it lands: the text say returns, the screen on top, intents
 * sent to other apps, audio, Wi-Fi and SMS state, or stored preferences. phone is rebuilt before
 * every test, so nothing carries over. outside collects the intents sent out in order, and
 * lastOutside reads the newest one. Commands that confirm first or finish later are followed by
 * pump, so their delayed steps run before the checks.
 */
package com.telronex.jarvispro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.telronex.jarvispro.ui.NotesActivity;

/** Voice commands spoken on the main screen of an app that has been opened before. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandsTest {
    /**
     * Replaced before every test by open().
     */
    Phone phone;

    @Before
    public void open() throws Exception {
        phone = Phone.returning();
    }

    /**
     * This throws IndexOutOfBoundsException when nothing has gone out, so it is only called after
     * a command that should have started something.
     */
    Intent lastOutside() {
        return phone.outside.get(phone.outside.size() - 1);
    }

    @Test
    public void batteryLevel() {
        assertTrue(phone.say("battery level").contains("Power levels are at 80"));
    }

    @Test
    public void noteIsSavedAndListed() {
        // Saving a note also brings up the notes list, which is checked through both the top
        // screen and the log.
        assertTrue(phone.say("note buy milk").contains("Noted, buy milk"));
        NotesActivity notes = phone.top(NotesActivity.class);
        assertNotNull(notes);
        assertTrue(phone.log.toString().contains("[screen] NotesActivity"));
    }

    @Test
    public void emptyNoteIsRefused() {
        // A bare 'note' with nothing after it is refused rather than saved as an empty note.
        assertTrue(phone.say("note").contains("I didn't get the note!"));
    }

    @Test
    public void easterEgg() {
        // Only log lines written after this point count, so clips played during launch cannot make
        // the check pass.
        int from = phone.log.size();
        assertTrue(phone.say("ultron").contains("Easter egg!"));
        assertTrue(phone.since(from, "[clip] ").length() > 0);
    }

    @Test
    public void openInstalledAppByLabel() {
        assertTrue(phone.say("open camera").contains("Opening camera"));
        // The app is found from the spoken label, and the intent sent out must name its package.
        assertEquals("com.example.camera", lastOutside().getComponent().getPackageName());
    }

    @Test
    public void unknownAppFails() {
        String shown = phone.say("open foo bar");
        // Any of the app's failure texts is accepted, but nothing may have been started outside
        // the app.
        assertTrue(shown, shown.contains("Didn't happen") || shown.contains("Can't do that") || shown.contains("Didn't happen right"));
        assertTrue(phone.outside.isEmpty());
    }

    @Test
    public void volumeUpAndDown() {
        AudioManager audio = (AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from a known level of 5 makes the steps exact: up gives 6, and down gives 5
        // again.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        phone.say("volume up");
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        phone.say("volume down");
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void findOpensMapAtLastLocation() {
        phone.say("find coffee");
        // The geo URI carries the last known location, 37.7749,-122.4194, with the words after
        // 'find' as the query.
        assertEquals("geo:37.7749,-122.4194?q=coffee", lastOutside().getData().toString());
    }

    @Test
    public void takeMeToNavigatesToNearestPlace() {
        phone.say("take me to corner coffee");
        // The navigation intent is sent after say returns, so pump lets it arrive before the
        // newest outside intent is read.
        phone.pump(2000);
        assertTrue(lastOutside().getData().toString().startsWith("google.navigation:q=37.7599,-122.4148"));
    }

    @Test
    public void callOneContactConfirmsThenCalls() {
        phone.say("call john");
        assertTrue(phone.log.toString().contains("[screen] ConfirmationActivity"));
        // pump gives the confirmation screen time to close itself, which the ConfirmationActivity
        // in stubs does after one second; the ACTION_CALL to john's number 5550100 must be on the
        // list after that.
        phone.pump(8000);
        assertEquals("tel:5550100", lastOutside().getData().toString());
        assertEquals(Intent.ACTION_CALL, lastOutside().getAction());
    }

    @Test
    public void latestNewsOpensTheStandInsArticles() {
        assertTrue(phone.say("what is the latest news").contains("Getting the latest news"));
        phone.pump(3000);
        // The articles load after say returns, so the list is read only after pump.
        android.widget.ListView list = phone.top(com.telronex.jarvispro.ui.NewsActivity.class).findViewById(R.id.lstNews);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void textIsConfirmedThenSentBySms() {
        phone.say("text john hello there");
        assertTrue(phone.log.toString().contains("[screen] ConfirmationActivity"));
        phone.pump(8000);
        // lastSms gives the newest text as ShadowSmsManager parameters, so both the address and
        // the body can be checked.
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = MoreJobsTest.lastSms();
        assertEquals("5550100", sms.getDestinationAddress());
        assertEquals("hello there", sms.getText());
    }

    @Test
    public void callWithSeveralMatchesShowsTheChooserAndTakesASpokenPick() {
        phone.say("call mary");
        phone.pump(2000);
        // 'mary' matches more than one contact, so the chooser opens; the spoken 'second' then
        // picks the contact whose number is 5550103.
        assertNotNull(phone.top(com.telronex.jarvispro.ui.ContactReducerActivity.class));
        phone.answer("second");
        phone.pump(8000);
        assertEquals("tel:5550103", lastOutside().getData().toString());
    }

    @Test
    public void ordinalPastTheChoosersListIsIgnored() {
        phone.say("call mary");
        phone.pump(2000);
        // 'fifth' points past the chooser's rows, so the chooser must stay on top with nothing
        // picked.
        phone.answer("fifth");
        assertNotNull(phone.top(com.telronex.jarvispro.ui.ContactReducerActivity.class));
    }

    @Test
    public void textToAContactPickedInTheChooserIsSentAfterItsConfirmation() {
        // 'tell mary ...' counts as a text; everything after the name becomes the body, which is
        // sent only after both the pick and the confirmation.
        phone.say("tell mary the meeting moved to friday");
        phone.pump(2000);
        phone.answer("second");
        phone.pump(8000);
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = MoreJobsTest.lastSms();
        assertEquals("5550103", sms.getDestinationAddress());
        assertEquals("the meeting moved to friday", sms.getText());
    }

    @Test
    public void unknownContactIsReported() {
        phone.say("call nobody");
        // The unknown name is quoted back, in double quotes, in the message.
        assertTrue(phone.log.toString().contains("I couldn't find the contact \"nobody\""));
    }

    @Test
    public void wifiIsSwitchedOn() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) phone.app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first, so the assertion proves the command turned it on.
        wifi.setWifiEnabled(false);
        phone.say("turn on wifi");
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void commandsListAndRemindersOpenTheirScreens() {
        assertTrue(phone.say("what can i say").contains("Here is a comprehensive list"));
        assertNotNull(phone.top(com.telronex.jarvispro.ui.CommandsActivity.class));
        // back leaves the commands list, so the next phrase is spoken on the main screen.
        phone.back();
        phone.say("show my reminders");
        assertNotNull(phone.top(com.telronex.jarvispro.ui.reminder.PeopleReminderActivity.class));
    }

    @Test
    public void wallpaperIsUpdatedFromTheCollection() {
        assertTrue(phone.say("update wallpaper").contains("Getting a new wallpaper"));
        // Only the presence of the 'alarm_date' key is checked, not its value.
        assertTrue(Application.getPreferences(phone.app).contains("alarm_date"));
    }

    @Test
    public void newsAsksForTheChosenCategory() throws Exception {
        List<String> asked = new ArrayList<>();
        // Binding to port 0 picks a free port. Every request's query string is recorded and
        // answered with 404, so the test sees what was asked even though no articles come back.
        HttpServer nyt = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        nyt.createContext("/", ex -> { asked.add(ex.getRequestURI().getQuery()); ex.sendResponseHeaders(404, -1); ex.close(); });
        nyt.start();
        // commit writes at once, so the category and endpoint are in place before the command
        // reads them.
        Application.getPreferences(phone.app).edit().putString("news_category", "science")
                .putString("news_endpoint", "http://127.0.0.1:" + nyt.getAddress().getPort()).commit();
        phone.say("what is the latest news");
        phone.pump(3000);
        // The server is stopped before the check, so only the queries made during pump are
        // counted.
        nyt.stop(0);
        assertTrue(asked.toString(), asked.toString().contains("science"));
    }

    @Test
    public void sendAMessageToAContactTextsThatContact() {
        // This is another form of the text command; the words after the contact's name are the
        // body.
        phone.say("send a message to john hello there");
        phone.pump(8000);
        assertEquals("5550100", MoreJobsTest.lastSms().getDestinationAddress());
        assertEquals("hello there", MoreJobsTest.lastSms().getText());
    }

    @Test
    public void openWithNothingLeftOfTheNameLaunchesNoApp() {
        // Saying 'open' with a name that leaves nothing to match must neither show 'Opening' nor
        // start any app.
        String shown = phone.say("open launcher");
        assertTrue(shown, !shown.contains("Opening") && phone.outside.isEmpty());
    }
}
