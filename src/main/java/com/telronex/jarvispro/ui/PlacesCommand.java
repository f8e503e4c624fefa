/*
 * Builds a fixed help entry about finding local places on a map and navigating to them, set once
 * in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class PlacesCommand extends Command
{
    final CommandsActivity activity;
    
    PlacesCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Find & navigate places *");
        this.setDescription("Find local places on your map\n\nFind coffee / Find gas station\nNavigate to star bucks");
    }
}
