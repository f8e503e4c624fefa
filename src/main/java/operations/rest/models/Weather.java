/*
 * Filled by Retrofit from an IWeather answer. A caller reaches the condition text and icon through
 * the getWeather list, the temperature through getMain, the country through getSys and the place
 * name through getName. Object fields stay null when absent, while the primitive temp stays 0.0.
 */
package operations.rest.models;

import java.util.List;

/**
 * Mirrors the weather, main, sys nesting of the current weather answer; any getter returns null
 * when its key was absent.
 */
public class Weather {

    protected List<Conditions> weather;
    protected Main main;
    protected Sys sys;
    protected String name;

    public List<Conditions> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Sys getSys() {
        return sys;
    }

    public String getName() {
        return name;
    }

    public class Conditions {
        protected String description;
        protected String icon;

        public String getDescription() {
            return description;
        }

        /**
         * The icon code, e.g. "01d".
         */
        public String getIcon() {
            return icon;
        }
    }

    public class Main {
        /**
         * Being a primitive, an absent temperature reads as 0.0, so getTemp returns 0 rather than
         * failing.
         */
        protected double temp;

        /**
         * The temperature in the units asked, rounded to a whole degree.
         */
        public int getTemp() {
            // Math.round rounds halves up: 21.5 gives 22, -0.5 gives 0, and -2.7 gives -3. The
            // long result is narrowed to int.
            return (int) Math.round(temp);
        }
    }

    public class Sys {
        protected String country;

        public String getCountry() {
            return country;
        }
    }
}
