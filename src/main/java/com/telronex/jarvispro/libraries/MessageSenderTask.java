/*
 * The task takes a path and a text as its two string arguments. It connects the client, gets the
 * connected nodes and sends to each in turn, waiting for every send before it disconnects.
 */
package com.telronex.jarvispro.libraries;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

/**
 * Sends one message, path and text, to every connected node. Connecting and sending block, so
 * they run off the main thread.
 */
class MessageSenderTask extends AsyncTask<String, Void, Void> {
    final GoogleApiClient client;

    MessageSenderTask(GoogleApiClient client) {
        this.client = client;
    }

    @Override
    protected Void doInBackground(String... message) {
        client.blockingConnect();
        for (Node node : Wearable.NodeApi.getConnectedNodes(client).await().getNodes()) {
            // message[0] is the path and message[1] the payload, so execute needs both; the text
            // is encoded in the platform's default charset.
            Wearable.MessageApi.sendMessage(client, node.getId(), message[0], message[1].getBytes()).await();
        }
        client.disconnect();
        return null;
    }
}
