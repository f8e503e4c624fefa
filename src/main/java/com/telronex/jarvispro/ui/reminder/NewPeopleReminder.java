/*
 * A PeopleReminder prefilled from activity.selectedReminder's text and name with status true;
 * selectedReminder must be non-null when it is constructed.
 */
package com.telronex.jarvispro.ui.reminder;

import com.telronex.jarvispro.models.PeopleReminder;

class NewPeopleReminder extends PeopleReminder {
    final PeopleReminderActivity activity;

    NewPeopleReminder(PeopleReminderActivity activity) {
        this.activity = activity;

        setWhat(activity.selectedReminder.getReminder());
        setWho(activity.selectedReminder.getName());
        setStatus(true);
    }
}
