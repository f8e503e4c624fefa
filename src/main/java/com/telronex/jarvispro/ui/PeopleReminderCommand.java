/*
 * Builds a fixed help entry about reminders tied to a person that fire when a call with them
 * starts, set once in the constructor, with one sample phrase.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class PeopleReminderCommand extends Command
{
    final CommandsActivity activity;
    
    PeopleReminderCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("People Reminder");
        this.setDescription("Ever wanted to ask someone something when you talk, but forgot? People reminder helps you set reminders around people and reminds you when you get in call with them.\n\nWhen I call John remind me to tell him don't forget the car keys");
    }
}
