/*
 * Places a phone call to a contact named in speech, in up to three steps. handle turns the command
 * into a contact query and starts a contact-picking activity for a result under request code
 * 10003. onActivityResult then reports no match, asks for confirmation through a second activity
 * under request code 10013, or dials directly. contactQuery and contactNumber are fields because
 * they must last from handle into the later result callbacks.
 */
package app.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.SpeechMeta;
import com.telronex.jarvispro.ui.ConfirmationActivity;
import com.telronex.jarvispro.ui.ContactReducerActivity;
import com.telronex.jarvispro.ui.widget.WidgetHelper;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.device.contacts.ContactHelper;
import operations.util.Logger;

public class CallAction extends BaseAction {

    public CallAction(Context context, Speaker speaker) {
        super(context, speaker);
    }

    /**
     * Cuts everything up to and including the keyword plus one more character, the space, so "call
     * mom now" becomes "mom now". The keyword can also match inside a word. If the keyword ends
     * the string, substring goes past the end and throws, and the command is returned unchanged.
     */
    private String stripPrefix(String command, String keyword) {
        if (command.contains(keyword))
            try {
                command = command.substring(command.indexOf(keyword) + keyword.length() + 1);
            } catch (Exception ignored) {
            }
        return command;
    }

    private void openWidget(String command) {
        Intent widgetIntent = new Intent(getContext(), WidgetHelper.class);
        widgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        widgetIntent.putExtra("data", command);
        getContext().startActivity(widgetIntent);
    }

    private String extractContactName(String command) {
        command = stripPrefix(command, "call");
        command = stripPrefix(command, "connect");
        Logger.log("CALL", command);
        return command.trim();
    }

    /**
     * Each filler word is removed only at its first occurrence, and only when it has a space on
     * both sides. So "call to mom" becomes "call mom", but a filler at the very start or end
     * stays.
     */
    private String removeFillerWords(String command) {
        return command.replaceFirst(" to ", " ").replaceFirst(" me ", " ").replaceFirst(" a ", " ").replaceFirst(" an ", " ").replaceFirst(" with ", " ");
    }

    private String contactQuery, contactNumber;

    @Override
    public void handle(SpeechMeta meta, String command) {

        if (meta == SpeechMeta.CALL) {

            // Fillers are removed before the prefix is stripped. For example, "connect me with
            // dad" becomes "connect with dad", then "connect dad", then "dad".
            contactQuery = extractContactName(removeFillerWords(command));

            Intent intent = new Intent(getContext(), ContactReducerActivity.class);
            intent.putExtra("data", contactQuery);
            intent.putExtra("payload", " ... " + command + " ...");

            // If the context is not an Activity, the cast throws. The catch then opens the widget
            // screen with the raw command and asks the user to confirm.
            try {
                ((Activity) getContext()).startActivityForResult(intent, 10003);
            } catch (Exception ex) {
                openWidget(command);
                say("Please confirm", 0, 0);
            }

        }

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        boolean handled = false;

        if (requestCode == 10003) {

            handled = true;

            // A result code other than canceled or OK is still counted as handled, but nothing is
            // said.
            if (resultCode == Activity.RESULT_CANCELED)
                say("I couldn't find the contact \"" + contactQuery + "\"", -1, R.raw.didnt_find);
            else if (resultCode == Activity.RESULT_OK) {

                // The number is kept in a field because the 10013 confirmation result dials it
                // later, and that result carries no number.
                contactNumber = data.getStringExtra("data");
                String contactName = data.getStringExtra("name");

                // When the picker asks for confirmation, dialing waits for ConfirmationActivity.
                // Only a RESULT_OK from it places the call.
                if (data.getBooleanExtra("confirm_required", false)) {

                    say("Please confirm", 0, R.raw.please_confirm);
                    Intent confIntent = new Intent(getContext(), ConfirmationActivity.class);
                    confIntent.putExtra("title", "Call " + contactName);
                    confIntent.putExtra("sub", contactNumber);
                    confIntent.putExtra("payload", "Press back if you want to cancel");
                    confIntent.putExtra("action", "Call now");
                    ((Activity) getContext()).startActivityForResult(confIntent, 10013);

                } else {

                    say("Connecting the call ... ", 1, R.raw.call_connecting);
                    ContactHelper.call((Activity) getContext(), contactNumber);

                }

            }

        } else if (requestCode == 10013) {

            handled = true;

            if (resultCode == Activity.RESULT_OK) {
                say("Connecting the call ... ", 1, R.raw.call_connecting);
                ContactHelper.call((Activity) getContext(), contactNumber);
            }

        }

        // Unknown request codes are passed to the base class, whose default returns false.
        return handled || super.onActivityResult(requestCode, resultCode, data);

    }

}
