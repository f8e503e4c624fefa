/*
 * Static helpers that build intents and start them on the given context. openPackage uses the
 * package's launch intent and falls back to openStorePage. openRatingPage reuses the store page
 * for this app's own package name, and showCommandList opens CommandsActivity. None of them
 * returns a result, except isAppInstalled, which only queries the package manager.
 */
package operations.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telronex.jarvispro.ui.CommandsActivity;

/**
 * Opens other apps, their store pages and the commands help screen. Callers may pass a
 * non-activity context, so every intent starts a new task.
 */
public class AppLauncher {

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which becomes
            // false. Flags 0 request no extra detail.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Launches the package, or opens its store page when it is not installed.
     */
    public static void openPackage(String packageName, Context context) {
        // The launch intent is null both for a missing package and for an installed one without a
        // launcher entry, and both go to the store page.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openStorePage(packageName, context);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openRatingPage(Context context) {
        openStorePage(context.getPackageName(), context);
    }

    public static void showCommandList(Context context) {
        Intent intent = new Intent(context, CommandsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void openStorePage(String packageName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
