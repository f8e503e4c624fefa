/*
 * Shows the outcome of a finished save: the activity's reminder list, a green success message and
 * a spoken confirmation sound.
 */
package com.telronex.jarvispro.ui.reminder;

import com.telronex.jarvispro.R;

import operations.device.audio.AudioPlayer;

class ReminderSuccessRunnable implements Runnable {
    final SaveReminderTask task;

    ReminderSuccessRunnable(SaveReminderTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        // Uses whatever activity.contact holds when this runs; onSaveDone sets that field to null
        // just before posting this.
        task.activity.showReminders(task.activity.contact);

        task.activity.showContactList(task.activity.reminderAdapter);

        task.activity.showStatus(task.activity.getString(R.string.reminder_success), R.color.green);

        AudioPlayer.playResource(task.activity.getApplicationContext(), R.raw.i_will_remind_you);
    }
}
