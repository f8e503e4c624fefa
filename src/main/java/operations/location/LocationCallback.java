/*
 * Receives a found location first, then the chosen address when geocoding yields any.
 */
package operations.location;

import android.location.Address;
import android.location.Location;

public abstract class LocationCallback {
    public abstract void onLocationFound(Location location);
    public abstract void onAddressFound(Address address);
}
