/*
 * Closes a ReminderDialog when its terminate broadcast arrives, after deleting the dialog's
 * reminder entry.
 */
package com.telronex.jarvispro.ui.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import operations.util.Logger;

class TerminateReceiver extends BroadcastReceiver {
    final ReminderDialog dialog;

    TerminateReceiver(ReminderDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        //terminate received
        Logger.log("REMINDER", "Terminate received...");
        // The flag is set before unregistering, deleting and finishing, so all three run with it
        // already true.
        dialog.backPressed = true;

        dialog.unregisterReceiver(dialog.receiver);

        dialog.deleteReminderEntry();
        dialog.finish();

    }
}
