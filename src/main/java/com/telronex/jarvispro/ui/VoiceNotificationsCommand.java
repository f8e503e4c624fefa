/*
 * Builds a fixed help entry about spoken alerts for battery status, incoming texts and calls, and
 * missed calls, set once in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class VoiceNotificationsCommand extends Command
{
    final CommandsActivity activity;
    
    VoiceNotificationsCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Voice notifications");
        this.setDescription("I will give you voice notifications on your Battery status, Incoming text & call and also on missed calls");
    }
}
