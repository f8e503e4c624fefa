/*
 * Publishes a CountEvent carrying the list's size and the given notify flag.
 */
package com.telronex.jarvispro.ui.reminder;

import com.telronex.jarvispro.Application;

import java.util.List;

import operations.result.CountEvent;

class PostListSizeRunnable implements Runnable {
    final PeopleReminderActivity activity;
    final List list;
    final boolean notify;

    PostListSizeRunnable(PeopleReminderActivity activity, List list, boolean notify) {
        this.activity = activity;
        this.list = list;
        this.notify = notify;
    }


    @Override
    public void run() {
        // The size is read when run executes, not at construction, so changes to the list in
        // between are counted.
        Application.getCachedHelper().post(new CountEvent(list.size(), notify));
    }
}
