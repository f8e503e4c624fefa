/*
 * Event sent when the recognizer reports that speech has begun, with result BEGIN and no message.
 */
package operations.command;

import com.telronex.jarvispro.models.SpeechEventResult;

import operations.result.SpeechEvent;

class BeginEvent extends SpeechEvent {
    final SpeechRecognitionManager manager;
    BeginEvent(SpeechRecognitionManager manager) {
        this.manager = manager;
        setMessage(null);
        setResult(SpeechEventResult.BEGIN);
    }
}
