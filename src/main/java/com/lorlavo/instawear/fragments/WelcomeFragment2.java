/*
 * Inflates the fixed fragment_welcome_2 layout. newInstance stores a section number and a resource
 * id in the arguments, and onCreateView copies them into fields when arguments exist.
 */
package com.lorlavo.instawear.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorlavo.instawear.R;

public class WelcomeFragment2 extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_RES_ID = "res_id";

    private int sectionNumber, resId;
    public static Button btnSelectFriends;

    /**
     * Packs both values into the arguments bundle, which survives recreation through the empty
     * constructor, unlike constructor parameters would.
     */
    public static WelcomeFragment2 newInstance(int sectionNumber, int resId) {
        WelcomeFragment2 fragment = new WelcomeFragment2();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putInt(ARG_RES_ID, resId);
        fragment.setArguments(args);
        return fragment;
    }

    public WelcomeFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcome_2, container, false);
        // Without arguments, as when the constructor is called directly, sectionNumber and resId
        // keep their default 0.
        if (getArguments() != null) {
            sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            resId = getArguments().getInt(ARG_RES_ID);
        }

        return rootView;
    }

}
