/*
 * Command entry whose constructor keeps the commands activity and sets a fixed title and
 * description, with example phrases, for alarms raised on Wifi or power connection and
 * disconnection.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class SpecialAlarmsCommand extends Command {

    final CommandsActivity activity;
    SpecialAlarmsCommand(CommandsActivity act) {
        activity = act;
        this.setTitle("Special Alarms *");
        this.setDescription("Set special alarms on events like Wifi connection or disconnection / power connection or disconnection. This is specially useful when you want to take a nap during power cut ;)\n\nEx. Set an Alarm when I connect / disconnect to the Wifi \nWake me up when the power comes back / disconnects (device needs to be plugged in)");
    }

}
