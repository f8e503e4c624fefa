// Stand-in for the Wearable data layer's entry point (com.google.android.gms.wearable.Wearable).
package com.google.android.gms.wearable;

public final class Wearable {
    /** The Wearable API, for GoogleApiClient.Builder.addApi. */
    public static final String API = "wearable";
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();

    private Wearable() {
    }
}
