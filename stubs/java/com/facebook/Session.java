// Stand-in for the Facebook SDK 3 Session (com.facebook.Session): a sign-in without a Facebook
// app or account on the device. Opening (LoginButton) and asking for publish permissions are
// granted at once, and each state change goes to the registered status callbacks.
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Session {
    private static Session activeSession;

    private final Context applicationContext;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final List<String> permissions = new ArrayList<String>();
    private SessionState state = SessionState.CREATED;

    public Session(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(new ArrayList<String>(permissions));
    }

    /** Opens the session with the given read permissions. */
    public void open(List<String> readPermissions) {
        permissions.clear();
        permissions.addAll(readPermissions);
        changeState(SessionState.OPENED);
    }

    /** Closes the session (logging out). */
    public void close() {
        permissions.clear();
        changeState(SessionState.CLOSED);
    }

    /**
     * Permissions are granted even when the session is not open, where the SDK throws
     * UnsupportedOperationException.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        for (String permission : request.permissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        changeState(SessionState.OPENED_TOKEN_UPDATED);
    }

    Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * addCallback and removeCallback are package-private here, while the SDK's are public.
     */
    void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void changeState(SessionState newState) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, newState, null);
        }
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, String... permissions) {
            this.permissions = Arrays.asList(permissions);
        }
    }
}
