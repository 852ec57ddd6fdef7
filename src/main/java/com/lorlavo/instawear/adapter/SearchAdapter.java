/*
 * Feeds a WearableListView from a fixed string array, inflating list_item_search for each row and
 * binding it to the string at that row's position.
 */
package com.lorlavo.instawear.adapter;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlavo.instawear.R;

/**
 * One row per element. Each row's itemView is tagged with its position.
 */
public class SearchAdapter extends WearableListView.Adapter {
    private final LayoutInflater mInflater;
    private final String[] mElements;

    public SearchAdapter(Context context, String[] elements) {
        mInflater = LayoutInflater.from(context);
        mElements = elements;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WearableListView.ViewHolder(mInflater.inflate(R.layout.list_item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mElements[position]);
        // The tag lets a click handler recover the chosen row's index from the view alone, since
        // view holders are reused for other positions.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the array, which the constructor keeps as given rather than
        // copying.
        return mElements.length;
    }
}
