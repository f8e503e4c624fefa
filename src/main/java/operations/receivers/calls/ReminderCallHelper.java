/*
 * Matches a phone number against stored reminders and, on a match, pushes the reminder to the
 * watch and opens ReminderDialog 1.5 s later through ActivityStarter. sendCallDoneBroadcast sends
 * the "com.telronex.call_done" action that the call receivers send before showing a reminder and
 * after a call ends.
 */
package operations.receivers.calls;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.models.Reminder;
import com.telronex.jarvispro.ui.reminder.ReminderDialog;

import java.util.List;
import java.util.ListIterator;

import operations.device.audio.MusicService;
import operations.device.contacts.ContactHelper;
import operations.database.ReminderDatabase;
import operations.receivers.HandheldDataListenerService;

public class ReminderCallHelper {

    /**
     * An implicit broadcast with no extras; whatever registers for this action handles it.
     */
    public static void sendCallDoneBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.telronex.call_done");
        context.sendBroadcast(intent);
    }

    public static void showReminderForNumber(Context context, String number) {

        // First get all reminders
        ReminderDatabase reminderDatabase = new ReminderDatabase(context);
        // Every reminder is loaded before the number is checked, so the lookup is a linear scan.
        List<Reminder> reminders = reminderDatabase.getReminders();
        ListIterator<Reminder> reminderListIterator = null;

        // Normalise the number before matching, keep it as is on failure
        try {
            // If normalising throws, the raw number is kept; if it returns null, the check below
            // ends the method.
            number = ContactHelper.normalizePhoneNumber(number);
        } catch(Exception ex) {}

        // Null, empty or blank numbers return without any lookup or dialog.
        if (number!=null && number.trim().compareTo("")!=0) {
            Reminder targetReminder = null;
            reminderListIterator = reminders.listIterator();
            while (reminderListIterator.hasNext()) {
                Reminder currentReminder = reminderListIterator.next();
                ListIterator<String> phoneNumbersIterator = currentReminder.getPhoneNumbers().listIterator();
                while (phoneNumbersIterator.hasNext()) {
                    String currentNumberOfCurrentReminder = phoneNumbersIterator.next();
                    // Blank stored numbers are skipped; otherwise a substring match in either
                    // direction counts, so stored "12345" matches incoming "+4412345" and the
                    // reverse.
                    if (currentNumberOfCurrentReminder.trim().compareTo("")!=0 &&
                            (currentNumberOfCurrentReminder.contains(number)
                                    || number.contains(currentNumberOfCurrentReminder))) {
                        targetReminder = currentReminder;
                        break;
                    }
                }
                // The inner break only leaves the number loop; this one stops the outer scan, so
                // the first matching reminder in list order wins.
                if (targetReminder != null)
                    break;
            }
            // A match whose reminder text is null shows nothing and sends nothing.
            if (targetReminder != null && targetReminder.getReminder() != null) {
                Intent reminderIntent = new Intent(context, ReminderDialog.class);
                reminderIntent.putExtra("num", number);
                reminderIntent.putExtra("id", targetReminder.getID());
                reminderIntent.putExtra("msg", targetReminder.getReminder());
                reminderIntent.putExtra("uri", targetReminder.getThumbnail());


                boolean hasJWear = Application.getPreferences(context).getBoolean("jwear_persistent", false);
                // The first field is "1" or 0 by jwear_persistent (a String and an int, both
                // concatenated as digits), then "1", then whether music is playing. With
                // persistence off, music stopped and "male" "1" the result is "0#1#0#Sir,
                // Reminder#" plus the text.
                String message = (hasJWear ? "1" : 0) + "#" + "1" + "#" + (MusicService.playing ? "1" : "0") + "#";
                message += (Application.getPreferences(context).getString("male", "1").equals("1") ?
                        "Sir" : "Mam") + ", Reminder#" + targetReminder.getReminder();

                // Sent for every match; jwear_persistent only changes the first field, not whether
                // the message goes out.
                HandheldDataListenerService.sendMessage("/notification/update", message, context);
                // NEW_TASK is needed outside an activity, CLEAR_TOP reuses a running dialog by
                // clearing activities above it, and NO_HISTORY keeps it off the back stack once
                // left.
                reminderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_HISTORY);

                // Brief Delay
                new Handler(Looper.getMainLooper()).postDelayed(new ActivityStarter(context, reminderIntent),
                        1500L);
            }
        } else {
            return;
        }
    }
}
