package com.telronex.jarvispro.ui;

import android.content.IntentFilter;

/**
 * Matches only the "com.telronex.call_done" action. The activity field keeps the owning screen.
 */
class NewsCallDoneFilter extends IntentFilter
{
    final NewsActivity activity;

    NewsCallDoneFilter(NewsActivity activity)
    {
        this.activity = activity;
        addAction("com.telronex.call_done");
    }
}
