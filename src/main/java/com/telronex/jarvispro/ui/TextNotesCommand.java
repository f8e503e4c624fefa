/*
 * Command entry whose constructor keeps the commands activity and sets a fixed title and
 * description, with example phrases, for text notes.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class TextNotesCommand extends Command {

    final CommandsActivity activity;


    TextNotesCommand(CommandsActivity act) {
        activity = act;
        this.setTitle("Text Notes (with Widget) *");
        this.setDescription("Take quick notes on Jarvis & view them at your leisure.\n\nNote, Meeting has to be on the weekdays. \nShow me my notes");
    }

}
