/*
 * Dialog click listener that stores enable_sms as true in the given preferences on any button it
 * is attached to.
 */
package com.telronex.jarvispro;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class EnableSmsClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final SharedPreferences preferences;

    EnableSmsClickListener(MainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes at once and returns a success flag, which is ignored here.
        preferences.edit().putBoolean("enable_sms", true).commit();
    }
}
