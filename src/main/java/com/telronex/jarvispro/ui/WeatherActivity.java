/*
 * Shows weather for a location taken from the "loc" intent extra, the last known location, or the
 * saved "weather_loc" preference. When all of these are missing, it opens a dialog with place
 * autocomplete. fetchWeather starts WeatherLoadTask with the unit and location. The dialog's
 * confirm and cancel listeners receive the dialog and the text field. showOfflineMessage posts
 * WeatherOfflineRunnable through runOnUiThread, so it can be called from any thread. A
 * WeatherReceiver for call_done broadcasts is registered in the first onStart and removed in
 * onDestroy.
 */
package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;
import com.telronex.jarvispro.adapter.PlacesAutocompleteAdapter;

public class WeatherActivity extends Activity implements AdapterView.OnItemClickListener
{
    WeatherReceiver weatherReceiver;

    /**
     * Starts WeatherLoadTask with 0 as its argument; the location string and the unit go to the
     * task's constructor.
     */
    void fetchWeather(String locationOrId, String unit)
    {
        new WeatherLoadTask(this, unit, locationOrId).execute(0);
    }

    /**
     * Dialog is shown before its views are wired. Autocomplete item clicks go to this activity's
     * onItemClick, and both buttons receive the dialog object.
     */
    private void showLocationDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        View view = getLayoutInflater().inflate(R.layout.popup, null);
        builder.setView(view);
        AlertDialog dialog;
        dialog = builder.create();
        dialog.show();
        AutoCompleteTextView autoCompView = (AutoCompleteTextView) view.findViewById(R.id.txtAutocomplete);
        autoCompView.setAdapter(new PlacesAutocompleteAdapter(this.getApplicationContext(), R.layout.list_item));
        autoCompView.setOnItemClickListener(this);
        view.findViewById(R.id.btnConfirm).setOnClickListener(new WeatherLocationClickListener(this, autoCompView, dialog));
        view.findViewById(R.id.btnCancel).setOnClickListener(new WeatherCancelListener(this, dialog));
    }

    final void showOfflineMessage()
    {
        runOnUiThread(new WeatherOfflineRunnable(this));
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, R.anim.hide_from_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.up_from_bottom, 0);
        setContentView(R.layout.activity_weather);

        try
        {
            if(getActionBar() != null)
                getActionBar().hide();
        }
        catch (Exception e)
        {
        }
        String location = getIntent().getStringExtra("loc");
        String unit = getIntent().getStringExtra("unit");

        if(location == null)
            location = "";
        // Unit defaults to "imperial" when the extra is absent.
        if(unit == null)
            unit = "imperial";

        // Without a given location, "-1" stands for the last known location, else the saved one is used
        if(location.equals(""))
            if(Application.lastLocation != null)
                location = "-1";
            else
                location = Application.getPreferences(getApplicationContext()).getString("weather_loc", "");

        // Example: with no "loc" extra, no last location and no saved "weather_loc", location
        // stays empty, so the dialog opens instead of a fetch.
        if(location.equals(""))
            showLocationDialog();
        else
            fetchWeather(location, unit);
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // Receiver is removed before super.onDestroy; any exception from unregistering is
            // ignored.
            if(weatherReceiver!= null)
                unregisterReceiver(weatherReceiver);
        }
        catch (Exception e)
        {
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {

    }

    @Override
    protected void onStart()
    {
        // Registered only once; the null check stops repeated onStart calls from adding a second
        // receiver.
        if(weatherReceiver == null)
        {
            weatherReceiver = new WeatherReceiver(this);
            registerReceiver(weatherReceiver, new WeatherCallDoneFilter(this));
        }
        super.onStart();
    }
}
