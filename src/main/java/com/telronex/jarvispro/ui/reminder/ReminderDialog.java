/*
 * Shows a reminder message over the lock screen and keeps showing it until back is pressed.
 * Leaving any other way, onPause included, runs finish, which starts a fresh copy with the same
 * msg, uri and id extras. Back sets backPressed first, deletes the stored entry, then finishes
 * without relaunching. TerminateReceiver is registered in onCreate for the call-done action and
 * unregistered in finish.
 */
package com.telronex.jarvispro.ui.reminder;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telronex.jarvispro.R;

import operations.database.ReminderDatabase;
import operations.device.WakeLockController;
import operations.util.Logger;

public class ReminderDialog extends Activity {

    boolean backPressed = false;
    SharedPreferences prefs;
    TerminateReceiver receiver = new TerminateReceiver(this);

    /**
     * finish can run more than once, so an unregister error is ignored. Without backPressed, the
     * reminder restarts as a new task without history, with its extras copied.
     */
    public void finish() {
        super.finish();

        try {
            unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }

        if (!backPressed) {
            Logger.log("REMINDER", "Restarting...");

            Intent i = new Intent(this, ReminderDialog.class);
            i.putExtra("msg", getIntent().getStringExtra("msg"));
            i.putExtra("uri", getIntent().getStringExtra("uri"));
            i.putExtra("id", getIntent().getIntExtra("id", 0));
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_HISTORY);

            startActivity(i);
        }
    }

    /**
     * An id of 0, the default when the extra is absent, means there is no stored entry. The
     * auto_delete preference, on by default, must also allow the removal.
     */
    public void deleteReminderEntry() {
        String id;

        id = Integer.toString(getIntent().getIntExtra("id", 0));

        if ((!id.equals("0")) && (prefs.getBoolean("auto_delete", true))) {
            Logger.log("REMINDER", "Removing entry from DB...");
            ReminderDatabase db = new ReminderDatabase(getApplicationContext());
            db.removeReminderById(id);
        }
    }

    /**
     * backPressed is set before finish so that finish does not relaunch the reminder.
     */
    public void onBackPressed() {
        backPressed = true;
        deleteReminderEntry();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reminder);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // display_position is stored as a string: 1 is top, 2 is center and the default, 3 is
        // bottom; any other number keeps the params' default gravity.
        int pos = Integer.parseInt(prefs.getString("display_position", "2"));

        switch (pos) {
            case 1:
                params.gravity = Gravity.TOP;
                break;
            case 2:
                params.gravity = Gravity.CENTER_VERTICAL;
                break;
            case 3:
                params.gravity = Gravity.BOTTOM;
                break;
        }

        findViewById(R.id.panelReminder).setLayoutParams(params);
        overridePendingTransition(0, 0);

        try {
            if (getActionBar() != null) getActionBar().hide();
        } catch (Exception ignored) {
        }
        // The window dismisses the keyguard, shows over the lock screen and takes no touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        if (receiver == null) {
            receiver = new TerminateReceiver(this);
        }

        registerReceiver(receiver, new IntentFilter() {{
            addAction("com.telronex.call_done");
        }});

        // A missing message shows placeholder text. The first letter is uppercased, so "call mom"
        // becomes "Call mom", and this needs a non-empty message.
        String message = getIntent().getStringExtra("msg");
        if (message == null) message = "Sample Reminder";
        ((TextView) findViewById(R.id.lblReminder)).setText(String.valueOf(message.charAt(0)).toUpperCase() + message.substring(1, message.length()));

        Logger.log("REMINDER", "Showing...");
    }

    /**
     * Because the activity finishes on pause, any pause relaunches the reminder unless back was
     * pressed.
     */
    protected void onPause() {
        Logger.log("REMINDER", "Pausing...");
        overridePendingTransition(0, 0);
        super.onPause();
        finish();
    }

    protected void onResume() {
        // Below Honeycomb MR2, WakeLockController's restoreKeyguard runs before the resume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            new WakeLockController(this).restoreKeyguard();
        }
        super.onResume();
    }

}
