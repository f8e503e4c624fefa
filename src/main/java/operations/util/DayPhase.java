/*
 * Both methods read the current hour from a default-zone Calendar on every call, so results change
 * as time passes. getDayPhase needs nothing else. isNightMode also reads three preferences: the on
 * switch and the start and end hours.
 */
package operations.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telronex.jarvispro.Application;

import java.util.Calendar;

/**
 * Part of the day from the hour: 0 early morning (5-7), 1 morning (8-11), 2 afternoon (12-16),
 * 3 evening (17-20), 4 night (21-23), 5 late night (0-4).
 */
public class DayPhase {

    public static int getDayPhase() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The tests run upward, so each one only needs an upper bound. Hour 10 fails <5 and <8,
        // then passes <12 and gives 1. Hour 23 passes none and gives 4.
        if (hour < 5) return 5;
        if (hour < 8) return 0;
        if (hour < 12) return 1;
        if (hour < 17) return 2;
        if (hour < 21) return 3;
        return 4;
    }

    /**
     * True when quiet hours are switched on and the hour lies in [quiet_start, quiet_end); the
     * span may wrap past midnight, as in the default 22 to 7.
     */
    public static boolean isNightMode(Context context) {
        SharedPreferences preferences = Application.getPreferences(context);
        if (!preferences.getBoolean("enable_quiet_hours", false)) return false;

        // Hours are stored as strings; non-numeric text makes parseInt throw
        // NumberFormatException.
        int start = Integer.parseInt(preferences.getString("quiet_start", "22"));
        int end = Integer.parseInt(preferences.getString("quiet_end", "7"));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Same-day span: start 9, end 17 gives true at 12 and false at 17. Equal start and end
        // make an empty span that is always false.
        if (start <= end) return hour >= start && hour < end;
        // Wrapped span, as with the default 22 to 7: hour 23 passes hour >= 22, hour 3 passes hour
        // < 7, and hour 12 fails both.
        return hour >= start || hour < end;
    }
}
