/*
 * Closes a ContactReducerActivity when any broadcast arrives, by unregistering the activity's
 * receiver field and then finishing the activity.
 */
package com.telronex.jarvispro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactReducerReceiver extends BroadcastReceiver
{
    final ContactReducerActivity activity;
    
    ContactReducerReceiver(final ContactReducerActivity activity) {
        this.activity = activity;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // The activity's receiver field must hold the registered instance, or unregisterReceiver
        // throws IllegalArgumentException.
        this.activity.unregisterReceiver(this.activity.receiver);
        this.activity.finish();
    }
}
