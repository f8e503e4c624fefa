/*
 * Handles the post button of a FacebookPoster. Non-blank text opens a progress dialog and hands
 * the text to postMessage. The dialog is stored on the poster so FacebookRequestCallback can
 * dismiss it later.
 */
package com.telronex.jarvispro.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

class FacebookPostClickListener implements View.OnClickListener
{
    final FacebookPoster poster;
    
    FacebookPostClickListener(final FacebookPoster poster) {
        this.poster = poster;
    }
    
    public void onClick(final View view) {
        // Trimming rejects whitespace-only input, but the untrimmed text is what gets posted.
        if (this.poster.contentEdit.getText().toString().trim().length() > 0) {
            // Indeterminate dialog with an empty title, kept on the poster for the request
            // callback to close.
            this.poster.progressDialog = ProgressDialog.show(this.poster, "", "Posting to Facebook ...", true);
            this.poster.postMessage(this.poster.contentEdit.getText().toString());
            return;
        }
        Toast.makeText(this.poster, "Cannot post empty content", Toast.LENGTH_SHORT).show();
    }
}
