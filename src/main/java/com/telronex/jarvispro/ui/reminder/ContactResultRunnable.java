/*
 * Runs on the UI thread after LoadContactsTask finishes and picks the next screen from how many
 * contacts matched the reminder's person: a chooser list for several, direct selection for exactly
 * one, and a failure state with a red request otherwise.
 */
package com.telronex.jarvispro.ui.reminder;

import android.view.View;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.adapter.ContactAdapter;
import com.telronex.jarvispro.models.UserContact;

class ContactResultRunnable implements Runnable {
    final LoadContactsTask task;

    ContactResultRunnable(LoadContactsTask task) {
        this.task = task;
    }


    @Override
    public void run() {

        // A null list and an empty list both fall through to the no-match branch below.
        if (task.contacts != null && task.contacts.size() > 0) {
            if (task.contacts.size() > 1) {
                //multiple contacts
                task.activity.resetToDescriptionAnimated();

                task.activity.findViewById(R.id.btnViewAll).setVisibility(View.VISIBLE);

                task.activity.showStatus("Which " + task.reminder.getWho() + "?", R.color.theme_darker);

                // Kept on the activity as well as shown, so the activity's contactAdapter field
                // holds the same list that is on screen.
                task.activity.contactAdapter = new ContactAdapter(task.activity.getApplicationContext(), task.contacts);
                task.activity.showContactList(task.activity.contactAdapter);
            } else {
                //found one!
                UserContact contact = (UserContact) task.contacts.get(0);
                task.activity.handleContactSelection(task.reminder, contact);

            }

        } else {
            //no contact found
            task.activity.toggleUIAfterFailed(task.reminder);

            task.activity.showStatus(task.activity.getString(R.string.select_contact_request), R.color.theme_red);

        }
    }
}
