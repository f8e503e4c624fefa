/*
 * Passes the whole spoken command to PeopleReminderActivity in the "data" extra, leaving all
 * parsing to that screen. It announces the start first and records the action afterwards.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import com.telronex.jarvispro.models.SpeechMeta;
import com.telronex.jarvispro.ui.reminder.PeopleReminderActivity;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;

/**
 * PeopleReminderAction
 * Sets people reminders
 */
public class PeopleReminderAction extends BaseAction
{
    private final int priority = 1;
    private final int timeout = 2;

    public PeopleReminderAction(Context context, Speaker speaker)
    {
        super(context, speaker);
    }

    @Override
    public void handle(SpeechMeta meta, String command)
    {

        say("Starting reminder ...", 0, 0);

        Intent intent = new Intent(getContext(), PeopleReminderActivity.class);
        // NEW_TASK is required because getContext may not be an Activity, and starting an activity
        // from a non-Activity context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", command);
        getContext().startActivity(intent);

        speak(ActionType.PEOPLE_REMINDER);
    }
}
