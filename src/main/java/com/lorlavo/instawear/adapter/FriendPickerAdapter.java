/*
 * Backs a grid of followed users in which tapping an avatar toggles whether that user is a
 * selected friend. Selection is held in three places kept in step: each UserModel's flag, the
 * static selectedModels list, and a map of friend id to own id stored through Utils under "<own
 * id>_friend_map". setModels and bindModel read flags from the stored map. Each avatar tap
 * rebuilds the map from all loaded flags, saves it, and rewrites the label of
 * FriendPickerFragment's static button. setModels creates selectedModels, so it must be called
 * before any row is bound.
 */
package com.lorlavo.instawear.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlavo.instawear.MainActivity;
import com.lorlavo.instawear.R;
import com.lorlavo.instawear.fragments.FriendPickerFragment;
import com.lorlavo.instawear.models.UserModel;
import com.lorlavo.instawear.utils.CircleTransformation;
import com.lorlavo.instawear.utils.OnRecyclerViewItemClickListener;
import com.lorlavo.instawear.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendPickerAdapter extends
        RecyclerView.Adapter<FriendPickerAdapter.ViewHolder> implements
        View.OnClickListener {

    /**
     * Static so the static ViewHolder can load the stored map; each new adapter overwrites it.
     */
    private static Context mContext;
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvFriendName;
        public ImageView ivFriendImage;
        public UserModel mModel;


        public ViewHolder(View itemView) {
            super(itemView);
            tvFriendName = (TextView) itemView.findViewById(R.id.tv_friend_name);
            ivFriendImage = (ImageView) itemView.findViewById(R.id.iv_friend_image);
            // Faded by default; bindModel raises alpha to full for selected users.
            ivFriendImage.setAlpha(0.25f);
        }

        /**
         * Reads the stored map on every bind, so a row shows the saved state and not an unsaved
         * flag, and adds or removes the model in selectedModels to match.
         */
        public void bindModel(UserModel model) {

            mModel = model;

            String id = MainActivity.mApp.getId();
            Map<String, String> friendMap = Utils.loadStringMap(
                    id + "_friend_map", mContext
            );

            if(friendMap.containsKey(model.getId())) {
                model.setIsSelected(true);
                ivFriendImage.setAlpha(1.0f);

                if(!selectedModels.contains(model)) {
                    selectedModels.add(model);
                }
            } else {
                model.setIsSelected(false);
                ivFriendImage.setAlpha(0.25f);
                selectedModels.remove(model);
            }

            if (model.isSelected()) {
                ivFriendImage.setAlpha(1.0f);
            } else {
                ivFriendImage.setAlpha(0.25f);
            }
        }
    }


    private OnRecyclerViewItemClickListener<UserModel> itemClickListener;

    private List<UserModel> models;
    /**
     * Static and shared by all adapters; null until setModels first runs.
     */
    private static ArrayList<UserModel> selectedModels;
    private int lastPosition = -1;


    public FriendPickerAdapter(List<UserModel> models, Context ctx) {
        this.models = models;
        mContext = ctx;
    }

    public void setModels(ArrayList<UserModel> models) {
        this.models = models;
        // Starts empty and is refilled only as rows are bound, so it can hold fewer entries than
        // the stored map.
        selectedModels = new ArrayList<>();
        // Every model takes its flag from the stored map, so rebuilding the map from the flags
        // after a tap keeps saved friends whose rows were never bound.
        Map<String, String> friendMap = Utils.loadStringMap(
                MainActivity.mApp.getId() + "_friend_map", mContext
        );
        for (UserModel model : models) {
            model.setIsSelected(friendMap.containsKey(model.getId()));
        }
        notifyDataSetChanged();
    }

    public ArrayList<UserModel> getSelectedModels() {
        return selectedModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_friend, viewGroup, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final UserModel model = models.get(i);
        viewHolder.itemView.setTag(model);
        viewHolder.bindModel(model);

        // Square avatar sized for four columns: a 1080-pixel-wide screen gives 1080 / 4 - 10 = 260
        // pixels per side.
        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
                Utils.getScreenWidth(mContext) / 4 - 10,
                Utils.getScreenWidth(mContext) / 4 - 10
        );
        viewHolder.ivFriendImage.setLayoutParams(rparams);

        // Falls back to the username when the full name is null or empty.
        if(model.getFullName() != null &&
                model.getFullName().length() >= 1) {
            viewHolder.tvFriendName.setText(model.getFullName());
        } else {
            viewHolder.tvFriendName.setText(model.getUsername());
        }

        Picasso.with(mContext)
                .load(model.getProfilePicture())
                .transform(new CircleTransformation())
                .into(viewHolder.ivFriendImage);

        // The avatar has its own listener that takes its taps, so the row-level onClick below only
        // sees taps elsewhere in the item.
        viewHolder.ivFriendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.isSelected()) {
                    model.setIsSelected(false);
                    viewHolder.ivFriendImage.setAlpha(.25f);
                    selectedModels.remove(model);
                }
                else if(selectedModels.size() <= 4) {
                    model.setIsSelected(true);
                    viewHolder.ivFriendImage.setAlpha(1.0f);
                    selectedModels.add(model);
                }
                else {
                    Toast.makeText(
                            mContext,
                            "You can only select 5 friends " +
                                    "in the free version. " +
                                    "Upgrade to pro for more features!",
                            Toast.LENGTH_LONG
                    ).show();
                }

                // Rebuilds the whole map from the flags of every loaded model and saves it over
                // the stored one, so after each tap the saved selection matches the loaded list.
                Map<String, String> friendMap = new HashMap<>();
                for (int i = 0; i < getItemCount(); ++i) {
                    if (getItemAt(i).isSelected()) {
                        friendMap.put(
                                FriendPickerAdapter.this.getItemAt(i).getId(),
                                MainActivity.mApp.getId()
                        );
                    }
                }

                Utils.saveStringMap(
                        friendMap,
                        MainActivity.mApp.getId() + "_friend_map",
                        mContext
                );

                // Counts selectedModels, which can be smaller than the number of entries just
                // saved when some selected rows were never bound.
                FriendPickerFragment.btnSelectFriends.setText(
                        "Select " + selectedModels.size()+ " friends to follow"
                );
            }
        });
    }

    public UserModel getItemAt(int pos) {
        return models.get(pos);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * Changes the list the adapter was given, so the caller's list changes too.
     */
    public void add(UserModel item, int position) {
        models.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The item must be present, since its index is looked up and then removed.
     */
    public void remove(UserModel item) {
        int position = models.indexOf(item);
        models.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<UserModel> listener) {
        itemClickListener = listener;
    }

    /**
     * Forwards a row tap with the model that onBindViewHolder stored as the view's tag; does
     * nothing when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            UserModel model = (UserModel) v.getTag();
            itemClickListener.onItemClick(v, model);
        }
    }
}
