/*
 * Runnable that, when run, calls startListening on the speech helper held by the activity it was
 * built with.
 */
package com.telronex.jarvispro.ui;

class ContactReducerUpdateTask implements Runnable
{
    final ContactReducerActivity activity;

    ContactReducerUpdateTask(ContactReducerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.speechHelper.startListening();
    }
}
