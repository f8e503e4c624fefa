package com.telronex.jarvispro.ui;

import android.content.IntentFilter;

/**
 * Matches only the "com.telronex.call_done" action. The activity field keeps the owning screen.
 */
class SearchCallDoneFilter extends IntentFilter
{
    final SearchActivity activity;

    SearchCallDoneFilter(SearchActivity activity)
    {
        this.activity = activity;
        addAction("com.telronex.call_done");
    }
}
