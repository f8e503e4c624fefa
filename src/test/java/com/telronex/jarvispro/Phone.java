/*
 * Drives Robolectric as the platform would for end-to-end tests. start resolves each intent to one
 * of the app's screens, one of its services or an outside intent. pump and idle repeatedly let
 * platform pick up whatever the app started, stopped or finished, while main-looper tasks run one
 * by one. Screens sit on stack with their parent and request code so that giveResult can hand
 * results back; services sit in services, and binds are answered by writing onBind's binder into
 * Robolectric's bind records. Phrases enter through say and answer to the live recognizer, and
 * everything observed is appended to log as tagged lines that since filters.
 */
package com.telronex.jarvispro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.service.notification.StatusBarNotification;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telronex.jarvispro.ui.TutorialActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the platform's part around the app: keeps the back stack of the screens the app starts (its
 * own ones created, paused, resumed and closed as the platform does, results handed back), runs
 * the services it starts, hands phrases to the recognizer, and records what the app shows, says
 * and starts.
 */
public class Phone {
    /** One screen on the back stack, with the screen that started it and the request code. */
    static class Screen {
        /**
         * Drives the activity's lifecycle; get returns the instance.
         */
        ActivityController<? extends Activity> controller;
        Screen parent;
        Intent intent;
        /**
         * Negative when the screen was not started for a result; giveResult then sends nothing.
         */
        int requestCode;
    }

    /**
     * Tagged lines such as "[screen] MainActivity" or "[shows] ..."; since reads them by tag and
     * starting index.
     */
    public final List<String> log = new ArrayList<>();
    /**
     * Intents that matched none of the app's classes, in order; tests read the last one.
     */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Back stack with the top screen last; current and top read it from the end.
     */
    public final List<Screen> stack = new ArrayList<>();
    /**
     * Services created by start; stop removes them when destroyed.
     */
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Every recognizer noticed so far, kept because Robolectric reports only the latest; listening
     * searches it newest first.
     */
    final List<SpeechRecognizer> recognizers = new ArrayList<>();
    final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Last notification object seen per id, so record logs only new or replaced ones.
     */
    private final Map<Integer, Notification> notifications = new HashMap<>();
    /**
     * Toast count at the last record, so only toasts shown since then are logged.
     */
    private int toastsSeen = 0;

    public Phone() throws Exception {
        // Runs first; the media info provider below reads Device.data each time a clip is
        // prepared.
        Device.setUp();
        // Every service in the app's manifest gets a bind mapping with a null binder, so a
        // bindService naming it is recorded; start fills in the real binder once the service runs.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            ComponentName service = new ComponentName(info.packageName, info.name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, null);
        }
        // DataSource keeps its source string in a private field; reading it lets the log name each
        // clip.
        Field name = DataSource.class.getDeclaredField("dataSource");
        name.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                String clip = (String) name.get(source);
                // Text after the last slash: for android.resource URIs it is a resource id, logged
                // as its entry name, while other sources are logged whole.
                String id = clip.substring(clip.lastIndexOf('/') + 1);
                log.add("[clip] " + (clip.startsWith("android.resource:") ? app.getResources().getResourceEntryName(Integer.parseInt(id)) : clip));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            // Every clip gets the same duration from Device.data and no preparation delay, unless
            // a test wraps this provider.
            return new ShadowMediaPlayer.MediaInfo(Device.data.clipMillis, 0);
        });
    }

    /** A phone whose app has been opened before (the tutorial is done), with the app opened again. */
    public static Phone returning() throws Exception {
        Phone phone = new Phone();
        // Marking the tutorial done before launch sends the launcher intent straight to the main
        // screen.
        Application.getPreferences(phone.app).edit().putBoolean("tutorial", true).commit();
        phone.launch();
        return phone;
    }

    /** Opens the app from the launcher, as a tap on its icon does. */
    public MainActivity launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        pump(500);
        // top returns null unless a TutorialActivity is on the stack.
        TutorialActivity tutorial = top(TutorialActivity.class);
        if (tutorial != null) {
            // The first start's tutorial runs its slides and clips to "Ready!", which the user taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
            tap(tutorial.findViewById(R.id.next));
        }
        // Null if the launch did not leave a MainActivity on the stack.
        return top(MainActivity.class);
    }

    /** Taps a view and lets the app answer. */
    public void tap(View view) {
        // Logs the view's text, or its class name for views without text, before clicking.
        log.add("[tap] " + (view instanceof TextView ? ((TextView) view).getText() : view.getClass().getSimpleName()));
        view.performClick();
        pump(500);
    }

    /** Starts one of the app's own screens or services for this intent, or records an outside intent. */
    public void start(Intent intent) {
        // Request code -1 marks a plain start: no result will be handed back to the current
        // screen.
        start(intent, current(), -1);
    }

    @SuppressWarnings("unchecked")
    void start(Intent intent, Screen parent, int requestCode) {
        // Explicit intents name their class; implicit ones are resolved only against the app's own
        // activities, by restricting a copy to the package, so other apps' screens fall through to
        // the outside branch.
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null) {
            List<ResolveInfo> own = app.getPackageManager().queryIntentActivities(new Intent(intent).setPackage(app.getPackageName()), 0);
            if (!own.isEmpty()) cls = own.get(0).activityInfo.name;
        }
        Class<?> c;
        try {
            c = cls == null ? null : Class.forName(cls);
        } catch (ClassNotFoundException e) {
            c = null; // not one of the app's own classes
        }
        Screen top = current();
        // Android's single-top rule: the same class on top and single-top by flag or manifest, so
        // onNewIntent runs on the existing instance.
        if (c != null && top != null && top.controller.get().getClass() == c && singleTop(c, intent)) {
            // A single-top screen already on top gets the intent instead of a new instance.
            log.add("[new intent] " + c.getSimpleName() + extras(intent));
            top.controller.newIntent(intent);
            return;
        }
        if (c != null && Activity.class.isAssignableFrom(c)) {
            log.add("[screen] " + c.getSimpleName() + extras(intent));
            Screen screen = new Screen();
            screen.parent = parent;
            screen.intent = intent;
            screen.requestCode = requestCode;
            // Only create runs at first, so a screen that finishes in onCreate never reaches start
            // or resume; noteRecognizer catches a recognizer made in onCreate.
            screen.controller = Robolectric.buildActivity((Class<Activity>) c, intent).create();
            noteRecognizer();
            // The platform goes on to show only a screen that did not finish in onCreate.
            if (screen.controller.get().isFinishing()) {
                screen.controller.destroy();
                log.add("[closed] " + c.getSimpleName());
                giveResult(screen);
                return;
            }
            // The screen below is paused and stopped only after the new one survived onCreate.
            Screen below = current();
            if (below != null) below.controller.pause().stop();
            stack.add(screen);
            // visible attaches the window so that findViewById and clicks work.
            screen.controller.start().postCreate(null).resume().visible();
            noteRecognizer();
            View line = screen.controller.get().findViewById(R.id.txtSpeechInput);
            // Every change of the speech line is logged as "[shows]", which answer and since
            // collect as the app's replies.
            if (line instanceof TextView) ((TextView) line).addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence t, int a, int b, int n) { }
                @Override public void onTextChanged(CharSequence t, int a, int b, int n) { }
                @Override public void afterTextChanged(Editable text) { log.add("[shows] " + text); }
            });
            return;
        }
        if (c != null && Service.class.isAssignableFrom(c)) {
            log.add("[service] " + c.getSimpleName() + (intent.getAction() == null ? "" : " " + intent.getAction()));
            ServiceController<? extends Service> running = service((Class<Service>) c);
            // A bound connection not yet handled means this intent came from a bindService.
            ServiceConnection bound = newConnection();
            if (running != null && bound != null) {
                // A bind to the running service: the platform hands the client what onBind gives.
                bindings.add(bound);
                try {
                    // Robolectric keys bind data by the intent's filter comparison; putting
                    // onBind's binder there makes its posted connect callback hand the client that
                    // binder.
                    Object wrapper = bindData().get(new Intent.FilterComparison(intent));
                    Field binder = wrapper.getClass().getField("binderForBindService");
                    binder.setAccessible(true);
                    binder.set(wrapper, running.get().onBind(intent));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                return;
            }
            // bindOnly also removes the pending connect callback, so the client stays unconnected,
            // as on a device.
            if (running == null && bound != null && bindOnly(c, bound)) {
                // A bind (flag 0 in this app) to a service that does not run: the platform never connects it.
                bindings.add(bound);
                return;
            }
            // Called directly, not through the controller, which would run the main looper while a
            // bind that came with this start still waits for its binder.
            if (running == null) {
                // Built with the intent, then onCreate and onStartCommand are called on the
                // instance directly so the looper does not run here.
                running = Robolectric.buildService((Class<Service>) c, intent);
                running.get().onCreate();
                services.add(running);
            }
            // Flags 0 and start id 1 on every start; repeated starts reach the same running
            // instance.
            running.get().onStartCommand(intent, 0, 1);
            return;
        }
        log.add("[intent] " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData()) + extras(intent));
        // Other apps' intents are recorded, not run; outsideAnswers can inject their result later.
        outside.add(intent);
        // Remembers the asking screen and the intent; a later outside start for a result replaces
        // them.
        if (requestCode >= 0) waiting = new Screen[]{parent};
        if (requestCode >= 0) waitingIntent = intent;
    }

    /**
     * Set only by an outside start for a result; outsideAnswers needs one to have happened.
     */
    private Screen[] waiting;
    private Intent waitingIntent;

    /** The outside screen last started for a result (another app's) answers with this result. */
    public void outsideAnswers(int resultCode, Intent data) {
        // Delivers the result to the asking screen whether or not it is still on top, then runs
        // whatever the result triggers.
        shadowOf(waiting[0].controller.get()).receiveResult(waitingIntent, resultCode, data);
        pump(1000);
    }

    boolean singleTop(Class<?> c, Intent intent) {
        try {
            // Either the intent's flag or the manifest launch mode; a class the package manager
            // does not know counts as not single-top.
            return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || app.getPackageManager().getActivityInfo(new ComponentName(app, c), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static String extras(Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null) return "";
        StringBuilder s = new StringBuilder(" {");
        // Example: extras holding query=hello give " {query=hello }", with a space before the
        // closing brace; key order is the bundle's.
        for (String k : b.keySet()) s.append(k).append('=').append(b.get(k)).append(' ');
        return s.append('}').toString();
    }

    /** Runs posted and background work for about this many ms of device time. */
    public void pump(long millis) {
        // Steps of 100 ms: for millis 500 the loop runs at t = 0, 100, ..., 500, so six idles each
        // followed by a 100 ms advance move the clock 600 ms, and a final idle runs after.
        for (long t = 0; t <= millis; t += 100) {
            idle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
        idle();
    }

    /** Runs what is due on the main thread, task by task, starting what the app started and closing the screens that finished. */
    void idle() {
        int waited = 0;
        // Finishes only after three rounds in a row that found nothing to do.
        for (int quiet = 0; quiet < 3; ) {
            boolean busy = false;
            while (true) {
                while (platform()) busy = true;
                if (shadowOf(Looper.getMainLooper()).isIdle()) break;
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            try {
                // Gives the app's other threads time to post work before the round is judged.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            // A round is quiet only with no platform work, an idle looper and no running app
            // thread; the app-thread check holds for at most 500 rounds, about 5 s of these
            // sleeps, after which a thread that is still running no longer delays idle.
            quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() || (appWorking() && waited++ < 500) ? 0 : quiet + 1;
        }
        // Notifications and toasts are logged once the app has settled.
        record();
    }

    /** True while another thread runs the app's own code (a command, a task's network call), which may still post work. */
    static boolean appWorking() {
        // Any other thread with a frame under these package prefixes counts, including one that is
        // only blocked inside such code.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : t.getValue()) {
                String c = frame.getClassName();
                if (c.startsWith("app.") || c.startsWith("operations.") || c.startsWith("jarvis.") || c.startsWith("com.telronex.") || c.startsWith("com.facebook.")) return true;
            }
        }
        return false;
    }

    /** One step of the platform's own work; true when it did something. */
    boolean platform() {
        noteRecognizer();
        // Order: service starts, then stops, then activity starts, then finished screens; one
        // action per call, so idle rechecks the looper in between.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            start(service);
            return true;
        }
        Intent stopped = shadowOf(app).getNextStoppedService();
        if (stopped != null) {
            stop(stopped);
            return true;
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            Screen parent = current();
            // Robolectric notes the request code just after the intent; a start from the app's own
            // thread may be seen in between.
            ShadowActivity.IntentForResult forResult = null;
            // Polls up to 200 times at 1 ms for the request code that pairs with this intent; if
            // none is found, the start is treated as a plain start.
            for (int i = 0; parent != null && forResult == null && i < 200; i++) {
                forResult = shadowOf(parent.controller.get()).getNextStartedActivityForResult();
                if (forResult == null) sleep(1);
            }
            start(next, parent, forResult == null ? -1 : forResult.requestCode);
            return true;
        }
        // Searches from the top, so the uppermost finishing screen closes first.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).controller.get().isFinishing()) {
                close(stack.get(i));
                return true;
            }
        }
        return false;
    }

    /**
     * Connections that start has already handled; newConnection skips them.
     */
    private final List<ServiceConnection> bindings = new ArrayList<>();

    /**
     * First bound connection recorded by Robolectric that start has not handled yet, or null when
     * the start came without a bind.
     */
    ServiceConnection newConnection() {
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections())
            if (!bindings.contains(c)) return c;
        return null;
    }

    /** The connect callback that Robolectric posted for this connection's bind, or null while none is posted. */
    static Message connectOf(ServiceConnection bound) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        try {
            // Walks the main queue's private linked list from mMessages along next, under the
            // queue's lock, which posting threads also take.
            Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            synchronized (queue) {
                for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m))
                    if (m.getCallback() != null)
                        for (Field f : m.getCallback().getClass().getDeclaredFields()) {
                            f.setAccessible(true);
                            if (f.get(m.getCallback()) == bound) return m;
                        }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /**
     * True for a bind with no start of its service, whose connect callback is then taken back. The app's
     * thread posts that callback right after the bind's intent; a start's bind is queued behind it.
     */
    boolean bindOnly(Class<?> c, ServiceConnection bound) {
        // Up to about 200 ms of 1 ms polls.
        for (int i = 0; i < 200; i++) {
            Message connect = connectOf(bound);
            // Checked before the callback: a queued start of the same service means this bind
            // belongs to a start, which will run the service.
            if (queued(c)) return false;
            if (connect != null) {
                // Removing the callback keeps onServiceConnected from ever firing.
                connect.getTarget().removeCallbacks(connect.getCallback());
                return true;
            }
            sleep(1);
        }
        // Nothing seen within the polls: treated as a start.
        return false;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** True when another start or bind of this service still waits in Robolectric's list. */
    @SuppressWarnings("unchecked")
    boolean queued(Class<?> c) {
        try {
            // Copied first, since the app's thread may add to Robolectric's list while it is being
            // read.
            for (Intent.FilterComparison i : new ArrayList<>((List<Intent.FilterComparison>) instrumentationRecord("startedServices")))
                if (i.getIntent().getComponent() != null && c.getName().equals(i.getIntent().getComponent().getClassName())) return true;
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Robolectric's bind data per intent, read when a bind is answered; one entry per service of the app. */
    @SuppressWarnings("unchecked")
    Map<Intent.FilterComparison, Object> bindData() throws ReflectiveOperationException {
        return (Map<Intent.FilterComparison, Object>) instrumentationRecord("serviceConnectionDataForIntent");
    }

    /** One of the records that Robolectric's instrumentation keeps, by its field's name. */
    static Object instrumentationRecord(String name) throws ReflectiveOperationException {
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        Field field = instrumentation.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(instrumentation);
    }

    /** The running instance of one of the app's services, or null. */
    public ServiceController<? extends Service> service(Class<? extends Service> type) {
        // isInstance, so an instance of a subclass also matches; the first match wins.
        for (ServiceController<? extends Service> s : services)
            if (type.isInstance(s.get())) return s;
        return null;
    }

    /** Destroys the running service that the intent names, as the platform does on stopService. */
    void stop(Intent intent) {
        // Iterates a copy because matching controllers are removed inside the loop; an intent with
        // no component stops nothing.
        for (ServiceController<? extends Service> s : new ArrayList<>(services))
            if (intent.getComponent() != null && s.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                log.add("[stopped] " + s.get().getClass().getSimpleName());
                s.destroy();
                services.remove(s);
            }
    }

    void close(Screen s) {
        // Only the top screen is still resumed and needs a pause; the others were paused and
        // stopped when they were covered.
        boolean wasTop = s == current();
        stack.remove(s);
        Activity a = s.controller.get();
        log.add("[closed] " + a.getClass().getSimpleName());
        if (wasTop) s.controller.pause();
        s.controller.stop().destroy();
        // The result reaches the parent after destroy and before the parent resumes.
        giveResult(s);
        Screen back = current();
        // The revealed screen was stopped when covered, so it goes through restart, start and
        // resume, as on the platform.
        if (wasTop && back != null) back.controller.restart().start().resume();
        // Closing may destroy a recognizer, and the revealed screen may create one.
        noteRecognizer();
    }

    void noteRecognizer() {
        // Robolectric exposes only the newest recognizer, so each one is noted as soon as it may
        // exist.
        SpeechRecognizer latest = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        if (latest != null && !recognizers.contains(latest)) recognizers.add(latest);
    }

    /** The recognizer that was last asked to listen and is still alive. */
    SpeechRecognizer listening() {
        noteRecognizer();
        // Newest first, skipping destroyed recognizers and those never told to listen.
        for (int i = recognizers.size() - 1; i >= 0; i--) {
            ShadowSpeechRecognizer r = shadowOf(recognizers.get(i));
            if (!r.isDestroyed() && r.getLastRecognizerIntent() != null) return recognizers.get(i);
        }
        return null;
    }

    void giveResult(Screen s) {
        Activity a = s.controller.get();
        // No result unless the screen was started for one and its parent is still on the stack.
        if (s.parent != null && s.requestCode >= 0 && stack.contains(s.parent))
            shadowOf(s.parent.controller.get()).receiveResult(s.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    /** Presses Back on the top screen. */
    public void back() {
        log.add("[back]");
        // Needs a screen on the stack; the top screen decides what Back does.
        current().controller.get().onBackPressed();
        pump(300);
    }

    void record() {
        for (StatusBarNotification posted : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            Notification n = posted.getNotification();
            // put returns the previous object for this id; a different object, compared by
            // identity, means a new or reposted notification, which is logged once.
            if (notifications.put(posted.getId(), n) != n)
                log.add("[notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // Only the latest toast's text is logged, even if several were shown since the last
        // record.
        if (ShadowToast.shownToastCount() > toastsSeen) log.add("[toast] " + ShadowToast.getTextOfLatestToast());
        toastsSeen = ShadowToast.shownToastCount();
    }

    /** Taps the posted notification whose "title: text" holds this: its intent goes where the platform sends it. */
    public void tapNotification(String title) {
        for (StatusBarNotification posted : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            Notification n = posted.getNotification();
            // Matches anywhere in "title: text", so part of a title is enough; the first match
            // wins.
            if ((n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(title)) {
                log.add("[tap] notification " + title);
                // A canceled pending intent does nothing, a broadcast one is sent as a broadcast,
                // and activity or service intents go through start.
                if (shadowOf(n.contentIntent).isCanceled()) log.add("[tap went nowhere]");
                else if (shadowOf(n.contentIntent).isBroadcast()) app.sendBroadcast(shadowOf(n.contentIntent).getSavedIntent());
                else start(shadowOf(n.contentIntent).getSavedIntent());
                pump(300);
                return;
            }
        }
        // Fails when no active notification matches.
        throw new AssertionError("no notification titled " + title);
    }

    public Screen current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        // Searched from the top, so the uppermost screen of that type is returned even when
        // another screen covers it.
        for (int i = stack.size() - 1; i >= 0; i--)
            if (type.isInstance(stack.get(i).controller.get())) return (T) stack.get(i).controller.get();
        return null;
    }

    /** Speaks the phrase: on the main screen after a tap on the reactor, elsewhere to the listening screen. */
    public String say(String phrase) {
        // Fails on an empty stack; on the main screen, a tap on the reactor starts listening
        // first.
        Activity top = current().controller.get();
        if (top instanceof MainActivity) {
            top.findViewById(R.id.tapArcReactor).performClick();
            pump(200);
        }
        return answer(phrase);
    }

    /** Hands the phrase to the recognizer that is listening now, as its result, and returns what the main screen showed. */
    public String answer(String phrase) {
        // Looked up first; null when no live recognizer was asked to listen, which is then logged
        // instead of a result.
        SpeechRecognizer recognizer = listening();
        Bundle results = new Bundle();
        ArrayList<String> matches = new ArrayList<>();
        matches.add(phrase);
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, matches);
        log.add("[said] " + phrase);
        // Taken after the "[said]" line, so only lines from this command are returned.
        int from = log.size();
        if (recognizer == null) log.add("[no screen is listening]");
        else shadowOf(recognizer).triggerOnResults(results);
        // Gives the command 1.5 s of device time, with idle also waiting on app threads, to show
        // its reply.
        pump(1500);
        // The command runs on a thread of its own: on a busy machine, wait (a few seconds at most) for its first sign.
        return since(from, "[shows] ");
    }

    /** The lines of one kind logged from this index on. */
    public String since(int from, String kind) {
        StringBuilder shown = new StringBuilder();
        // Example: from the index, the lines "[shows] Playing ... x" and "[tap] y" give "Playing
        // ... x\n" for the kind "[shows] "; the result is empty when nothing matches.
        for (String line : log.subList(from, log.size()))
            if (line.startsWith(kind)) shown.append(line.substring(kind.length())).append('\n');
        return shown.toString();
    }
}
