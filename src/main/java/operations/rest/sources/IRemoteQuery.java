/*
 * A single blocking Retrofit call to "/query" that sends the spoken text as q and returns the
 * parsed RemoteQuery.
 */
package operations.rest.sources;

import operations.rest.models.RemoteQuery;

import retrofit.http.GET;
import retrofit.http.Query;

public interface IRemoteQuery {
    /**
     * male is the form of address setting ("1" for Sir).
     */
    @GET("/query")
    RemoteQuery getResponse(@Query("q") String query, @Query("male") String male);
}
