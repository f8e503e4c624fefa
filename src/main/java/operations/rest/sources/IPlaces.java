/*
 * Retrofit declarations of two place lookups on the Maps web API. Each @Query argument is
 * URL-encoded and appended to the fixed query already in the path. The methods return the model
 * directly, so each call blocks and has to run off the main thread.
 */
package operations.rest.sources;

import operations.rest.models.Places;
import operations.rest.models.Predictions;

import retrofit.http.GET;
import retrofit.http.Query;

public interface IPlaces {
    /**
     * Places matching the query, nearest to location ("lat,lng") first.
     */
    @GET("/maps/api/place/nearbysearch/json?rankby=distance&key=YOUR_API_KEY")
    Places getLocations(@Query("location") String location, @Query("keyword") String query);

    /**
     * Retrofit omits a null input from the URL.
     */
    @GET("/maps/api/place/autocomplete/json?key=YOUR_API_KEY")
    Predictions getPredictions(@Query("input") String input);
}
