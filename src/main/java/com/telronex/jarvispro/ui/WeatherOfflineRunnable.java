package com.telronex.jarvispro.ui;

import android.widget.Toast;

class WeatherOfflineRunnable implements Runnable
{
    final WeatherActivity activity;
    
    WeatherOfflineRunnable(final WeatherActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Uses the long toast duration (1), unlike the short toasts elsewhere in this package.
     */
    public void run() {
        Toast.makeText(this.activity.getApplicationContext(), (CharSequence)"No Internet connection?", 1).show();
    }
}
