/*
 * Posts a notification that opens the given intent, or MainActivity when that is null, and
 * dismisses itself when tapped. It can also play a raw resource as its sound.
 */
package operations.device.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.MainActivity;

public class NotificationHelper {

    public static void showNotification(Intent intent, Context context, String title, String content, int mediaRes, int iconRes, int notificationId)
    {
        // With request code 0 and FLAG_UPDATE_CURRENT, later calls with an equal intent reuse one
        // PendingIntent and update its extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent == null ?
                new Intent(context, MainActivity.class) :
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mBuilder = new Notification.Builder(context)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pi)
                .setAutoCancel(true);

        // no notification sound while office mode is active
        if(Application.isOfficeModeActive(context)) mediaRes = 0;

        // Sound is set only when a resource is given and the "enable_voice" preference, which
        // defaults to true, is on.
        if(mediaRes != 0 && Application.getPreferences(context).getBoolean("enable_voice", true)){
            // Builds an android.resource URI from the package name and the resource id.
            mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + mediaRes));
        }

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, mBuilder.build());
    }
}
