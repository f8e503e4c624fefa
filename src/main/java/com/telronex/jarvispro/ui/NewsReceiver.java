/*
 * Closes the NewsActivity on any broadcast, by unregistering the activity's newsReceiver field and
 * finishing the activity.
 */
package com.telronex.jarvispro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsReceiver extends BroadcastReceiver
{
    final NewsActivity activity;
    
    NewsReceiver(final NewsActivity activity) {
        this.activity = activity;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // Unregistering before finish keeps the registration from outliving the activity.
        this.activity.unregisterReceiver(this.activity.newsReceiver);
        this.activity.finish();
    }
}
