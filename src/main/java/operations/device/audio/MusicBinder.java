/*
 * Binder that hands bound clients the MusicService it was built with.
 */
package operations.device.audio;

import android.os.Binder;

public class MusicBinder extends Binder {

	final MusicService service;

	public MusicBinder(MusicService service){
		this.service = service;
	}

	public MusicService getService(){
		return service;
	}
}
