/*
 * Closes the TutorialActivity on any broadcast, by unregistering the activity's tutorialReceiver
 * field and finishing the activity.
 */
package com.telronex.jarvispro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TutorialReceiver extends BroadcastReceiver
{
    final TutorialActivity activity;
    
    TutorialReceiver(final TutorialActivity activity) {
        this.activity = activity;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // Unregistering before finish keeps the registration from outliving the activity.
        this.activity.unregisterReceiver(this.activity.tutorialReceiver);
        this.activity.finish();
    }
}
