package app.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.SpeechMeta;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.location.LocationFinder;

/**
 * Handles "find nearest ..." and "take me to ..." commands.
 * If no location is known yet, it is requested first and the
 * query is handled once it arrives.
 */
public class LocationHandler extends BaseAction {

    public LocationHandler(Context context, Speaker speaker) {
        super(context, speaker);
    }

    /* ---- open maps for a "find ..." query, or start navigation for "take/navigate ..." ---- */
    final void dispatchQuery(String query) {
        if (query.startsWith("find ")) {
            speak(ActionType.GEOLOCATION);
            // Maps opens only when a last location is set, but the reply is spoken either way.
            openMapsQuery(stripFindWords(query));
            say("Finding ..", 0, R.raw.scanning_locality);
        } else if (query.startsWith("take ") || query.startsWith("navigate ")) {
            speak(ActionType.GEOLOCATION);
            // Word stripping and the places lookup are posted to the main looper. The network call
            // itself then runs in an AsyncTask.
            new Handler(Looper.getMainLooper()).post(new NavigateRunnable(this, query));
            say("Navigating ..", 0, R.raw.analyzing_routes);
        }
    }

    /* ---- resolve a "find ..." phrase into a place name ---- */
    private String stripFindWords(String raw) {
        // Only the first occurrence of each near-word is removed, e.g. "find nearest atm" gives
        // "atm".
        if (raw.contains("nearby"))  raw = raw.replaceFirst("nearby", "");
        if (raw.contains("nearest")) raw = raw.replaceFirst("nearest", "");
        if (raw.contains("near by")) raw = raw.replaceFirst("near by", "");
        return raw.replaceFirst("find ", "").trim();
    }

    /* ---- resolve a "take/navigate ..." phrase into a place name ---- */
    final String stripNavigateWords(String raw) {
        // Longer phrases must be removed before their prefixes. "take me to the mall" gives "the
        // mall", whereas removing "take me" first would leave "to the mall".
        if (raw.contains("take me to"))    raw = raw.replaceFirst("take me to", "");
        if (raw.contains("take me"))       raw = raw.replaceFirst("take me", "");
        if (raw.contains("navigate me to"))raw = raw.replaceFirst("navigate me to", "");
        if (raw.contains("navigate me"))   raw = raw.replaceFirst("navigate me", "");
        if (raw.contains("nearest"))       raw = raw.replaceFirst("nearest", "");
        return raw.replaceFirst("navigate ", "").trim();
    }

    /* ---- kick off places search for navigation ---- */
    final void searchAndNavigate(String placeName) {
        new PlacesNavigateTask(this, placeName).execute(0);
    }

    /* ---- launch a maps app with a geo query ---- */
    private void openMapsQuery(String query) {
        if (Application.lastLocation != null) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("geo:" +
                            Application.lastLocation.getLatitude() + "," +
                            Application.lastLocation.getLongitude() + "?q=" + query));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i);
        }
    }

    @Override
    public void handle(SpeechMeta notused, String query) {
        // There are three states. With location services off, show the prompt. With them on but no
        // fix yet, request one and defer the query to LocationUpdateListener. Otherwise dispatch
        // at once.
        if (!LocationFinder.isLocationEnabled(getContext())) {
            LocationFinder.showGpsPrompt(getContext());
        } else if (Application.lastLocation == null) {
            say("Getting location ...", 0, 0);
            LocationFinder finder = new LocationFinder();
            finder.setCallback(new LocationUpdateListener(this, query));
            new Handler(Looper.getMainLooper()).post(new LocationLookupTask(this, finder));
        } else {
            dispatchQuery(query);
        }
    }
}
