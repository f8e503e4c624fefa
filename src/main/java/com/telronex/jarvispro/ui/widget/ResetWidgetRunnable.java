/*
 * Returns a quick-activation widget to its idle text after a finished result has been shown.
 */
package com.telronex.jarvispro.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;

final class ResetWidgetRunnable implements Runnable {
    final Context context;
    final RemoteViews views;
    final AppWidgetManager manager;
    final int appWidgetId;

    ResetWidgetRunnable(Context context, RemoteViews views, AppWidgetManager manager, int appWidgetId) {
        this.context = context;
        this.views = views;
        this.manager = manager;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void run() {
        // The preference is reset too, so the next updateWidget call does not find "finished#"
        // again and schedule another reset; commit writes it synchronously.
        Application.getPreferences(context).edit().putString("data", "Tap here to activate ..").commit();
        views.setTextViewText(R.id.quickAccessText, "Tap here to activate ..");
        manager.updateAppWidget(appWidgetId, views);
    }
}
