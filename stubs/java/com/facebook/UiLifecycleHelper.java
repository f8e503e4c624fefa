// Stand-in for the Facebook SDK 3 UiLifecycleHelper (com.facebook.UiLifecycleHelper): keeps an
// active session and has the activity's status callback hear its changes while the activity is
// resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        // savedInstanceState is ignored here, whereas the SDK first tries to restore a session
        // saved in it.
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session(activity));
        }
    }

    public void onResume() {
        Session.getActiveSession().addCallback(callback);
    }

    public void onPause() {
        Session.getActiveSession().removeCallback(callback);
    }

    /** The stand-in session opens no login screen, so no result comes back for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The active session outlives the activity, so there is nothing to save. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** The callback was already removed in onPause. */
    public void onDestroy() {
    }
}
