/*
 * Builds a fixed help entry about refreshing the home screen wallpaper from a built-in image
 * collection, set once in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class WallpaperCommand extends Command
{
    final CommandsActivity activity;
    
    WallpaperCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Homescreen Wallpaper");
        this.setDescription("Keeping your homescreen refreshed one big thing, I can help you with that by updating the wallpapers from my collection of IronMan images");
    }
}
