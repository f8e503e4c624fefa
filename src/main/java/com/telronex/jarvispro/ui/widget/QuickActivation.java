/*
 * Widget that starts voice listening when tapped and shows a status text. A tap sends a broadcast
 * with the quickaccess action back to this provider; onReceive then shows a prompt on every
 * instance and starts BackgroundListenerService. updateWidget takes the text from the
 * service_through and data preferences, and a "finished#" result is shown briefly before
 * ResetWidgetRunnable restores the default.
 */
package com.telronex.jarvispro.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;

import operations.device.BackgroundListenerService;

public class QuickActivation extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }

    }

    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        RemoteViews views = new RemoteViews(context
                .getPackageName(), R.layout.widget_quick_activation);


        Intent clickIntent = new Intent(context, QuickActivation.class);
        clickIntent.setAction("com.telronex.jarvis.quickaccess");
        // The broadcast names this class explicitly, so onReceive below receives it.
        PendingIntent pendingClickIntent = PendingIntent.getBroadcast(context, 0, clickIntent, 0);
        views.setOnClickPendingIntent(R.id.clickablePanel, pendingClickIntent);
        if (Application.getPreferences(context).getBoolean("service_through", false)) {
            String data = Application.getPreferences(context).getString("data", "Tap here to activate ..");
            if (data.contains("finished#")) {
                // Shows the text after the first '#': "finished#Done" displays "Done".
                views.setTextViewText(R.id.quickAccessText, data.split("#")[1]);
                // new Handler() uses the calling thread's looper; after 2000 ms the reset writes
                // the default back into preferences and onto this widget id.
                new Handler().postDelayed(new ResetWidgetRunnable(context, views, appWidgetManager, appWidgetId), 2000);
            } else {
                views.setTextViewText(R.id.quickAccessText, data);
            }
        } else {
            // Without service_through the stored data is ignored and the default text shows.
            views.setTextViewText(R.id.quickAccessText, "Tap here to activate ..");
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.telronex.jarvis.quickaccess")) {
            RemoteViews views = new RemoteViews(context
                    .getPackageName(), R.layout.widget_quick_activation);
            views.setTextViewText(R.id.quickAccessText, "Say command after beep ..");
            ComponentName currentWidget = new ComponentName(context, QuickActivation.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Updating by ComponentName changes every instance of this widget at once, not only
            // the one tapped.
            manager.updateAppWidget(currentWidget, views);
            Intent startIntent = new Intent(context, BackgroundListenerService.class);
            context.startService(startIntent);
        }
        // Called for every broadcast so the standard widget actions still reach onUpdate and the
        // other callbacks.
        super.onReceive(context, intent);

    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onEnabled(Context context) {
        // Perform any action here when the first instance of this widget is
        // created.
    }


}
