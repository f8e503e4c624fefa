/*
 * Audio focus listener that ignores every change; AudioPlayer requests and abandons focus with it.
 */
package operations.device.audio;

import android.media.AudioManager;

final class SilentFocusListener implements AudioManager.OnAudioFocusChangeListener {

	@Override
	public void onAudioFocusChange(int focusChange) {
		// do nothing
	}

}
