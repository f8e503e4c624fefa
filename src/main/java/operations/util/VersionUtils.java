/*
 * Reads this app's own PackageInfo with no extra flags and returns its versionName. The checked
 * NameNotFoundException is caught, its message is logged under the VersionUtils tag, and an empty
 * string is returned instead.
 */
package operations.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * This package's version name, or "" when the package manager cannot tell it.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("VersionUtils", e.getMessage());
            return "";
        }
    }
}
