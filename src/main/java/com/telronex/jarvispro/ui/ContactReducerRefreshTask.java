/*
 * Runnable that tells the speech helper of its activity to start listening, and does nothing while
 * that helper is null.
 */
package com.telronex.jarvispro.ui;

class ContactReducerRefreshTask implements Runnable
{
    final ContactReducerActivity activity;

    ContactReducerRefreshTask(ContactReducerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if(activity.speechHelper != null)
            activity.speechHelper.startListening();
    }
}
