/*
 * Sent from the manager's constructor when no activity handles the recognize-speech intent: result
 * ERROR, code -200 to tell it apart from ErrorEvent's 0 and -1, and setup instructions as the
 * message.
 */
package operations.command;

import com.telronex.jarvispro.models.SpeechEventResult;

import operations.result.SpeechEvent;

class VoicePackMissingEvent extends SpeechEvent {
    final SpeechRecognitionManager manager;

    VoicePackMissingEvent(SpeechRecognitionManager manager) {
        this.manager = manager;
        setCode(-200);
        setMessage("Please do the following\n\n- Have \"Google Search\" Installed\n- Within settings of that app goto Voice section\n- Download English voice (US/UK/IN)\n- Long press to set it as primary\n- Restart the Jarvis app");
        setResult(SpeechEventResult.ERROR);
    }
}
