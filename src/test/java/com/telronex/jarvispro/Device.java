/*
 * Prepares the Robolectric device for one test from the classpath resource device.json, which Gson
 * reads into Data. setUp must run first. It clears static fields of app classes by reflection and
 * starts the shared server only on the first call. It then writes the service endpoints into the
 * default preferences and installs the apps, the speech recognizer, media durations, battery
 * state, a flash camera and a location fix. The static data and db it fills are read later by the
 * media info lambda and by Tables, which serves one in-memory SQLite database under both the
 * contacts and the media authorities.
 */
package com.telronex.jarvispro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * The device's part under Robolectric: gives the phone the data that src/test/resources/device.json
 * holds (contacts, songs, installed apps, a location fix, battery state, clip durations, a speech
 * recognizer app) and points the app's service endpoints at the stand-in server.
 */
public class Device {
    /**
     * Gson fills these fields by name from the JSON object; clipMillis serves both as every
     * MediaPlayer's duration and as the duration column of every audio row.
     */
    static class Data {
        List<ContactData> contacts;
        List<SongData> songs;
        List<AppData> apps;
        LocationData location;
        BatteryData battery;
        int clipMillis;
    }
    /**
     * numbers must be present in the JSON, even if empty, because fillProviders calls isEmpty and
     * iterates it without a null check.
     */
    static class ContactData { String name; List<String> numbers; }
    static class SongData { String title; String artist; String album; }
    /**
     * "package" is a Java keyword, so the JSON key is mapped onto pkg through SerializedName.
     */
    static class AppData { String label; String handles; @com.google.gson.annotations.SerializedName("package") String pkg; }
    static class LocationData { double lat; double lon; }
    static class BatteryData { int level; int plugged; }

    /**
     * Static so it survives between tests; setUp starts it only while it is still null, so every
     * test sees the same url.
     */
    public static StubServer server;
    /**
     * Replaced on every setUp; the media info lambda reads data.clipMillis when a player asks, so
     * it always sees the latest file's value.
     */
    public static Data data;
    /**
     * Set by fillProviders and read statically by every Tables instance, so both registered
     * providers query the same, most recently created database.
     */
    static SQLiteDatabase db;

    /** Sets the device up; the returned server is shared by the whole test run. */
    public static StubServer setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app keeps these for the life of its process; each test is a new process.
        forget(com.telronex.jarvispro.Application.class, "preferences", null);
        forget(com.telronex.jarvispro.Application.class, "cachedHelper", null);
        forget(com.telronex.jarvispro.Application.class, "apiClient", null);
        forget(operations.device.flash.FlashLauncher.class, "cameraManager", null);
        forget(operations.device.audio.AudioPlayer.class, "player", null);
        forget(operations.device.audio.MusicService.class, "running", false);
        forget(operations.device.audio.MusicService.class, "playing", false);
        // The Facebook SDK's active session is static too, so it is cleared for the same reason as
        // the fields above.
        com.facebook.Session.setActiveSession(null);
        if (server == null) server = StubServer.start();
        // The resource is looked up from the classpath root; if it is absent, getResourceAsStream
        // gives null and the reader constructor fails, ending setUp.
        data = new Gson().fromJson(new InputStreamReader(Device.class.getResourceAsStream("/device.json"), "UTF-8"), Data.class);
        // The news endpoint gets a path after the server url, while the others get the bare url.
        // apply() makes the values visible in memory at once, before any test code reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("news_endpoint", server.url() + "/svc/search/v2")
                .putString("weather_endpoint", server.url())
                .putString("places_endpoint", server.url())
                .putString("cloudvoice_endpoint", server.url())
                .putString("graph_endpoint", server.url())
                .apply();

        // Registering a ResolveInfo for ACTION_RECOGNIZE_SPEECH makes package manager queries for
        // that intent non-empty, so code that looks for a recognizer app finds one and an outside
        // recognizer intent can resolve.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.google.android.googlequicksearchbox";
        recognizer.activityInfo.name = "com.google.android.googlequicksearchbox.VoiceSearch";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);

        for (AppData a : data.apps) installApp(app, a.pkg, a.label, a.handles);

        fillProviders();

        // MediaInfo takes a duration and a preparation delay; a delay of 0 makes prepare finish at
        // once for every data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(data.clipMillis, 0));

        battery(data.battery.level, data.battery.plugged);

        // Camera id "0" is registered with flash available, because torch state is later read back
        // through getTorchMode("0").
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf((CameraManager) app.getSystemService(android.content.Context.CAMERA_SERVICE)).addCamera("0", camera);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(data.location.lat);
        fix.setLongitude(data.location.lon);
        // Both the wall-clock time and the elapsed-realtime stamp are taken now, so code that
        // judges a fix by its age on either clock sees a current one.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The last known location serves callers that ask once, and simulateLocation delivers the
        // same fix to listeners that are already registered.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        shadowOf(lm).simulateLocation(fix);
        return server;
    }

    /** The battery's state, as the sticky battery broadcast tells it. */
    public static void battery(int level, int plugged) {
        // Sticky, so a later registerReceiver with a null receiver still returns this intent.
        // Scale 100 makes level a percentage. Status follows plugged: battery(100, 0) sends level
        // 100, discharging; any non-zero plugged sends charging.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged == 0
                        ? BatteryManager.BATTERY_STATUS_DISCHARGING : BatteryManager.BATTERY_STATUS_CHARGING));
    }

    /**
     * Works only on static fields, since the owner object passed to set is null. A renamed field
     * throws NoSuchFieldException and fails setUp. A boolean field accepts the boxed false through
     * unboxing.
     */
    static void forget(Class<?> owner, String field, Object value) throws Exception {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Each app gets one activity, pkg + ".Main"; for pkg "a.b" that is a.b/a.b.Main. A
     * MAIN/LAUNCHER filter lets launcher queries list it.
     */
    static void installApp(Application app, String pkg, String label, String handles) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // The optional filter carries CATEGORY_DEFAULT because implicit startActivity resolution
        // only matches filters with that category.
        if (handles != null) {
            IntentFilter action = new IntentFilter(handles);
            action.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, action);
        }
    }

    static void fillProviders() {
        // create(null) opens an in-memory database, so each setUp starts with empty tables.
        db = SQLiteDatabase.create(null);
        // Column names are the ones the contacts and media providers use, so the app's projections
        // and selections run unchanged against these tables.
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, display_name_alt TEXT, photo_thumb_uri TEXT, has_phone_number TEXT)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id TEXT, data1 TEXT, display_name TEXT, number TEXT)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, _data TEXT, duration INTEGER)");
        for (ContactData c : data.contacts) {
            ContentValues v = new ContentValues();
            v.put("display_name", c.name);
            // The limit of 2 splits only at the first space: "John Carter" becomes "Carter, John",
            // "Mary Ann Lee" becomes "Ann Lee, Mary", and a one-word name is kept as it is.
            String[] parts = c.name.split(" ", 2);
            v.put("display_name_alt", parts.length > 1 ? parts[1] + ", " + parts[0] : c.name);
            v.put("has_phone_number", c.numbers.isEmpty() ? "0" : "1");
            // The returned row id becomes the contact_id of each phone row, linking numbers to
            // their contact.
            long id = db.insert("contacts", null, v);
            for (String n : c.numbers) {
                ContentValues p = new ContentValues();
                p.put("contact_id", String.valueOf(id));
                p.put("data1", n);
                p.put("number", n);
                p.put("display_name", c.name);
                db.insert("phones", null, p);
            }
        }
        for (SongData s : data.songs) {
            ContentValues v = new ContentValues();
            v.put("title", s.title);
            v.put("artist", s.artist);
            v.put("album", s.album);
            // The file path is built from the title alone, so two songs with one title share a
            // path.
            v.put("_data", "/sdcard/Music/" + s.title + ".mp3");
            v.put("duration", data.clipMillis);
            db.insert("audio", null, v);
        }
        // The same class is registered under two authorities; both instances share the static db,
        // and table() picks the table from the path.
        Robolectric.setupContentProvider(Tables.class, "com.android.contacts");
        Robolectric.setupContentProvider(Tables.class, "media");
    }

    /** The contacts and media tables of the device, queried with the app's own selections. */
    public static class Tables extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Any path containing "/audio/" selects audio, and paths starting "/data/phones" or
         * "/phone_lookup" select phones. Every other path, including unknown ones, falls to
         * contacts.
         */
        static String table(Uri uri) {
            String path = uri.getPath();
            if (path.contains("/audio/")) return "audio";
            if (path.startsWith("/data/phones") || path.startsWith("/phone_lookup")) return "phones";
            return "contacts";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A single-contact uri such as /contacts/3 ignores the caller's selection and returns
            // the row whose _id is the last segment.
            if (uri.getPath().matches("/contacts/\\d+")) {
                return db.query("contacts", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, sort);
            }
            // A lookup uri matches the decoded last segment against data1 exactly, so a number
            // written in another format finds no row.
            if (uri.getPath().startsWith("/phone_lookup")) {
                return db.query("phones", projection, "data1 = ?", new String[]{uri.getLastPathSegment()}, null, null, sort);
            }
            return db.query(table(uri), projection, selection, args, null, null, sort);
        }

        /**
         * The write methods change nothing and report no rows, so the tables stay as fillProviders
         * left them.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
