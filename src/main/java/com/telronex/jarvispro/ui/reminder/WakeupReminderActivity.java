package com.telronex.jarvispro.ui.reminder;

import android.os.Bundle;

import com.telronex.jarvispro.R;

public class WakeupReminderActivity extends android.support.v7.a.f {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout; this screen holds no state or logic of its own.
        setContentView(R.layout.activity_wakeup_reminder);
    }
}
