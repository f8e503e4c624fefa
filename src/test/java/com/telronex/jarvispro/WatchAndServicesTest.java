/*
 * Checks commands whose answers come over HTTP from the server Device holds, and the watch screen
 * that forwards speech to the phone. Each test starts from a returning user's app. Answers arrive
 * after say returns, so tests pump before reading the top screen. The watch test plays the part of
 * the speech recognizer: it taps the watch view, sees the recognizer intent go out, and answers it
 * with a heard phrase. It then follows that phrase to the handheld listener service and the
 * confirmation screen.
 */
package com.telronex.jarvispro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.telronex.jarvispro.ui.JarvisWear;
import com.telronex.jarvispro.ui.WeatherActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs that go through the network services' stand-in server, and the watch link. */
@RunWith(RobolectricTestRunner.class)
public class WatchAndServicesTest {
    Phone phone;

    @Before
    public void open() throws Exception {
        phone = Phone.returning();
    }

    /**
     * The cast throws when the id is not a TextView, and getText fails when the id is not on that
     * screen.
     */
    String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void weatherOfTheCityAskedInTheSettingsUnit() {
        phone.say("how is the weather in london");
        phone.pump(2000);
        WeatherActivity weather = phone.top(WeatherActivity.class);
        assertEquals("London, GB", text(weather, R.id.lblLocation));
        // The unit comes from the settings, F here, so 58 is read in that unit.
        assertEquals("58", text(weather, R.id.lblTemp));
        assertEquals("F", text(weather, R.id.lblUnit));
        assertEquals("broken clouds", text(weather, R.id.lblStatus));
    }

    @Test
    public void cloudVoiceAnswerIsPlayed() {
        int from = phone.log.size();
        assertTrue(phone.say("what is the meaning of life").contains("Accessing CloudVoice"));
        // Only clips played after from are counted, and one of them must be the meaning_of_life
        // clip.
        assertTrue(phone.since(from, "[clip] ").contains("/clips/meaning_of_life.wav"));
    }

    @Test
    public void questionWithoutAnswerGoesToWebSearch() {
        assertTrue(phone.say("what is the capital of peru").contains("Searching Internet"));
        // The whole question goes into the search URL, with spaces encoded as %20.
        assertTrue(phone.log.toString().contains("[screen] SearchActivity {url=https://www.google.com/search?q=what%20is%20the%20capital%20of%20peru"));
    }

    @Test
    public void phraseSpokenOnTheWatchRunsOnThePhoneAndRepliesThere() {
        phone.start(new Intent(phone.app, JarvisWear.class));
        phone.pump(300);
        // Tapping the jarvisTheme view on the watch screen must send a speech recognition intent
        // out of the app.
        phone.tap(phone.top(JarvisWear.class).findViewById(R.id.jarvisTheme));
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, phone.outside.get(phone.outside.size() - 1).getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("battery level");
        // This plays the recognizer's reply: RESULT_OK, with 'battery level' in EXTRA_RESULTS.
        phone.outsideAnswers(Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        phone.pump(2000);
        // The heard phrase must reach HandheldDataListenerService, run as a command, and show both
        // a confirmation and the battery answer.
        assertTrue(phone.log.toString(), phone.log.toString().contains("[service] HandheldDataListenerService"));
        assertTrue(phone.log.toString(), phone.log.toString().contains("[screen] ConfirmationActivity"));
        assertTrue(phone.log.toString(), phone.log.toString().contains("Power levels are at 80"));
    }

    @Test
    public void facebookPostReachesTheGraphAfterLogin() {
        phone.say("post on facebook hello world");
        com.telronex.jarvispro.ui.FacebookPoster poster = phone.top(com.telronex.jarvispro.ui.FacebookPoster.class);
        // The words after 'post on facebook' fill the post field with a capital first letter, so
        // 'hello world' becomes 'Hello world'.
        assertEquals("Hello world", text(poster, R.id.txtPostContent));
        // The LoginButton in stubs opens the session at once. The share then goes through Request
        // on a background thread, and pump lets both that thread and its main-thread callback
        // finish before the server's posts are read.
        phone.tap(poster.findViewById(R.id.authButton));
        phone.tap(poster.findViewById(R.id.btnShare));
        phone.pump(2000);
        assertTrue(phone.log.toString(), Device.server.graphPosts().contains("Hello world"));
    }
}
