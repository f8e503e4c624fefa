/*
 * Output used by actions: a cue for an action type, or text with a volatility and an audio
 * resource id.
 */
package jarvis.action;

import app.actions.ActionType;

public interface Speaker {
    void speakCue(ActionType type);

    void speakText(String text, int volatility, int keyResId);
}
