/*
 * Fetches current weather off the UI thread and fills the WeatherActivity's views. doInBackground
 * runs fetchWeather, which stores the reply in the weather field and returns 1, or 0 on failure.
 * onPostExecute passes that code to showWeather. showWeather either fills the icon, unit,
 * temperature, description and place labels, or shows the offline message and finishes the
 * activity.
 */
package com.telronex.jarvispro.ui;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;

import operations.rest.models.Weather;
import operations.rest.sources.IWeather;
import operations.util.Logger;

import retrofit.RestAdapter;

class WeatherLoadTask extends AsyncTask
{
    final WeatherActivity activity;
    final String units;
    final String location;
    /**
     * Written by fetchWeather on the background thread and read by showWeather afterwards, and
     * AsyncTask runs these two in that order.
     */
    Weather weather;
    
    WeatherLoadTask(final WeatherActivity activity, final String units, final String location) {
        this.activity = activity;
        this.units = units;
        this.location = location;
    }
    
    protected Integer fetchWeather(final Integer... array) {
        String unit;
        // A null units value falls back to metric for the request.
        if (this.units == null) {
            unit = "metric";
        }
        else {
            unit = this.units;
        }
        // The endpoint comes from the weather_endpoint preference with a fixed default, and it is
        // built outside the try block.
        final IWeather iWeather = new RestAdapter.Builder().setEndpoint(Application.getPreferences(this.activity.getApplicationContext()).getString("weather_endpoint", "http://api.openweathermap.org")).build().create(IWeather.class);
        try {
            // "-1" stands for the last known device location
            if (this.location.equals("-1")) {
                // Needs Application.lastLocation to be set, and a null value throws a
                // NullPointerException that the catch turns into 0.
                this.weather = iWeather.fetchWeather(Application.lastLocation.getLatitude(), Application.lastLocation.getLongitude(), unit);
            }
            else {
                // Any location other than "-1" is passed to the service as given.
                this.weather = iWeather.fetchWeather(this.location, unit);
            }
            return 1;
        }
        catch (Exception ex) {
            // The failure is only logged at verbose level; the user sees the offline message and the
            // screen closed.
            Logger.logVerbose("Weather", ex.getMessage());
            return 0;
        }
    }
    
    /**
     * Runs on the UI thread. The icon drawable is looked up by name as "w" plus the first entry's
     * icon code, and the unit label depends only on whether units is null or "metric".
     */
    protected void showWeather(final Integer result) {
        // With no usable result the offline message shows and the activity finishes rather than
        // showing stale values.
        if (result == 0 || this.weather == null) {
            this.activity.showOfflineMessage();
            this.activity.finish();
            return;
        }
        if (this.weather.getWeather() == null && this.weather.getWeather() == null) {
            this.activity.showOfflineMessage();
            this.activity.finish();
            return;
        }
        ((ImageView)this.activity.findViewById(R.id.weatherImage)).setImageResource(this.activity.getResources().getIdentifier("w" + this.weather.getWeather().get(0).getIcon(), "drawable", this.activity.getPackageName()));
        ((TextView)this.activity.findViewById(R.id.lblUnit)).setText((this.units == null || this.units.equals("metric")) ? "O" : "F");
        ((TextView)this.activity.findViewById(R.id.lblTemp)).setText(Integer.toString(this.weather.getMain().getTemp()));
        ((TextView)this.activity.findViewById(R.id.lblStatus)).setText(this.weather.getWeather().get(0).getDescription());
        ((TextView)this.activity.findViewById(R.id.lblLocation)).setText(this.weather.getName() + ", " + this.weather.getSys().getCountry());
    }
    
    @Override
    protected Object doInBackground(final Object[] array) {
        // fetchWeather receives an empty varargs array here.
        return this.fetchWeather();
    }
    
    @Override
    protected void onPostExecute(final Object o) {
        // The cast holds because doInBackground always returns an Integer.
        this.showWeather((Integer)o);
    }
}
