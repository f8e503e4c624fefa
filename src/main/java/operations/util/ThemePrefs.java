/*
 * The preference is stored as a string and parsed on each call. It defaults to "1" when unset, and
 * non-numeric text makes parseInt throw NumberFormatException.
 */
package operations.util;

import android.content.Context;

import com.telronex.jarvispro.Application;

/**
 * The chosen theme, "mark_theme": 1 the default screen, 2 and 3 the themed backgrounds.
 */
public class ThemePrefs {

    public static int getThemeSetting(Context context) {
        return Integer.parseInt(Application.getPreferences(context).getString("mark_theme", "1"));
    }
}
