/*
 * Wraps the platform SpeechRecognizer and turns its RecognitionListener callbacks into SpeechEvent
 * subclasses that go to one SpeechEventListener. The mode string chooses between in-process
 * recognition and the system speech prompt activity, which is launched with request code 101; the
 * hosting activity must pass its results back through onActivityResult for them to reach the
 * listener. In "auto" mode, recognizer errors other than no-match and speech timeout open the
 * prompt instead of being reported. Call startListening for each utterance and destroy when done;
 * after destroy, service and auto modes do nothing on startListening.
 */
package operations.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;

import operations.util.Logger;
import operations.result.SpeechEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeechRecognitionManager implements RecognitionListener {
    private SpeechRecognizer recognizer;
    private SpeechEventListener listener;
    private Context context;
    /**
     * The three-argument constructor always replaces this value; any mode other than "service",
     * "auto" or "prompt" makes startListening do nothing.
     */
    private String mode = "auto";

    public SpeechRecognitionManager(Context context, SpeechEventListener listener) {
        // Reads the mode from the "speech_alternate" preference and falls back to "auto" when it
        // is unset.
        this(context, listener, Application.getPreferences(context).getString("speech_alternate", "auto"));
        //modes - "auto" = if SR fails fallback to promptui, "service" = always use SR, "prompt" = always use promptui
    }

    public SpeechRecognitionManager(Context context, SpeechEventListener listener, String mode) {
        this.mode = mode;
        this.context = context;
        this.listener = listener;
        this.recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        this.recognizer.setRecognitionListener(this);

        // The listener is called during construction, so it must be ready to receive events before
        // this constructor returns.
        if(!isRecognitionAvailable(context)) {
            listener.onSpeechEvent(new VoicePackMissingEvent(this));
        }
    }

    /**
     * Launches the system speech prompt, whose result comes back through onActivityResult under
     * request code 101. The context is cast to Activity; any exception from the cast or the launch
     * is caught, and then no event is sent.
     */
    private void startPrompt(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().getLanguage());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, context.getString(R.string.speech_prompt));
        try {
            ((Activity) context).startActivityForResult(intent, 101);
        } catch (Exception e) {
        }
    }

    /**
     * Maps a SpeechRecognizer error code to user-facing text; codes not listed here get the
     * generic retry message.
     */
    public String getErrorMessage(int error) {
        String errorMessage;

        switch(error) {
            case SpeechRecognizer.ERROR_AUDIO: errorMessage = "Audio recording error"; break;
            case SpeechRecognizer.ERROR_CLIENT: errorMessage = "Something wrong, try again later?"; break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: errorMessage = "Insufficient permissions"; break;
            case SpeechRecognizer.ERROR_NETWORK: errorMessage = "Oops, Network error! Are you connected to the Internet?"; break;
            case SpeechRecognizer.ERROR_NO_MATCH: errorMessage = "Sorry, I couldn't recognize."; break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: errorMessage = "Speech recognition timed out!"; break;
            case SpeechRecognizer.ERROR_SERVER: errorMessage = "Error from server"; break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: errorMessage = "Nope, I didn't hear any thing!"; break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY: errorMessage = "Recognition service busy"; break;
            default: errorMessage = "Didn't understand, please try again.";
        }
        return errorMessage;
    }

    /**
     * Detaches this listener before destroying the recognizer so that no callbacks follow; a
     * second call only reassigns null.
     */
    public void destroy() {
        if(this.recognizer != null) {
            this.recognizer.setRecognitionListener(null);
            this.recognizer.destroy();
        }
        this.recognizer = null;
    }


    /**
     * Returns true for code 101 even when cancelled or without results, in which case no event is
     * sent.
     */
    public boolean onActivityResult(int requestCode, int responseCode, Intent data) {
        if(requestCode == 101) {
            if (responseCode == Activity.RESULT_OK) {
                if (data != null) {
                    ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (matches != null && matches.size() > 0) {
                        // Prompt results arrive as a ResultsEvent with result SUCCESS, the same
                        // kind that onResults produces through SuccessEvent.
                        listener.onSpeechEvent(new ResultsEvent(this, matches));
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * True when at least one activity resolves the recognize-speech intent; the prompt path
     * depends on such an activity.
     */
    public boolean isRecognitionAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

        return activities.size() != 0;
    }

    /**
     * In service and auto modes, this restarts in-process recognition with partial results on and
     * at most one final result; in prompt mode, it opens the prompt activity instead.
     */
    public void startListening()
    {
        if(this.mode.equals("service") || this.mode.equals("auto")) {
            Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Locale.getDefault().getLanguage());
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.telronex.jarvispro.operations.speech.SpeechEngine");
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            if(this.recognizer != null) {
                // Cancels any recognition still in progress so that the new request starts fresh.
                this.recognizer.cancel();
                this.recognizer.startListening(recognizerIntent);
            }
        } else if(this.mode.equals("prompt")) {
            startPrompt(context);
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        listener.onSpeechEvent(new BeginEvent(this));
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        listener.onSpeechEvent(new CompleteEvent(this));
    }

    @Override
    public void onError(int errorCode) {
        // Example: in auto mode, ERROR_NETWORK opens the prompt and sends no event, while in
        // service mode it yields an ErrorEvent with code -1 and the network message; no-match and
        // speech timeout always become events with code 0.
        if(errorCode == SpeechRecognizer.ERROR_NO_MATCH || errorCode == SpeechRecognizer.ERROR_SPEECH_TIMEOUT || !this.mode.equals("auto")) {
            String errorMessage = getErrorMessage(errorCode);
            listener.onSpeechEvent(new ErrorEvent(this, errorCode, errorMessage));
        } else
        {
            startPrompt(context);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        // Partial hypotheses arrive because startListening requests them; null or empty lists are
        // dropped so that PartialResultEvent can read index 0.
        ArrayList<String> matches = bundle
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        if(matches != null && matches.size() > 0) {
            listener.onSpeechEvent(new PartialResultEvent(this, matches));
        }
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        listener.onSpeechEvent(new ReadyEvent(this));
    }

    @Override
    public void onResults(Bundle results) {
        final ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String recognizedText;

        // Only the first match is used, matching the single result requested in startListening; a
        // null or empty list is reported as FailedEvent rather than as an error.
        if(matches != null && matches.size() > 0) {
            recognizedText = matches.get(0);
            listener.onSpeechEvent(new SuccessEvent(this, recognizedText));
            Logger.log("SPEECH", recognizedText);
        } else {
            listener.onSpeechEvent(new FailedEvent(this));
        }
    }

    @Override
    public void onRmsChanged(float rms) {
        // Emits one event for each level update the recognizer delivers while listening.
        listener.onSpeechEvent(new RmsChangeEvent(this, rms));
    }
}
