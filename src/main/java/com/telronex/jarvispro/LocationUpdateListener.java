/*
 * Location callback registered by Application.onCreate. Each found address or location replaces
 * the value in Application's static fields.
 */
package com.telronex.jarvispro;

import android.location.Address;
import android.location.Location;

import operations.location.LocationCallback;

class LocationUpdateListener extends LocationCallback {
    final Application application;

    LocationUpdateListener(Application application) {
        this.application = application;
    }

    @Override
    public void onAddressFound(Address address) {
        Application.lastAddress = address;
    }

    @Override
    public void onLocationFound(Location location) {
        Application.lastLocation = location;
    }
}
