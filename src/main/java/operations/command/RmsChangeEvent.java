/*
 * Reports an input level change as result RMS_CHANGE, with the level also rendered as text, so
 * 3.5f becomes the message "3.5".
 */
package operations.command;

import com.telronex.jarvispro.models.SpeechEventResult;

import operations.result.SpeechEvent;

class RmsChangeEvent extends SpeechEvent {
    final SpeechRecognitionManager manager;
    final float level;
    RmsChangeEvent(SpeechRecognitionManager manager, float level) {
        this.manager = manager;
        this.level = level;
        setMessage(Float.toString(level));
        setResult(SpeechEventResult.RMS_CHANGE);
    }
}
