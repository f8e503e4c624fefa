/*
 * Exercises the app's music commands end to end through the Phone harness. Spoken phrases, screen
 * taps, notification actions and watch buttons go in. Each test then checks either the
 * play-from-search intent handed to another player or the state of MusicService. Every test starts
 * from a returning phone whose main screen is open, and tests that call source2 switch the
 * "music_source" preference before speaking so that commands reach MusicService. The media info
 * provider installed in open wraps the one Phone installs, so every clip is still logged before
 * its duration is chosen.
 */
package com.telronex.jarvispro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.SearchManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.jarvispro.ui.JarvisWear;
import com.telronex.jarvispro.ui.MPControlActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Optional;

import operations.device.audio.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Music: play-from-search in another player (source 1), or the device's songs in MusicService (source 2). */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class MusicTest {
    /**
     * A new phone for every test; its log, outside intents and running services are what the
     * assertions read.
     */
    Phone phone;

    @Before
    public void open() throws Exception {
        phone = Phone.returning();
        // The device's songs last three minutes; the harness's provider still logs each source and times the clips.
        Field field = ShadowMediaPlayer.class.getDeclaredField("mediaInfoProvider");
        field.setAccessible(true);
        // Reads back the provider that Phone's constructor just installed, so Phone.returning must
        // run first; the field holds an Optional, and get fails if no provider was set.
        ShadowMediaPlayer.MediaInfoProvider clips = ((Optional<ShadowMediaPlayer.MediaInfoProvider>) field.get(null)).get();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = clips.get(source);
            return phone.log.get(phone.log.size() - 1).startsWith("[clip] content:") ? new ShadowMediaPlayer.MediaInfo(180000, 0) : info;
        });
    }

    void source2() {
        // commit writes the preference synchronously, so the very next spoken command already sees
        // source 2.
        Application.getPreferences(phone.app).edit().putString("music_source", "2").commit();
    }

    MusicService service() {
        // Reads the live MusicService through its controller; calling this before anything started
        // the service throws a NullPointerException.
        return (MusicService) phone.service(MusicService.class).get();
    }

    Intent lastOutside() {
        // The latest intent the harness could not resolve to one of the app's own classes.
        return phone.outside.get(phone.outside.size() - 1);
    }

    @Test
    public void songOpensAPlayerByPlayFromSearch() {
        // Without source2 the default source applies, so the phrase becomes a play-from-search
        // intent for another player and MusicService never starts, as the last assertion checks.
        assertTrue(phone.say("play back in black").contains("Starting ... back in black"));
        Intent search = lastOutside();
        assertEquals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH, search.getAction());
        assertEquals("vnd.android.cursor.item/song", search.getStringExtra(MediaStore.EXTRA_MEDIA_FOCUS));
        // The title goes both into the media title extra and into the generic search query.
        assertEquals("back in black", search.getStringExtra(MediaStore.EXTRA_MEDIA_TITLE));
        assertEquals("back in black", search.getStringExtra(SearchManager.QUERY));
        assertFalse(MusicService.running);
    }

    @Test
    public void songTitledWithAGreetingKeepsItsTitle() {
        assertTrue(phone.say("play hello").contains("Starting ... hello"));
        // A greeting word used as the title must reach the query unchanged.
        assertEquals("hello", lastOutside().getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void artistAndAlbumGoToTheirPlayFromSearchExtras() {
        // The "songs of" wording selects artist focus, and the prefix words are left out of the
        // artist extra.
        phone.say("play songs of ac dc");
        assertEquals("vnd.android.cursor.item/artist", lastOutside().getStringExtra(MediaStore.EXTRA_MEDIA_FOCUS));
        assertEquals("ac dc", lastOutside().getStringExtra(MediaStore.EXTRA_MEDIA_ARTIST));
        // The "from" wording selects album focus, and only the album name reaches the album extra.
        phone.say("play from paranoid");
        assertEquals("vnd.android.cursor.item/album", lastOutside().getStringExtra(MediaStore.EXTRA_MEDIA_FOCUS));
        assertEquals("paranoid", lastOutside().getStringExtra(MediaStore.EXTRA_MEDIA_ALBUM));
    }

    @Test
    public void songPlaysInTheMusicServiceAndShowsTheMediaPanel() {
        source2();
        // Log index before speaking, so since only sees clips prepared by this command.
        int from = phone.log.size();
        // The whole log is the failure message, so a miss shows everything the phone did.
        assertTrue(phone.log.toString(), phone.say("play back in black").contains("Playing ... back in black"));
        assertTrue(phone.since(from, "[clip] ").contains("content://media/external/audio/media/1"));
        assertTrue(service().isPlaying());
        MainActivity main = phone.top(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.panelMediaControl).getVisibility());
        // The panel shows the stored title with its own capitalisation, not the spoken words.
        assertEquals("Back in Black", ((TextView) main.findViewById(R.id.mediaPanelTitle)).getText().toString());
    }

    @Test
    public void mainScreenBindsTheServiceAgainWhenItComesBack() {
        source2();
        phone.say("play back in black");
        // Covering the main screen stops it; back resumes it, and it must bind MusicConnection
        // again for the panel to follow the service.
        phone.start(new Intent(phone.app, com.telronex.jarvispro.ui.CommandsActivity.class));
        phone.pump(300);
        phone.back();
        assertTrue(shadowOf(phone.app).getBoundServiceConnections().stream().anyMatch(c -> c instanceof MusicConnection));
    }

    @Test
    public void mediaPanelButtonsPauseResumeAndSkip() {
        source2();
        phone.say("play songs of ac dc");
        MainActivity main = phone.top(MainActivity.class);
        // The play button toggles: the first tap pauses the song and the second resumes it.
        phone.tap(main.findViewById(R.id.mediaPanelPlay));
        assertFalse(service().isPlaying());
        phone.tap(main.findViewById(R.id.mediaPanelPlay));
        assertTrue(service().isPlaying());
        phone.tap(main.findViewById(R.id.mediaPanelNext));
        // Next moves to the artist's following song, and the panel title follows the service.
        assertEquals("Highway to Hell", service().title);
        assertEquals("Highway to Hell", ((TextView) main.findViewById(R.id.mediaPanelTitle)).getText().toString());
        phone.tap(main.findViewById(R.id.mediaPanelPrev));
        assertEquals("Back in Black", service().title);
    }

    @Test
    public void artistAndAlbumSearchTheirColumnsInTheMusicService() {
        source2();
        // The reply echoes the whole phrase, while the search runs on the album column.
        assertTrue(phone.say("play from paranoid").contains("Playing ... from paranoid"));
        assertEquals("Iron Man", service().title);
        phone.say("play songs of ac dc");
        assertEquals("Back in Black", service().title);
        phone.say("next");
        assertEquals("Highway to Hell", service().title);
    }

    @Test
    public void titleNotFoundFallsBackToArtist() {
        source2();
        // No title matches these words, so the artist column is searched and its first song plays.
        assertTrue(phone.say("play black sabbath").contains("Playing ... black sabbath"));
        assertEquals("Iron Man", service().title);
    }

    @Test
    public void unknownSongIsNotFound() {
        source2();
        assertTrue(phone.say("play stairway to heaven").contains("Sorry, I was not able to find stairway to heaven :("));
        // The static flag shows that nothing started playing.
        assertFalse(MusicService.playing);
    }

    @Test
    public void spokenControlsDriveTheService() {
        source2();
        phone.say("play songs of ac dc");
        phone.say("pause");
        assertFalse(service().isPlaying());
        phone.say("resume");
        assertTrue(service().isPlaying());
        phone.say("next");
        assertEquals("Highway to Hell", service().title);
        phone.say("previous");
        assertEquals("Back in Black", service().title);
        phone.say("shuffle");
        // Starting from Back in Black, shuffle is expected to land on Highway to Hell in this
        // library.
        assertEquals("Highway to Hell", service().title);
    }

    @Test
    public void songWhoseFileIsGoneIsNotPrepared() {
        source2();
        // A real player throws when prepared without a data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // Setting that URI as the data source now throws IOException, as for a file that no longer
        // exists; with ASSERT, any later prepare or start in the wrong state would fail the test,
        // so the service must skip preparing this song.
        ShadowMediaPlayer.addException(DataSource.toDataSource(phone.app, Uri.parse("content://media/external/audio/media/1")), new IOException("gone"));
        phone.say("play back in black");
        assertFalse(service().isPlaying());
    }

    @Test
    public void notificationButtonsReachTheService() {
        source2();
        phone.say("play songs of ac dc");
        // Back takes the main screen away, which is what makes the service post its notification.
        phone.back();
        // Off the main screen the service shows its notification, whose buttons send these actions.
        assertEquals("Back in Black", shadowOf(service()).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
        send("com.telronex.jarvispro.ACTION_PAUSE");
        assertFalse(service().isPlaying());
        // The pause action toggles, so the second one resumes.
        send("com.telronex.jarvispro.ACTION_PAUSE");
        assertTrue(service().isPlaying());
        send("com.telronex.jarvispro.ACTION_NEXT");
        assertEquals("Highway to Hell", service().title);
        send("com.telronex.jarvispro.ACTION_STOP");
        // Stop ends the service entirely, so the static running flag drops.
        assertFalse(MusicService.running);
    }

    @Test
    public void musicStoppedForAnotherAppResumesFromTheNotification() {
        source2();
        // A real player errs when started or sought while stopped.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        phone.say("play songs of ac dc");
        phone.back();
        // Another app takes the audio focus for good.
        service().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service().isPlaying());
        send("com.telronex.jarvispro.ACTION_PAUSE");
        // EMULATE lets the player report errors instead of failing the test, so this passes only
        // if the service brings the player back to a playable state before starting it.
        assertTrue(service().isPlaying());
    }

    /** The service intent a notification button sends. */
    void send(String action) {
        // setClass makes the intent explicit; startService only queues it, and pump lets the
        // harness pick it up and call onStartCommand.
        phone.app.startService(new Intent(action).setClass(phone.app, MusicService.class));
        phone.pump(500);
    }

    @Test
    public void watchControlsDriveThePhonesMusicAndFollowItsState() {
        source2();
        phone.say("play a"); // "a" is in every title: the three songs, from Back in Black
        JarvisWear.mediaPlaying = true; // its value on a fresh start
        // The watch screen reads the play state when it starts, so mediaPlaying must be set first.
        phone.start(new Intent(phone.app, MPControlActivity.class));
        phone.pump(300);
        MPControlActivity watch = phone.top(MPControlActivity.class);
        ImageView play = watch.findViewById(R.id.btnPlay);
        phone.tap(play);
        phone.pump(500);
        assertFalse(service().isPlaying());
        // The button shows play once paused and pause while playing, checked through the resource
        // each drawable was created from.
        assertEquals(R.drawable.ic_stat_av_play_arrow, shadowOf(play.getDrawable()).getCreatedFromResId());
        phone.tap(play);
        phone.pump(500);
        assertTrue(service().isPlaying());
        assertEquals(R.drawable.ic_stat_av_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        phone.tap(watch.findViewById(R.id.btnPrev));
        phone.pump(500);
        // Previous from Back in Black, the first of the three, gives Iron Man in this playlist.
        assertEquals("Iron Man", service().title);
        phone.tap(watch.findViewById(R.id.btnNext));
        phone.pump(500);
        // Only a move away from Iron Man is checked, not which song comes next.
        assertNotEquals("Iron Man", service().title);
    }

    @Test
    public void songWithAnApostropheIsSearchedAsSpoken() {
        phone.say("play don't stop me now");
        // The apostrophe survives into the title extra.
        assertEquals("don't stop me now", lastOutside().getStringExtra(MediaStore.EXTRA_MEDIA_TITLE));
    }

    @Test
    public void titleBeginningWithInIsASong() {
        phone.say("play innuendo");
        // A title whose first letters spell "in" still gets song focus.
        assertEquals("vnd.android.cursor.item/song", lastOutside().getStringExtra(MediaStore.EXTRA_MEDIA_FOCUS));
    }
}
