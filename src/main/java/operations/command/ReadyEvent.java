/*
 * Event sent once the recognizer is ready for the user to speak, with result READY and no message.
 */
package operations.command;

import com.telronex.jarvispro.models.SpeechEventResult;

import operations.result.SpeechEvent;

class ReadyEvent extends SpeechEvent {
    final SpeechRecognitionManager manager;
    ReadyEvent(SpeechRecognitionManager manager) {
        this.manager = manager;
        setMessage(null);
        setResult(SpeechEventResult.READY);
    }
}
