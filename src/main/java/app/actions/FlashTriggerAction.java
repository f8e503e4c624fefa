/*
 * Arms or disarms a "flash on power disconnect" trigger. Arming stores the flash_trigger
 * preference as true and posts ongoing notification 8, whose tap opens MainActivity with extras
 * naming the item to clear. Disarming cancels that same notification, stores false, stops any
 * flash and stops FlashService. The word "deactivate" anywhere in the command chooses disarming;
 * any other command arms.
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
import operations.device.flash.FlashLauncher;
import operations.device.flash.FlashService;

public class FlashTriggerAction extends BaseAction {

    public FlashTriggerAction(Context context, Speaker speaker) {
        super(context, speaker);
    }

    /**
     * A null intent posts nothing. The notification is ongoing, so it cannot be swiped away, and
     * auto-cancel removes it once tapped.
     */
    private void showNotification(Context context, Intent intent, String heading, String subheading, int notifID) {

        if (intent != null) {
            // FLAG_CANCEL_CURRENT replaces this notification's earlier pending intent, so the tap
            // carries the latest extras; the id as request code keeps other notifications' taps.
            PendingIntent mainIntent = PendingIntent.getActivity(context, notifID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification.Builder nBuilder = new Notification.Builder(context).setSmallIcon(R.drawable.icon_pro).setOngoing(true).setContentTitle(heading).setContentText(subheading).setContentIntent(mainIntent).setAutoCancel(true);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifID, nBuilder.build());
        }

    }

    @Override
    public void handle(SpeechMeta meta, String command) {

        if (command.contains("deactivate")) {
            ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(8);
            // commit writes synchronously, so the flag is stored before the flash and service are
            // stopped.
            Application.getPreferences(getContext()).edit().putBoolean("flash_trigger", false).commit();
            try {
                // Any exception from stopping the flash is swallowed, so the service stop and the
                // acknowledgement still happen.
                FlashLauncher.stopFlash();
            } catch (Exception ex) {
            }
            getContext().stopService(new Intent(getContext(), FlashService.class));
            acknowledge("Deactivated ..");
        } else {
            Application.getPreferences(getContext()).edit().putBoolean("flash_trigger", true).commit();
            Intent clear = new Intent(getContext(), MainActivity.class);
            clear.putExtra("clear_notif", true).putExtra("clear_item", "flash_trigger");
            // Notification id 8 must match the id cancelled in the deactivate branch, or the
            // notification would stay after deactivation.
            showNotification(getContext(), clear, "Tap to cancel", "Turn on FLASH on power disconnect", 8);
            acknowledge("Activated ..");
        }

    }

}
