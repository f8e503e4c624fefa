/*
 * Builds a fixed help entry about getting conversational replies from a cloud engine as a Command,
 * with title and description set once in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class CloudVoiceCommand extends Command
{
    /**
     * Reference to the creating CommandsActivity, fixed at construction.
     */
    final CommandsActivity activity;
    
    CloudVoiceCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("CloudVoice");
        this.setDescription("Tap into the power of Jarvis's dynamic conversational engine from the Cloud. Get replies to general questions & get to know the funny side of Jarvis");
    }
}
