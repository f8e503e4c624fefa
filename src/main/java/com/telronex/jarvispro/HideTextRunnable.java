package com.telronex.jarvispro;

import android.view.animation.AnimationUtils;

class HideTextRunnable implements Runnable {
    final MainActivity activity;

    HideTextRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // textHidden is set before the view changes. animateSpeechInput runs after the text is cleared.
        activity.textHidden = true;
        activity.speechInputText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_out));
        activity.speechInputText.setText("");
        activity.animateSpeechInput();
    }
}
