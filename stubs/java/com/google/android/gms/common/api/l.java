// Stand-in for Play services' GoogleApiClient.Builder (obfuscated
// com.google.android.gms.common.api.l), building the stand-in games client.
package com.google.android.gms.common.api;

import android.content.Context;

public class l {
    private final Context context;
    private m connectedCallback;

    public l(Context context) {
        this.context = context;
    }

    public l a(m callback) {
        connectedCallback = callback;
        return this;
    }

    /** The failure listener: the stand-in client never fails to connect, so it is never called. */
    public l a(n callback) {
        return this;
    }

    /** Adds an API or scope (games.c.c, games.c.b); the stand-in client serves only the games one. */
    public l a(String apiOrScope) {
        return this;
    }

    public k b() {
        return new k(context, connectedCallback);
    }
}
