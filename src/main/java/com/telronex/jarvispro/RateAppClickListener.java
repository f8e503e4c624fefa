package com.telronex.jarvispro;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppClickListener
        implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the store page for this package. Without a store app nothing opens, and the rated
        // flag is still stored.
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getApplicationContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
        Application.getPreferences(this.activity.getApplicationContext()).edit().putBoolean("rated", true).commit();
    }
}
