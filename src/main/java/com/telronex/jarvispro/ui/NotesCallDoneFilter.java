package com.telronex.jarvispro.ui;

import android.content.IntentFilter;

/**
 * Matches only the "com.telronex.call_done" action. The activity field keeps the owning screen.
 */
class NotesCallDoneFilter extends IntentFilter
{
    final NotesActivity activity;

    NotesCallDoneFilter(NotesActivity activity)
    {
        this.activity = activity;
        addAction("com.telronex.call_done");
    }
}
