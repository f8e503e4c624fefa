/*
 * A broadcast receiver tied to one MPControlActivity; it hands every intent it receives,
 * unchanged, to that activity's handleAction.
 */
package com.telronex.jarvispro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaStatusReceiver extends BroadcastReceiver
{
    final MPControlActivity activity;

    MediaStatusReceiver(final MPControlActivity activity) {
        this.activity = activity;
    }

    /**
     * The phone's media status ("play", "pause", "kill" in the action extra) updates the controls.
     */
    public void onReceive(final Context context, final Intent intent) {
        this.activity.handleAction(intent);
    }
}
