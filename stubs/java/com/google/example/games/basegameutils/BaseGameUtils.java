// Stand-in for the Play Games sample helper BaseGameUtils
// (com.google.example.games.basegameutils.BaseGameUtils): the sign-in failure handling. Results of
// the stand-in client carry no resolution, so the error is shown in a dialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
    private BaseGameUtils() {
    }

    /** Tries to resolve a failed connection; returns whether a resolution started. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode, String errorMessage) {
        showError(activity, errorMessage);
        return false;
    }

    /** Shows the error of a failed sign-in result. */
    public static void showActivityResultError(Activity activity, int requestCode, int responseCode, int errorMessageId) {
        showError(activity, activity.getString(errorMessageId));
    }

    private static void showError(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }
}
