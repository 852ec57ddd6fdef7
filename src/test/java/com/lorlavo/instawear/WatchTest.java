package com.lorlavo.instawear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lorlavo.instawear.dialogs.SearchDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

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
        Apps.waitFor(() -> posts() == 6);
    }

    @After
    public void stop() {
        apps.stop();
    }

    private int posts() {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private Fragment shownPost() {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        throw new AssertionError("no post shown");
    }

    private void touch(View view, long downTime, long time, int action, float y) {
        shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(downTime, time, action, 100, y, 0));
    }

    private void fling(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, fromY);
        touch(view, t, t + 10, MotionEvent.ACTION_MOVE, (fromY + toY) / 2);
        touch(view, t, t + 20, MotionEvent.ACTION_UP, toY);
    }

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
        System.out.println(Apps.texts(shownPost().getView()));
    }

    @Test
    public void gestures() throws Exception {
        View view = shownPost().getView();
        View postPager = view.findViewById(R.id.pager);
        fling(view, 100, 300);
        assertEquals(View.GONE, postPager.getVisibility());
        fling(view, 300, 100);
        assertEquals(View.VISIBLE, postPager.getVisibility());
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 100);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println(Apps.texts(view.findViewById(R.id.dismiss_overlay)));
        touch(view, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100);
        view.findViewById(R.id.dismiss_overlay).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tagSearch() throws Exception {
        RecyclerView list = openSearch();
        System.out.println(Apps.texts(list));
        list.getChildAt(0).performClick();
        Intent speech = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("sea"))));
        Apps.waitFor(() -> posts() == 2);
        System.out.println(Apps.texts(pager));
    }

    @Test
    public void openLink() throws Exception {
        shownPost().getView().findViewById(R.id.ivOpenUrl).performClick();
        Apps.waitFor(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);
        System.out.println(shadowOf(home.getApplication()).getNextStartedActivity());
    }
}
