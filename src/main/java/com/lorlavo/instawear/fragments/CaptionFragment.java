/*
 * Shows one feed post as a pager page. The post arrives serialized in the fragment arguments and
 * fills the username, caption, like count, age and hashtag views. The age text comes from a minute
 * difference: minutes up to an hour, then whole hours up to twelve, then a fixed "12+" label.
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
import com.lorlavo.instawear.models.FeedModel;
import com.lorlavo.instawear.utils.Utils;

import java.util.Date;

public class CaptionFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_MESSAGE = "section_message";
    FeedModel feedModel;

    public static CaptionFragment newInstance(int sectionNumber, FeedModel feedModel) {
        CaptionFragment fragment = new CaptionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable(ARG_SECTION_MESSAGE, feedModel);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_caption, container, false);
        // newInstance always sets these arguments, and the lines below read feedModel with no null
        // check.
        if (getArguments() != null) {
            feedModel = (FeedModel) getArguments().getSerializable(ARG_SECTION_MESSAGE);
                              }


        TextView tvCaption = (TextView) rootView.findViewById(R.id.tvCaption);
        TextView tvUsername = (TextView) rootView.findViewById(R.id.tvUsername);
        TextView tvTags = (TextView) rootView.findViewById(R.id.tvTags);
        TextView tvCreatedAt = (TextView) rootView.findViewById(R.id.tvCreatedAt);
        TextView tvLikes = (TextView) rootView.findViewById(R.id.tvLikes);

        tvUsername.setText("@"+feedModel.getUser().getUsername());
        tvCaption.setText(feedModel.getCaption());
        // The like count is the size of the likes list, wrapped in a black font tag that
        // Html.fromHtml turns into styled text.
        tvLikes.setText(Html.fromHtml("<font color=\"black\">"+ feedModel.getLikes().size() +"</font> likes"));

        String createdAt = feedModel.getCreatedTime();
        // Long.parseLong throws NumberFormatException if the created time is not a plain integer
        // string; the parsed number goes to Date unchanged.
        Date createdAtDate = new Date(Long.parseLong(createdAt));

        // The current time is divided down to whole seconds, then wrapped in a Date directly, as
        // the created time is.
        long unixTime = (System.currentTimeMillis() / 1000L);
        Log.d("CreatedDate", ""+createdAtDate.getTime());
        Log.d("Now", ""+unixTime);

        Date now = new Date(unixTime);
        int minDiff = Math.abs(Utils.minuteDiff(createdAtDate, now));
        int hourDiff = Math.abs(Utils.hourDiff(createdAtDate, now));

        // Worked cases: a minDiff of 45 shows "45m ago", and 60 still takes this minutes branch. A
        // minDiff of 90 gives 90/60 = 1 and "1h ago", and 779 gives 12 and "12h ago". At 780 or
        // more the result is 13, which shows the "12+" label. Integer division drops the leftover
        // minutes.
        if(minDiff > 60){
            if(minDiff/60 > 12){
                tvCreatedAt.setText(Html.fromHtml("<font color=\"black\">"+"12+" + "</font>" + " ago"));

            }else {
                tvCreatedAt.setText(Html.fromHtml("<font color=\"black\">"+"" + (minDiff / 60) + "</font>" + "h ago"));

            }
        }else{
            tvCreatedAt.setText(Html.fromHtml("<font color=\"black\">"+ minDiff + "</font>"+"m  ago"));

        }

        StringBuilder tags = new StringBuilder();

        // Each tag gets a leading '#' and the tags are joined with no separator, so "a" and "b"
        // become "#a#b"; an empty list leaves the view blank.
        for (String s: feedModel.getTags()){
            tags.append("#" + s);
        }

        tvTags.setText(tags.toString());

        return rootView;
    }
}
