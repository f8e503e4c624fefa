/*
 * Reports a recognizer error as result ERROR, with a code and user-facing text that
 * SpeechRecognitionManager.getErrorMessage builds from the platform error code.
 */
package operations.command;

import android.speech.SpeechRecognizer;

import com.telronex.jarvispro.models.SpeechEventResult;

import operations.result.SpeechEvent;

class ErrorEvent extends SpeechEvent {
    final SpeechRecognitionManager manager;
    final int errorCode;
    final String message;
    ErrorEvent(SpeechRecognitionManager manager, int errorCode, String message) {
        this.manager = manager;
        this.errorCode = errorCode;
        this.message = message;
        // Code 0 marks the two expected outcomes, no match and speech timeout; every other
        // recognizer error gets -1.
        setCode(errorCode == SpeechRecognizer.ERROR_NO_MATCH || errorCode == SpeechRecognizer.ERROR_SPEECH_TIMEOUT ? 0 : -1);
        setMessage(message);
        setResult(SpeechEventResult.ERROR);
    }
}
