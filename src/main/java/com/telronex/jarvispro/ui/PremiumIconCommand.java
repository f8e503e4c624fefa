/*
 * Builds a fixed help entry about the premium app icon that comes with the paid upgrade, set once
 * in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class PremiumIconCommand extends Command
{
    final CommandsActivity activity;
    
    PremiumIconCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Premium Jarvis Icon");
        this.setDescription("When you upgrade to MARK III, you get a lot of cool features including a premium icon for your app.");
    }
}
