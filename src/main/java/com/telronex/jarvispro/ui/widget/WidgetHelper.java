/*
 * Runs a spoken command passed as the "data" extra through CommandRouter, with no speech output,
 * and finishes when the command is done. It closes on the call-done broadcast through
 * CloseReceiver, and tracks screens the command opens for a result so it stays open until the last
 * result arrives.
 */
package com.telronex.jarvispro.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.actions.ActionType;
import jarvis.action.Speaker;

import com.telronex.jarvispro.R;

import operations.command.CommandRouter;
import operations.util.Logger;

public class WidgetHelper extends Activity implements Speaker {
    CloseReceiver finishReceiver;
    CommandRouter commandRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_helper);

        // Exceptions are swallowed, so a missing action bar does not stop the command.
        try {
            getActionBar().hide();
        } catch (Exception e) {
        }
        String data = getIntent().getStringExtra("data");

        // Null or empty data finishes at once without creating commandRouter.
        if (data != null && !data.equals("")) {
            commandRouter = new CommandRouter();
            commandRouter.handleSpeech(this, data);
        } else
            this.finish();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is created once and reused each time onStart registers it.
        if (finishReceiver == null) {
            finishReceiver = new CloseReceiver(this);
        }
        try {
            this.registerReceiver((finishReceiver),
                    new IntentFilter() {{
                        //receive broadcast by calling activity
                        addAction("com.telronex.call_done");
                    }}
            );
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister failures are swallowed, such as when the receiver is not registered.
        try {

            if (finishReceiver != null)
                this.unregisterReceiver(finishReceiver);

        } catch (Exception e) {
        }
    }

    /** Set while a screen started by the command (contact chooser, confirmation) owes a result. */
    boolean awaitingResult;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity's two-argument startActivityForResult delegates here, so both forms set the
        // flag.
        awaitingResult = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("Result", "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
        awaitingResult = false;
        // commandRouter is set only when data was present; the activity finishes after the last
        // result, when the command started no further screen (such as the confirmation).
        if (!commandRouter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Example: if handleActivityResult opens a confirmation screen, that call sets
        // awaitingResult again and the activity stays open.
        if (!awaitingResult)
            this.finish();
    }

    /**
     * Both Speaker callbacks are empty, so cues and text the command would speak are dropped.
     */
    @Override
    public void speakCue(ActionType actionType) {

    }

    @Override
    public void speakText(String text, int volatility, int keyResId) {

    }
}
