package com.telronex.jarvispro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsFinishReceiver extends BroadcastReceiver {
    final SettingsActivity activity;

    SettingsFinishReceiver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver unregisters itself before the screen closes; onDestroy's second unregister
        // fails quietly.
        activity.unregisterReceiver(activity.callDoneReceiver);
        activity.finish();
    }
}
