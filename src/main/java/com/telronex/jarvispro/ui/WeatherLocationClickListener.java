/*
 * Confirms a typed weather location. It saves the text under the weather_loc preference, asks
 * WeatherActivity to fetch weather for it with the launching intent's "unit" extra, and then
 * closes the dialog.
 */
package com.telronex.jarvispro.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.telronex.jarvispro.Application;

class WeatherLocationClickListener implements View.OnClickListener
{
    final WeatherActivity activity;
    final AutoCompleteTextView locationField;
    final AlertDialog dialog;
    
    WeatherLocationClickListener(final WeatherActivity activity, final AutoCompleteTextView locationField, final AlertDialog dialog) {
        this.activity = activity;
        this.locationField = locationField;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        // commit writes synchronously on the UI thread, so the saved value is on disk before the
        // fetch starts.
        Application.getPreferences(this.activity.getApplicationContext()).edit().putString("weather_loc", this.locationField.getText().toString()).commit();
        // If the intent has no "unit" extra, getStringExtra returns null.
        this.activity.fetchWeather(this.locationField.getText().toString(), this.activity.getIntent().getStringExtra("unit"));
        this.dialog.dismiss();
    }
}
