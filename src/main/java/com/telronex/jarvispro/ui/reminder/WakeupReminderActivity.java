/*
 * An activity that only shows the activity_wakeup_reminder layout; it does nothing beyond setting
 * its content view.
 */
package com.telronex.jarvispro.ui.reminder;

import android.app.Activity;
import android.os.Bundle;

import com.telronex.jarvispro.R;

public class WakeupReminderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wakeup_reminder);
    }
}
