package com.telronex.jarvispro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfirmationCloseReceiver extends BroadcastReceiver {

    final ConfirmationActivity activity;

    ConfirmationCloseReceiver(ConfirmationActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is the same close sequence as the commands screen: drop the activity's registered
        // receiver first, then finish. The cleared field keeps onDestroy from unregistering it again.
        activity.unregisterReceiver(activity.receiver);
        activity.receiver = null;
        activity.finish();
    }

}
