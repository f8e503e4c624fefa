/*
 * A dialog button handler that turns on the play-services option: it stores the enable_gplay flag
 * and then connects the shared API client at once.
 */
package com.telronex.jarvispro;

import android.content.DialogInterface;

class EnableGplayClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    EnableGplayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored first, so onStart connects on later starts too.
        Application.getPreferences(activity).edit().putBoolean("enable_gplay", true).apply();
        Application.getApiClient().connect();
    }
}
