/*
 * Shows a user's profile picture, cropped by CircleTransformation, as a pager page; the user model
 * and the raw image bytes both come from the fragment arguments. Tapping the picture sends the
 * user id, with a leading "6", over the shared wear message path and then closes the host
 * activity.
 */
package com.lorlavo.instawear.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlavo.instawear.R;
import com.lorlavo.instawear.UserProfileActivity;
import com.lorlavo.instawear.models.UserModel;
import com.lorlavo.instawear.utils.CircleTransformation;

public class UserFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_MESSAGE = "section_message";
    private static final String ARG_SECTION_DATA = "section_data";

    UserModel userModel;
    byte[] data;

    /**
     * Stores the user as a Serializable and the picture bytes under their own key, both read back
     * in onCreateView.
     */
    public static UserFragment newInstance(int sectionNumber, UserModel userModel, byte[] data) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable(ARG_SECTION_MESSAGE, userModel);
        args.putByteArray(ARG_SECTION_DATA, data);

        fragment.setArguments(args);
        return fragment;
    }


    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_user, container, false);

        if (getArguments() != null) {
            userModel = (UserModel) getArguments().getSerializable(ARG_SECTION_MESSAGE);
            data = getArguments().getByteArray(ARG_SECTION_DATA);
        }

        ImageView ivProfilePicture = (ImageView) rootView.findViewById(R.id.ivProfilePicture);

        // decodeByteArray reads the whole array; data must come from the arguments, since its
        // length is read without a null check.
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        CircleTransformation circleTransformation = new CircleTransformation();
        ivProfilePicture.setImageBitmap(circleTransformation.transform(bmp));
                ivProfilePicture.setOnClickListener(new View.OnClickListener() {
                    // The message goes through UserProfileActivity's sendMessage with
                    // OpenUrlFragment's path, so both kinds of message share one channel.
                    @Override
                    public void onClick(View view) {
                        // "6" is prefixed to the user id.
                        UserProfileActivity.sendMessage(OpenUrlFragment.WEAR_MESSAGE_PATH, "6" + userModel.getId());

                        // Finishes whichever activity hosts this page once the send call returns.
                        getActivity().finish();

                    }
                });


        return rootView;
    }
}
