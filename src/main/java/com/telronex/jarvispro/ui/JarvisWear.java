/*
 * Main watch activity: it gets speech input and forwards the recognised text to the phone on the
 * /speech path through RemoteDataListenerService.sendMessage. Launch extras choose a mode. The
 * close extra cancels all notifications and ends the process, and the hotlink extra reads a voice
 * reply from a RemoteInput result. The static mediaPlaying flag is shared with MPControlActivity,
 * which reads it to pick the play button icon and the pause or resume command.
 */
package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.wearable.activity.ConfirmationActivity;
import android.widget.ImageView;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.libraries.NotificationHelper;
import com.telronex.jarvispro.libraries.RemoteDataListenerService;

import java.util.ArrayList;

public class JarvisWear extends Activity {

    ImageView themeView;
    /**
     * Starts as true, so the control screen shows a pause icon until a media status says
     * otherwise.
     */
    public static boolean mediaPlaying = true;

    private CharSequence getVoiceReply(Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            // The key must match the result key of the RemoteInput that produced the reply; an
            // absent key gives null.
            return remoteInput.getCharSequence("extra_voice_reply");
        }
        return null;
    }

    final void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Request code 0 is the code onActivityResult checks, so the two must stay in step.
        startActivityForResult(intent, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the first recognition result is sent.
                RemoteDataListenerService.sendMessage("/speech", thingsYouSaid.get(0), this);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jarvis_wear);

        themeView = (ImageView) findViewById(R.id.jarvisTheme);
        themeView.setOnClickListener(new ThemeClickListener(this));

        if (getIntent().getBooleanExtra("close", false)) {
            NotificationHelper notificationHelper = new NotificationHelper(this);
            notificationHelper.cancelAll(this);
            // Ends the whole process right after cancelling, so nothing else runs for a close
            // launch.
            System.exit(0);
        } else if (getIntent().getBooleanExtra("hotlink", false)) {
            CharSequence spokentext = getVoiceReply(getIntent());
            if (spokentext != null) {
                RemoteDataListenerService.sendMessage("/speech", spokentext.toString(), this);
            } else showConfirmation(ConfirmationActivity.FAILURE_ANIMATION, "No speech detected");

        }
    }

    private void showConfirmation(int type, String message) {
        Intent successIntent = new Intent(this, ConfirmationActivity.class);
        successIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        successIntent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, type);
        successIntent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, message);
        startActivity(successIntent);
    }
}
