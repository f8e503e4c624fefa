/*
 * Drives the app end to end through spoken requests on a Robolectric phone and checks what reaches
 * the system: dialogs, activities, outgoing intents, shared preferences, framework shadows and
 * posted notifications. Each test starts from the Phone made in open(), and the helpers read that
 * phone's state. noFix clears both sources of a position, lastOutside reads the newest outgoing
 * intent, and watchGot rebuilds the watch's inbox from the log. Any step that starts background
 * work is followed by pump with a time, and assertions come only after it. One test swaps in the
 * Geocoding shadow so the geocoder's answer is fixed.
 */
package com.telronex.jarvispro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.telronex.jarvispro.ui.NewsActivity;
import com.telronex.jarvispro.ui.WeatherActivity;
import com.telronex.jarvispro.ui.reminder.PeopleReminderActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import operations.device.audio.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Places, weather's location dialog, news articles, device toggles and the watch's notifications. */
@RunWith(RobolectricTestRunner.class)
public class PlacesDevicesWatchTest {
    Phone phone;

    @Before
    public void open() throws Exception {
        // Made before every test; every helper below reads this instance.
        phone = Phone.returning();
    }

    /** The device has no location fix. */
    void noFix() {
        // Both the shadowed network fix and the app's cached Application.lastLocation are cleared,
        // since either one left set would still supply a position.
        shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        Application.lastLocation = null;
    }

    /**
     * Callers use this only after a step that sends an intent out, because an empty record has no
     * last element.
     */
    Intent lastOutside() {
        return phone.outside.get(phone.outside.size() - 1);
    }

    /** The notification the watch shows its status in. */
    Notification watchStatus() {
        // Looked up by id 1 on the shadowed NotificationManager at each call, so it reflects the
        // latest update to that notification.
        return shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    String titleAndText(Notification n) {
        // A missing extra appears as the word null, and an empty text leaves the string ending in
        // ": ", which the empty-update test relies on.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The messages the watch received, in order. */
    List<String> watchGot() {
        List<String> got = new ArrayList<>();
        // Only lines under tag myTag that begin with "On Watch " count, and the nine characters of
        // that prefix are cut, so "On Watch abc" gives "abc".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("myTag"))
            if (item.msg.startsWith("On Watch ")) got.add(item.msg.substring(9));
        return got;
    }

    /** Taps a suggestion in the field's drop-down list. */
    void tapSuggestion(AutoCompleteTextView field, int position) throws ReflectiveOperationException {
        // The drop-down list exists only while the drop-down is shown, so it is opened first.
        field.showDropDown();
        // The popup sits in the private mPopup field and is read by reflection, because no public
        // accessor hands out its ListView.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(field)).getListView();
        // The position doubles as the id, as a tap on that row would report; pumping afterwards
        // lets the choice reach the text field before the caller reads it.
        list.performItemClick(null, position, position);
        phone.pump(300);
    }

    /**
     * Typing "par" must yield suggestions within a second. Choosing the first fills the field, and
     * confirming opens the weather screen and saves the place under weather_loc. On the second
     * request the latest dialog is still the first one, which proves no new prompt was shown.
     */
    @Test
    public void weatherWithoutAnyLocationAsksSuggestsAndShowsTheChosenPlace() throws Exception {
        noFix();
        phone.say("how is the weather");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        AutoCompleteTextView field = dialog.findViewById(R.id.txtAutocomplete);
        field.setText("par");
        phone.pump(1000);
        assertEquals("Paris, France", field.getAdapter().getItem(0));
        tapSuggestion(field, 0);
        assertEquals("Paris, France", field.getText().toString());
        phone.tap(dialog.findViewById(R.id.btnConfirm));
        phone.pump(2000);
        WeatherActivity weather = phone.top(WeatherActivity.class);
        assertEquals("Paris, FR", ((TextView) weather.findViewById(R.id.lblLocation)).getText().toString());
        assertEquals("65", ((TextView) weather.findViewById(R.id.lblTemp)).getText().toString());
        assertEquals("Paris, France", Application.getPreferences(phone.app).getString("weather_loc", ""));
        // Next time the saved place is shown without asking.
        phone.back();
        phone.say("how is the weather");
        phone.pump(2000);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Paris, FR", ((TextView) phone.top(WeatherActivity.class).findViewById(R.id.lblLocation)).getText().toString());
    }

    /**
     * The first article loads in the screen's WebView. Back then hides the WebView instead of
     * leaving the activity, so the same NewsActivity stays on top.
     */
    @Test
    public void newsArticleTappedOpensInTheWebViewAndBackHidesIt() {
        phone.say("what is the latest news");
        phone.pump(3000);
        NewsActivity news = phone.top(NewsActivity.class);
        ListView list = news.findViewById(R.id.lstNews);
        list.performItemClick(null, 0, 0);
        phone.pump(500);
        WebView web = news.findViewById(R.id.webBrowser);
        assertEquals("http://www.nytimes.com/2015/06/03/world/harbor-reopens-after-storm.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(android.view.View.VISIBLE, web.getVisibility());
        phone.back();
        assertEquals(android.view.View.GONE, web.getVisibility());
        assertEquals(news, phone.top(NewsActivity.class));
    }

    /**
     * Any of the three failure phrasings is accepted, and no navigation intent may appear in the
     * log.
     */
    @Test
    public void takeMeToAPlaceTheDataLacksReportsFailure() {
        phone.say("take me to the airport");
        phone.pump(2000);
        String log = phone.log.toString();
        assertTrue(log, log.contains("Oops .. Didn't happen") || log.contains("Can't do that now") || log.contains("Didn't happen right"));
        assertFalse(log, log.contains("google.navigation"));
    }

    /**
     * With both providers off and no fix, "find" shows the location prompt at once. "take me to"
     * also shows it after the pump and sends nothing out until the positive button opens the
     * location source settings.
     */
    @Test
    public void withLocationOffFindAndTakeMeToShowThePromptWhichOpensTheLocationSettings() {
        noFix();
        LocationManager lm = (LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        phone.say("find coffee");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location access", shadowOf(prompt).getTitle().toString());
        // Dismissed so that the next latest dialog can only come from the second request.
        prompt.dismiss();
        phone.say("take me to corner coffee");
        phone.pump(2000);
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertTrue(phone.outside.isEmpty());
        phone.tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, lastOutside().getAction());
    }

    @Test
    public void findWithoutAFixOpensTheMapOnceWhenTheFixComes() {
        noFix();
        phone.say("find coffee");
        LocationManager lm = (LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE);
        // Two fixes a degree apart arrive one after the other, yet only one outgoing intent may
        // follow, so the map opens for the first fix only.
        for (double lat : new double[]{37.77, 38.77}) {
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(lat);
            shadowOf(lm).simulateLocation(fix);
            phone.pump(1000);
        }
        assertEquals(phone.log.toString(), 1, phone.outside.size());
    }

    /** The geocoding service's answer for the device's fix: two addresses, the second with a postal code. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            List<Address> found = new ArrayList<>();
            for (String postal : new String[]{null, "94103"}) {
                Address a = new Address(Locale.US);
                a.setLatitude(lat);
                a.setLongitude(lon);
                a.setLocality("San Francisco");
                a.setPostalCode(postal);
                found.add(a);
            }
            return found;
        }
    }

    /**
     * The map opens with bare geo: data. Application.lastAddress must be the second address, the
     * one with postal code 94103, even though it is not first in the list.
     */
    @Test
    @Config(shadows = Geocoding.class)
    public void myLocationOpensTheMapAndTheAddressIsTheOneWithAPostalCode() {
        phone.say("what is my location");
        assertEquals("geo:", lastOutside().getData().toString());
        assertEquals("94103", Application.lastAddress.getPostalCode());
    }

    @Test
    public void bluetoothIsSwitchedOnAndOff() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Disabled first, so that turning it on is an actual change from off.
        adapter.disable();
        phone.say("turn on bluetooth");
        assertTrue(adapter.isEnabled());
        phone.say("turn off bluetooth");
        assertFalse(adapter.isEnabled());
    }

    /**
     * Data cannot be switched directly: the data roaming settings open and the reply reports a
     * failure in one of three phrasings.
     */
    @Test
    public void dataOpensTheNetworkSettingsAndSaysItCouldNotSwitch() {
        String shown = phone.say("turn on data");
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, lastOutside().getAction());
        assertTrue(shown, shown.contains("Oops .. Didn't happen") || shown.contains("Can't do that now") || shown.contains("Didn't happen right"));
    }

    @Test
    public void flashSwitchesTheTorch() {
        CameraManager cameras = (CameraManager) phone.app.getSystemService(Context.CAMERA_SERVICE);
        phone.say("turn on flash");
        // The torch state is read for camera id "0" from the shadowed CameraManager.
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(phone.say("turn off flash").contains("Turning off flash ..."));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void gpsAndAirplaneOpenTheirSettings() {
        // Both requests only open settings screens; each check reads the newest outgoing intent.
        assertTrue(phone.say("turn on gps").contains("Opening ..."));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, lastOutside().getAction());
        phone.say("turn on airplane mode");
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, lastOutside().getAction());
    }

    @Test
    public void phonesGreetingShowsInTheWatchsNotification() {
        // The first message the watch received is the greeting. Its fourth and fifth '#' fields
        // must equal the status notification's title and text, and the notification's first action
        // must be Speak.
        String greeting = watchGot().get(0);
        assertTrue(greeting, greeting.startsWith("0#0#0#"));
        String[] fields = greeting.split("#");
        assertEquals(fields[3] + ": " + fields[4], titleAndText(watchStatus()));
        assertEquals("Speak", watchStatus().actions[0].title.toString());
    }

    @Test
    public void mediaStateShowsInTheWatchsNotification() {
        Application.getPreferences(phone.app).edit().putString("music_source", "2").commit();
        // The music service runs already, as after an earlier song.
        phone.start(new Intent(phone.app, MusicService.class));
        phone.say("play back in black");
        // Playing sends the watch a '#'-separated message with the song title and play. Pausing
        // then changes the status notification to Paused with that title and a Media action.
        assertTrue(watchGot().contains("0#0#1#Back in Black#play"));
        phone.say("pause");
        assertEquals("Paused: Back in Black", titleAndText(watchStatus()));
        assertEquals("Media", watchStatus().actions[0].title.toString());
    }

    @Test
    public void reminderForACallerShowsInTheWatchsNotification() {
        // The reminder is saved through the confirm button. A ringing broadcast from the contact's
        // number must then put the reminder into the status notification.
        phone.say("when i call john remind me about the tickets");
        phone.pump(2000);
        phone.tap(phone.top(PeopleReminderActivity.class).findViewById(R.id.btnConfirm));
        phone.pump(2000);
        phone.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
        phone.pump(2000);
        assertEquals("Sir, Reminder: the tickets", titleAndText(watchStatus()));
    }

    @Test
    public void watchShowsAnUpdateWhoseTextIsEmpty() {
        // The message ends with the separator, so its last field is empty. The status must still
        // show the title followed by ": " and nothing else.
        operations.receivers.HandheldDataListenerService.sendMessage("/notification/update", "0#1#0#Sir, Reminder#", phone.app);
        phone.pump(500);
        assertEquals("Sir, Reminder: ", titleAndText(watchStatus()));
    }

    @Test
    public void pluggingInSendsTheWatchTheBatteryStateOnlyWithJwearBattery() {
        Device.battery(50, BatteryManager.BATTERY_PLUGGED_AC);
        phone.app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        phone.pump(500);
        // watchGot already holds the greeting, so a size of 1 means the first plug-in sent nothing
        // while jwear_battery was unset. After the flag is set, the second message must end with a
        // space, four digits and #true.
        assertEquals(1, watchGot().size());
        Application.getPreferences(phone.app).edit().putBoolean("jwear_battery", true).commit();
        phone.app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        phone.pump(500);
        assertTrue(watchGot().toString(), watchGot().get(1).matches(".* \\d{4}#true"));
    }

    @Test
    public void lowBatteryGivesCriticalStateWithItsClipUnlessVoiceIsOff() {
        NotificationManager nm = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        phone.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        phone.pump(500);
        // The low-battery notification is posted under id 2. Its sound URI ends with a slash and
        // the battery_powerup resource id, and with enable_voice false the same broadcast posts it
        // without a sound.
        assertEquals("Critical state: System state critical, I need to power up!", titleAndText(shadowOf(nm).getNotification(2)));
        assertTrue(shadowOf(nm).getNotification(2).sound.toString().endsWith("/" + R.raw.battery_powerup));
        Application.getPreferences(phone.app).edit().putBoolean("enable_voice", false).commit();
        phone.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        phone.pump(500);
        assertNull(shadowOf(nm).getNotification(2).sound);
    }
}
