// Stand-in for Google Play services' wearable data layer (not on these machines): a data item put here
// reaches onDataChanged of every running WearableListenerService in this process as one TYPE_CHANGED
// event, and an asset's bytes come back from getFdForAsset.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DataApi {
    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static class GetFdForAssetResult {
        private final Asset mAsset;

        GetFdForAssetResult(Asset asset) {
            mAsset = asset;
        }

        public InputStream getInputStream() {
            return new ByteArrayInputStream(mAsset.getData());
        }
    }

    public static class DataItemResult {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        WearableListenerService.deliver(new DataEventBuffer(new DataEvent(new DataItem(request))));
        return new PendingResult<>(new DataItemResult());
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
        return new PendingResult<>(new GetFdForAssetResult(asset));
    }
}
