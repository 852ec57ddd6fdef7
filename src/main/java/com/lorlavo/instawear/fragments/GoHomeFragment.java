/*
 * Shows one feed post full screen on the watch. The post image is decoded from bytes in the
 * arguments, and a pager over it holds a link page, a caption page and one page per comment. A
 * single gesture detector serves both the root view and the pager: a double tap opens the search
 * dialog, a long press shows the exit overlay, and vertical flings slide the pager and its dot
 * indicator in or out. The post is also stored in a static field, which getFeedModel reads.
 */
package com.lorlavo.instawear.fragments;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.wearable.view.DismissOverlayView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorlavo.instawear.R;
import com.lorlavo.instawear.dialogs.SearchDialog;
import com.lorlavo.instawear.models.CommentModel;
import com.lorlavo.instawear.models.FeedModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class GoHomeFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_MESSAGE = "section_message";
    private ViewPager mPager;
    String sectionMessage = null;
    private DismissOverlayView mDismissOverlay;
    byte[] data;
    CirclePageIndicator dots;

    /**
     * Returns the post stored by the most recent onCreateView that had arguments; because the
     * field is static, all instances share it.
     */
    public static FeedModel getFeedModel() {
        return feedModel;
    }

    public static FeedModel feedModel;
    /**
     * Packs the post, as a Serializable, and its image bytes under "Data" into the arguments that
     * onCreateView reads back.
     */
    public static GoHomeFragment newInstance(int sectionNumber, FeedModel feedModel, byte[] data) {
        GoHomeFragment fragment = new GoHomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable(ARG_SECTION_MESSAGE, feedModel);
        args.putByteArray("Data", data);
        fragment.setArguments(args);
        return fragment;
    }

    private GestureDetector mDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment, container, false);
        if (getArguments() != null) {
            // Overwrites the static post, shared with getFeedModel, each time a view is built.
            feedModel = (FeedModel) getArguments().getSerializable(ARG_SECTION_MESSAGE);
             data = getArguments().getByteArray("Data");
        }

        mDismissOverlay = (DismissOverlayView) rootView.findViewById(R.id.dismiss_overlay);
        mDismissOverlay.setIntroText("Long press to exit app");
        mDismissOverlay.showIntroIfNecessary();

        ImageView iv = (ImageView) rootView.findViewById(R.id.imageView2);
        // The bytes are decoded in full; data must be set, since its length is read here.
        iv.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));



        ArrayList<Fragment> fragments = new ArrayList<>();

        // The page order is fixed: index 0 is the link page, 1 is the caption, and comment i sits
        // at index i + 2, so three comments make five pages.
        final ArrayList<CommentModel> commentModels = feedModel.getComments();
        fragments.add(OpenUrlFragment.newInstance(0, feedModel));

        fragments.add(CaptionFragment.newInstance(1, feedModel));

        for (int i = 0; i < commentModels.size(); i++) {

            fragments.add(CommentFragment.newInstance(i + 2, commentModels.get(i)));

        }

        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The adapter is attached before its list is filled; setFragments swaps in the list and
        // notifies the pager of the change.
        mPagerAdapter.setFragments(fragments);

        // Starts on the caption page, with the link page one page back.
        mPager.setCurrentItem(1);

         dots =  (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        dots.setPageColor(Color.LTGRAY);
        dots.setFillColor(Color.RED);
        dots.setStrokeWidth(0);
        // Draws one dot per pager page, with the current page filled red and no outline.
        dots.setViewPager(mPager);


        final GestureDetector gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {



            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showDialog();
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mDismissOverlay.show();
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the first touch makes the detector keep receiving the rest of
                // the gesture, which double tap, long press and fling all depend on.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {

                // Only vertical travel in pixels counts. A fling from y = 200 to y = 150 moves 50
                // up, past the threshold of 30, and shows the pager. The reverse, from 150 to 200,
                // hides it, and a travel of 20 either way does nothing.
                float sensitivity = 30;
                if ((e1.getY() - e2.getY()) > sensitivity) {

                    //Up swipe
                    if(mPager.getVisibility() == View.GONE) {
                        // The visibility check keeps a repeated up swipe from replaying the
                        // slide-in on a pager that is already shown.
                        Animation animUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                        mPager.startAnimation(animUp);
                        mPager.setVisibility(View.VISIBLE);
                        dots.setVisibility(View.VISIBLE);

                    }

                } else if ((e2.getY() - e1.getY()) > sensitivity) {
                    //Down swipe
                    if(mPager.getVisibility() == View.VISIBLE) {
                        Animation animDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                        mPager.startAnimation(animDown);
                        // GONE rather than INVISIBLE, so the hidden pager and dots take no layout
                        // space.
                        mPager.setVisibility(View.GONE);
                        dots.setVisibility(View.GONE);
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        // Both the root view and the pager feed the same detector, so the gestures work whether
        // the touch lands on the image or on a page. When the detector returns true, the view's
        // own onTouchEvent is skipped for that event.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);

                }

        });

        mPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);

            }

        });


        return rootView;
    }

    private ScreenSlidePagerAdapter mPagerAdapter;

    /**
     * Uses the child fragment manager, so the dialog belongs to this fragment under the tag
     * "fragment_search".
     */
    private void showDialog() {
        FragmentManager fm = getChildFragmentManager();
        SearchDialog searchDialog = new SearchDialog();

        searchDialog.show(fm, "fragment_search");

    }
    /**
     * Serves pages from a list that setFragments supplies; until then the list is empty and the
     * count is zero.
     */
    public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
          }

        @Override
        public Fragment getItem(int position) {
            // Hands back the stored instance, so the list's order is the page order.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            // The list is kept by reference, not copied; notifyDataSetChanged makes the pager read
            // the new count.
            this.fragments = fragments;
            notifyDataSetChanged();
        }
    }
}
