/*
 * Carries one speech result to the main activity's command router. The activity and event are
 * fixed at construction and read once when run.
 */
package com.telronex.jarvispro;

import operations.result.SpeechEvent;

class CommandRunnable implements Runnable {
    final MainActivity activity;
    final SpeechEvent speechEvent;

    CommandRunnable(MainActivity activity, SpeechEvent speechEvent) {
        this.activity = activity;
        this.speechEvent = speechEvent;
    }

    @Override
    public void run() {
        // Recognized text is lower-cased before routing, as in BackgroundListenerService.
        activity.commandRouter.handleSpeech(activity, speechEvent.getMessage().toLowerCase());
    }
}
