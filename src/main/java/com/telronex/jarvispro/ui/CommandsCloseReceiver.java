/*
 * Broadcast receiver for the commands screen: on any broadcast it unregisters the activity's
 * receiver field and then finishes the activity.
 */
package com.telronex.jarvispro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommandsCloseReceiver extends BroadcastReceiver {

    final CommandsActivity activity;

    CommandsCloseReceiver(CommandsActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.unregisterReceiver(activity.receiver);
        activity.finish();
    }
}
