/*
 * Home-screen widget that shows a tap target opening NotesActivity and a badge with the number of
 * saved notes. Each update rebuilds the whole RemoteViews for one widget id and pushes it to
 * AppWidgetManager.
 */
package com.telronex.jarvispro.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.ui.NotesActivity;

import operations.database.NotesDatabase;
import operations.util.Logger;

public class NotesWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // An empty id array leaves every widget unchanged.
        Logger.log("Widget", "Update Top");
        // Update each of the widgets
        for (int i = 0; i < appWidgetIds.length; ++i) {
            final int appWidgetId = appWidgetIds[i];
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        RemoteViews views = new RemoteViews(context
                .getPackageName(), R.layout.widget_notes);

        Intent intent = new Intent(context, NotesActivity.class);
        // Request code 0 and no flags; the tap only launches NotesActivity, with no extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                0);
        views.setOnClickPendingIntent(R.id.icon, pendingIntent);
        // The count is read fresh from NotesDatabase on every update.
        int noteCount = new NotesDatabase(context).getNoteCount();
        // Example: 3 notes shows "3" on the badge; 0 notes hides it.
        if (noteCount > 0) {
            views.setTextViewText(R.id.txt_count, Integer.toString(noteCount));
            views.setViewVisibility(R.id.txt_count, View.VISIBLE);
        } else {
            // INVISIBLE hides the badge but keeps its space in the layout, unlike GONE.
            views.setViewVisibility(R.id.txt_count, View.INVISIBLE);
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);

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
