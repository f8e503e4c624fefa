/*
 * Builds a fixed help entry about weather and news updates through the day, which can be silenced
 * in settings, with sample questions.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class WeatherNewsCommand extends Command
{
    final CommandsActivity activity;
    
    WeatherNewsCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Weather & News");
        this.setDescription("I will keep you informed about the Weather & News through out the day. If you want me to keep quiet, you can always change that in my settings \n\nHow is the weather in Newyork\nWhat is the latest news");
    }
}
