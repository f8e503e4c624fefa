package operations.device.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.bi;
import android.support.v4.app.ci;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.MainActivity;

public class NotificationHelper {

    public static void showNotification(Intent intent, Context context, String title, String content, int mediaRes, int iconRes, int notificationId)
    {
        // With no intent given, a tap opens MainActivity; FLAG_UPDATE_CURRENT updates the extras
        // of an existing pending intent with request code 0.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent == null ?
                new Intent(context, MainActivity.class) :
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        bi mBuilder = new bi(context)
                .a(iconRes)
                .a(title)
                .b(content)
                .a(pi)
                .b(true);

        // no notification sound while office mode is active
        if(Application.isOfficeModeActive(context)) mediaRes = 0;

        // Sound is attached only for a nonzero resource with voice enabled, which defaults to on.
        if(mediaRes != 0 && Application.getPreferences(context).getBoolean("enable_voice", true)){
            mBuilder.a(Uri.parse("android.resource://" + context.getPackageName() + "/" + mediaRes));
        }

        ci.a(context).a(notificationId, mBuilder.a());
    }
}
