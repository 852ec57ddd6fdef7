/*
 * Downloads one image in the background, wraps its bytes in a Wearable Asset and publishes it as a
 * data item. The item also carries a DataMap, the which code and a params array. onPreExecute
 * connects a GoogleApiClient on the calling thread, and doInBackground fetches the bytes.
 * onPostExecute then picks a data path from which, sends the item, and disconnects once the put
 * reports back.
 */
package com.lorlavo.instawear.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

public class ImageDownloader extends AsyncTask<String, Asset, Asset>{

    Context mCtx;
    GoogleApiClient mApiClient;
    DataMap feedMap;
    /**
     * Numeric request code. It picks the data path and is also sent inside the item.
     */
    int which;
    String[] mParams;

    public ImageDownloader(
            Context ctx,
            DataMap feedMap,
            int which,
            String[] mParams
    ){
        this.mCtx = ctx;
        this.feedMap = feedMap;
        this.which = which;
        this.mParams = mParams;
    }

    @Override
    protected void onPreExecute() {
        mApiClient = new GoogleApiClient.Builder(mCtx)
                .addApi(Wearable.API)
                .build();
        mApiClient.connect();
    }

    @Override
    protected Asset doInBackground(String... strings) {
        // Any failure, in the download or in creating the asset, is logged and leaves the result
        // null.
        Asset asset = null;
        try{
            asset = Asset.createFromBytes(Utils.downloadImageFromUrl(strings[0]));
            Log.d("asset", asset.toString());
        } catch (Exception e){
            Log.d("Error:", e.toString());
        }

        return asset;
    }

    @Override
    protected void onPostExecute(Asset asset) {
        if(asset != null){
            String pathToSendTo = "";
            // Codes 4 and 5 go to /user_profile, and 0, 1 and 6 go to /image. Any other code keeps
            // the initial path.
            if(which == 4) {
                pathToSendTo = "/user_profile";
            }
            else if(which == 1){
                pathToSendTo = "/image";
            }
            else if(which == 0){
                pathToSendTo = "/image";
            }
            else if(which == 6){
                pathToSendTo = "/image";
            }
            else if(which == 5){
                pathToSendTo = "/user_profile";
            }

            PutDataMapRequest dataMap = PutDataMapRequest.create(pathToSendTo);
            DataMap assetPack = dataMap.getDataMap();

            assetPack.putAsset("image", asset);
            // Stores the image's byte count alongside it. For example, a 20480-byte download gives
            // dataSize 20480.
            assetPack.putLong("dataSize", asset.getData().length);
            assetPack.putDataMap("map", feedMap);
            assetPack.putInt("which", which);
            assetPack.putStringArray("params", mParams);

            PutDataRequest request = dataMap.asPutDataRequest();
            Wearable.DataApi.putDataItem(mApiClient, request)
                    .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                        @Override
                        public void onResult(DataApi.DataItemResult dataItemResult) {
                            // Disconnects only after the put reports a result, so the client stays
                            // connected until the item is handed over.
                            mApiClient.disconnect();
                        }
                    });
        }
        else {
            mApiClient.disconnect();
            Toast.makeText(mCtx, "null asset", Toast.LENGTH_SHORT).show();
        }
    }
}
