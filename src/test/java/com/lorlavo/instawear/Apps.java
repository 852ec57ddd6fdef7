package com.lorlavo.instawear;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlavo.instawear.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import instagram.InstagramServer;

/**
 * The host's part, as Android and a browser would play it: the Instagram stand-in on a free port of
 * 127.0.0.1 with Utils.API_URL pointed at it, and both apps' listener services running.
 */
public class Apps {
    public final InstagramServer server;
    private final List<ServiceController<?>> mServices = new ArrayList<>();

    public Apps() throws Exception {
        server = new InstagramServer(0, "stubs/instagram/data.json");
        Utils.API_URL = server.url;
        mServices.add(Robolectric.buildService(ListenerService.class).create());
        mServices.add(Robolectric.buildService(WearMessageListenerService.class).create());
    }

    public void stop() {
        for (ServiceController<?> service : mServices) {
            service.destroy();
        }
        server.stop();
    }

    public static MainActivity launchPhone() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static WebView webView(MainActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Launches the phone app and plays the browser's part of the sign-in: the authorize page
     * redirects to the callback URL, which the WebView's client is shown.
     */
    public static MainActivity signIn() throws Exception {
        final MainActivity activity = launchPhone();
        WebView webView = webView(activity);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, connection.getHeaderField("Location"));
        waitFor(() -> activity.findViewById(R.id.pager) != null);
        return activity;
    }

    /**
     * Runs the main looper, while the background work goes on, until the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /**
     * The view of a FragmentPagerAdapter's page in the activity's pager.
     */
    public static View page(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /**
     * The texts of the shown TextViews under view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
