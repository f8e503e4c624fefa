package com.telronex.jarvispro;

import android.view.animation.AnimationUtils;

class HideTextRunnable implements Runnable {
    final MainActivity activity;

    HideTextRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // textHidden is set before the view changes. onTextHidden runs after the text is cleared.
        activity.textHidden = true;
        activity.statusText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_out));
        activity.statusText.setText("");
        activity.onTextHidden();
    }
}
