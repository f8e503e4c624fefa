/*
 * Checks the app's reactions to power, battery and WiFi broadcasts, each test starting from
 * Phone.returning(). plug sets the sticky battery state before sending the power broadcast, so a
 * receiver reading the battery sees the new values. Assertions read phone.log, the torch of camera
 * "0" and the intents in phone.outside.
 */
package com.telronex.jarvispro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.AlarmClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the app does on the device's broadcasts: power, battery and WiFi changes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest {
    Phone phone;

    @Before
    public void open() throws Exception {
        phone = Phone.returning();
    }

    /**
     * The battery state goes out first so the power receiver reads the new level; plugged 0 sends
     * POWER_DISCONNECTED, and anything else sends POWER_CONNECTED.
     */
    void plug(int level, int plugged) {
        Device.battery(level, plugged);
        phone.app.sendBroadcast(new Intent(plugged == 0 ? Intent.ACTION_POWER_DISCONNECTED : Intent.ACTION_POWER_CONNECTED));
        phone.pump(500);
    }

    /**
     * Camera "0" is the one Device.setUp registers with flash.
     */
    boolean torch() {
        CameraManager cameras = (CameraManager) phone.app.getSystemService(Context.CAMERA_SERVICE);
        return shadowOf(cameras).getTorchMode("0");
    }

    @Test
    public void chargingAtLowBatteryNotifies() {
        plug(30, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(phone.log.toString(), phone.log.toString().contains("[notification] Charging: Systems are powering up"));
    }

    @Test
    public void unpluggingWhenFullNotifiesAndChargingHighDoesNot() {
        // At 80% on USB no "Charging" line is expected; only the later unplug at 100% produces the
        // full-charge notice.
        plug(80, BatteryManager.BATTERY_PLUGGED_USB);
        assertFalse(phone.log.toString().contains("Charging"));
        plug(100, 0);
        assertTrue(phone.log.toString().contains("[notification] Fully charged"));
    }

    @Test
    public void emergencyLightTurnsTheTorchOnAtPowerLossAndOffWhenBack() {
        // The light must be armed by voice before the power loss; plugging in again must turn the
        // torch back off.
        assertTrue(phone.say("activate emergency light").contains("Activated"));
        plug(60, 0);
        assertTrue(phone.log.toString(), torch());
        plug(60, BatteryManager.BATTERY_PLUGGED_AC);
        assertFalse(torch());
    }

    @Test
    public void wifiAlarmFiresOnceOnTheArmedChange() {
        phone.say("set an alarm when i connect to the wifi");
        // Type 1 is the platform's TYPE_WIFI and subtype 0; the info reports connected and
        // available.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED);
        phone.app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        phone.pump(300);
        assertEquals(AlarmClock.ACTION_SET_ALARM, phone.outside.get(phone.outside.size() - 1).getAction());
        // The count is taken after the first alarm, so an equal count after an identical second
        // broadcast shows the trigger fired only once.
        int alarms = phone.outside.size();
        phone.app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        phone.pump(300);
        assertEquals(alarms, phone.outside.size());
    }
}
