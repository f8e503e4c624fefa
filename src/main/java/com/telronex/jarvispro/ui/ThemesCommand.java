/*
 * Builds a fixed help entry telling the user that several interactive themes can be chosen, set
 * once in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class ThemesCommand extends Command
{
    final CommandsActivity activity;
    
    ThemesCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Themes");
        this.setDescription("You can choose between multiple interactive cool themes for Jarvis.");
    }
}
