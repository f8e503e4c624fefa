/*
 * Receives LocationFinder results for one pending query: an address is only cached in Application,
 * while a location is cached and then the saved query is dispatched.
 */
package app.actions;

import android.location.Address;
import android.location.Location;

import com.telronex.jarvispro.Application;

import operations.location.LocationCallback;

class LocationUpdateListener extends LocationCallback {
    final LocationHandler owner;
    final String query;

    LocationUpdateListener(LocationHandler parent, String query) {
        this.owner = parent;
        this.query = query;
    }

    @Override
    public void onAddressFound(Address address) {
        Application.lastAddress = address;
    }

    @Override
    public void onLocationFound(Location location) {
        Application.lastLocation = location;
        // Dispatched after storing the location, because the maps and places lookups read
        // Application.lastLocation.
        owner.dispatchQuery(query);
    }
}
