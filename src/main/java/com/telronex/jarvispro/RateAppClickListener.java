package com.telronex.jarvispro;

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
        // Opens the store page for this package. If startActivity throws, the rated flag is not
        // stored.
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getApplicationContext().getPackageName())));
        Application.getPreferences(this.activity.getApplicationContext()).edit().putBoolean("rated", true).commit();
    }
}
