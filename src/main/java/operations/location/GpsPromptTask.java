/*
 * Shows the location access dialog when run; LocationFinder.showGpsPrompt posts it to the main
 * looper, so the dialog is built on the main thread whichever thread asked for it. Only a positive
 * button is set.
 */
package operations.location;

import android.app.AlertDialog;
import android.content.Context;

final class GpsPromptTask implements Runnable {
    final Context context;

    GpsPromptTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(context)
                .setTitle("Location access")
                .setMessage("Jarvis needs location access to perform location based queries.\n\nYou can set the GPS to Battery saving mode to save power.")
                .setPositiveButton("Enable Location", new GpsClickListener(this)).show();
    }
}
