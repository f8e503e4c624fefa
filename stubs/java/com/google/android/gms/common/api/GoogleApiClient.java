// Stand-in for Play services' GoogleApiClient (com.google.android.gms.common.api.GoogleApiClient),
// with no network. As the watch link's client: the phone and watch parts of this app share one
// process, so the link is local and blockingConnect succeeds at once. As the games client: connect
// succeeds and calls back ConnectionCallbacks.onConnected on the main thread, as the platform
// client does.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    GoogleApiClient(Context context, ConnectionCallbacks connectionCallbacks) {
        this.context = context.getApplicationContext();
        this.connectionCallbacks = connectionCallbacks;
    }

    /** Connects; the callbacks hear of it on the main thread. */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnected(null);
                }
            }
        });
    }

    /** Connects; the local link is there at once. */
    public void blockingConnect() {
        connected = true;
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The application context the client was built with. */
    public Context getContext() {
        return context;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks connectionCallbacks;

        public Builder(Context context) {
            this.context = context;
        }

        /** Adds an API (Wearable.API, Games.API); the stand-in client serves both alike. */
        public Builder addApi(String api) {
            return this;
        }

        /** Adds a scope (Games.SCOPE_GAMES); the stand-in client asks for none. */
        public Builder addScope(String scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        /** The failure listener: the stand-in client never fails to connect, so it is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, connectionCallbacks);
        }
    }
}
