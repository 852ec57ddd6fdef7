// Stand-in for Google Play services' wearable data layer (not on these machines): a message sent to a
// node reaches onMessageReceived of every running WearableListenerService in this process.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class MessageApi {
    public static class SendMessageResult {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        WearableListenerService.deliver(new MessageEvent(path, data));
        return new PendingResult<>(new SendMessageResult());
    }
}
