/*
 * Raises the media stream volume one step for VOLUME_UP, and lowers it for every other speech
 * type. Each change shows the system volume UI. The command text is not used.
 */
package app.actions;

import android.content.Context;
import android.media.AudioManager;

import com.telronex.jarvispro.models.SpeechMeta;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;

public class VolumeAction extends BaseAction {

    public VolumeAction(Context context, Speaker speaker) {
        super(context, speaker);
    }

    @Override
    public void handle(SpeechMeta meta, String command) {

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        if (meta == SpeechMeta.VOLUME_UP)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        else
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

    }

}
