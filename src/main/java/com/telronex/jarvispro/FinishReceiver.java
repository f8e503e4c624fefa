/*
 * Closes the activity it was built with when its broadcast arrives, keeping that activity from
 * construction.
 */
package com.telronex.jarvispro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final Activity activity;

    FinishReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver unregisters itself before the screen closes; onDestroy's second unregister
        // fails quietly.
        activity.unregisterReceiver(this);
        // finish only asks for the close; the activity's onDestroy still runs later in the normal
        // lifecycle.
        activity.finish();
    }
}
