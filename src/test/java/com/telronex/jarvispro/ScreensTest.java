/*
 * Drives the app from its launcher entry the way a user does, through the Phone helper. A first
 * start must pass through the tutorial, tap its Ready! button and leave the 'tutorial' preference
 * set. Pressing back during the tutorial must leave the latest wake lock released.
 */
package com.telronex.jarvispro;

import static org.junit.Assert.assertFalse;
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
        // The read defaults to false, so the check passes only if the tutorial stored true.
        assertTrue(Application.getPreferences(phone.app).getBoolean("tutorial", false));
    }

    @Test
    public void backDuringTheTutorialReleasesItsWakeLock() throws Exception {
        Phone phone = new Phone();
        // The test starts from the launch intent rather than launch(), which runs on to Ready!, so
        // the tutorial is still open when back is pressed.
        phone.start(phone.app.getPackageManager().getLaunchIntentForPackage(phone.app.getPackageName()));
        phone.pump(500);
        phone.back();
        assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
