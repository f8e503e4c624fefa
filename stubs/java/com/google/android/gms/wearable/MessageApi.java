// Stand-in for the Wearable data layer's MessageApi (com.google.android.gms.wearable.MessageApi):
// a message is delivered, as the platform delivers it, to this app's listener services (those
// declared with the action com.google.android.gms.wearable.BIND_LISTENER), started with the
// path and data as extras.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class MessageApi {
    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        Context context = client.getContext();
        Intent listeners = new Intent(WearableListenerService.BIND_LISTENER_INTENT_ACTION)
                .setPackage(context.getPackageName());
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(listeners, 0)) {
            context.startService(new Intent(listeners)
                    .setClassName(service.serviceInfo.packageName, service.serviceInfo.name)
                    .putExtra(WearableListenerService.EXTRA_PATH, path)
                    .putExtra(WearableListenerService.EXTRA_DATA, data));
        }
        return new PendingResult<SendMessageResult>(new SendMessageResult());
    }

    public static class SendMessageResult {
        SendMessageResult() {
        }
    }
}
