/*
 * Turns a wake-up voice command into one of three alarms: a wifi trigger, a power trigger, or a
 * timed alarm handed to AlarmScheduler. The two triggers are stored as preference flags and shown
 * in an ongoing notification whose tap intent names the flag it belongs to. Each branch plays a
 * sound through say and records the action with speak.
 */
package app.actions;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.MainActivity;
import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.SpeechMeta;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.command.CommandRouter;
import app.voice.AlarmScheduler;

/**
 * AlarmAction
 * Handles wake-up alarms and the wifi / power triggers
 */
public class AlarmAction extends BaseAction
{

    public AlarmAction(Context context, Speaker speaker)
    {
        super(context, speaker);
    }

    /**
     * Posts a tappable notification for the given intent. The id is used both as the PendingIntent
     * request code and as the notification id, so posting again with the same id (7 for wifi, 6
     * for power) replaces the earlier one. A null intent posts nothing.
     */
    private void showNotification (Context context, Intent intent, String title, String subtext, int id) {

        if (intent != null) {

            PendingIntent pIntent = PendingIntent.getActivity(context, id,
                    intent, Intent.FLAG_ACTIVITY_NEW_TASK);

            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.icon_pro)
                    .setOngoing(true)
                    .setContentTitle(title)
                    .setContentText(subtext)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, builder.build());
        }
    }

    @Override
    public void handle(SpeechMeta meta, String command)
    {

        //Wake up alarm
        if (SpeechMeta.REMINDER_WAKEUP == meta) {

             // Wifi is checked first and needs both words. Because "disconnect" contains
             // "connect", "alert when wifi disconnects" also lands here, and the
             // contains("disconnect") test then stores -1 instead of 1.
             if (command.contains("connect") && command.contains("wifi")) {

                // commit writes synchronously, so the flags are saved before the notification
                // appears.
                Application.getPreferences(getContext())
                        .edit()
                        .putBoolean("wifi_trigger", true)
                        .putInt("wifi_stat", command.contains("disconnect") ? -1 : 1)
                        .commit();

                say("Alarm on Wifi ...", 1, R.raw.keeptrack);

                //Tapping the notification clears this trigger
                Intent intent = new Intent(getContext(), MainActivity.class);
                // clear_item carries the same key stored above, so the activity opened on tap can
                // tell which trigger this notification stands for.
                intent.putExtra("clear_notif", true).putExtra("clear_item", "wifi_trigger");
                showNotification(getContext(), intent, "Tap to cancel",
                        "Alert when " + (command.contains("disconnect") ? "disconnected from" : "connected to") + " WiFi", 7);

                speak(ActionType.ALARM);

            } else if (CommandRouter.containsAnyWord(command, new String[]{"disconnect", "connect", "comes", "goes", "lose", "loose"}) &&
                        (command.contains("power") || command.contains("charge"))) {

                // Stat is -1 for loss words and 1 otherwise; "tell me when power comes back" has
                // "comes" but no loss word, so it stores 1. The value goes under "stat", separate
                // from the wifi branch's "wifi_stat".
                int stat = CommandRouter.containsAnyWord(command, new String[]{"disconnect", "goes", "loose", "lose"}) ? -1 : 1;
                Application.getPreferences(getContext())
                        .edit()
                        .putBoolean("power_trigger", true)
                        .putInt("stat", stat)
                        .commit();

                say("Alarm on power...", 1, R.raw.alarm_mode_activated);

                //Tapping the notification clears this trigger
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("clear_notif", true).putExtra("clear_item", "power_trigger");
                showNotification(getContext(), intent, "Tap to cancel",
                        "Alert when " + (stat == -1 ? "disconnected from" : "connected to") + " Power", 6);

                speak(ActionType.ALARM);
            }

            //timed wake-up alarm
            else if (meta == SpeechMeta.REMINDER_WAKEUP) {

                // Reached only when neither trigger matched. setAlarm parses the time from the raw
                // command; a false result produces the 24-hour hint below.
                AlarmScheduler alarm = new AlarmScheduler(getContext());

                boolean set = alarm.setAlarm(command);

                //set
                if (set) {

                    speak(ActionType.ALARM);
                    say("Alarm set ..", 1, R.raw.alarm_set);
                }

                else {
                    say("Oops, make sure you are setting alarm within 24 hrs? ..", -1, R.raw.uh_oh);
                }
            }
        }

    }



}
