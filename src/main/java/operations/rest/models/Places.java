/*
 * Holds a places lookup result: a status string plus a list of matches, each with a name and
 * latitude/longitude under geometry.location.
 */
package operations.rest.models;

import java.util.List;

public class Places {

    protected List<Results> results;
    protected String status;

    public List<Results> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Non-static inner classes, so each instance belongs to an enclosing Places or Geometry
     * object.
     */
    public class Results {
        protected Geometry geometry;
        protected String name;

        public Geometry getGeometry() {
            return geometry;
        }

        public String getName() {
            return name;
        }
    }

    public class Geometry {
        protected Location location;

        public Location getLocation() {
            return location;
        }

        public class Location {
            /**
             * Coordinates are primitive doubles, so an absent value reads as 0.0 rather than null.
             */
            protected double lat;
            protected double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
