// Stand-in for Google Play services' wearable data layer (not on these machines): one peer is connected,
// seen by a connected client.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {
    public static class GetConnectedNodesResult {
        private final List<Node> mNodes = new ArrayList<>();

        public List<Node> getNodes() {
            return mNodes;
        }
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        GetConnectedNodesResult result = new GetConnectedNodesResult();
        if (client.isConnected()) {
            result.mNodes.add(() -> "peer");
        }
        return new PendingResult<>(result);
    }
}
