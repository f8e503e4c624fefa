/*
 * Carries matches returned by the prompt activity as result SUCCESS, with the first match as the
 * message; an empty list would make results.get(0) throw.
 */
package operations.command;

import com.telronex.jarvispro.models.SpeechEventResult;

import operations.result.SpeechEvent;

import java.util.ArrayList;

class ResultsEvent extends SpeechEvent {
    final SpeechRecognitionManager manager;
    final ArrayList results;
    ResultsEvent(SpeechRecognitionManager manager, ArrayList results) {
        this.manager = manager;
        this.results = results;
        setMessage((String) results.get(0));
        setResult(SpeechEventResult.SUCCESS);
    }
}
