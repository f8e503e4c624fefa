/*
 * Reads the saved reminder count from ReminderDatabase and hands it to CountPostRunnable.
 */
package com.telronex.jarvispro.ui.reminder;

import android.os.Handler;

import operations.database.ReminderDatabase;

class ReminderCountRunnable implements Runnable {
    final PeopleReminderActivity activity;

    ReminderCountRunnable(PeopleReminderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        int count;
        final ReminderDatabase reminderDatabase = new ReminderDatabase(activity.getApplicationContext());
        count = reminderDatabase.getReminderCount();
        reminderDatabase.close();
        // Posting through a Handler on the main looper makes the event publish on the main thread
        // whichever thread runs this; the database is closed before the post.
        new Handler(activity.getMainLooper()).post(new CountPostRunnable(this, count));
    }
}
