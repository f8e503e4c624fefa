package com.telronex.jarvispro.ui;

import android.content.IntentFilter;

/**
 * Matches only the "com.telronex.call_done" action. The activity field keeps the owning screen.
 */
class WeatherCallDoneFilter extends IntentFilter
{
    final WeatherActivity activity;

    WeatherCallDoneFilter(WeatherActivity activity)
    {
        this.activity = activity;
        addAction("com.telronex.call_done");
    }
}
