// Stand-in for Play services' ConnectionResult (com.google.android.gms.common.ConnectionResult).
// The stand-in games client never fails to connect, so a result carries no resolution.
package com.google.android.gms.common;

public class ConnectionResult {
}
