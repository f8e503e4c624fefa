// Stand-in for Play services' PendingResult (com.google.android.gms.common.api.PendingResult):
// the stand-in watch link answers at once, so the result is already there.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
