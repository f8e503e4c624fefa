/*
 * Completion listener that releases the player given at construction, not the callback's argument.
 */
package operations.device.audio;

import android.media.MediaPlayer;

final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {

	final MediaPlayer player;

	PlayerReleaseListener(MediaPlayer player){
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.release();
	}

}
