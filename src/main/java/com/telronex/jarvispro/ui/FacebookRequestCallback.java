package com.telronex.jarvispro.ui;

import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;

class FacebookRequestCallback implements Request.Callback
{
    final FacebookPoster poster;
    
    FacebookRequestCallback(final FacebookPoster poster) {
        this.poster = poster;
    }
    
    public void onCompleted(final Response response) {
        // The dialog is dismissed before any result is checked, so it closes on success, on
        // failure and on an exception.
        if (this.poster.progressDialog != null && this.poster.progressDialog.isShowing()) {
            this.poster.progressDialog.dismiss();
        }
        try {
            // Only an HTTP 200 counts as success; a null connection goes to the error toast.
            if (response.getConnection() != null && response.getConnection().getResponseCode() == 200) {
                this.poster.contentEdit.setText((CharSequence)"");
                this.poster.runOnUiThread((Runnable)new FacebookAchievementRunnable(this));
                Toast.makeText(this.poster, (CharSequence)"Content shared on your Facebook wall", 0).show();
                return;
            }
            Toast.makeText(this.poster, (CharSequence)("Oops! " + response.getError().getErrorMessage()), 0).show();
        }
        catch (Exception ex) {
            // Any exception thrown while reading the response or its error ends in this generic
            // message.
            Toast.makeText(this.poster, (CharSequence)"Something went wrong, cannot connect to Facebook.", 0).show();
        }
    }
}
