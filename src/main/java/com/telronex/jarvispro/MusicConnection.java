/*
 * Links the main activity to the music service. On connect it stores the service on the activity,
 * marks it bound, moves it out of the foreground and registers the activity for start callbacks.
 * On disconnect it clears the callback and the bound mark.
 */
package com.telronex.jarvispro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import operations.device.audio.MusicBinder;
import operations.util.Logger;

class MusicConnection implements ServiceConnection {
    final MainActivity activity;

    MusicConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a MusicBinder, or the cast throws.
        activity.musicService = ((MusicBinder) service).getService();
        Logger.log("Main/SERVICE", "Setting binded = true");
        activity.musicService.setBound(true);
        // While the activity is bound, the service leaves the foreground. The controls appear if
        // music is already playing.
        activity.musicService.stopForeground(true);

        // Registered only after the service is stored on the activity; onServiceDisconnected
        // clears this callback before anything else.
        activity.musicService.setStartCallback(activity);

        if (activity.musicService.isPlaying())
            activity.showMusicControls();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Uses the service saved at connect time. The service is destroyed only when nothing is
        // playing, so playback continues.
        activity.musicService.clearStartCallback();
        Logger.log("Main/SERVICE", "Setting binded = false");
        activity.musicService.setBound(false);
        if (!activity.musicService.isPlaying()) {
            activity.musicService.onDestroy();
        }
    }
}
