/*
 * Runs on the UI thread after LoadReminderRunnable and passes the parsed reminder to the
 * activity's status handling.
 */
package com.telronex.jarvispro.ui.reminder;

class UpdateViewRunnable implements Runnable {
    final LoadReminderRunnable parent;

    UpdateViewRunnable(LoadReminderRunnable parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        parent.activity.handleReminderStatus(parent.activity.reminder);
    }
}
