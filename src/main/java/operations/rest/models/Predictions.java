/*
 * Data holder that Retrofit's converter fills from the IPlaces autocomplete answer: a status
 * string and a list of matches, each carrying only its description text.
 */
package operations.rest.models;

import java.util.List;

/**
 * Mirrors the predictions of the place autocomplete answer; any getter returns null when its key
 * was absent.
 */
public class Predictions {

    protected List<Prediction> predictions;
    protected String status;

    public List<Prediction> getPredictions() {
        return predictions;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Inner, non-static class; description is the only field kept from each match.
     */
    public class Prediction {
        protected String description;

        public String getDescription() {
            return description;
        }
    }
}
