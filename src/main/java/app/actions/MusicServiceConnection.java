/*
 * Applies one music action once MusicService is bound. A song request sets the playlist and plays;
 * next, previous, pause and resume act and then unbind right away; shuffle skips ahead. Every case
 * then registers MusicUnbindListener on the service, which is what releases the play and shuffle
 * bindings.
 */
package app.actions;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telronex.jarvispro.models.SpeechMeta;

import java.util.ArrayList;

import operations.device.audio.MusicBinder;
import operations.device.audio.MusicService;
import operations.device.audio.Song;
import operations.util.Logger;

class MusicServiceConnection implements ServiceConnection {
    final MusicHandler owner;
    final SpeechMeta action;
    final ArrayList<Song> songs;

    MusicServiceConnection(MusicHandler parent, SpeechMeta action, ArrayList<Song> songList) {
        this.owner = parent;
        this.action = action;
        this.songs = songList;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MusicBinder binder = (MusicBinder) service;
        Logger.log("MusicHandler", "Connected");
        MusicService svc = binder.getService();

        if (action == SpeechMeta.PLAY_AUDIO_SONG) {
            Logger.log("MusicHandler", "Play");
            // handle binds with this action only after finding at least one song, so songs is
            // non-empty here.
            svc.setPlaylist(songs);
            svc.play();
        } else if (action == SpeechMeta.PLAY_NEXT) {
            svc.next();
            // Unbinds through owner.connection, the handler's latest binding.
            owner.getContext().unbindService(owner.connection);
        } else if (action == SpeechMeta.PLAY_PREVIOUS) {
            svc.previous();
            owner.getContext().unbindService(owner.connection);
        } else if (action == SpeechMeta.PAUSE_AUDIO) {
            svc.pause();
            owner.getContext().unbindService(owner.connection);
        } else if (action == SpeechMeta.RESUME_AUDIO) {
            svc.resume();
            owner.getContext().unbindService(owner.connection);
        } else if (action == SpeechMeta.SHUFFLE_AUDIO) {
            svc.next();
        }

        svc.setPreparedCallback(new MusicUnbindListener(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
