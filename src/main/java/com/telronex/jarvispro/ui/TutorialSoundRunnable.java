/*
 * Prepares an optional sound for the next tutorial slide and then shows the slide. A nonzero
 * soundId creates a player stored on the activity, and zero skips that step.
 */
package com.telronex.jarvispro.ui;

import operations.device.audio.AudioPlayer;

class TutorialSoundRunnable implements Runnable
{
    final TutorialActivity activity;
    final int soundId;
    
    TutorialSoundRunnable(final TutorialActivity activity, final int soundId) {
        this.activity = activity;
        this.soundId = soundId;
    }
    
    public void run() {
        // With soundId 0, mediaPlayer keeps whatever it held before.
        if (this.soundId != 0) {
            this.activity.mediaPlayer = AudioPlayer.createPlayer(this.activity.getApplicationContext(), this.soundId);
        }
        this.activity.showNextSlide();
    }
}
