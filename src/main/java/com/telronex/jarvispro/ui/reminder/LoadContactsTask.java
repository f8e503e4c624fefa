/*
 * Searches device contacts for the reminder's person on a background thread, then hands the
 * matches to ContactResultRunnable on the UI thread. Matches go into the list passed to the
 * constructor, which that runnable reads back through this task.
 */
package com.telronex.jarvispro.ui.reminder;

import android.os.AsyncTask;

import com.telronex.jarvispro.models.PeopleReminder;
import com.telronex.jarvispro.models.UserContact;

import java.util.List;

import operations.device.contacts.ContactHelper;

class LoadContactsTask extends AsyncTask<Integer, Void, Integer> {
    final PeopleReminderActivity activity;
    final PeopleReminder reminder;
    final List contacts;

    LoadContactsTask(PeopleReminderActivity activity, PeopleReminder reminder, List contacts) {
        this.activity = activity;
        this.reminder = reminder;
        this.contacts = contacts;
    }


    protected Integer loadContacts(Integer... integers) {
        activity.runOnUiThread(new ContactsProgressRunnable(this));
        List<UserContact> found = ContactHelper.findContacts(activity.getApplicationContext(), reminder.getWho());
        if (found != null) {
            // Appends to the caller's list rather than replacing it, so entries already in it are
            // kept.
            contacts.addAll(found);
        } else return 0;

        return 1;
    }

    protected void onContactsLoaded(Integer result) {
        // The result code is not checked here; ContactResultRunnable decides from the list alone.
        activity.runOnUiThread(new ContactResultRunnable(this));
    }


    @Override
    protected Integer doInBackground(Integer... integers) {

        return loadContacts(integers);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        onContactsLoaded(integer);
    }
}
