/*
 * Runnable that starts listening through the confirmation activity's speechHelper when run, and
 * does nothing while that helper is null.
 */
package com.telronex.jarvispro.ui;

class ConfirmationTimeoutTask implements Runnable {

    final ConfirmationActivity activity;

    ConfirmationTimeoutTask(ConfirmationActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        if (activity.speechHelper != null) activity.speechHelper.startListening();
    }

}
