// Stand-in for Play services' GoogleApiClient.ConnectionCallbacks (obfuscated
// com.google.android.gms.common.api.m).
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface m {
    /** Connected. */
    void a(Bundle connectionHint);

    /** Connection suspended, with the cause. */
    void a(int cause);
}
