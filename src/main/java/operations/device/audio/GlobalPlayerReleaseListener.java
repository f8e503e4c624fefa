package operations.device.audio;

import android.media.MediaPlayer;

/**
 * Releases the player that completed; the shared field is not set to null.
 */
final class GlobalPlayerReleaseListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}

}
