/*
 * Holds the result kind, message and integer code that every speech event exposes; subclasses fill
 * them in their constructors. The code defaults to 0, while the error events set -1 or -200.
 */
package operations.result;

import com.telronex.jarvispro.models.SpeechEventResult;

public class SpeechEvent {
    private SpeechEventResult result;
    private String message;
    private int code = 0;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(SpeechEventResult result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SpeechEventResult getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
