/*
 * Posted to the main looper by LocationHandler, it starts the LocationFinder whose callback later
 * delivers the location.
 */
package app.actions;

import operations.location.LocationFinder;

class LocationLookupTask implements Runnable {
    final LocationHandler owner;
    final LocationFinder lookup;

    LocationLookupTask(LocationHandler parent, LocationFinder finder) {
        this.owner = parent;
        this.lookup = finder;
    }

    @Override
    public void run() {
        lookup.start(owner.getContext());
    }
}
