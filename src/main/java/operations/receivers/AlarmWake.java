/*
 * trigger does the work and onReceive only calls it, so the wallpaper step can also run outside a
 * broadcast. It keeps its place in a fixed list of images in the app's preferences.
 */
package operations.receivers;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;

import java.io.IOException;
import java.util.Calendar;

import operations.util.Logger;

/**
 * The periodic wake (com.telronex.jarvis.wakeup, scheduled by BootCompleteReceiver) and "update
 * wallpaper": the next image of the app's collection becomes the home-screen wallpaper, and
 * alarm_date records today's day of month, the value BootCompleteReceiver compares.
 */
public class AlarmWake extends BroadcastReceiver {

    private static final int[] wallpapers = {R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3};

    public static void trigger(Context context) {
        SharedPreferences preferences = Application.getPreferences(context);
        // The stored index is -1 when nothing is saved, so the first run picks index 0. After
        // index 2 of three, (2 + 1) % 3 wraps back to 0.
        int next = (preferences.getInt("wallpaper_index", -1) + 1) % wallpapers.length;

        try {
            WallpaperManager.getInstance(context).setResource(wallpapers[next]);
        } catch (IOException e) {
            Logger.log("WALLPAPER", e.getMessage());
            // On failure nothing is stored, so the same image is tried on the next wake and
            // alarm_date keeps its old day.
            return;
        }

        // commit writes synchronously, so both values are saved before onReceive returns.
        preferences.edit()
                .putInt("wallpaper_index", next)
                .putInt("alarm_date", Calendar.getInstance().get(Calendar.DATE))
                .commit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        trigger(context);
    }
}
