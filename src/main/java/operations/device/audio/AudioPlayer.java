/*
 * Plays short sounds through one static MediaPlayer shared by the class, or through separate
 * players, and manages audio focus and Bluetooth SCO routing around them. playResource and playUri
 * first call requestFocus, which stops and releases the shared player if it is playing, requests
 * transient focus and, from Ice Cream Sandwich on, turns SCO on or off. They then store a new
 * player in the shared field and give the returned AudioManager to a completion listener, which
 * releases the player and abandons focus. playResource stays silent in night mode, in office mode
 * or when the ringer is silent.
 */
package operations.device.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;

import operations.util.DayPhase;
import operations.util.Logger;

public class AudioPlayer {

	/**
	 * requestFocus and both completion listeners use this one instance, so abandonAudioFocus names
	 * the same listener that requested focus.
	 */
	public static final AudioManager.OnAudioFocusChangeListener focusListener = new SilentFocusListener();

	/**
	 * Only a name ending in "_sir" is changed: "welcome_sir" becomes "welcome_mam". replace swaps
	 * every "_sir" in the name, not only the suffix.
	 */
	public static String genderizeSuffix(String filename, boolean genderize){
		if(genderize){
			if(filename.endsWith("_sir")) filename = filename.replace("_sir", "_mam");
		}

		return filename;
	}


	static MediaPlayer player = null;

	public static void stopPlayback(Context context){
		if(context == null){
			if(player != null){
				player.release();
				player = null;
			}

			return;
		}

		// releases the shared player and plays the perform sound; a null context only releases it
		if(player != null) player.release();
		player = MediaPlayer.create(context, R.raw.jarvis_perform);
		// Left channel plays at 0.2 and right at 0.8 of the stream volume.
		player.setVolume(0.2f, 0.8f);
		player.setOnCompletionListener(new GlobalPlayerReleaseListener());
		player.start();
	}


	public static void playResource(Context context, int res){

		if(DayPhase.isNightMode(context) || Application.isOfficeModeActive(context)||
				getAudioManager(context).getRingerMode() == AudioManager.RINGER_MODE_SILENT ) return;

		AudioManager audiomanager = requestFocus(context, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

		player = null;
		player = MediaPlayer.create(context, res);
		player.setOnCompletionListener(new ResourcePlaybackCompletionListener(audiomanager));

		player.start();
	}

	public static void playUri(Context context, Uri uri){
		AudioManager audiomanager = requestFocus(context, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

		player = null;
		player = MediaPlayer.create(context, uri);
		player.setOnCompletionListener(new UriPlaybackCompletionListener(audiomanager));

		player.start();
	}

	public static AudioManager getAudioManager(Context context){
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Returns null for resource id 0; otherwise the player is started and releases itself when
	 * playback completes.
	 */
	public static MediaPlayer createPlayer(Context context, int res){
		if(res == 0) return null;

		MediaPlayer p = MediaPlayer.create(context, res);
		p.setVolume(1.0f, 1.0f);
		p.setOnCompletionListener(new PlayerReleaseListener(p));
		p.start();

		return p;
	}


	public static AudioManager requestFocus(Context context, int hint){
		if(player != null)
			try {
				if(player.isPlaying()){
					player.stop();
					player.reset();
					player.release();
				}
			} catch (IllegalStateException ex){};

		Logger.log("FocusChange", "Aquiring ...");
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		manager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, hint);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			// SCO is turned off unless the "enable_bluetooth" preference is on, an adapter exists
			// and a headset is connected; exceptions from either branch are swallowed.
			if(!Application.getPreferences(context).getBoolean("enable_bluetooth", false)
					|| BluetoothAdapter.getDefaultAdapter() == null || BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_CONNECTED){
				Logger.log("BLUETOOTH", "SCO is OFF");
				try {
					manager.setMode(AudioManager.MODE_NORMAL);
					manager.stopBluetoothSco();
					manager.setBluetoothScoOn(false);
				} catch (Exception e){}
			} else {
				Logger.log("BLUETOOTH", "SCO is ON");

				try {
					manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
					manager.startBluetoothSco();
					manager.setBluetoothScoOn(true);
				} catch (Exception e){}
			}

		}

		return manager;
	}
}
