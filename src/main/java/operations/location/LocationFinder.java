/*
 * Obtains one device location and reports it, with a geocoded address, to a LocationCallback.
 * start takes the last known fix from GPS, else from the network provider, and reports it at once;
 * only when there is none does it request live updates from the first enabled provider among
 * network, passive and GPS. The listener removes itself after the first fix. reportAddress needs
 * both a location and a callback, so setCallback may be called before or after start.
 */
package operations.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationFinder {
    private Context context;
    /**
     * Shared by start, the update listener and setCallback; null means no fix yet.
     */
    Location location = null;
    LocationManager locationManager;
    private LocationCallback callback = null;
    /**
     * Filled by the first geocoding call and reused by later reports instead of being looked up
     * again.
     */
    private List<Address> addresses = null;


    LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            // One fix is enough: the updates stop with it.
            locationManager.removeUpdates(this);
            // Stored before reportAddress runs so that the report uses this fix.
            LocationFinder.this.location = location;
            reportAddress();
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {}
        public void onProviderEnabled(String provider) {}
        public void onProviderDisabled(String provider) {}
    };

    /**
     * Sends the location, then picks an address: with [A without a postal code, B with one] it
     * reports B, and when none has a postal code it reports A. Nothing is sent while location or
     * callback is null, and geocoding runs on the calling thread.
     */
    final void reportAddress() {
        if(location != null && callback != null) {
            callback.onLocationFound(location);

            if(addresses == null)
                addresses = geocodeLocation(context, location);

            if(addresses != null && addresses.size() > 0 && addresses.get(0) != null) {
                // prefer the first address that has a postal code, else the first one
                Address mainAddress = addresses.get(0);
                for (Address address : addresses) {
                    if (address.getPostalCode() != null) {
                        mainAddress = address;
                        break;
                    }
                }
                callback.onAddressFound(mainAddress);
            }
        }
    }

    /**
     * True if either the GPS or the network provider is on; the passive provider alone does not
     * count.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Posting to the main looper lets any thread call this.
     */
    public static void showGpsPrompt(Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new GpsPromptTask(context));
    }

    public List<Address> geocodeLocation(Context context, Location location) {
        if(location == null) return null;
        else return geocodeLatLng(context, new LatLng(location.getLatitude(), location.getLongitude()));
    }

    /**
     * Asks for at most 5 addresses; returns null for a null place or when the geocoder throws
     * IOException, so callers must handle both null and an empty list.
     */
    public List<Address> geocodeLatLng(Context context, LatLng place) {
        final List<Address> addresses;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        try {
            addresses = place == null ? null : geocoder.getFromLocation(place.latitude, place.longitude, 5);
        } catch (IOException e) {
            return null;
        }
        return addresses;
    }

    /**
     * Reports at once if start has already found a fix, so a callback set late still gets the
     * result.
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
        if(location != null)
            reportAddress();
    }

    public void start(Context context) {
        this.context = context;
        if (locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // GPS is preferred; the network lookup is wrapped so that an exception from that provider
        // counts as no fix.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if (location == null) {
            try {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                location = null;
            }
        }

        // Reports the cached fix at once; live updates are requested only when there was none,
        // until the first one arrives.
        reportAddress();

        if(location == null) {
            // The numeric arguments ask for updates at least 0 ms apart and after 5000 metres of
            // movement.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 5000, locationListener);
            else if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER))
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 5000, locationListener);
            else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 5000, locationListener);
        }
    }

}
