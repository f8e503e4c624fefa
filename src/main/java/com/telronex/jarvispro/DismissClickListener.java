/*
 * Dialog click listener whose onClick has an empty body, so a click runs no code of its own.
 */
package com.telronex.jarvispro;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
