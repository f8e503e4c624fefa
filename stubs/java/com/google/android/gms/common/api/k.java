// Stand-in for Play services' GoogleApiClient (obfuscated com.google.android.gms.common.api.k)
// as the games client: no network; connecting succeeds and calls back m.a(Bundle) on the main
// thread, as the platform client does.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class k {
    private final Context context;
    private final m connectedCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    k(Context context, m connectedCallback) {
        this.context = context.getApplicationContext();
        this.connectedCallback = connectedCallback;
    }

    /** Connects. */
    public void b() {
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
                if (connectedCallback != null) {
                    connectedCallback.a((android.os.Bundle) null);
                }
            }
        });
    }

    /** Disconnects. */
    public void c() {
        connecting = false;
        connected = false;
    }

    /** Whether connected. */
    public boolean d() {
        return connected;
    }

    /** The application context the client was built with. */
    public Context getContext() {
        return context;
    }
}
