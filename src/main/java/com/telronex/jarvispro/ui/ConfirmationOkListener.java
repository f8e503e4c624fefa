package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmationOkListener implements View.OnClickListener {

    final ConfirmationActivity activity;

    ConfirmationOkListener(ConfirmationActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The result must be set before finish() for the caller to receive RESULT_OK. It carries
        // the payload, as the countdown's does.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("payload", activity.payload));
        activity.finish();
    }
}
