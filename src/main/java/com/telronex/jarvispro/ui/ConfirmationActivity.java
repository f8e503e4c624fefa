/*
 * Confirmation screen that shows a title, a subtitle and a payload text, then returns the payload
 * with RESULT_OK once a per-second countdown reaches zero, unless back cancels first. When the
 * intent brings no payload, it asks for dictation: a speech manager is created,
 * ConfirmationTimeoutTask runs after 1.5 seconds, and a recognized phrase becomes the payload and
 * starts the countdown. The action button uses ConfirmationOkListener, and a call-done receiver is
 * registered on each start and removed in onDestroy.
 */
package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.SpeechEventResult;
import operations.command.SpeechEventListener;
import operations.command.SpeechRecognitionManager;
import operations.device.audio.AudioPlayer;
import operations.result.SpeechEvent;

public class ConfirmationActivity extends Activity implements SpeechEventListener {

    String payload;
    ConfirmationCloseReceiver receiver;
    /**
     * Seconds left before the payload is returned; onCreate replaces this with the count extra,
     * default 5.
     */
    int countDown = 3;
    SpeechRecognitionManager speechHelper;
    /**
     * Counts recognition restarts: failures move it from 0 to 1 to 2, and the failure seen at 2
     * finishes the screen.
     */
    int retryCount = 0;

    /**
     * At zero or below, returns the payload with RESULT_OK and finishes. Every other call
     * schedules ConfirmationCountdownTask one second later.
     */
    final void updateCountDown() {
        TextView lblCountDown = (TextView) findViewById(R.id.lblCountDown);
        lblCountDown.setText(Integer.toString(countDown));
        if (countDown <= 0) {
            Intent data = new Intent();
            data.putExtra("payload", payload);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // A Handler on the main looper keeps the delayed label update on the main thread.
        new Handler(getMainLooper()).postDelayed(new ConfirmationCountdownTask(this), 1000);
    }

    @Override
    public void onSpeechEvent(SpeechEvent event) {
        if (event.getResult() == SpeechEventResult.SUCCESS) {
            // The recognized text replaces the empty payload, so the countdown returns what was
            // dictated.
            payload = event.getMessage();
            ((TextView) findViewById(R.id.lblStatus)).setText(event.getMessage());
            AudioPlayer.playResource(this, R.raw.please_confirm);
            updateCountDown();
        } else if (event.getResult() == SpeechEventResult.FAILED || event.getResult() == SpeechEventResult.ERROR) {
            if (retryCount >= 2) {
                finish();
            } else {
                retryCount++;
                speechHelper.startListening();
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.hide_from_top);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!speechHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled before the superclass finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.up_from_bottom, 0);
        setContentView(R.layout.activity_confirmation);
        String to = getIntent().getStringExtra("title");
        String num = getIntent().getStringExtra("sub");
        payload = getIntent().getStringExtra("payload");
        String action = getIntent().getStringExtra("action");
        // A missing count extra falls back to 5.
        countDown = getIntent().getIntExtra("count", 5);
        ((TextView) findViewById(R.id.lblToText)).setText(to);
        ((TextView) findViewById(R.id.lblNumText)).setText(num);
        ((TextView) findViewById(R.id.lblStatus)).setText(payload);
        ((Button) findViewById(R.id.btnAction)).setText(action);
        findViewById(R.id.btnAction).setOnClickListener(new ConfirmationOkListener(this));
        // An empty or missing payload switches to dictation; otherwise the countdown starts at
        // once.
        if (payload == null || payload.equals("")) {
            ((TextView) findViewById(R.id.lblStatus)).setText("Please dictate the content");
            speechHelper = new SpeechRecognitionManager(this, this);
            new Handler(getMainLooper()).postDelayed(new ConfirmationTimeoutTask(this), 1500);
        } else {
            updateCountDown();
        }


    }


    @Override
    public void onDestroy() {
        // If unregistering throws, destroy is skipped, but super.onDestroy still runs. A receiver
        // already unregistered by the close broadcast is null here.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
            if (speechHelper != null) {
                speechHelper.destroy();
            }
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver object is made once, but registration is attempted on every start and any
        // failure there is ignored.
        if (receiver == null) {
            receiver = new ConfirmationCloseReceiver(this);
        }
        try {
            registerReceiver(receiver,
                    new IntentFilter() {{
                        addAction("com.telronex.call_done");
                    }});
        } catch (Exception ignored) {
        }
    }

}
