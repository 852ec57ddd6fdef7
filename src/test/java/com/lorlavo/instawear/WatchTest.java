/*
 * Checks the watch's HomeActivity after a phone sign-in: its feed, gestures that hide the inner
 * pager or leave the app, opening a post's link, narrowing the feed by a spoken tag, and picking a
 * friend's picture from a profile. Each test starts from a fresh Apps instance and a feed of six
 * posts, and stops the apps afterwards. The helpers call touch listeners directly and find the
 * visible post fragment.
 */
package com.lorlavo.instawear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorlavo.instawear.dialogs.SearchDialog;
import com.lorlavo.instawear.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    private Apps apps;
    private HomeActivity home;
    private ViewPager pager;

    @Before
    public void start() throws Exception {
        apps = new Apps();
        Apps.signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pager = (ViewPager) home.findViewById(R.id.pager);
        // Every test starts from this count of six. posts() reads 0 until the adapter is set, so
        // the wait never dereferences a null adapter.
        Apps.waitFor(() -> posts() == 6);
    }

    @After
    public void stop() {
        apps.stop();
    }

    private int posts() {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /**
     * Returns the first fragment whose user-visible hint is set. When none is, it throws an
     * AssertionError rather than returning null, so callers can chain getView() directly.
     */
    private Fragment shownPost() {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        throw new AssertionError("no post shown");
    }

    /**
     * Calls the view's OnTouchListener straight through its Robolectric shadow instead of
     * dispatching the event, so the view must have a listener. x is fixed at 100 and only y
     * varies.
     */
    private void touch(View view, long downTime, long time, int action, float y) {
        shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(downTime, time, action, 100, y, 0));
    }

    /**
     * Sends down, a move to the midpoint and up over 20 ms, all with one down time. For example,
     * fling(view, 100, 300) gives y = 100, 200, 300, a downward swipe.
     */
    private void fling(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, fromY);
        touch(view, t, t + 10, MotionEvent.ACTION_MOVE, (fromY + toY) / 2);
        touch(view, t, t + 20, MotionEvent.ACTION_UP, toY);
    }

    /**
     * Two 50 ms taps 100 ms apart at y 100 form a double tap on the shown post. It then waits for
     * the child fragment tagged fragment_search, and for that fragment's list to show two rows.
     */
    private RecyclerView openSearch() throws Exception {
        View view = shownPost().getView();
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 100);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, 100);
        touch(view, t + 100, t + 100, MotionEvent.ACTION_DOWN, 100);
        touch(view, t + 100, t + 150, MotionEvent.ACTION_UP, 100);
        Apps.waitFor(() -> shownPost().getChildFragmentManager().findFragmentByTag("fragment_search") != null);
        final RecyclerView list = (RecyclerView) ((SearchDialog) shownPost().getChildFragmentManager()
                .findFragmentByTag("fragment_search")).getView();
        Apps.waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void feed() throws Exception {
        View post = shownPost().getView();
        assertEquals(Arrays.asList("@anna", "Sunset at the pier", "3 likes", "30m ago", "#sunset#sea", "Open",
                "@ben_bakes", "Lovely colours!", "20m ago", "Long press to exit app"), Apps.texts(post));
        Bitmap picture = ((BitmapDrawable) ((ImageView) post.findViewById(R.id.imageView2)).getDrawable()).getBitmap();
        assertEquals(32, picture.getWidth());
    }

    @Test
    public void postGestures() throws Exception {
        View view = shownPost().getView();
        View pages = view.findViewById(R.id.pager);
        fling(view, 100, 300);
        assertEquals(View.GONE, pages.getVisibility());
        fling(view, 300, 100);
        assertEquals(View.VISIBLE, pages.getVisibility());

        openSearch();

        // With the search dialog open, a down with no up is followed by a second of main-looper
        // time, which runs tasks delayed by up to a second. This brings up the overlay with the
        // text show() sets, and the listener show() sets finishes the activity on click.
        View overlay = view.findViewById(R.id.dismiss_overlay);
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Tap to exit"), Apps.texts(overlay));
        overlay.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void openLinkOnThePhone() throws Exception {
        shownPost().getView().findViewById(R.id.ivOpenUrl).performClick();
        final ShadowApplication phone = shadowOf(home.getApplication());
        // Peeking leaves the intent queued, so the following getNextStartedActivity still takes
        // it.
        Apps.waitFor(() -> phone.peekNextStartedActivity() != null);
        Intent link = phone.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(apps.server.url + "/p/101/", link.getDataString());
    }

    @Test
    public void tagSearch() throws Exception {
        RecyclerView list = openSearch();
        assertEquals(Arrays.asList("Tags", "Profile"), Apps.texts(list));
        // The first row, Tags, starts speech recognition for a result. receiveResult answers it
        // with the word sea, and the feed narrows from six posts to two, whose texts appear back
        // to back.
        list.getChildAt(0).performClick();
        Intent speech = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(home).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("sea"))));
        Apps.waitFor(() -> posts() == 2);
        assertEquals(Arrays.asList("@anna", "Sunset at the pier", "3 likes", "30m ago", "#sunset#sea", "Open",
                "@ben_bakes", "Lovely colours!", "20m ago", "@anna", "0 likes", "12+ ago", "#sea", "Open"),
                Apps.texts(pager));
    }

    @Test
    public void friendsAndTheirPosts() throws Exception {
        Map<String, String> friends = new HashMap<>();
        friends.put("2", "1");
        friends.put("5", "1");
        Utils.saveStringMap(friends, "1_friend_map", home);
        openSearch().getChildAt(1).performClick();
        // The Profile row starts a plain activity, not one for a result. Robolectric only records
        // the intent, so the test builds UserProfileActivity from it by hand.
        Intent profile = shadowOf(home).getNextStartedActivity();
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        final ViewPager pictures = (ViewPager) activity.findViewById(R.id.pager);
        Apps.waitFor(() -> pictures.getAdapter().getCount() == 2);

        pictures.setCurrentItem(1);
        Apps.waitFor(() -> true);
        Apps.page(activity, 1).performClick();
        assertTrue(activity.isFinishing());
        Apps.waitFor(() -> posts() == 1);
        assertEquals(Arrays.asList("@devruns", "Trail run", "1 likes", "6h ago", "#run#hills", "Open", "@sam.wears",
                "Nice pace", "5h ago"), Apps.texts(pager));
    }
}
