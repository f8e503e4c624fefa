package com.telronex.jarvispro.ui.reminder;

/**
 * Runnable for the UI thread that drives the activity's progress indicator.
 */
class ProgressHideRunnable implements Runnable {
    final PeopleReminderActivity activity;

    ProgressHideRunnable(PeopleReminderActivity activity) {
        this.activity = activity;
    }




    @Override
    public void run() {
        activity.showProgress(true);
    }
}
