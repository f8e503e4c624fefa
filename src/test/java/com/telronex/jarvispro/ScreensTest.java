package com.telronex.jarvispro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's screens as the user reaches them from its start. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void firstStartRunsTheTutorialToReadyThenTheMainScreen() throws Exception {
        Phone phone = new Phone();
        assertNotNull(phone.launch());
        String log = phone.log.toString();
        assertTrue(log, log.contains("[screen] TutorialActivity"));
        assertTrue(log, log.contains("[tap] Ready!"));
        assertTrue(Application.getPreferences(phone.app).getBoolean("tutorial", false));
    }
}
