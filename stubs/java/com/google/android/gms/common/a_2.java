// Stand-in for Play services' ConnectionResult (obfuscated com.google.android.gms.common.a_2).
// The stand-in games client never fails to connect, so a result carries no resolution.
package com.google.android.gms.common;

public class a_2 {
}
