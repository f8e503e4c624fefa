/*
 * Builds a fixed help entry about placing phone calls to contacts by voice, set once in the
 * constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class MakeCallsCommand extends Command
{
    final CommandsActivity activity;
    
    MakeCallsCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Make calls");
        // "xxxx" in the sample phrases marks where a contact name goes.
        this.setDescription("You can ask me to place phone calls to your contacts by saying \n\nCall xxxx \nConnect me with xxxx");
    }
}
