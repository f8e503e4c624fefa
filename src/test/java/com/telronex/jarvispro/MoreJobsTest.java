/*
 * Tests the texting flow on ConfirmationActivity (dictation by the built-in recognizer or by an
 * outside recognizer app, failures, Back, countdown and the send button), disarming the emergency
 * light, shutdown, and the battery re-check alarm. Sent texts are read back from the shared
 * SmsManager, which is cleared before each test. Shutdown runs under a SecurityManager that
 * refuses the exit and records its status. rechecks finds the scheduled alarms whose PendingIntent
 * carries the RECHECK action, and recheck fires the first of them after setting a new battery
 * state.
 */
package com.telronex.jarvispro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.telronex.jarvispro.ui.ConfirmationActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSmsManager;

/** Texts dictated on the confirmation screen, disarming the emergency light, shutdown and the battery re-check. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
    /**
     * The action of the intent saved in the re-check alarm's PendingIntent, used to pick those
     * alarms out of all scheduled ones.
     */
    static final String RECHECK = "com.telronex.jarvis.operations.receivers.battery";
    Phone phone;

    @Before
    public void open() throws Exception {
        phone = Phone.returning();
        // The platform keeps one SmsManager for the process, which outlives a test here.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /**
     * Gives null when nothing has been sent since the clear in open().
     */
    static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /**
     * Reads a label on the top ConfirmationActivity; it fails when that screen is not on top.
     */
    String label(int id) {
        return ((TextView) phone.top(ConfirmationActivity.class).findViewById(id)).getText().toString();
    }

    @Test
    public void textWithoutAMessageTakesItByDictationThenSendsIt() {
        assertTrue(phone.say("tell john carter").contains("What's the message?"));
        assertEquals("Text John Carter", label(R.id.lblToText));
        assertEquals("Please dictate the content", label(R.id.lblStatus));
        // The screen first waits to start dictation. After the answer, nothing is sent within 3000
        // ms, and the text goes to the contact's number within the next 3000 ms.
        phone.pump(2000);
        phone.answer("see you at noon");
        assertEquals("see you at noon", label(R.id.lblStatus));
        phone.pump(3000);
        assertNull(lastSms());
        phone.pump(3000);
        assertEquals("5550100", lastSms().getDestinationAddress());
        assertEquals("see you at noon", lastSms().getText());
    }

    @Test
    public void inPromptModeTheRecognizerAppTakesTheDictation() {
        Application.getPreferences(phone.app).edit().putString("speech_alternate", "prompt").commit();
        phone.say("text to john");
        phone.pump(2000);
        // In prompt mode the dictation leaves the app as a recognize-speech intent, which resolves
        // through the recognizer registered in Device.setUp.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, phone.outside.get(phone.outside.size() - 1).getAction());
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("on my way"));
        // The first heard result is what the text must carry.
        phone.outsideAnswers(Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        phone.pump(6000);
        assertEquals("on my way", lastSms().getText());
    }

    @Test
    public void inPromptModeAnAnswerWithoutResultsSendsNothing() {
        Application.getPreferences(phone.app).edit().putString("speech_alternate", "prompt").commit();
        phone.say("text to john");
        phone.pump(2000);
        // RESULT_OK with no EXTRA_RESULTS must send nothing.
        phone.outsideAnswers(Activity.RESULT_OK, new Intent());
        phone.pump(6000);
        assertNull(lastSms());
    }

    @Test
    public void threeFailedDictationsCloseTheScreenWithoutSending() {
        phone.say("text to john");
        phone.pump(2000);
        for (int i = 0; i < 3; i++) {
            assertNotNull(phone.top(ConfirmationActivity.class));
            // Each failed dictation keeps the screen open until the third, which must close it.
            shadowOf(phone.listening()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
            phone.pump(300);
        }
        assertNull(phone.top(ConfirmationActivity.class));
        phone.pump(6000);
        assertNull(lastSms());
    }

    @Test
    public void backOnTheConfirmationScreenSendsNothing() {
        phone.say("text to john");
        phone.pump(2000);
        phone.answer("running late");
        // Back cancels before the countdown ends; even after 8000 ms no text goes out and no
        // "Sending the text" line is logged.
        phone.back();
        phone.pump(8000);
        assertNull(phone.top(ConfirmationActivity.class));
        assertNull(lastSms());
        assertFalse(phone.log.toString().contains("Sending the text"));
    }

    @Test
    public void countdownStopsAtZeroWhenTheScreenCloses() {
        // The message comes in the phrase itself, so the countdown starts at once and must read
        // "0" when the screen closes.
        phone.say("text john hello there");
        ConfirmationActivity confirm = phone.top(ConfirmationActivity.class);
        phone.pump(9000);
        assertEquals("0", ((TextView) confirm.findViewById(R.id.lblCountDown)).getText().toString());
    }

    @Test
    public void dictatedTextSentWithTheButtonKeepsItsMessage() {
        phone.say("text to john");
        phone.pump(2000);
        phone.answer("running late");
        // The button sends at once, with no pump needed, and must use the dictated text.
        phone.tap(phone.top(ConfirmationActivity.class).findViewById(R.id.btnAction));
        assertEquals("running late", lastSms().getText());
    }

    boolean torch() {
        return shadowOf((CameraManager) phone.app.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0");
    }

    void plug(int level, int plugged) {
        Device.battery(level, plugged);
        phone.app.sendBroadcast(new Intent(plugged == 0 ? Intent.ACTION_POWER_DISCONNECTED : Intent.ACTION_POWER_CONNECTED));
        phone.pump(500);
    }

    @Test
    public void deactivatingTheEmergencyLightTurnsItOffAndDisarmsIt() {
        NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        phone.say("activate emergency light");
        plug(60, 0);
        assertTrue(torch());
        assertTrue(phone.say("deactivate emergency light").contains("Deactivated .."));
        assertFalse(torch());
        assertNull(shadowOf(notifications).getNotification(8));
        assertFalse(Application.getPreferences(phone.app).getBoolean("flash_trigger", true));
        plug(60, BatteryManager.BATTERY_PLUGGED_AC);
        plug(60, 0);
        assertFalse(torch());
    }

    /** Stops System.exit, recording its status, so that the test run goes on. */
    static class NoExit extends SecurityManager {
        final List<Integer> exits = new ArrayList<>();
        /**
         * Allowing every other permission keeps setSecurityManager and the rest of the run
         * working; only exits are refused.
         */
        @Override public void checkPermission(Permission perm) { }
        @Override public void checkExit(int status) {
            // The status is recorded before throwing, so the test can check it even though the
            // exit never happens.
            exits.add(status);
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void shutdownAcknowledgesAndEndsTheProcess() {
        NoExit guard = new NoExit();
        System.setSecurityManager(guard);
        String shown;
        try {
            shown = phone.say("shutdown");
        } finally {
            System.setSecurityManager(null);
        }
        // Exactly one exit, with status 0, is expected.
        assertEquals("[0]", guard.exits.toString());
        // (?s) lets . match line breaks, so the acknowledgement may sit anywhere in the shown
        // text.
        assertTrue(shown, shown.matches("(?s).*(On it \\.\\.|Done \\.\\.\\.|Anything for you \\.\\.|Just a minute \\.\\.\\.).*"));
    }

    static String titleAndText(Notification n) {
        // Missing extras print as "null", giving "null: null" instead of throwing.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    List<ScheduledAlarm> rechecks() {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (a.operation != null && RECHECK.equals(shadowOf(a.operation).getSavedIntent().getAction())) found.add(a);
        return found;
    }

    void recheck(int level, int plugged) {
        // The battery state is set before firing, so the re-check reads the new values; with no
        // re-check scheduled, get(0) throws.
        ScheduledAlarm due = rechecks().get(0);
        Device.battery(level, plugged);
        shadowOf((AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(due);
        phone.pump(500);
    }

    @Test
    public void chargingIsRecheckedEveryTwoMinutesUntilFullThenStopsWhenUnplugged() {
        NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        plug(30, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(1, rechecks().size());
        long in = rechecks().get(0).triggerAtTime - System.currentTimeMillis();
        // The window (115000, 120000] ms is two minutes ahead, less the time that passed since the
        // alarm was set.
        assertTrue(String.valueOf(in), in > 115_000 && in <= 120_000);
        assertEquals(AlarmManager.RTC_WAKEUP, rechecks().get(0).type);
        recheck(100, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("Systems online: Systems fully operational", titleAndText(shadowOf(notifications).getNotification(2)));
        // A full battery that is still plugged in keeps exactly one re-check scheduled.
        assertEquals(1, rechecks().size());
        plug(100, 0);
        // Clearing notifications first means any notification 2 seen after the next re-check was
        // posted by it.
        notifications.cancelAll();
        recheck(100, 0);
        // Unplugged, the re-check schedules no other and does not say "Systems online".
        assertTrue(rechecks().isEmpty());
        assertFalse(titleAndText(shadowOf(notifications).getNotification(2)).startsWith("Systems online"));
    }
}
