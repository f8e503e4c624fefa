/*
 * Builds a fixed help entry about sending text messages by voice, with sample phrases, and sets
 * the title and description once in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class SendSmsCommand extends Command
{
    final CommandsActivity activity;
    
    SendSmsCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Send SMS");
        this.setDescription("You can ask me to send text messages, all you have to do is ask \n\nText xxxx <Message> \nTell xxxx <Message>");
    }
}
