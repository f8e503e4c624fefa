/*
 * Makes the same call as RemindersLoadRunnable, loadReminders with true, on the activity given at
 * construction; the caller decides where it runs.
 */
package com.telronex.jarvispro.ui.reminder;

/**
 * Run on a worker thread on back: reloads the reminders and their count.
 */
class RemindersReloadRunnable implements Runnable {
    final PeopleReminderActivity activity;

    RemindersReloadRunnable(PeopleReminderActivity activity) {
        this.activity = activity;
    }




    @Override
    public void run() {
        activity.loadReminders(true);
    }
}
