/*
 * Posts notifications through the system NotificationManager. showStatus always posts under
 * STATUS_ID, so each call replaces the last status. showNews posts each item under a fresh id from
 * a static counter that all instances share. cancelAll removes every notification of the app,
 * status and news alike.
 */
package com.telronex.jarvispro.libraries;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.ui.JarvisWear;
import com.telronex.jarvispro.ui.MPControlActivity;

/**
 * The watch's notifications: one status notification, replaced on each update, and the news.
 */
public class NotificationHelper {
    private static final int STATUS_ID = 1;
    /**
     * Starts one above STATUS_ID and only grows, so news ids stay clear of the status id and
     * earlier news items stay up. It starts again at 2 when the process restarts.
     */
    private static int newsId = STATUS_ID + 1;
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Ongoing when persistent; sound and vibration only with alert. While music plays on the
     * phone it offers the media controls. The voice reply goes to JarvisWear as "hotlink" under
     * the remote input key JarvisWear reads, and "close" removes the notifications.
     */
    public void showStatus(String title, String text, boolean playing, boolean alert, boolean persistent) {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon_pro)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(persistent);
        // Without alert no defaults are set, so the update is posted silently.
        if (alert) builder.setDefaults(Notification.DEFAULT_ALL);

        if (playing) {
            builder.addAction(R.drawable.ic_stat_av_play_arrow, "Media",
                    PendingIntent.getActivity(context, 1, new Intent(context, MPControlActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        }

        Intent hotlink = new Intent(context, JarvisWear.class).putExtra("hotlink", true);
        RemoteInput voiceReply = new RemoteInput.Builder("extra_voice_reply").setLabel("Speak").build();
        // The request codes 1, 2 and 3 are distinct because PendingIntent matching ignores extras.
        // The Speak and Close intents differ only in extras, so with one code FLAG_UPDATE_CURRENT
        // would merge them into a single intent.
        builder.addAction(new Notification.Action.Builder(android.R.drawable.ic_btn_speak_now, "Speak",
                PendingIntent.getActivity(context, 2, hotlink, PendingIntent.FLAG_UPDATE_CURRENT))
                .addRemoteInput(voiceReply).build());

        Intent close = new Intent(context, JarvisWear.class).putExtra("close", true);
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close",
                PendingIntent.getActivity(context, 3, close, PendingIntent.FLAG_UPDATE_CURRENT));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(STATUS_ID, builder.build());
    }

    /**
     * Each news item is a notification of its own, stacked under the group.
     */
    public void showNews(int icon, String title, String text, String group) {
        // The group only ties this item to others with the same group; no summary notification is
        // built here.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setGroup(group)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(newsId++, notification);
    }

    /**
     * Uses the context passed in, not the one stored at construction.
     */
    public void cancelAll(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
