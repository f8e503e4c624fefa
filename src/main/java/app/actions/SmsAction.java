/*
 * Sends a text through two screens that return activity results. handle splits the command into a
 * contact word and the rest, then asks ContactReducerActivity (request 10004) to resolve the
 * contact. The 10004 result removes the name from the message and opens ConfirmationActivity
 * (request 10014), and only an OK from that screen sends through SmsManager. The message, contact
 * and recipient fields carry state between these calls, so the same instance must receive handle
 * before either result.
 */
package app.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.SpeechMeta;
import com.telronex.jarvispro.ui.ConfirmationActivity;
import com.telronex.jarvispro.ui.ContactReducerActivity;
import com.telronex.jarvispro.ui.widget.WidgetHelper;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.util.Logger;

/**
 * SmsAction
 * Sends sms
 */
public class SmsAction extends BaseAction
{

    /**
     * handle and the 10004 result write these, and the 10014 result reads them. Each new handle
     * call overwrites them.
     */
    private String message, contact, recipient;

    public SmsAction(Context context, Speaker speaker)
    {
        super(context, speaker);
    }

    /**
     * No sent or delivery intents are passed, so only an exception thrown at once is reported as a
     * failure.
     */
    private void sendSms (String dest, String message) {
        try {

            SmsManager mgr = SmsManager.getDefault();
            mgr.sendTextMessage(dest, null, message, null, null);
        }

        catch (Exception ex) {
            Logger.logVerbose("SMS", ex.getMessage());
            reportFailure();
        }
    }

    /**
     * Returns the text after the keyword and one more character, which is expected to be a space.
     * For example, ("send text to bob hi", "text to") gives "bob hi". If the keyword is missing,
     * or it ends the command so substring throws, the command comes back unchanged.
     */
    private String stripPrefix(String command, String keyword) {

        if (command.contains(keyword)) {
            try {
                command = command.substring(command.indexOf(keyword) + keyword.length() + 1);
            } catch (Exception e) {}
        }

        return command;
    }

    private void openWidget (String command) {

        Intent intent = new Intent(getContext(), WidgetHelper.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", command);
        getContext().startActivity(intent);
    }

    /**
     * Removes one leading "that " and then one leading "to ", so "that i am late" becomes "i am
     * late".
     */
    private String stripLeadIn (String command) {

        command = command.trim();

        if (command.startsWith("that ")) {
            command = command.replaceFirst("that ", "");
        }

        if (command.startsWith("to ")) {
            command = command.replaceFirst("to ", "");
        }

        return command;
    }



    //Shortens the command to get the message
    private String parseMessage (String command) {

        //Clean up
        if ((command.startsWith("send") && command.contains("text")) || command.startsWith("text ")) {
            // "text to" is stripped before "text" so that "to" is not taken as the contact. The
            // second call then changes nothing unless the remaining message also contains "text".
            command = stripPrefix(command, "text to");
            command = stripPrefix(command, "text");
        }

        else if (command.startsWith("inform")) {
            // The first word is whatever form of "inform" was spoken, so exactly that word's
            // length is removed.
            command = stripPrefix(command, command.split(" ")[0]);
        }

        else if (command.startsWith("ask ")) {
            command = stripPrefix(command, "ask");
        }

        else if (command.startsWith("tell ")) {
            command = stripPrefix(command, "tell");
        }

        else if ((command.startsWith("send") && command.contains("message")) || command.startsWith("message ")) {
            command = stripPrefix(command, "message to");
            command = stripPrefix(command, "message");
        }

        else if (command.startsWith("send") || command.startsWith("sms ")) {
            command = stripPrefix(command, "sms to");
            command = stripPrefix(command, "sms");
        }

        Logger.log("SMS", command);

        return command.trim();
    }

    @Override
    public void handle(SpeechMeta commandMeta, String command)
    {
        message = parseMessage(command);

        // The contact is the first word of what remains. For example, "bob i am late" gives
        // contact "bob" and sub " i am late".
        contact = message.split(" ")[0];

        String sub = message.replaceFirst(contact, "");

        Logger.log("SMS", contact + ";" + sub);

        switch (commandMeta) {

            case SEND_SMS: {

                Intent intent = new Intent(getContext(), ContactReducerActivity.class);
                intent.putExtra("data", contact);
                intent.putExtra("payload", " ... " + sub);

                try {

                    // startActivityForResult needs an Activity context. For any other context the
                    // cast throws, the raw command goes to WidgetHelper instead, and no 10004
                    // result follows.
                    Activity parent = (Activity) getContext();
                    parent.startActivityForResult(intent, 10004);

                } catch (Exception ex) { //context is not an Activity
                    openWidget(command);
                    say("Please confirm", 0, 0);
                }

            }  break;
        }
    }

    @Override
    public boolean onActivityResult (int requestCode, int resultCode, Intent data) {

        //Contact request has returned
        if (requestCode == 10004) {

            if (resultCode == Activity.RESULT_CANCELED) {
                say("I couldn't find the contact \"" + this.contact + "\"", -1, R.raw.didnt_find);
            }

            else if (resultCode == Activity.RESULT_OK) {

                this.recipient = data.getStringExtra("data");
                String display = data.getStringExtra("name");

                // Removes the resolved display name (lowercased to match speech), then the raw
                // contact word, then any lead-in. For name "Bob" and message "bob that i am late",
                // the steps give " that i am late", then "that i am late", then "i am late".
                message = message.replace(display.toLowerCase(), "");

                message = stripLeadIn(message.replaceFirst(contact, ""));

                //message is empty
                if (message.trim().equals("")) {
                    say("What's the message?", 0, R.raw.whats_message);
                }

                else {
                    say("Please confirm", 0, R.raw.please_confirm);
                }

                // The confirmation screen opens even when the message is empty, after the spoken
                // prompt asks for it. A "payload" in its result replaces the message before
                // sending.
                Intent intent = new Intent(getContext(), ConfirmationActivity.class);
                intent.putExtra("title", "Text " + display);
                intent.putExtra("sub", recipient);
                intent.putExtra("payload", message);
                intent.putExtra("action", "Send now");

                Activity parent = (Activity) getContext();
                parent.startActivityForResult(intent, 10014);
            }

            // A 10004 result counts as handled for any result code, including ones other than OK
            // and CANCELED.
            return true;
        }

        else if (requestCode == 10014) {

            if (resultCode == Activity.RESULT_OK) {

                say("Sending the text ... ", 1, R.raw.done_sent);

                if (data != null) {
                    // A missing payload extra keeps the message parsed earlier.
                    message = data.getStringExtra("payload") == null ? message : data.getStringExtra("payload");
                }

                sendSms(recipient, message);
                speak(ActionType.SMS);
            }

            return true;
        }


        // Request codes other than 10004 and 10014 go to the base class.
        return super.onActivityResult(requestCode, resultCode, data);
    }



}
