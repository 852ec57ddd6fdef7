/*
 * Callback that passes a clicked view and its item of type T.
 */
package com.lorlavo.instawear.utils;

import android.view.View;

public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(View view, T item);
}
