/*
 * Event sent when the recognizer reports that speech has ended, with result COMPLETE and no
 * message; recognized text arrives in a separate event.
 */
package operations.command;

import com.telronex.jarvispro.models.SpeechEventResult;

import operations.result.SpeechEvent;

class CompleteEvent extends SpeechEvent {
    final SpeechRecognitionManager manager;
    CompleteEvent(SpeechRecognitionManager manager) {
        this.manager = manager;
        setMessage(null);
        setResult(SpeechEventResult.COMPLETE);
    }
}
