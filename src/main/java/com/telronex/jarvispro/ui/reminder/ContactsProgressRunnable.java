/*
 * Shows a blue "Please wait" status on the activity; LoadContactsTask posts it to the UI thread
 * before it searches contacts.
 */
package com.telronex.jarvispro.ui.reminder;

import com.telronex.jarvispro.R;

class ContactsProgressRunnable implements Runnable {
    final LoadContactsTask task;

    ContactsProgressRunnable(LoadContactsTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        task.activity.showStatus("Please wait ... ", R.color.theme_blue);
    }
}
