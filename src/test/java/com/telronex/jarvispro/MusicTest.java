package com.telronex.jarvispro;

import static org.junit.Assert.assertTrue;

import operations.device.audio.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Music from the device's songs, played in MusicService (music source 2). */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    Phone phone;

    @Before
    public void open() throws Exception {
        phone = Phone.returning();
        Application.getPreferences(phone.app).edit().putString("music_source", "2").commit();
    }

    @Test
    public void songPlaysInTheMusicService() {
        String shown = phone.say("play back in black");
        phone.pump(1000);
        assertTrue(phone.log.toString(), shown.contains("Playing ... back in black"));
        assertTrue(phone.log.toString(), MusicService.playing);
    }
}
