// Stand-in for the support library's NotificationCompat.Builder (obfuscated
// android.support.v4.app.bi), handing on to the platform Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class bi {
    private final Notification.Builder builder;

    public bi(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Small icon. */
    public bi a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Ongoing. */
    public bi a(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /** Title. */
    public bi a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public bi b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Intent sent on a tap. */
    public bi a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Cancelled on a tap. */
    public bi b(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** Sound. */
    public bi a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        return builder.build();
    }
}
