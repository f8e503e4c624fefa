/*
 * Two blocking Retrofit lookups of the current weather, by coordinates or by city name, both
 * parsed into Weather. The units string is passed through unchanged.
 */
package operations.rest.sources;

import operations.rest.models.Weather;

import retrofit.http.GET;
import retrofit.http.Query;

public interface IWeather {
    /**
     * Units are "metric" or "imperial"; the service answers in Kelvin for any other.
     */
    @GET("/data/2.5/weather?appid=YOUR_API_KEY")
    Weather fetchWeather(@Query("lat") double lat, @Query("lon") double lon, @Query("units") String units);

    /**
     * The city goes out as q; Retrofit URL-encodes it, so spaces in names need no escaping by the
     * caller.
     */
    @GET("/data/2.5/weather?appid=YOUR_API_KEY")
    Weather fetchWeather(@Query("q") String city, @Query("units") String units);
}
