/*
 * Parses the activity's initialData into activity.reminder, then posts UpdateViewRunnable to the
 * UI thread, which reads that field; the assignment must come before the post.
 */
package com.telronex.jarvispro.ui.reminder;

import app.voice.ReminderParser;

class LoadReminderRunnable implements Runnable {
    final PeopleReminderActivity activity;

    LoadReminderRunnable(PeopleReminderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.reminder = new ReminderParser().parseReminder(activity.initialData);
        activity.runOnUiThread(new UpdateViewRunnable(this));
    }
}
