// Stand-in for the Wearable data layer's Node (com.google.android.gms.wearable.Node): a device at
// the other end of the link.
package com.google.android.gms.wearable;

public class Node {
    private final String id;

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
