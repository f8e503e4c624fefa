/*
 * Opens the weather screen for a place taken from the spoken command. The place and the stored
 * "weather_unit" preference, which defaults to "imperial", go in as extras. A short spoken cue
 * plays before the screen opens, and the WEATHER action cue plays after.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.models.SpeechMeta;
import com.telronex.jarvispro.ui.WeatherActivity;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.command.CommandRouter;
import operations.util.ResourceUtil;
import operations.util.RotationPicker;

public class WeatherAction extends BaseAction {

    public WeatherAction(Context context, Speaker speaker) {
        super(context, speaker);
    }

    /**
     * Takes the text after the last "in ", so "weather in new york" gives "new york". A query with
     * no "in " gives an empty string.
     */
    private String extractCity(String query) {
        if (query == null) return "";
        return query.contains("in ") ? query.substring(query.lastIndexOf("in ") + 3).trim() : "";
    }

    @Override
    public void handle(SpeechMeta meta, String command) {

        SharedPreferences preferences = Application.getPreferences(getContext());

        say("Accessing weather ...", 0, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickString(new String[]{"heres_update", "access_weather_satellites"}, 5)));

        Intent intent = new Intent(getContext(), WeatherActivity.class);
        // A question mentioning umbrella, glass or rain passes an empty string, so the location
        // extra is empty. Otherwise up to five leading question words are removed before the city
        // is extracted.
        String location = extractCity(CommandRouter.removeLeadingKeywords(command.contains("umbrella") || command.contains("glass") || command.contains("rain") ? "" : command, 5, new String[]{"how", "what", "is", "the", "weather", "temperature", "climate"}));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("loc", location);
        intent.putExtra("unit", preferences.getString("weather_unit", "imperial"));
        getContext().startActivity(intent);

        speak(ActionType.WEATHER);
    }
}
