/*
 * On completion, resets and releases the finished player, then abandons AudioPlayer's audio focus
 * through the manager captured at construction.
 */
package operations.device.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import operations.util.Logger;

final class UriPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final AudioManager audioManager;

	UriPlaybackCompletionListener(AudioManager manager){
		audioManager = manager;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Callback when playback is done
		mp.reset();
		mp.release();

		Logger.log("FocusChange", "Releasing ...");
		audioManager.abandonAudioFocus(AudioPlayer.focusListener);
	}

}
