package com.telronex.jarvispro.ui.reminder;

/**
 * Run on a worker thread at start: loads the reminders and their count.
 */
class ProgressShowRunnable implements Runnable {
    final PeopleReminderActivity activity;

    ProgressShowRunnable(PeopleReminderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.loadReminders(true);
    }
}
