/*
 * Closes the people-reminder activity when its broadcast arrives, first unregistering the
 * activity's callDoneReceiver and then finishing the activity.
 */
package com.telronex.jarvispro.ui.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final PeopleReminderActivity activity;

    FinishReceiver(PeopleReminderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Done before finish so that receiver is not left registered once the activity is gone.
        activity.unregisterReceiver(activity.callDoneReceiver);
        activity.finish();
    }
}
