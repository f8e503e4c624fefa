// Stand-in for Play services' GoogleApiClient (com.google.android.gms.common.api.GoogleApiClient)
// as the watch link's client: the phone and watch parts of this app share one process, so the
// link is local and connecting succeeds at once.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private final Context context;
    private boolean connected;

    GoogleApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Connects; the local link is there at once. */
    public void blockingConnect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The application context the client was built with. */
    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Adds an API; the stand-in client serves only the Wearable one. */
        public Builder addApi(String api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
