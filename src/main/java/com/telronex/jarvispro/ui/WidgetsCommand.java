/*
 * Command entry titled "Widgets" whose description tells users about home and lock screen widgets;
 * it keeps the CommandsActivity it was built with.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class WidgetsCommand extends Command
{
    final CommandsActivity activity;

    WidgetsCommand(CommandsActivity activity)
    {
        this.activity = activity;
        setTitle("Widgets");
        setDescription("Jarvis now has Widgets! You can keep them on both the lockscreen and your home screen and activate  commands right from there even without unlocking. It couldn't get simpler!");
    }
}
