/*
 * Tests people reminders end to end. A spoken request opens PeopleReminderActivity, the confirm
 * button saves a Reminder in ReminderDatabase, and a phone-state or outgoing-call broadcast for a
 * saved number shows ReminderDialog. Other tests check the clips played for calls and texts and
 * the settings that silence them. call and textArrives send the system broadcasts and pump
 * afterwards, saved reads the database afresh, and clips filters the log from a captured index so
 * earlier lines do not count. One test moves the default time zone, and restoreZone puts it back
 * after every test.
 */
package com.telronex.jarvispro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.ListView;
import android.widget.TextView;

import com.telronex.jarvispro.models.Reminder;
import com.telronex.jarvispro.ui.reminder.PeopleReminderActivity;
import com.telronex.jarvispro.ui.reminder.ReminderDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import operations.database.ReminderDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

/** People reminders from the spoken request to the call that shows them, and the call and SMS clips. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    Phone phone;
    /**
     * Captured when the test object is built, before any test can change the default zone.
     */
    final TimeZone zone = TimeZone.getDefault();

    @Before
    public void open() throws Exception {
        phone = Phone.returning();
    }

    @After
    public void restoreZone() {
        // Without this, the office-hours zone would stay in force for later tests in the same
        // process.
        TimeZone.setDefault(zone);
    }

    List<Reminder> saved() {
        // Read afresh on every call, so each assertion sees the rows written since the previous
        // one.
        return new ReminderDatabase(phone.app).getReminders();
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    void call(String state, String number) {
        Intent ring = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        // Offhook and idle broadcasts in these tests carry no number, so the extra is added only
        // when one is given.
        if (number != null) ring.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        phone.app.sendBroadcast(ring);
        phone.pump(2000);
    }

    /** A text from 5550100 saying "Hi", as a GSM SMS-DELIVER PDU. */
    void textArrives() {
        // The bytes go out as the single pdus entry with format 3gpp, the way the platform
        // delivers a received SMS.
        byte[] pdu = hex("00" + "04" + "07" + "81" + "550501F0" + "00" + "00" + "62215121000000" + "02" + "C834");
        phone.app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"));
        phone.pump(500);
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        // Each pair of hex digits is parsed base 16 and cast, so "FF" (255) becomes the signed
        // byte -1. An odd trailing digit is dropped because the length is halved.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** The call and text clips played from this log index on (the main screen's greeting may still come). */
    String clips(int from) {
        // The (?m) flag makes ^ match at each line start, and the lookahead keeps only lines
        // beginning with incoming_call, missed_call or new_text. Every other line is deleted with
        // its newline, so "x\nmissed_call\n" gives "missed_call\n"; a last line with no newline is
        // not removed.
        return phone.since(from, "[clip] ").replaceAll("(?m)^(?!incoming_call|missed_call|new_text).*\n", "");
    }

    ReminderDialog dialog() {
        // Returns null when no ReminderDialog is on top, which the tests assert after back and
        // after idle.
        return phone.top(ReminderDialog.class);
    }

    /**
     * After confirming, the row holds the contact's name, its single number and the text, and the
     * screen shows a count of 1 and the success status. A ringing call from that number opens the
     * dialog with the text capitalised and shown over the lock screen. Back closes it, and with
     * default settings the row is deleted.
     */
    @Test
    public void spokenReminderForJohnIsSavedCountedAndShownWhenHeRings() {
        phone.say("when i call john remind me about the tickets");
        PeopleReminderActivity screen = phone.top(PeopleReminderActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals("John Carter", text(root, R.id.lblContactName));
        assertEquals("the tickets", text(root, R.id.confirmReminderText));
        phone.tap(screen.findViewById(R.id.btnConfirm));
        Reminder row = saved().get(0);
        assertEquals("John Carter", row.getName());
        assertEquals(Arrays.asList("5550100"), row.getPhoneNumbers());
        assertEquals("the tickets", row.getReminder());
        assertEquals("1", text(root, R.id.lblReminderCount));
        assertEquals(screen.getString(R.string.reminder_success), text(root, R.id.lblStatus));

        call(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
        assertEquals("The tickets", text(dialog().getWindow().getDecorView(), R.id.lblReminder));
        assertTrue((dialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        phone.back();
        assertNull(dialog());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void reminderAboutMaryAsksWhichMaryAndShowsWhenHerOtherNumberIsDialled() {
        // With auto_delete off, the row must survive the dialog closing, as the last assertion
        // checks.
        Application.getPreferences(phone.app).edit().putBoolean("auto_delete", false).commit();
        phone.say("remind me about the tickets when i talk to mary");
        PeopleReminderActivity screen = phone.top(PeopleReminderActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals("Which mary?", text(root, R.id.lblStatus));
        // Two contacts match, so the screen asks which one. The first is picked, and all of its
        // numbers are saved in order.
        ListView list = screen.findViewById(R.id.lstContacts);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        phone.pump(500);
        assertEquals("Mary Jane", text(root, R.id.lblContactName));
        phone.tap(screen.findViewById(R.id.btnConfirm));
        assertEquals(Arrays.asList("5550101", "5550102"), saved().get(0).getPhoneNumbers());

        // The dialled number is written with a country code, spaces and a dash, yet it must still
        // match the saved 5550102.
        phone.app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+1 555-010-2"));
        phone.pump(2000);
        assertEquals("The tickets", text(dialog().getWindow().getDecorView(), R.id.lblReminder));
        phone.back();
        assertNull(dialog());
        assertEquals(1, saved().size());
    }

    /**
     * The rows are added straight to the database, and the later one is listed first. Its detail
     * line shows the first number and a count of the rest, so two numbers give "( + 1 others )".
     */
    @Test
    public void showMyRemindersCountsAndListsThemNewestFirst() {
        ReminderDatabase db = new ReminderDatabase(phone.app);
        db.addReminder(new Reminder(null, "John Carter", null, Arrays.asList("5550100"), "the tickets"));
        db.addReminder(new Reminder(null, "Mary Jane", null, Arrays.asList("5550101", "5550102"), "the keys"));
        phone.say("show my reminders");
        PeopleReminderActivity screen = phone.top(PeopleReminderActivity.class);
        assertEquals("2", text(screen.getWindow().getDecorView(), R.id.lblReminderCount));
        ListView list = openList(screen);
        assertEquals(View.VISIBLE, list.getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Mary Jane", text(first, R.id.rowTitle));
        assertEquals("the keys", text(first, R.id.rowSubtitle));
        assertEquals("5550101 ( + 1 others )", text(first, R.id.rowDetail));
        assertEquals("the tickets", ((Reminder) list.getItemAtPosition(1)).getReminder());

        // Deleting from the popup menu must update both the list and the database.
        choose(list, 0, R.id.menuDelete);
        assertEquals(1, list.getCount());
        assertEquals(1, saved().size());
        assertEquals("John Carter", saved().get(0).getName());
    }

    /** Taps the header of the reminder screen, which lists the saved reminders. */
    ListView openList(PeopleReminderActivity screen) {
        // The header is driven by a raw ACTION_UP event at (0,0) rather than a click call.
        screen.findViewById(R.id.tabReminderHeader).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        phone.pump(300);
        return screen.findViewById(R.id.lstContacts);
    }

    /** Taps the list's row and picks the item from its popup menu. */
    void choose(ListView list, int row, int item) {
        // A real row view is passed so the popup menu has an anchor. The menu's listener is then
        // called directly with the chosen item.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        phone.pump(500);
    }

    /**
     * An unmatched name leaves the select-contact prompt in place, and confirming saves nothing.
     * Tapping the contact panel sends ACTION_PICK, and answering it with contacts/3 fills in that
     * contact, whose single number is then saved.
     */
    @Test
    public void unknownNameIsRefusedUntilAContactIsPickedInTheContactsApp() {
        phone.say("when i call bob remind me about the tickets");
        PeopleReminderActivity screen = phone.top(PeopleReminderActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals(screen.getString(R.string.select_contact), text(root, R.id.lblContactName));
        assertEquals("the tickets", text(root, R.id.confirmReminderText));
        phone.tap(screen.findViewById(R.id.btnConfirm));
        assertEquals(screen.getString(R.string.select_contact_request), text(root, R.id.lblStatus));
        assertTrue(saved().isEmpty());

        // The user picks Mary Poppins in the contacts app instead.
        phone.tap(screen.findViewById(R.id.panelContactSelection));
        assertEquals(Intent.ACTION_PICK, phone.outside.get(phone.outside.size() - 1).getAction());
        phone.outsideAnswers(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/3")));
        assertEquals("Mary Poppins", text(root, R.id.lblContactName));
        phone.tap(screen.findViewById(R.id.btnConfirm));
        assertEquals(Arrays.asList("5550103"), saved().get(0).getPhoneNumbers());
    }

    @Test
    public void editingASavedReminderRewritesItsRow() {
        new ReminderDatabase(phone.app).addReminder(new Reminder(null, "John Carter", null, Arrays.asList("5550100"), "the tickets"));
        phone.say("show my reminders");
        PeopleReminderActivity screen = phone.top(PeopleReminderActivity.class);
        choose(openList(screen), 0, R.id.menuEdit);
        TextView text = screen.findViewById(R.id.confirmReminderText);
        assertEquals("the tickets", text.getText().toString());
        assertEquals("John Carter", text(screen.getWindow().getDecorView(), R.id.lblContactName));
        text.setText("the concert tickets");
        phone.tap(screen.findViewById(R.id.btnConfirm));
        List<Reminder> rows = saved();
        assertEquals(1, rows.size());
        assertEquals("the concert tickets", rows.get(0).getReminder());
        assertEquals(Arrays.asList("5550100"), rows.get(0).getPhoneNumbers());
    }

    /**
     * An unknown number rings and plays the incoming clip. Going idle with no offhook in between
     * counts as missed and adds that clip, and no dialog appears because no reminder matches.
     */
    @Test
    public void incomingCallPlaysItsClipAndAMissedCallItsOwn() {
        int from = phone.log.size();
        call(TelephonyManager.EXTRA_STATE_RINGING, "5550199");
        assertEquals("incoming_call_sir\n", clips(from));
        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals("incoming_call_sir\nmissed_call\n", clips(from));
        assertNull(dialog());
    }

    /**
     * Offhook between ringing and idle means the call was answered, so no missed clip plays. Going
     * idle closes the dialog and deletes the reminder.
     */
    @Test
    public void answeredCallIsNotMissedAndHangingUpClosesAndDeletesTheReminder() {
        new ReminderDatabase(phone.app).addReminder(new Reminder(null, "John Carter", null, Arrays.asList("5550100"), "the tickets"));
        call(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
        assertNotNull(dialog());
        int from = phone.log.size();
        call(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals("", clips(from));
        assertNull(dialog());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void receivedTextPlaysItsClip() {
        // from is taken before the text arrives, so only its clip is compared.
        int from = phone.log.size();
        textArrives();
        assertEquals("new_text_sir\n", clips(from));
    }

    @Test
    public void textIsNotReadOutWithSmsReadoutOff() {
        // With enable_sms off, nothing may be logged under the SMS tag.
        Application.getPreferences(phone.app).edit().putBoolean("enable_sms", false).commit();
        textArrives();
        assertTrue(ShadowLog.getLogsForTag("SMS").isEmpty());
    }

    /** The clips a call from an unknown number, missed, and a text give now. */
    String clipsOfACallAndAText() {
        // Unknown number, ringing then idle, then a text, so all three clip kinds can appear when
        // nothing silences them.
        int from = phone.log.size();
        call(TelephonyManager.EXTRA_STATE_RINGING, "5550199");
        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        textArrives();
        return clips(from);
    }

    @Test
    public void callsAndTextsAreSilentInQuietHoursOfficeHoursAndWithVoiceOff() {
        // Quiet hours run from the current hour to the next, wrapping so that hour 23 gives an end
        // of 0; this always places now inside them.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Application.getPreferences(phone.app).edit().putBoolean("enable_quiet_hours", true)
                .putString("quiet_start", String.valueOf(hour)).putString("quiet_end", String.valueOf((hour + 1) % 24)).commit();
        assertEquals("", clipsOfACallAndAText());

        // Office hours: the device's clock set to a Wednesday at noon.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        // The raw offset is the gap to the chosen Wednesday noon plus the zone's current offset,
        // so the local clock reads that noon. For example, Monday 09:30 local leaves minutes
        // alone, giving a gap of 51 hours added to the old offset. The gap spans only days, so it
        // fits the int cast.
        TimeZone.setDefault(new SimpleTimeZone((int) (noon.getTimeInMillis() - System.currentTimeMillis()) + zone.getOffset(System.currentTimeMillis()), "Office"));
        Application.getPreferences(phone.app).edit().putBoolean("enable_quiet_hours", false).putBoolean("enable_office_mode", true).commit();
        assertEquals("", clipsOfACallAndAText());

        Application.getPreferences(phone.app).edit().putBoolean("enable_office_mode", false).putBoolean("enable_voice", false).commit();
        // Voice off silences everything as well. Turning voice back on gives all three clips in
        // order, which shows that the earlier silence came from the settings.
        assertEquals("", clipsOfACallAndAText());
        Application.getPreferences(phone.app).edit().putBoolean("enable_voice", true).commit();
        assertEquals("incoming_call_sir\nmissed_call\nnew_text_sir\n", clipsOfACallAndAText());
    }

    @Test
    public void aLastWordHoldingAStripWordKeepsItsLetters() {
        // The reminder text must keep the whole last word "signed" instead of having letters
        // trimmed from it.
        phone.say("remind me about the deal i signed talking to john");
        assertTrue(text(phone.top(PeopleReminderActivity.class).getWindow().getDecorView(), R.id.confirmReminderText).endsWith("signed"));
    }

    @Test
    public void aWordHoldingAReminderVerbIsNotASecondOne() {
        // "finish" must stay whole in the text, and the contact must still be found from the
        // trailing clause.
        phone.say("remind me to finish the task when i talk to john");
        View root = phone.top(PeopleReminderActivity.class).getWindow().getDecorView();
        assertEquals("John Carter", text(root, R.id.lblContactName));
        assertEquals("finish the task", text(root, R.id.confirmReminderText));
    }
}
