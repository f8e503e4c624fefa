/*
 * Carries an interim hypothesis as result PARTIAL, with its first entry as the message; the list
 * must be non-empty, and the manager checks this before constructing the event.
 */
package operations.command;

import com.telronex.jarvispro.models.SpeechEventResult;

import operations.result.SpeechEvent;

import java.util.ArrayList;

class PartialResultEvent extends SpeechEvent {
    final SpeechRecognitionManager manager;
    final ArrayList results;
    PartialResultEvent(SpeechRecognitionManager manager, ArrayList results) {
        this.manager = manager;
        this.results = results;
        setMessage((String) results.get(0));
        setResult(SpeechEventResult.PARTIAL);
    }
}
