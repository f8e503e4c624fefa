/*
 * Runs on the UI thread to attach the NewsActivity's current adapter to its list view and refresh
 * the list.
 */
package com.telronex.jarvispro.ui;

class NewsListUpdater implements Runnable
{
    final NewsLoadTask task;
    
    NewsListUpdater(final NewsLoadTask task) {
        this.task = task;
    }
    
    public void run() {
        this.task.activity.listView.setAdapter(this.task.activity.adapter);
        this.task.activity.adapter.notifyDataSetChanged();
    }
}
