/*
 * Shows a waiting status while SaveReminderTask saves.
 */
package com.telronex.jarvispro.ui.reminder;

class SavingMessageRunnable implements Runnable {
    final SaveReminderTask task;

    SavingMessageRunnable(SaveReminderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Kept across resetToDescriptionAnimated so editing ends with the value it had before the
        // reset.
        boolean editing = task.activity.editing;
        task.activity.resetToDescriptionAnimated();

        task.activity.editing = editing;

        task.activity.showStatus("Please wait ...", -1);
    }
}
