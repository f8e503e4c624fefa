/*
 * Carries the top recognition result as result SUCCESS, keeping the text both in its own field and
 * as the message.
 */
package operations.command;

import com.telronex.jarvispro.models.SpeechEventResult;

import operations.result.SpeechEvent;

class SuccessEvent extends SpeechEvent {
    final SpeechRecognitionManager manager;
    final String text;
    SuccessEvent(SpeechRecognitionManager manager, String text) {
        this.manager = manager;
        this.text = text;
        setMessage(text);
        setResult(SpeechEventResult.SUCCESS);
    }
}
