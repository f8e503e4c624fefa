/*
 * Receives watch messages on the phone and runs "/speech" payloads through a CommandRouter, which
 * answers through this service's Speaker methods. onCreate builds the router and registers this
 * service as its listener, so it must run before any message is handled. speakText sends each
 * reply text to the watch, and speakCue drops sound cues. Both static senders hand off to
 * RemoteDataListenerService.sendMessage, and sendToWearable is only an alias of sendMessage.
 */
package operations.receivers;

import android.content.Context;

import app.actions.ActionType;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.telronex.jarvispro.libraries.RemoteDataListenerService;

import jarvis.action.Speaker;
import operations.command.CommandRouter;

/**
 * Phone side of the watch link. A phrase spoken on the watch ("/speech") runs through the
 * CommandRouter, and each reply goes back to the watch as a confirmation: "/confirmation/fail"
 * for a failure reply (volatility -1), "/confirmation/ok" otherwise.
 */
public class HandheldDataListenerService extends WearableListenerService implements Speaker {

    private CommandRouter commandRouter;

    public static void sendMessage(String path, String text, Context context) {
        RemoteDataListenerService.sendMessage(path, text, context);
    }

    public static void sendToWearable(String path, String text, Context context) {
        sendMessage(path, text, context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One router per service instance; setListener(this) is what makes replies reach speakText
        // and so the watch.
        commandRouter = new CommandRouter();
        commandRouter.setListener(this);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Messages on any other path are ignored. new String(byte[]) decodes the payload with the
        // platform default charset.
        if (messageEvent.getPath().equals("/speech")) {
            // Lower-cased before routing, as for speech recognized on the phone.
            commandRouter.handleSpeech(this, new String(messageEvent.getData()).toLowerCase());
        }
    }

    @Override
    public void speakCue(ActionType type) {
    }

    @Override
    public void speakText(String text, int volatility, int keyResId) {
        // Only volatility -1 selects the fail path; 0, positive or any other negative value goes
        // to "/confirmation/ok". keyResId is not used.
        sendMessage(volatility == -1 ? "/confirmation/fail" : "/confirmation/ok", text, this);
    }
}
