/*
 * Builds a fixed help entry about setting short wake-up alarms by relative or clock time, set once
 * in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class WakeupAlarmCommand extends Command
{
    final CommandsActivity activity;
    
    WakeupAlarmCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Wakeup Alarms");
        this.setDescription("I can set short alarms for your wake up call\n\nWake me up in 20 minutes\nWake me up at 8 o'clock");
    }
}
