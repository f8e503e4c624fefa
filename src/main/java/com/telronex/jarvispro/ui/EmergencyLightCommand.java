/*
 * Command entry whose constructor keeps the commands activity and sets a fixed title and help
 * description, with an example phrase, for the emergency light mode.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class EmergencyLightCommand extends Command {

    final CommandsActivity activity;

    EmergencyLightCommand(CommandsActivity act) {
        activity = act;
        this.setTitle("Emergency Light mode *");
        this.setDescription("Make your phone your emergency light during night. Just plug it in & activate the mode, you phone will turn on the flash whenever power disconnects & vice-versa. \n\nEx. Activate emergency light");
    }

}
