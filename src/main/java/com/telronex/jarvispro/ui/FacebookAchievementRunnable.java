package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.R;

class FacebookAchievementRunnable implements Runnable
{
    final FacebookRequestCallback callback;
    
    FacebookAchievementRunnable(final FacebookRequestCallback callback) {
        this.callback = callback;
    }
    
    public void run() {
        // Nothing happens when apiClient is null or d() returns false; the achievement id is read
        // from string resources.
        if (this.callback.poster.apiClient != null && this.callback.poster.apiClient.d()) {
            com.google.android.gms.games.c.g.a(this.callback.poster.apiClient, this.callback.poster.getResources().getString(R.string.achievement_facebook_effect));
        }
    }
}
