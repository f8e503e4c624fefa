/*
 * Single callback through which the manager delivers every speech event it creates.
 */
package operations.command;

import operations.result.SpeechEvent;

public interface SpeechEventListener {
    void onSpeechEvent(SpeechEvent event);
}
