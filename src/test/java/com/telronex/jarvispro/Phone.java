package com.telronex.jarvispro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telronex.jarvispro.ui.TutorialActivity;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the platform's part around the app: launches the screens and services the app starts (its
 * own ones are created as the platform would create them), hands phrases to the recognizer, and
 * records what the app shows, says and starts.
 */
public class Phone {
    public final List<String> log = new ArrayList<>();
    public final List<Intent> outside = new ArrayList<>();
    public final List<Activity> screens = new ArrayList<>();
    public final List<ActivityController<?>> controllers = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    final android.app.Application app = RuntimeEnvironment.getApplication();
    private int notificationsSeen = 0;
    private int toastsSeen = 0;

    public Phone() throws Exception {
        Device.setUp();
        Field name = DataSource.class.getDeclaredField("dataSource");
        name.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                String clip = (String) name.get(source);
                String id = clip.substring(clip.lastIndexOf('/') + 1);
                log.add("[clip] " + (clip.startsWith("android.resource:") ? app.getResources().getResourceEntryName(Integer.parseInt(id)) : clip));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            return new ShadowMediaPlayer.MediaInfo(Device.data.clipMillis, 0);
        });
    }

    /** Opens the app from the launcher, as a tap on its icon does. */
    public MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher);
        pump(500);
        TutorialActivity tutorial = top(TutorialActivity.class);
        if (tutorial != null && top(MainActivity.class) == null) {
            // The first start's tutorial runs its slides and clips to "Ready!", which the user taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
            Button ready = tutorial.findViewById(R.id.next);
            log.add("[tap] " + ready.getText());
            ready.performClick();
            pump(500);
        }
        return top(MainActivity.class);
    }

    /** Starts one of the app's own screens or services for this intent, or records an outside intent. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void start(Intent intent) {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null) {
            List<android.content.pm.ResolveInfo> own = app.getPackageManager().queryIntentActivities(intent.cloneFilter().setPackage(app.getPackageName()), 0);
            if (!own.isEmpty()) cls = own.get(0).activityInfo.name;
        }
        try {
            Class<?> c = cls == null ? null : Class.forName(cls);
            if (c != null && Activity.class.isAssignableFrom(c)) {
                log.add("[screen] " + c.getSimpleName() + extras(intent));
                ActivityController<?> controller = Robolectric.buildActivity((Class<Activity>) c, intent).create();
                // The platform goes on to start and resume only a screen that did not finish in onCreate.
                if (controller.get().isFinishing()) {
                    controller.destroy();
                    return;
                }
                controller.start().postCreate(null).resume().visible();
                controllers.add(controller);
                screens.add(controller.get());
                return;
            }
            if (c != null && Service.class.isAssignableFrom(c)) {
                log.add("[service] " + c.getSimpleName() + " " + intent.getAction());
                services.add(Robolectric.buildService((Class<Service>) c, intent).create().startCommand(0, 1).get());
                return;
            }
        } catch (ClassNotFoundException e) {
            // not one of the app's own classes
        }
        log.add("[intent] " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData()) + extras(intent));
        outside.add(intent);
    }

    static String extras(Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null) return "";
        StringBuilder s = new StringBuilder(" {");
        for (String k : b.keySet()) s.append(k).append('=').append(b.get(k)).append(' ');
        return s.append('}').toString();
    }

    /** Runs posted and background work for about this many ms of device time, starting what the app starts. */
    public void pump(long millis) {
        for (long t = 0; t <= millis; t += 100) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        idle();
    }

    void idle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            Intent service = shadowOf(app).getNextStartedService();
            if (next == null && service == null) {
                if (round > 2) break;
                continue;
            }
            if (next != null) start(next);
            if (service != null) start(service);
        }
        record();
    }

    void record() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (int i = notificationsSeen; i < all.size(); i++) {
            Bundle e = all.get(i).extras;
            log.add("[notification] " + e.getCharSequence(Notification.EXTRA_TITLE) + ": " + e.getCharSequence(Notification.EXTRA_TEXT));
        }
        notificationsSeen = Math.max(notificationsSeen, all.size());
        List<Toast> toasts = ShadowToast.shownToastCount() > toastsSeen ? shadowOf(app).getShownToasts() : new ArrayList<>();
        for (int i = toastsSeen; i < toasts.size(); i++) log.add("[toast] " + ShadowToast.getTextOfLatestToast());
        toastsSeen = Math.max(toastsSeen, toasts.size());
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        for (int i = screens.size() - 1; i >= 0; i--)
            if (type.isInstance(screens.get(i))) return (T) screens.get(i);
        return null;
    }

    /** Taps the reactor of the main screen and speaks the phrase to the recognizer it started. */
    public String say(String phrase) {
        MainActivity main = top(MainActivity.class);
        main.findViewById(R.id.tapArcReactor).performClick();
        pump(200);
        return answer(phrase);
    }

    /** Hands the phrase to the recognizer that is listening now, as its result, and returns the reply shown. */
    public String answer(String phrase) {
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Bundle results = new Bundle();
        ArrayList<String> matches = new ArrayList<>();
        matches.add(phrase);
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, matches);
        log.add("[said] " + phrase);
        shadowOf(recognizer).triggerOnResults(results);
        pump(1500);
        return shown();
    }

    /** The text of the main screen's speech line. */
    public String shown() {
        MainActivity main = top(MainActivity.class);
        View v = main == null ? null : main.findViewById(R.id.txtSpeechInput);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
