// Stand-in for Play services' GoogleApiClient.OnConnectionFailedListener (obfuscated
// com.google.android.gms.common.api.n).
package com.google.android.gms.common.api;

import com.google.android.gms.common.a_2;

public interface n {
    /** Connecting failed. */
    void a(a_2 result);
}
