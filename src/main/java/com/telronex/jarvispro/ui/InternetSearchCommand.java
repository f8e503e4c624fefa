/*
 * Builds a fixed help entry about answering general questions from web searches, with two sample
 * questions, set once in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class InternetSearchCommand extends Command
{
    /**
     * Reference to the creating CommandsActivity, fixed at construction.
     */
    final CommandsActivity activity;
    
    InternetSearchCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Do internet searches");
        this.setDescription("I also can help you discover information on the web. Ask me general questions like\n\nWho is the President of India \nHow long is the eiffel tower");
    }
}
