/*
 * Checks that a post survives putToDataMap and the DataMap constructor field by field, and that
 * the caption and comment pages show a post's age. post builds a fixed post whose created_time
 * lies a given number of minutes before now, in seconds since the epoch. age attaches a fragment
 * to a bare host activity and picks one of its shown texts.
 */
package com.lorlavo.instawear;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorlavo.instawear.fragments.CaptionFragment;
import com.lorlavo.instawear.fragments.CommentFragment;
import com.lorlavo.instawear.models.CommentModel;
import com.lorlavo.instawear.models.FeedModel;
import com.lorlavo.instawear.models.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private static FeedModel post(long minutesAgo) {
        // In seconds, as the API gives it: 30 minutes back is the current seconds minus 1800.
        String createdTime = String.valueOf(System.currentTimeMillis() / 1000L - minutesAgo * 60);
        FeedModel post = new FeedModel();
        post.setUser(new UserModel("2", "anna", "Anna Berg", "http://pictures/anna.png"));
        post.setCaption("Sunset");
        post.setCreatedTime(createdTime);
        post.setLink("http://posts/101");
        post.setTags(new ArrayList<>(Arrays.asList("sunset", "sea")));
        // Two empty users, since only the number of likes is checked below.
        post.setLikes(new ArrayList<>(Arrays.asList(new UserModel(), new UserModel())));
        CommentModel comment = new CommentModel();
        comment.setUser(new UserModel("3", "ben", "Ben Okafor", "http://pictures/ben.png"));
        comment.setText("Lovely!");
        comment.setCreatedTime(createdTime);
        post.setComments(new ArrayList<>(Arrays.asList(comment)));
        return post;
    }

    @Test
    public void aPostCrossesTheDataLayerWhole() {
        FeedModel post = post(30);
        // A null context is enough, because putToDataMap does not read it.
        FeedModel watch = new FeedModel(post.putToDataMap(null));
        CommentModel comment = watch.getComments().get(0);
        // Likes are compared through their count, which is 2 here.
        assertEquals(Arrays.asList("anna", "Anna Berg", "http://pictures/anna.png", "Sunset", post.getCreatedTime(),
                "http://posts/101", "[sunset, sea]", "2", "ben", "Ben Okafor", "http://pictures/ben.png", "Lovely!",
                post.getCreatedTime()), Arrays.asList(watch.getUser().getUsername(), watch.getUser().getFullName(),
                watch.getUser().getProfilePicture(), watch.getCaption(), watch.getCreatedTime(), watch.getLink(),
                watch.getTags().toString(), "" + watch.getLikes().size(), comment.getUser().getUsername(),
                comment.getUser().getFullName(), comment.getUser().getProfilePicture(), comment.getText(),
                comment.getCreatedTime()));
    }

    private static String age(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The age is the fourth shown text on a caption page and the third on a comment page.
        return Apps.texts(fragment.getView()).get(fragment instanceof CaptionFragment ? 3 : 2);
    }

    @Test
    public void agesInMinutesHoursAndPastTwelveHours() {
        // 150 minutes gives 2h, whole hours rounded down, and two days is past the twelve-hour
        // mark.
        assertEquals("30m ago", age(CaptionFragment.newInstance(1, post(30))));
        assertEquals("2h ago", age(CaptionFragment.newInstance(1, post(150))));
        assertEquals("12+ ago", age(CaptionFragment.newInstance(1, post(2 * 24 * 60))));
        assertEquals("2h ago", age(CommentFragment.newInstance(2, post(150).getComments().get(0))));
    }
}
