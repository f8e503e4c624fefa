/*
 * Closes WidgetHelper on the call-done broadcast it is registered for, unregistering
 * helper.finishReceiver before finishing the activity.
 */
package com.telronex.jarvispro.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseReceiver extends BroadcastReceiver {
    final WidgetHelper helper;

    CloseReceiver(WidgetHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        helper.unregisterReceiver(helper.finishReceiver);
        helper.finish();
    }
}
