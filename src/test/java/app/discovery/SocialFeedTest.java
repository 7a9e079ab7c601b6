package app.discovery;

import static com.halotel.superapp.feed.AppStart.byText;
import static com.halotel.superapp.feed.AppStart.click;
import static com.halotel.superapp.feed.AppStart.follow;
import static com.halotel.superapp.feed.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.feed.AppStart;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.OnMediaListLikeShareActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

// The social feed from the home screen's link: friends' posts, a like (the post's likes list shows
// it), a comment (the post's comment screen lists it) and a status post, which the stand-in keeps,
// so the feed shows them after a reload.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SocialFeedTest {

    @After
    public void closeScreens() {
        AppStart.closeAll();
    }

    @Test
    public void theFeedShowsFriendsPostsAndKeepsALikeACommentAndAPost() throws Exception {
        Activity home = AppStart.homeAs("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/onmedia");
        Activity feed = follow(home);
        AppStart.idle(3);
        assertTrue(texts(feed).toString(), texts(feed).containsAll(List.of("Fishing at Kigamboni this morning", "Sunset over the bay")));

        // like
        click(row(feed, "Fishing at Kigamboni this morning").findViewById(R.id.layout_like));
        AppStart.idle(6);
        assertTrue(post("http://onmedia.service.example/post/101").getAsJsonArray("likes").toString().contains("+255712000001"));

        // comment
        click(row(feed, "Fishing at Kigamboni this morning").findViewById(R.id.layout_comment));
        Activity comments = follow(feed);
        assertEquals(OnMediaActivityNew.class, comments.getClass());
        assertTrue(texts(comments).toString(), texts(comments).contains("Nice catch!"));
        ((EditText) comments.findViewById(R.id.person_chat_detail_input_text)).setText("See you there");
        click(comments.findViewById(R.id.person_chat_detail_send_reeng_text));
        assertTrue(post("http://onmedia.service.example/post/101").getAsJsonArray("comments").toString().contains("See you there"));
        assertTrue(texts(comments).toString(), texts(comments).contains("See you there"));

        // who liked it
        click(comments.findViewById(R.id.fragment_container).findViewById(R.id.ab_title));
        Activity likes = follow(comments);
        assertEquals(OnMediaListLikeShareActivity.class, likes.getClass());
        assertTrue(AppStart.allTexts(likes).toString(), AppStart.allTexts(likes).containsAll(List.of("Neema Said", "Amina Juma")));

        // a status post
        click(feed.findViewById(R.id.tvw_write_status));
        Activity write = follow(feed);
        ((EditText) write.findViewById(R.id.edt_write_status)).setText("Heading to Zanzibar");
        click(write.findViewById(R.id.tvPost));
        assertTrue(write.isFinishing());

        // the feed again, from the start
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/onmedia");
        Activity again = follow(home);
        AppStart.idle(3);
        List<String> shown = texts(again);
        assertTrue(shown.toString(), shown.contains("Heading to Zanzibar"));
        View fishing = row(again, "Fishing at Kigamboni this morning");
        assertEquals("2", ((android.widget.TextView) fishing.findViewById(R.id.tvw_number_like)).getText().toString());
        assertEquals("2", ((android.widget.TextView) fishing.findViewById(R.id.tvw_number_comment)).getText().toString());
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        View view = byText(activity.getWindow().getDecorView(), text);
        androidx.recyclerview.widget.RecyclerView feed = activity.findViewById(R.id.list_feed_onmedia);
        for (int i = 0; view == null && i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            AppStart.idle(1);
            view = byText(activity.getWindow().getDecorView(), text);
        }
        assertNotNull(text, view);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static JsonObject post(String url) {
        for (JsonElement e : Backend.server().store().list("feed", "posts")) {
            JsonObject post = e.getAsJsonObject();
            if (url.equals(post.getAsJsonObject("content").get("url").getAsString())) {
                return post;
            }
        }
        throw new AssertionError("no post " + url);
    }
}
