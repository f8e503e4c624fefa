// Stand-in for the Wearable data layer's WearableListenerService
// (com.google.android.gms.wearable.WearableListenerService): MessageApi starts it with a message's
// path and data as extras, and it hands the message to onMessageReceived.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    /** The action under which the manifest declares a listener service. */
    public static final String BIND_LISTENER_INTENT_ACTION = "com.google.android.gms.wearable.BIND_LISTENER";
    static final String EXTRA_PATH = "com.google.android.gms.wearable.extra.PATH";
    static final String EXTRA_DATA = "com.google.android.gms.wearable.extra.DATA";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_PATH)) {
            onMessageReceived(new MessageEvent(intent.getStringExtra(EXTRA_PATH), intent.getByteArrayExtra(EXTRA_DATA)));
        }
        return START_NOT_STICKY;
    }

    public abstract void onMessageReceived(MessageEvent messageEvent);
}
