// Stand-in for the Wearable data layer's NodeApi (com.google.android.gms.wearable.NodeApi): the
// other end of the local link is this app itself, one node named by its package, there while the
// client is connected.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {
    NodeApi() {
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        List<Node> nodes = new ArrayList<Node>();
        if (client.isConnected()) {
            nodes.add(new Node(client.getContext().getPackageName()));
        }
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult(nodes));
    }

    public static class GetConnectedNodesResult {
        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        public List<Node> getNodes() {
            return nodes;
        }
    }
}
