/*
 * Builds a fixed help entry about opening the assistant by swiping up from the home button or by
 * long pressing the search key, after which it starts listening at once.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class QuickAccessCommand extends Command
{
    final CommandsActivity activity;
    
    QuickAccessCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Quick Access");
        this.setDescription("You can access Jarvis in an Instant buy swiping up from your home button or long pressing the hardware search key.\n\nWhen you access Jarvis this way, he opens in Instant Mode and starts listening immediately so you can get things done more quick");
    }
}
