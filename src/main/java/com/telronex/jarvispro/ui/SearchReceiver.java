/*
 * Closes the SearchActivity on any broadcast, by unregistering the activity's searchReceiver field
 * and finishing the activity.
 */
package com.telronex.jarvispro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchReceiver extends BroadcastReceiver
{
    final SearchActivity activity;
    
    SearchReceiver(final SearchActivity activity) {
        this.activity = activity;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // Unregistering before finish keeps the registration from outliving the activity.
        this.activity.unregisterReceiver(this.activity.searchReceiver);
        this.activity.finish();
    }
}
