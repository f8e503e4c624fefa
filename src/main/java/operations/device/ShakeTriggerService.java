/*
 * Watches the accelerometer from a foreground service and opens the main activity with a
 * voice-command action after two qualifying readings. onCreate turns the "activation_sensitivity"
 * preference into two static scale factors, registers for accelerometer events and posts an
 * ongoing notification. Each onSensorChanged call tests one reading against thresholds scaled by
 * those factors. When the count reaches two it resets, optionally wakes and unlocks the screen
 * around the activity launch, and releases those locks right afterwards.
 */
package operations.device;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.MainActivity;
import com.telronex.jarvispro.R;

public class ShakeTriggerService extends Service implements SensorEventListener {
    private SensorManager sensorManager;
    /**
     * Counts qualifying readings. It is cleared only when it reaches two, so the two readings need
     * not be close together in time.
     */
    private int shakeCount;
    /**
     * Both factors are static, so setSensitivity changes the thresholds of a running instance from
     * the next reading on.
     */
    private static float xScale = 1;
    private static float zScale = 1;
    private KeyguardManager.KeyguardLock keyguardLock;
    private PowerManager.WakeLock wakeLock;

    /**
     * Both branches build an ongoing notification that opens MainActivity. The builder API is used
     * from Honeycomb on, and the older field-based form below that.
     */
    private Notification buildNotification(Context context) {
        Notification notification;
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pintent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentIntent(pintent).setSmallIcon(R.drawable.icon_pro).setOngoing(true).setContentTitle("Jarvis").setContentText("Quickly flick your wrist twice to activate");
            notification = builder.build();
        } else {
            notification = new Notification();

            notification.icon = R.drawable.icon_pro;
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(getApplicationContext(), "Jarvis", "Quickly flick your wrist twice to activate", pintent);
        }
        return notification;
    }

    private void wakeScreen() {
        // Each call creates fresh locks and overwrites both fields, so each call must be followed
        // by a release before the next one.
        keyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("MyKeyguardLock");
        keyguardLock.disableKeyguard();
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MyWakeLock");
        wakeLock.acquire();
    }

    /**
     * Level 1 raises the sideways threshold and lowers the vertical limit, making activation
     * harder, and level 3 does the reverse. For example, level 1 gives thresholds of 14.4 and
     * 4.25, and level 3 gives 8.4 and 6.5. Any other level leaves the current factors unchanged.
     */
    public static void setSensitivity(int level) {
        if (level == 1) {
            xScale = 1.2f;
            zScale = 0.85f;
        } else if (level == 2) {
            xScale = 1.0f;
            zScale = 1.0f;
        } else if (level == 3) {
            xScale = 0.7f;
            zScale = 1.3f;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();
        // The default "2" gives factors of 1. A stored value that is not a number makes parseInt
        // throw during creation.
        setSensitivity(Integer.parseInt(Application.getPreferences(this).getString("activation_sensitivity", "2")));
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        shakeCount = 0;
        // Runs the service in the foreground under notification id 5 while it listens.
        startForeground(5, buildNotification(this));
    }

    @Override
    public void onDestroy() {
        // Guards against an onDestroy that comes without a completed onCreate.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // a strong sideways flick with little vertical force counts as one shake
        if ((Math.abs(event.values[0]) >= 12.0f * xScale) && (event.values[2] <= 5.0f * zScale)) {
            shakeCount += 1;
        }
        // At default sensitivity, a reading of x = -13 and z = 3 counts, since only the size of x
        // matters. The second such reading fires the launch.
        if (shakeCount >= 2) {
            // The count is reset first, so readings that arrive during the launch start a new
            // count.
            shakeCount = 0;
            if (Application.getPreferences(this).getBoolean("screen_wake_activation", false)) {
                wakeScreen();
            }
            Intent speakIntent = new Intent(this, MainActivity.class);
            // NEW_TASK is needed to start an activity from a service. CLEAR_TOP brings an existing
            // MainActivity to the front instead of stacking another one.
            speakIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            speakIntent.setAction(Intent.ACTION_VOICE_COMMAND);
            startActivity(speakIntent);
            // The preference is read again here. The locks are released as soon as startActivity
            // returns, and ON_AFTER_RELEASE keeps the screen lit a little longer after the
            // release.
            if (Application.getPreferences(this).getBoolean("screen_wake_activation", false)) {
                wakeLock.release();
                keyguardLock.reenableKeyguard();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
