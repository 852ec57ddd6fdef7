/*
 * Signs in on the phone, makes each page of the phone's pager current in turn and prints its
 * texts. Then it starts the watch's HomeActivity, waits until the post pager has an adapter and a
 * page, prints the first fragment's texts and stops the apps.
 */
package com.lorlavo.instawear;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start run, not a test: both apps under Robolectric on the Instagram stand-in, printing what
 * each screen shows. Run it with: mvn -q test -Dtest=StartApps
 */
@RunWith(RobolectricTestRunner.class)
public class StartApps {
    @Test
    public void start() throws Exception {
        Apps apps = new Apps();
        System.out.println("Instagram stand-in at " + apps.server.url);
        MainActivity phone = Apps.signIn();
        System.out.println("Phone: signed in as user " + MainActivity.mApp.getId());
        ViewPager pages = (ViewPager) phone.findViewById(R.id.pager);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            // Passing false skips smooth scrolling, so the page is current at once.
            pages.setCurrentItem(i, false);
            final int page = i;
            // Only from the fifth page on (index 4 and up) does it wait for rows in the friend
            // picker list; earlier pages print at once.
            Apps.waitFor(() -> page < 4 || ((RecyclerView) phone.findViewById(R.id.rv_friend_picker)).getChildCount() > 0);
            System.out.println("Phone, page " + (i + 1) + ": "
                    + Apps.texts(Apps.page(phone, i)));
        }

        HomeActivity watch = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewPager posts = (ViewPager) watch.findViewById(R.id.pager);
        Apps.waitFor(() -> posts.getAdapter() != null && posts.getChildCount() > 0);
        System.out.println("Watch, first post: " + Apps.texts(watch.getSupportFragmentManager().getFragments().get(0).getView()));
        apps.stop();
    }
}
