/*
 * Publishes a reminder count, computed by ReminderCountRunnable, as a CountEvent on the main
 * thread; the event's second argument is always false here.
 */
package com.telronex.jarvispro.ui.reminder;

import com.telronex.jarvispro.Application;

import operations.result.CountEvent;

class CountPostRunnable implements Runnable {
    final ReminderCountRunnable owner;
    final int count;

    CountPostRunnable(ReminderCountRunnable owner, int count) {
        this.owner = owner;
        this.count = count;
    }


    @Override
    public void run() {
        Application.getCachedHelper().post(new CountEvent(count, false));
    }
}
