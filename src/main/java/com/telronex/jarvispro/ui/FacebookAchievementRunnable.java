package com.telronex.jarvispro.ui;

import com.google.android.gms.games.Games;
import com.telronex.jarvispro.R;

class FacebookAchievementRunnable implements Runnable
{
    final FacebookRequestCallback callback;
    
    FacebookAchievementRunnable(final FacebookRequestCallback callback) {
        this.callback = callback;
    }
    
    public void run() {
        // Nothing happens when apiClient is null or not connected; the achievement id is read
        // from string resources.
        if (this.callback.poster.apiClient != null && this.callback.poster.apiClient.isConnected()) {
            Games.Achievements.unlock(this.callback.poster.apiClient, this.callback.poster.getResources().getString(R.string.achievement_facebook_effect));
        }
    }
}
