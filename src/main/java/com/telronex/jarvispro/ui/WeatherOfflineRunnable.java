package com.telronex.jarvispro.ui;

import android.widget.Toast;

class WeatherOfflineRunnable implements Runnable
{
    final WeatherActivity activity;
    
    WeatherOfflineRunnable(final WeatherActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Uses the long toast duration, unlike the short toasts elsewhere in this package.
     */
    public void run() {
        Toast.makeText(this.activity.getApplicationContext(), "No Internet connection?", Toast.LENGTH_LONG).show();
    }
}
