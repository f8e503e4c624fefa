/*
 * Runnable tick for the confirmation screen: each run lowers the activity's countDown by one, then
 * calls updateCountDown.
 */
package com.telronex.jarvispro.ui;

class ConfirmationCountdownTask implements Runnable {

    final ConfirmationActivity activity;

    ConfirmationCountdownTask(ConfirmationActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.countDown--;
        activity.updateCountDown();
    }
}
