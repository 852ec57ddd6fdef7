// Stand-in for the Wear UI library's WearableListView (com.google.android.support:wearable is not
// served): a vertical list whose tapped row goes to the ClickListener with its holder.
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WearableListView extends RecyclerView {
    private ClickListener mClickListener;

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        /**
         * This stub never calls onTopEmptyRegionClick; the Wear library calls it when the empty
         * area above the first item is tapped.
         */
        void onTopEmptyRegionClick();
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnClickListener(v -> {
                    if (mClickListener != null) {
                        mClickListener.onClick((ViewHolder) getChildViewHolder(view));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }
}
