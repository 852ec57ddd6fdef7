/*
 * Drives the phone app end to end in Robolectric against the local Instagram server, which Apps
 * starts before each test and stops after it. The tests sign in through the WebView, page through
 * the welcome screens, pick friends and check what is saved under the string map 1_friend_map,
 * keyed by friend id. They also send watch messages through the Wearable message API and collect
 * the local broadcasts that the phone's services answer with.
 */
package com.lorlavo.instawear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.lorlavo.instawear.instagram.InstagramApp;
import com.lorlavo.instawear.models.UserModel;
import com.lorlavo.instawear.utils.ReturnJsonParser;
import com.lorlavo.instawear.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    /**
     * Built anew for each test, so every test starts with a fresh server and fresh services.
     */
    private Apps apps;

    @Before
    public void start() throws Exception {
        apps = new Apps();
    }

    @After
    public void stop() {
        apps.stop();
    }

    @Test
    public void signInShowsARefusedCodeAndKeepsTokenAndUserId() throws Exception {
        MainActivity activity = Apps.launchPhone();
        WebView webView = Apps.webView(activity);
        // A code that the server does not know; the server's error_message reaches the user as the
        // toast.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Utils.CALLBACKURL + "?code=unknown");
        Apps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Matching code was not found or was already used.", ShadowToast.getTextOfLatestToast());
        // The token stays null after a refused exchange.
        assertNull(MainActivity.mApp.mAccessToken);

        Apps.signIn();
        // A new instance reads the token and id back from preferences, which shows they were
        // stored and not just held in memory.
        InstagramApp later = new InstagramApp(activity, "id", "secret", Utils.CALLBACKURL);
        assertTrue(later.mAccessToken.startsWith("1."));
        assertEquals("1", later.getId());
    }

    @Test
    public void welcomePages() throws Exception {
        MainActivity activity = Apps.signIn();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        int[] texts = {R.string.welcome_1, R.string.welcome_2, R.string.welcome_3, R.string.welcome_4};
        for (int i = 0; i < texts.length; i++) {
            pager.setCurrentItem(i, false);
            // An always-true condition just runs the main looper once, so the page gets attached.
            Apps.waitFor(() -> true);
            // Each welcome page shows exactly its one string.
            assertEquals(Arrays.asList(activity.getString(texts[i])), Apps.texts(Apps.page(activity, i)));
        }
    }

    private static RecyclerView friendPicker(MainActivity activity) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(4);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_friend_picker);
        // Seven rows, one for each follow the server lists.
        Apps.waitFor(() -> grid.getChildCount() == 7);
        return grid;
    }

    private static ImageView picture(RecyclerView grid, int row) {
        return (ImageView) grid.getChildAt(row).findViewById(R.id.iv_friend_image);
    }

    @Test
    public void pickFriends() throws Exception {
        MainActivity activity = Apps.signIn();
        final RecyclerView grid = friendPicker(activity);
        assertEquals(Arrays.asList("Anna Berg", "Ben Okafor", "chloe.draws", "Dev Patel", "Emma Rossi",
                "Farid Haddad", "Gia Tran"), Apps.texts(grid));
        // Waits for the first picture to load before clicking.
        Apps.waitFor(() -> picture(grid, 0).getDrawable() instanceof BitmapDrawable);

        // Six clicks: the first five are selected and the sixth is refused with the toast, so ids
        // 2 to 6 are saved.
        for (int row = 0; row < 6; row++) {
            picture(grid, row).performClick();
        }
        assertEquals("You can only select 5 friends in the free version. Upgrade to pro for more features!",
                ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Arrays.asList("2", "3", "4", "5", "6")),
                Utils.loadStringMap("1_friend_map", activity).keySet());
        activity.findViewById(R.id.btn_select_friends).performClick();
        assertEquals("Friend list updated", ShadowToast.getTextOfLatestToast());

        // A fresh start reflects the saved five: the button counts them, selected pictures are
        // fully opaque and the others are dimmed to 0.25.
        MainActivity nextStart = Apps.launchPhone();
        RecyclerView next = friendPicker(nextStart);
        assertEquals("Select 5 friends", ((Button) nextStart.findViewById(R.id.btn_select_friends)).getText().toString());
        assertEquals(1.0f, picture(next, 4).getAlpha(), 0);
        assertEquals(0.25f, picture(next, 5).getAlpha(), 0);
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void aPickKeepsSavedFriendsWhoseRowsWereNeverShown() throws Exception {
        MainActivity activity = Apps.signIn();
        Utils.saveStringMap(Collections.singletonMap("8", "1"), "1_friend_map", activity);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(4);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_friend_picker);
        // Waits on the adapter's count rather than on child views, since not all rows are laid
        // out.
        Apps.waitFor(() -> grid.getAdapter().getItemCount() == 7);
        picture(grid, 0).performClick();
        // One click adds id 2 and keeps the saved 8.
        assertEquals(new HashSet<>(Arrays.asList("2", "8")), Utils.loadStringMap("1_friend_map", activity).keySet());
    }

    @Test
    public void answersTheWatchWithProfileFollowsAndAFeedPage() throws Exception {
        Apps.signIn();
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> results = new ArrayList<>();
        IntentFilter filter = new IntentFilter(WearMessageListenerService.USER_PROFILE_RESULT);
        filter.addAction(WearMessageListenerService.INSTA_RESULT);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, filter);
        GoogleApiClient client = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
        // Messages sent through this client reach the services that Apps created, which answer
        // with the broadcasts collected above.
        client.connect();

        // Message "3" asks for the user's own profile and gets one broadcast with which 3 and no
        // picture bytes.
        Wearable.MessageApi.sendMessage(client, "peer", "/instawear", "3".getBytes());
        Apps.waitFor(() -> results.size() == 1);
        UserModel self = (UserModel) results.get(0).getSerializableExtra("userModel");
        assertEquals(3, results.get(0).getIntExtra("which", 0));
        assertFalse(results.get(0).hasExtra("userImage"));
        // Compared in order: username, full name, picture URL on the local server, then the media,
        // follows and followed-by counts.
        assertEquals(Arrays.asList("sam.wears", "Sam Wearer", apps.server.url + "/img/3366cc.png", "1", "7", "3"),
                Arrays.asList(self.getUsername(), self.getFullName(), self.getProfilePicture(), self.getMediaCount(),
                        self.getFollowsCount(), self.getFollowedByCount()));

        // Message "4" asks for follows and gets one broadcast per follow, each with picture bytes;
        // the third follow has an empty full name.
        Wearable.MessageApi.sendMessage(client, "peer", "/instawear", "4".getBytes());
        Apps.waitFor(() -> results.size() == 4);
        List<String> follows = new ArrayList<>();
        for (Intent result : results.subList(1, 4)) {
            assertEquals(4, result.getIntExtra("which", 0));
            assertTrue(result.getByteArrayExtra("userImage").length > 0);
            follows.add(((UserModel) result.getSerializableExtra("userModel")).getFullName());
        }
        assertEquals(Arrays.asList("Anna Berg", "Ben Okafor", ""), follows);

        // Message "7" followed by a URL fetches that feed page, and each of its six posts comes
        // back as INSTA_RESULT with params starting with "pagination".
        Wearable.MessageApi.sendMessage(client, "peer", "/instawear", ("7" + Utils.API_URL
                + "/v1/users/self/feed?access_token=" + MainActivity.mApp.mAccessToken).getBytes());
        Apps.waitFor(() -> results.size() == 10);
        for (Intent result : results.subList(4, 10)) {
            assertEquals(WearMessageListenerService.INSTA_RESULT, result.getAction());
            assertEquals("pagination", result.getStringArrayExtra("params")[0]);
        }

        // ReturnJsonParser returns the users of a page that has a next one and hands that one on, and
        // sends a profile that the watch reads
        String users = Utils.API_URL + "/v1/users/self/";
        String token = "?access_token=" + MainActivity.mApp.mAccessToken;
        JSONObject page = new JSONObject(Utils.streamToString(new URL(users + "follows" + token).openStream()));
        // The follows page yields three users.
        assertEquals(3, ReturnJsonParser.whatToParse(context, ReturnJsonParser.PARSE_RELATIONSHIP_FOLLOWS, null, page).size());
        JSONObject profile = new JSONObject(Utils.streamToString(new URL(users + token).openStream()));
        ReturnJsonParser.whatToParse(context, ReturnJsonParser.PARSE_USER_INFO, null, profile);
        // The parsed profile adds four broadcasts, taking the count from 10 to 14.
        Apps.waitFor(() -> results.size() == 14);
    }
}
