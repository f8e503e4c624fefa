/*
 * A scheduled step that calls back into the main activity's speech input animation when it runs.
 */
package com.telronex.jarvispro;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The next step of the 5-second tip cycle; animateSpeechInput posts the following one.
        activity.animateSpeechInput();
    }
}
