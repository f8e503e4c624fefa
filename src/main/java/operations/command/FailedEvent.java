/*
 * Event sent when recognition finishes with a null or empty match list, with result FAILED and no
 * message.
 */
package operations.command;

import com.telronex.jarvispro.models.SpeechEventResult;

import operations.result.SpeechEvent;

class FailedEvent extends SpeechEvent {
    final SpeechRecognitionManager manager;
    FailedEvent(SpeechRecognitionManager manager) {
        this.manager = manager;
        setMessage(null);
        setResult(SpeechEventResult.FAILED);
    }
}
