/*
 * Closes the WeatherActivity on any broadcast, by unregistering the activity's weatherReceiver
 * field and finishing the activity.
 */
package com.telronex.jarvispro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeatherReceiver extends BroadcastReceiver
{
    final WeatherActivity activity;
    
    WeatherReceiver(final WeatherActivity activity) {
        this.activity = activity;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // Unregistering before finish keeps the registration from outliving the activity.
        this.activity.unregisterReceiver(this.activity.weatherReceiver);
        this.activity.finish();
    }
}
