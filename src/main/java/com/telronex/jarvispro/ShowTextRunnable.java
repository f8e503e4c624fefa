/*
 * Shows text in speechInputText with a fade-in and clears textHidden first. Each run ends by
 * asking the activity to schedule hiding it again.
 */
package com.telronex.jarvispro;

import android.view.animation.AnimationUtils;

class ShowTextRunnable implements Runnable {
    final MainActivity activity;
    final String text;

    ShowTextRunnable(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.textHidden = false;
        activity.speechInputText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
        activity.speechInputText.setText(text);
        // The match is case-sensitive, and the null check lets a null text through without showing
        // music controls.
        if ((text != null) && (text.startsWith("Playing "))) {
            activity.showMusicControls();
        }

        activity.scheduleHideText();
    }
}
