/*
 * Callback registered on MusicService that unbinds the handler's current connection. Exceptions
 * are swallowed because that connection may already be unbound.
 */
package app.actions;

import jarvis.action.Updatable;
import operations.util.Logger;

class MusicUnbindListener implements Updatable {
    final MusicServiceConnection owner;

    MusicUnbindListener(MusicServiceConnection parent) {
        this.owner = parent;
    }

    @Override
    public void update() {
        Logger.log("MusicHandler", "OnReadyListener");
        Logger.log("MusicHandler", "Unbinding ...");
        try {
            owner.owner.getContext().unbindService(owner.owner.connection);
        } catch (Exception ignored) {
        }
    }
}
