/*
 * Saves a reminder for activity.contact and then refreshes the reminder list. The database write
 * happens in onPreExecute on the UI thread, updating selectedReminder when editing and adding a
 * new Reminder otherwise. doInBackground then reloads reminders, and onPostExecute clears the
 * selection and shows the success screen.
 */
package com.telronex.jarvispro.ui.reminder;

import android.os.AsyncTask;

import com.telronex.jarvispro.models.Reminder;

import operations.database.ReminderDatabase;

class SaveReminderTask extends AsyncTask<Integer, Void, Integer> {
    final PeopleReminderActivity activity;
    final String reminderText;

    SaveReminderTask(PeopleReminderActivity activity, String reminderText) {
        this.activity = activity;
        this.reminderText = reminderText;
    }

    protected Integer performSave(Integer... integers) {
        activity.loadReminders(true);
        // The returned value is ignored by onSaveDone.
        return 0;
    }

    protected void onSaveDone(Integer saved) {
        activity.selectedReminder = null;
        activity.contact = null;

        activity.runOnUiThread(new ReminderSuccessRunnable(this));
    }

    @Override
    protected Integer doInBackground(Integer... integers) {

        return performSave(integers);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        onSaveDone(integer);
    }


    @Override
    protected void onPreExecute() {
        // Called on the UI thread, so runOnUiThread runs SavingMessageRunnable at once, and the
        // editing flag it restores is in place before the check below.
        activity.runOnUiThread(new SavingMessageRunnable(this));

        ReminderDatabase database = new ReminderDatabase(activity);

        // Needs activity.contact non-null in both branches, and selectedReminder non-null when
        // editing.
        if (activity.editing) {
            activity.selectedReminder.setReminder(reminderText);

            activity.selectedReminder.setName(activity.contact.getName());
            activity.selectedReminder.setThumb(activity.contact.getThumbnail());
            activity.selectedReminder.setPhoneNumber(activity.contact.getNumbers());

            database.updateReminder(activity.selectedReminder);
        } else {
            Reminder reminder = new Reminder(activity.contact.getId(), activity.contact.getName(), activity.contact.getThumbnail(), activity.contact.getNumbers(), reminderText);

            database.addReminder(reminder);
        }

        database.close();

    }


}
