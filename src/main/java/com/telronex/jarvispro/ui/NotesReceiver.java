/*
 * Closes the NotesActivity on any broadcast, by unregistering the activity's notesReceiver field
 * and finishing the activity.
 */
package com.telronex.jarvispro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotesReceiver extends BroadcastReceiver
{
    final NotesActivity activity;
    
    NotesReceiver(final NotesActivity activity) {
        this.activity = activity;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // Unregistering before finish keeps the registration from outliving the activity.
        this.activity.unregisterReceiver(this.activity.notesReceiver);
        this.activity.finish();
    }
}
