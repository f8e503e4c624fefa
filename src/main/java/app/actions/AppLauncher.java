/*
 * Launches an installed app named in a spoken command. handle strips leading command verbs such as
 * "open" or "launch", and launchByLabel looks through the installed applications for the first
 * label that contains the rest. launchPackage then starts that app's launcher activity. A
 * successful launch is spoken back with the query text, while a miss or any exception gives the
 * base failure reply.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telronex.jarvispro.models.SpeechMeta;

import java.util.List;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.command.CommandRouter;
import operations.util.Logger;

public class AppLauncher extends BaseAction {

    public AppLauncher(Context context, Speaker speaker) {
        super(context, speaker);
    }

    /**
     * The match is a substring test, so the first app in the list whose label contains the query
     * wins. An exception while handling one app, such as loading its label, only skips that app.
     */
    private boolean launchByLabel(String query) {

        boolean launched = false;
        final PackageManager packageManager = getContext().getPackageManager();
        final List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);

        // Spaces are removed and case is lowered on both the query and the label, so "my files"
        // matches a label "MyFiles".
        final String target = query.replace(" ", "").toLowerCase();

        // An empty query would match every label, because contains("") is true, so it launches
        // nothing.
        if (!apps.isEmpty() && !target.isEmpty())
            for (ApplicationInfo app : apps)
                try {
                    final String label = app.loadLabel(packageManager).toString();
                    if (label.toLowerCase().replace(" ", "").contains(target)) {
                        // The loop stops at the first match even when launchPackage returns false,
                        // so later apps that also match are never tried.
                        launched = launchPackage(app.packageName);
                        break;
                    }
                } catch (Exception ex) {
                    // don't stop
                }

        return launched;
    }

    private boolean launchPackage(String packageName) {

        PackageManager packageManager = getContext().getPackageManager();

        boolean launched = false;

        try {

            Intent intent = packageManager.getLaunchIntentForPackage(packageName);

            // A package with no launcher entry gives a null intent. Throwing here sends it to the
            // same false result as an unknown package.
            if (intent == null) throw new PackageManager.NameNotFoundException();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            getContext().startActivity(intent);
            launched = true;

        } catch (PackageManager.NameNotFoundException ex) {
            // will be launched = false
        }

        return launched;
    }

    @Override
    public void handle(SpeechMeta meta, String command) {

        // The text left after the verbs is both the search query and the name spoken back in the
        // acknowledgement.
        command = CommandRouter.removeLeadingKeywords(command, 2, new String[]{"open", "start", "launch", "deploy"}).trim();

        Logger.log("App open", command);

        try {
            if (launchByLabel(command))
                acknowledge("Opening " + command);
            else
                reportFailure();

        } catch (Exception e) {
            reportFailure();
        }

    }
}
