package com.telronex.jarvispro.ui.reminder;

/**
 * Posted to the UI thread to turn the activity's progress indicator on.
 */
class ProgressShowRunnable implements Runnable {
    final PeopleReminderActivity activity;

    ProgressShowRunnable(PeopleReminderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.showProgress(true);
    }
}
