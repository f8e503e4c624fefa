/*
 * Runs on the watch and dispatches messages from the Wearable message API by their path.
 * Confirmation paths open the system confirmation screen, and notification paths drive the
 * NotificationHelper. Device paths update the media notification and rebroadcast the play state,
 * or store a subscription flag. The static sendMessage is the outbound half, which the activities
 * use to send text to the phone. Payloads are decoded as strings, and some are split on '#' into
 * positional fields.
 */
package com.telronex.jarvispro.libraries;

import android.content.Context;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;

import operations.util.Logger;

public class RemoteDataListenerService extends WearableListenerService {
    /**
     * Built when the service is created, with the service as its context, and reused for every
     * incoming message.
     */
    NotificationHelper notificationHelper = new NotificationHelper(this);

    private void showConfirmation(int type, String message) {
        Intent successIntent = new Intent(this, ConfirmationActivity.class);
        successIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        successIntent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, type);
        successIntent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, message);
        startActivity(successIntent);
    }

    public static void sendMessage(String path, String messageText, Context context) {
        // A new client is built on each call and passed to MessageSenderTask, which gets the path
        // and the text as its execute arguments.
        GoogleApiClient client = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
        new MessageSenderTask(client).execute(path, messageText);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Logger.log("myTag","On Watch "+new String(messageEvent.getData()));
        // Decoded with the platform default charset, and the branches below test this string.
        String data = new String(messageEvent.getData());
        if (messageEvent.getPath().equals("/confirmation/ok")) {
            showConfirmation(ConfirmationActivity.SUCCESS_ANIMATION, data);
        } else if (messageEvent.getPath().equals("/confirmation/fail")) {
            showConfirmation(ConfirmationActivity.FAILURE_ANIMATION, data);
        } else if (messageEvent.getPath().equals("/confirmation/phone")) {
            showConfirmation(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION, data);
        } else if (messageEvent.getPath().equals("/notification/persistent")) {
            if (data.equals("on")) {
                notificationHelper.showStatus("Hello", "I will update you soon", false, false, true);
            } else {
                notificationHelper.cancelAll(this);
            }
        } else if (messageEvent.getPath().equals("/notification/update")) {
            // Payload fields are separated by '#'; an empty last field is kept
            String fields[] = data.split("#", -1);
            // Fields are positional: for 1#0#1#Title#Body the call is showStatus(Title, Body,
            // true, false, true). Each flag is true only when its field is exactly 1.
            notificationHelper.showStatus(fields[3], fields[4], fields[2].equals("1"), fields[1].equals("1"), fields[0].equals("1"));
        } else if (messageEvent.getPath().equals("/notification/news")) {
            notificationHelper.showNews(R.drawable.ic_news_pro, data, "", "news");
        } else if (messageEvent.getPath().equals("/device/media")) {
            // Same layout, but field 4 holds a state word: for 1#1#0#Song#pause the heading
            // becomes Paused, the text is Song, and pause is broadcast as the action.
            String fields[] = data.split("#");
            String head = "Playing";
            if (fields[4].equals("pause"))
                head = "Paused";
            notificationHelper.showStatus(head, fields[3], fields[2].equals("1"), fields[1].equals("1"), fields[0].equals("1"));
            Intent intent = new Intent();
            intent.setAction("com.telronex.jarvis.MEDIA_STATUS_AVAILABLE");
            intent.putExtra("action", fields[4]);
            Logger.log("myTag","Media status Broadcasting ...");
            // Receivers registered for this action, such as the one MPControlActivity registers,
            // get the raw state word from fields[4].
            sendBroadcast(intent);
        } else if (messageEvent.getPath().equals("/device/subs")) {
            String message = new String(messageEvent.getData());
            // Only the exact payload 1 writes the flag; any other value leaves the stored
            // preference as it was.
            if (message.equals("1"))
                Application.getPreferences(this).edit().putBoolean("paid", true).commit();
        }
    }

}
