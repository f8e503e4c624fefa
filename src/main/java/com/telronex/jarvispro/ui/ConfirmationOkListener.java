package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.view.View;

class ConfirmationOkListener implements View.OnClickListener {

    final ConfirmationActivity activity;

    ConfirmationOkListener(ConfirmationActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The result must be set before finish() for the caller to receive RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
