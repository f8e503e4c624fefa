/*
 * Dialog click listener that passes the Google search app's package name and the activity to
 * AppLauncher.openPackage; the dialog and button are ignored.
 */
package com.telronex.jarvispro;

import android.content.DialogInterface;

import operations.util.AppLauncher;

class GoogleSearchClickListener
        implements DialogInterface.OnClickListener {
    final MainActivity activity;

    GoogleSearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLauncher.openPackage("com.google.android.googlequicksearchbox", this.activity);
    }
}
