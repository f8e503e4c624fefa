/*
 * Shows a command example as a tip in the speech input text and fades it in, but only while the
 * text is hidden.
 */
package com.telronex.jarvispro;

import android.view.animation.AnimationUtils;

import operations.util.RotationPicker;

class TipRunnable implements Runnable {
    final MainActivity activity;

    TipRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A tip replaces only hidden text, so a reply still on screen is not overwritten.
        if (!activity.textHidden) {
            return;
        }
        // The example comes from RotationPicker over the activity's command examples, and the
        // fade-in runs each time a tip is shown.
        activity.speechInputText.setText(RotationPicker.pickString(activity.commandExamples, 4));
        activity.speechInputText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
    }
}
