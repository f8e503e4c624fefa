/*
 * Works the radios through the system services, using the context given at construction. WiFi goes
 * through WifiManager and Bluetooth through the default adapter, and each reports whether the
 * request was accepted. The other three methods ignore their argument and open a settings screen
 * through openSettings.
 */
package operations.device.radio;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import operations.util.Logger;

/**
 * Switches the device's radios. WiFi and Bluetooth are switched directly; mobile data, airplane
 * mode and GPS no app may switch, so their system settings screen is opened for the user.
 */
public class RadioController {

    private Context context;

    public RadioController(Context context) {
        this.context = context;
    }

    public boolean setWifiEnabled(boolean enabled) {
        // The WiFi service is taken from the application context; a missing manager gives false.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.setWifiEnabled(enabled);
    }

    public boolean setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, so this reports false.
        if (adapter == null) return false;
        try {
            // enable and disable return false when the request cannot be started. A missing
            // permission throws SecurityException, which is also reported as false.
            return enabled ? adapter.enable() : adapter.disable();
        } catch (SecurityException e) {
            Logger.log("Radio", e.getMessage());
            return false;
        }
    }

    /**
     * Opens the mobile network settings; the change itself is the user's, so this reports false.
     */
    public boolean setMobileDataEnabled(boolean enabled) {
        openSettings(Settings.ACTION_DATA_ROAMING_SETTINGS);
        return false;
    }

    /**
     * 1 when the airplane mode settings opened, -1 when they could not.
     */
    public int setAirplaneMode(boolean enabled) {
        return openSettings(Settings.ACTION_AIRPLANE_MODE_SETTINGS) ? 1 : -1;
    }

    /**
     * 1 when the location settings opened, -1 when they could not.
     */
    public int setGpsEnabled(boolean enabled) {
        return openSettings(Settings.ACTION_LOCATION_SOURCE_SETTINGS) ? 1 : -1;
    }

    private boolean openSettings(String action) {
        try {
            Intent intent = new Intent(action);
            // NEW_TASK lets the screen open from a context that is not an activity, such as a
            // service or the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.log("Radio", e.getMessage());
            return false;
        }
    }
}
