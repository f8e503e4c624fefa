/*
 * Builds a fixed help entry about watch support on square and round displays, with the phrase that
 * starts it, set once in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class WearCommand extends Command
{
    final CommandsActivity activity;
    
    WearCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Android Wear support");
        this.setDescription("Using an Android Wear? Jarvis is compatible with both Square & Round display devices.\n\nOn your wearable, say, Start Jarvis");
    }
}
