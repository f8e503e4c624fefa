/*
 * Finishes a Facebook post request for FacebookPoster by first dismissing the posting dialog. On
 * HTTP 200 it clears the text box, queues the achievement unlock on the UI thread and toasts
 * success. Any other outcome toasts the error.
 */
package com.telronex.jarvispro.ui;

import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;

import java.net.HttpURLConnection;

class FacebookRequestCallback implements Request.Callback
{
    final FacebookPoster poster;
    
    FacebookRequestCallback(final FacebookPoster poster) {
        this.poster = poster;
    }
    
    public void onCompleted(final Response response) {
        // Guard so a dialog that was never shown or is already closed is left alone.
        if (this.poster.progressDialog != null && this.poster.progressDialog.isShowing()) {
            this.poster.progressDialog.dismiss();
        }
        try {
            // A null connection counts as failure, the same as any status other than 200.
            if (response.getConnection() != null && response.getConnection().getResponseCode() == HttpURLConnection.HTTP_OK) {
                this.poster.contentEdit.setText("");
                this.poster.runOnUiThread(new FacebookAchievementRunnable(this));
                Toast.makeText(this.poster, "Content shared on your Facebook wall", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this.poster, "Oops! " + response.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex) {
            // Any exception while reading the status or the error message ends here with a generic
            // toast.
            Toast.makeText(this.poster, "Something went wrong, cannot connect to Facebook.", Toast.LENGTH_SHORT).show();
        }
    }
}
