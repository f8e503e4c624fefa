/*
 * An autocomplete source whose Filter asks the places service for suggestions on the filter's
 * worker thread and then replaces the adapter's contents on the main thread. getFilter hands out
 * one PlacesFilter, fetchDescriptions makes the request and maps the answer, and publishResults
 * rebuilds the list and notifies once.
 */
package com.telronex.jarvispro.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.telronex.jarvispro.Application;

import java.util.ArrayList;
import java.util.List;

import operations.rest.models.Predictions;
import operations.rest.sources.IPlaces;

import retrofit.RestAdapter;

/**
 * Suggests place descriptions from the places service's autocomplete for the text typed so far.
 */
public class PlacesAutocompleteAdapter extends ArrayAdapter<String> {

    /**
     * There is one filter instance, so all filtering by the text view goes through the places
     * lookup.
     */
    private final Filter filter = new PlacesFilter();

    public PlacesAutocompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Runs on the filter's worker thread.
     */
    private List<String> fetchDescriptions(String input) {
        // A new REST adapter is built for each lookup and reads places_endpoint each time, so a
        // changed endpoint applies on the next lookup.
        IPlaces api = new RestAdapter.Builder()
                .setEndpoint(Application.getPreferences(getContext()).getString("places_endpoint", "https://maps.googleapis.com"))
                .build().create(IPlaces.class);
        // A null answer or a null prediction list gives an empty list; three predictions give
        // three descriptions in the order the service returned them.
        Predictions answer = api.getPredictions(input);
        List<String> descriptions = new ArrayList<String>();
        if (answer != null && answer.getPredictions() != null) {
            for (Predictions.Prediction prediction : answer.getPredictions()) {
                descriptions.add(prediction.getDescription());
            }
        }
        return descriptions;
    }

    private class PlacesFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null constraint returns results with no values and a count of 0.
            if (constraint != null) {
                List<String> descriptions = fetchDescriptions(constraint.toString());
                results.values = descriptions;
                results.count = descriptions.size();
            }
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Notification is held off while clear and addAll edit the list, so the view sees one
            // change instead of two.
            setNotifyOnChange(false);
            clear();
            if (results != null && results.values != null) {
                addAll((List<String>) results.values);
            }
            if (getCount() > 0) {
                notifyDataSetChanged();
            } else {
                // With no suggestions the data is reported as invalidated rather than changed.
                notifyDataSetInvalidated();
            }
        }
    }
}
