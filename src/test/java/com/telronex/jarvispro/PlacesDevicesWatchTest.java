package com.telronex.jarvispro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        phone = Phone.returning();
    }

    /** The device has no location fix. */
    void noFix() {
        shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        Application.lastLocation = null;
    }

    Intent lastOutside() {
        return phone.outside.get(phone.outside.size() - 1);
    }

    /** The notification the watch shows its status in. */
    Notification watchStatus() {
        return shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    String titleAndText(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The messages the watch received, in order. */
    List<String> watchGot() {
        List<String> got = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("myTag"))
            if (item.msg.startsWith("On Watch ")) got.add(item.msg.substring(9));
        return got;
    }

    /** Taps a suggestion in the field's drop-down list. */
    void tapSuggestion(AutoCompleteTextView field, int position) throws ReflectiveOperationException {
        field.showDropDown();
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(field)).getListView();
        list.performItemClick(null, position, position);
        phone.pump(300);
    }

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
    }
}
