package operations.device.audio;

import android.media.MediaPlayer;

/**
 * Releases whatever the shared field holds at completion but does not set it to null.
 */
final class GlobalPlayerReleaseListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer mp) {
		AudioPlayer.player.release();
	}

}
