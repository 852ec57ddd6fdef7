/*
 * Shows one comment as a pager page. The comment arrives serialized in the fragment arguments and
 * fills the username, text and age views. The age follows the same rule as the caption page:
 * minutes up to 60, whole hours up to 12, then "12+".
 */
package com.lorlavo.instawear.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlavo.instawear.R;
import com.lorlavo.instawear.models.CommentModel;
import com.lorlavo.instawear.utils.Utils;

import java.util.Date;

public class CommentFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_MESSAGE = "section_message";
    CommentModel commentModel;
    public static CommentFragment newInstance(int sectionNumber, CommentModel commentModel) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable(ARG_SECTION_MESSAGE, commentModel);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        // The arguments come from newInstance, and commentModel is used below without a null
        // check.
        if (getArguments() != null) {
            commentModel = (CommentModel) getArguments().getSerializable(ARG_SECTION_MESSAGE);
                              }

        TextView tvCaption = (TextView) rootView.findViewById(R.id.tvCaption);
        TextView tvUsername = (TextView) rootView.findViewById(R.id.tvUsername);
        TextView tvCreatedAt = (TextView) rootView.findViewById(R.id.tvCreatedAt);

        tvUsername.setText("@" + commentModel.getUser().getUsername());
        tvCaption.setText(commentModel.getText());

        // The text is parsed with Long.parseLong, which throws on non-numeric text, and the number
        // is passed to Date as it is.
        String createdAt = commentModel.getCreatedTime();
        Date createdAtDate = new Date(Long.parseLong(createdAt));

        // This is whole seconds since the epoch, also wrapped in a Date directly.
        long unixTime = (System.currentTimeMillis() / 1000L);
        Log.d("CreatedDate", "" + createdAtDate.getTime());
        Log.d("Now", "" + unixTime);
        Date now = new Date(unixTime);
        int minDiff = Math.abs(Utils.minuteDiff(createdAtDate, now));
        int hourDiff = Math.abs(Utils.hourDiff(createdAtDate, now));

        // For example, a 61-minute difference gives 61/60 = 1 and "1h ago", and 125 gives "2h
        // ago". From 780 minutes on, the hour count exceeds 12 and the label becomes "12+ ago".
        if (minDiff > 60) {
            if (minDiff / 60 > 12) {
                tvCreatedAt.setText(Html.fromHtml("<font color=\"black\">" + "12+" + "</font>" + " ago"));

            } else {
                tvCreatedAt.setText(Html.fromHtml("<font color=\"black\">" + "" + (minDiff / 60) + "</font>" + "h ago"));

            }
        } else {
            tvCreatedAt.setText(Html.fromHtml("<font color=\"black\">" + minDiff +"</font>" +"m  ago"));

        }

        return rootView;
    }
}
