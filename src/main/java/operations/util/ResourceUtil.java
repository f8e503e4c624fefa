/*
 * Resolves the name among this app's raw resources by reflection-style lookup through
 * getIdentifier. The name carries no file extension.
 */
package operations.util;

import android.content.Context;

/**
 * Looks up raw resources (voice clips) by file name; 0 when there is none of that name.
 */
public class ResourceUtil {

    public static int getRawResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
