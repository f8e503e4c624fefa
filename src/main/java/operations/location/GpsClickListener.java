/*
 * Handles the location dialog's positive button by passing the phrase "turn on gps" to
 * CommandRouter.handleSpeech with the task's context, as if the user had spoken it.
 */
package operations.location;

import android.content.DialogInterface;

import operations.command.CommandRouter;

class GpsClickListener implements DialogInterface.OnClickListener {
    final GpsPromptTask task;

    GpsClickListener(GpsPromptTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new CommandRouter().handleSpeech(task.context, "turn on gps");
    }
}
