/*
 * Looks up a destination near the last known location through the places REST endpoint on a worker
 * thread. When the reply status is "OK", it starts a navigation intent to the first result's
 * coordinates. The outcome comes back as 1 or 0, and only 0 is acted on, by calling
 * LocationHandler.reportFailure on the main thread.
 */
package app.actions;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.telronex.jarvispro.Application;

import operations.rest.models.Places;
import operations.rest.sources.IPlaces;
import operations.util.Logger;

import retrofit.RestAdapter;

class PlacesNavigateTask extends AsyncTask<Integer, Void, Integer> {
    final LocationHandler owner;
    final String destination;

    PlacesNavigateTask(LocationHandler parent, String destination) {
        this.owner = parent;
        this.destination = destination;
    }

    protected Integer navigateToPlace(Integer... args) {
        try {
            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(Application.getPreferences(owner.getContext()).getString("places_endpoint", "https://maps.googleapis.com")).build();
            IPlaces api = adapter.create(IPlaces.class);

            // Sends the origin as "lat,lng", for example "12.97,77.59". A null lastLocation, a
            // null response or an empty result list throws here or just below, and the catch turns
            // that into 0.
            Places response = api.getLocations(
                    Application.lastLocation.getLatitude() + "," + Application.lastLocation.getLongitude(),
                    destination
            );

            Logger.log("Location", response.getStatus());
            Logger.log("Location", response.getResults().get(0).toString());

            if (response != null && response.getStatus().equals("OK")) {
                // Only the first result is used, even when several places match.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q=" +
                                response.getResults().get(0).getGeometry().getLocation().getLat() +
                                "," +
                                response.getResults().get(0).getGeometry().getLocation().getLng()));
                owner.getContext().startActivity(intent);
                return 1;
            }
            return 0;
        } catch (Exception ex) {
            Logger.logVerbose("Navigate", ex.getMessage());
            return 0;
        }
    }

    protected void onNavigateResult(Integer code) {
        if (code == 0) {
            owner.reportFailure();
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return navigateToPlace(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        onNavigateResult(integer);
    }
}
