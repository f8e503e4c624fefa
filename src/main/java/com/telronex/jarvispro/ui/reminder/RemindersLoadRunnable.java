/*
 * Holds the reminder activity and calls its loadReminders with true when run; it starts no thread
 * itself.
 */
package com.telronex.jarvispro.ui.reminder;

/**
 * Run on a worker thread at start: loads the reminders and their count.
 */
class RemindersLoadRunnable implements Runnable {
    final PeopleReminderActivity activity;

    RemindersLoadRunnable(PeopleReminderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.loadReminders(true);
    }
}
