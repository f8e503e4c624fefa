package com.telronex.jarvispro.ui.reminder;

/**
 * Run on a worker thread on back: reloads the reminders and their count.
 */
class ProgressHideRunnable implements Runnable {
    final PeopleReminderActivity activity;

    ProgressHideRunnable(PeopleReminderActivity activity) {
        this.activity = activity;
    }




    @Override
    public void run() {
        activity.loadReminders(true);
    }
}
