// Stand-in for the Play Games sample helper BaseGameUtils (obfuscated com.google.a.a.a.a_2): the
// sign-in failure handling. Results of the stand-in client carry no resolution, so the error is
// shown in a dialog.
package com.google.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.api.k;

public final class a_2 {
    private a_2() {
    }

    /** Tries to resolve a failed connection; returns whether a resolution started. */
    public static boolean a(Activity activity, k client,
                            com.google.android.gms.common.a_2 result, int requestCode, String errorMessage) {
        showError(activity, errorMessage);
        return false;
    }

    /** Shows the error of a failed sign-in result. */
    public static void a(Activity activity, int requestCode, int responseCode, int errorMessageId) {
        showError(activity, activity.getString(errorMessageId));
    }

    private static void showError(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }
}
