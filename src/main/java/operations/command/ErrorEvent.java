package operations.command;

import android.speech.SpeechRecognizer;

import com.telronex.jarvispro.models.SpeechEventResult;

import operations.result.SpeechEvent;

class ErrorEvent extends SpeechEvent {
    final SpeechRecognitionManager manager;
    final int code2;
    final String message;
    ErrorEvent(SpeechRecognitionManager manager, int code2, String message) {
        this.manager = manager;
        this.code2 = code2;
        this.message = message;
        // No-match and speech timeout get code 0; every other error gets -1, e.g. ERROR_NETWORK.
        setCode(code2 == SpeechRecognizer.ERROR_NO_MATCH || code2 == SpeechRecognizer.ERROR_SPEECH_TIMEOUT ? 0 : -1);
        setMessage(message);
        setResult(SpeechEventResult.ERROR);
    }
}
