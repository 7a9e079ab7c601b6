package app.discovery;

import static com.halotel.superapp.AppSteps.byText;
import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.tap;
import static com.halotel.superapp.AppSteps.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.account.PhoneGallery;
import com.halotel.superapp.AppSteps;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.OMDiscoveryDetailActivity;
import com.jalrolix.mocha.activity.OnMediaListLikeShareActivity;
import com.jalrolix.mocha.activity.OnMediaViewImageActivity;
import com.jalrolix.mocha.activity.WebViewNewActivity;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.ui.TextureVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

// The social feed from the home screen's link: friends' posts, a like (the post's likes list shows
// it), a comment (the post's comment screen lists it), a comment's like (on the comment, not the
// post), a reply (the comment's reply screen lists it) and a status post, which the stand-in keeps,
// so the feed and comment screen show them after a reload; the header's friends button lists who
// asked to be friends.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SocialFeedTest {

    @After
    public void closeScreens() {
        AppSteps.closeAll();
    }

    @Test
    public void theFeedShowsFriendsPostsAndKeepsALikeACommentAndAPost() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        Activity feed = feedFrom(home);
        assertTrue(texts(feed).toString(), texts(feed).containsAll(List.of("Fishing at Kigamboni this morning", "Sunset over the bay")));

        // the row's like and comment controls and the header's status prompt show (they had no size or word)
        View fishingRow = row(feed, "Fishing at Kigamboni this morning");
        assertTrue(fishingRow.findViewById(R.id.layout_like).getHeight() > 0 && fishingRow.findViewById(R.id.layout_comment).getHeight() > 0);
        assertTrue(((android.widget.TextView) feed.findViewById(R.id.tvw_write_status)).length() > 0);
        // the header is one bar, the friends icon beside the title (two empty bars stood over it), and a
        // post reads name, text, picture, then its like bar (the picture and the bar came before the name)
        assertEquals(top(feed.findViewById(R.id.headerController)), top(feed.findViewById(R.id.layout_discover)));
        View sunset = row(feed, "Sunset over the bay");
        assertTrue(top(sunset.findViewById(R.id.tvw_onmedia_user)) < top(sunset.findViewById(R.id.tvw_status))
                && top(sunset.findViewById(R.id.tvw_status)) < top(sunset.findViewById(R.id.img_media_item))
                && top(sunset.findViewById(R.id.img_media_item)) < top(sunset.findViewById(R.id.layout_like)));
        // the list's load-more footer shows no spinner once the feed has loaded (it spun always)
        RecyclerView feedList = feed.findViewById(R.id.list_feed_onmedia);
        feedList.scrollToPosition(feedList.getAdapter().getItemCount() - 1);
        AppSteps.idle(1);
        assertFalse(feedList.findViewById(R.id.load_more_progres).isShown());
        feedList.scrollToPosition(0);
        // a friend's post's more button offers Report (it opened the post's media, which a status has not)
        tap(row(feed, "Fishing at Kigamboni this morning").findViewById(R.id.img_more_option));
        assertTrue(texts(feed).toString(), texts(feed).contains(feed.getString(R.string.onmedia_setting_report)));
        ShadowDialog.getLatestDialog().dismiss();

        // like
        tap(row(feed, "Fishing at Kigamboni this morning").findViewById(R.id.layout_like));
        AppSteps.idle(6);
        assertTrue(post("http://onmedia.service.example/post/101").getAsJsonArray("likes").toString().contains("+255712000001"));

        // comment
        tap(row(feed, "Fishing at Kigamboni this morning").findViewById(R.id.layout_comment));
        Activity comments = follow(feed);
        assertEquals(OnMediaActivityNew.class, comments.getClass());
        assertTrue(texts(comments).toString(), texts(comments).contains("Nice catch!"));
        // a comment's reply control reads Reply, and the not-found screen's back bar stays hidden (both were empty boxes)
        assertEquals("Reply", ((android.widget.TextView) row(comments, "Nice catch!").findViewById(R.id.tvw_reply)).getText().toString());
        assertFalse(comments.findViewById(R.id.tvw_back_to_previous).isShown());
        ((EditText) comments.findViewById(R.id.person_chat_detail_input_text)).setText("See you there");
        tap(comments.findViewById(R.id.person_chat_detail_send_reeng_text));
        assertTrue(post("http://onmedia.service.example/post/101").getAsJsonArray("comments").toString().contains("See you there"));
        assertTrue(texts(comments).toString(), texts(comments).contains("See you there"));
        // a like on a comment (kept on the comment: the comment screen opened again shows it)
        tap(row(comments, "Nice catch!").findViewById(R.id.img_like_cmt));

        // a reply to a comment: kept under it, so its reply screen opened again lists it (and the
        // post's comment count below stays 2)
        tap(row(comments, "Nice catch!").findViewById(R.id.tvw_reply));
        ((EditText) replies(comments).findViewById(R.id.person_chat_detail_input_text)).setText("Which beach?");
        tap(replies(comments).findViewById(R.id.person_chat_detail_send_reeng_text));
        tap(replies(comments).findViewById(R.id.ab_close));
        tap(row(comments, "Nice catch!").findViewById(R.id.tvw_reply));
        assertTrue(texts(replies(comments)).toString(), texts(replies(comments)).contains("Which beach?"));
        // a tap on the commenter's name over the replies opens her, as on the comment screen (it did
        // nothing): the feed sends Neema as no user of the app, so her chat
        View neema = byText(replies(comments), "Nice catch!");
        while (!(neema.getParent() instanceof RecyclerView)) neema = (View) neema.getParent();
        tap(neema.findViewById(R.id.tvw_comment_name));
        android.content.Intent chat = AppSteps.nextStarted(comments);
        assertNotNull(chat);
        assertEquals("+255712000003", com.jalrolix.mocha.app.ApplicationController.getInstance().getMessageBusiness()
                .getThreadById(chat.getIntExtra("id", -1)).getSoloNumber());
        tap(replies(comments).findViewById(R.id.ab_close));

        // who liked it
        tap(comments.findViewById(R.id.fragment_container).findViewById(R.id.ab_title));
        Activity likes = follow(comments);
        assertEquals(OnMediaListLikeShareActivity.class, likes.getClass());
        assertTrue(AppSteps.allTexts(likes).toString(), AppSteps.allTexts(likes).containsAll(List.of("Neema Said", "Amina Juma")));
        // both likers show at once (each row took the list's whole height)
        assertTrue(texts(likes).toString(), texts(likes).containsAll(List.of("Neema Said", "Amina Juma")));

        // a status post
        tap(feed.findViewById(R.id.tvw_write_status));
        Activity write = follow(feed);
        // its back and attach controls say what they do (they were empty)
        assertEquals(List.of("Cancel", "Photo", "Share link"), List.of(((android.widget.TextView) write.findViewById(R.id.tvBack)).getText().toString(),
                ((android.widget.TextView) write.findViewById(R.id.view_attach_image)).getText().toString(),
                ((android.widget.TextView) write.findViewById(R.id.view_attach_link)).getText().toString()));
        ((EditText) write.findViewById(R.id.edt_write_status)).setText("Heading to Zanzibar");
        tap(write.findViewById(R.id.tvPost));
        assertTrue(write.isFinishing());

        // the feed again, from the start
        Activity again = feedFrom(home);
        List<String> shown = texts(again);
        assertTrue(shown.toString(), shown.contains("Heading to Zanzibar"));
        View fishing = row(again, "Fishing at Kigamboni this morning");
        assertEquals("2", ((android.widget.TextView) fishing.findViewById(R.id.tvw_number_like)).getText().toString());
        assertEquals("2", ((android.widget.TextView) fishing.findViewById(R.id.tvw_number_comment)).getText().toString());
        tap(fishing.findViewById(R.id.layout_comment));
        Activity commentsAgain = follow(again);
        assertEquals("1", ((android.widget.TextView) row(commentsAgain, "Nice catch!").findViewById(R.id.tvw_number_like_cmt)).getText().toString());
        // the comment's likers (its like count): the user, not the post's likers
        tap(row(commentsAgain, "Nice catch!").findViewById(R.id.tvw_number_like_cmt));
        List<String> likers = AppSteps.allTexts(follow(commentsAgain));
        assertTrue(likers.toString(), likers.contains("Amina Juma") && !likers.contains("Neema Said"));
    }

    @Test
    public void aFriendsStatusPostShowsItsMoreButton() throws Exception {
        Activity feed = feedFrom(AppSteps.signedInHome("+255712000001"));
        // the more button shows on a friend's status post (it was hidden there, and shown on media posts)
        assertTrue(row(feed, "Fishing at Kigamboni this morning").findViewById(R.id.img_more_option).isShown());
    }

    @Test
    public void aPostThatTagsSomeoneShowsItsWebAddressAsALink() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        Backend.server().store().list("feed", "posts").add(com.google.gson.JsonParser.parseString("{\"rowId\": \"cm93LTEwOQ==\", "
                + "\"msisdn\": \"+255712000002\", \"stamp\": 1765440000000, \"content\": {\"item_type\": \"social\", "
                + "\"item_sub_type\": \"social_status\", \"url\": \"http://onmedia.service.example/post/109\", "
                + "\"content_status\": \"@neema the ferry times are at http://news.service.example/article/7\", "
                + "\"content_tags\": [{\"tag_name\": \"@neema\", \"name\": \"Neema Said\", \"msisdn\": \"+255712000003\"}]}, "
                + "\"likes\": [], \"shares\": [], \"comments\": []}"));
        Activity feed = feedFrom(home);
        // the tagged name and the web address both show as links (the address stayed plain text)
        android.widget.TextView status = row(feed, "Neema Said the ferry times are at http://news.service.example/article/7")
                .findViewById(R.id.tvw_status);
        android.text.style.URLSpan[] links = ((android.text.Spanned) status.getText()).getSpans(0, status.length(), android.text.style.URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://news.service.example/article/7", links[0].getURL());
    }

    @Test
    public void aPostWrittenAfterComingBackToTheFeedShowsInIt() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        Activity feed = feedFrom(home);
        AppSteps.leave(feed);
        AppSteps.comeBack(feed);
        tap(feed.findViewById(R.id.tvw_write_status));
        Activity write = follow(feed);
        ((EditText) write.findViewById(R.id.edt_write_status)).setText("Back from Mafia Island");
        tap(write.findViewById(R.id.tvPost));
        // the feed shows the new post without a reload (it heard of no post once it had been left)
        assertTrue(texts(feed).toString(), texts(feed).contains("Back from Mafia Island"));
    }

    @Test
    public void theFeedsFriendsButtonListsWhoAskedToBeFriends() throws Exception {
        // Baraka asks Neema to be friends from his phone (through the stand-in, as his app does)
        new URL("http://api.service.example/onMediaBackendBiz/onmedia/relationship/sender/requestFriend"
                + "?msisdn=%2B255712000002&otherMsisdn=%2B255712000003").openStream().close();
        Activity home = AppSteps.signedInHome("+255712000003");
        Activity feed = feedFrom(home);
        // the suggested friends under the first post: Baraka's row shows his name and Follow (the avatar box took the row)
        assertTrue(AppSteps.view(feed, R.id.tvNameFriend).getGlobalVisibleRect(new android.graphics.Rect())
                && AppSteps.view(feed, R.id.btn_add_friend).getGlobalVisibleRect(new android.graphics.Rect()));
        tap(feed.findViewById(R.id.layout_discover));
        Activity friends = follow(feed);
        AppSteps.idle(2);
        assertTrue(AppSteps.allTexts(friends).toString(), AppSteps.allTexts(friends).contains("Baraka Mushi"));
    }

    @Test
    public void anImagePostOpensInTheViewerAndASharedPostIsKept() throws Exception {
        PhoneGallery.install().addPicture("beach.jpg", Color.rgb(30, 120, 200), 300);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = AppSteps.signedInHome("+255712000001");
        Activity feed = feedFrom(home);

        // a status with a picture of the gallery
        tap(feed.findViewById(R.id.tvw_write_status));
        Activity write = follow(feed);
        tap(write.findViewById(R.id.view_attach_image));
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        Activity browser = AppSteps.open(pick.intent);
        RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        grid.getChildAt(0).performClick();
        tap(byText(browser.getWindow().getDecorView(), browser.getString(android.R.string.ok)));
        shadowOf(write).receiveResult(pick.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        AppSteps.idle(2);
        ((EditText) write.findViewById(R.id.edt_write_status)).setText("At the beach");
        tap(write.findViewById(R.id.tvPost));
        AppSteps.idle(4);
        JsonObject mine = post("At the beach");
        assertEquals(1, mine.getAsJsonObject("content").getAsJsonArray("list_img_id").size());

        // the feed again: the picture opens in the image viewer
        Activity again = feedFrom(home);
        tap(row(again, "At the beach").findViewById(R.id.img_media_item));
        Activity viewer = follow(again);
        assertEquals(OnMediaViewImageActivity.class, viewer.getClass());
        assertTrue(texts(viewer).toString(), texts(viewer).contains("Amina Juma"));
        assertNotNull(((android.widget.ImageView) viewer.findViewById(R.id.img_comment_feed)).getDrawable()); // it had no icon
        // liked there, the like line names the user; its colour is the names' font (it read "You, #FFFFFF liked this")
        tap(viewer.findViewById(R.id.img_like_feed));
        assertEquals("You liked this", ((android.widget.TextView) viewer.findViewById(R.id.tvw_title_like)).getText().toString());
        // its address serves the picture as the app uploaded it (the scaled copy in .cpthumbs)
        String shownUrl = ((ImageProfile) ((List<?>) viewer.getIntent().getSerializableExtra("list_image")).get(0)).getImageUrl();
        File sent = java.util.Collections.max(List.of(new File(AppConstants.StoragePaths.rootPath, ".cpthumbs")
                .listFiles((dir, name) -> name.startsWith("image_mocha_"))));
        try (InputStream in = new URL(shownUrl).openStream()) {
            assertArrayEquals(shownUrl, Files.readAllBytes(sent.toPath()), in.readAllBytes());
        }

        // a friend's status shared on the user's own wall
        tap(row(again, "Match day tomorrow").findViewById(R.id.layout_share));
        // the share sheet shows its title and copy link, the post sheet its status field (bare boxes took the sheets)
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).getGlobalVisibleRect(new android.graphics.Rect())
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_copy_link).getGlobalVisibleRect(new android.graphics.Rect()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_post_on_social));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edit_status).getGlobalVisibleRect(new android.graphics.Rect()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_post));
        AppSteps.idle(3);
        assertEquals("+255712000001", posts("Match day tomorrow").get(1).get("msisdn").getAsString());
    }

    @Test
    public void aDiscoveryItemPlaysInTheDiscoveryPlayer() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.service.example/discovery/kili.mp4"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        Activity home = AppSteps.signedInHome("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://discover");
        Activity discovery = follow(home);
        AppSteps.idle(3);
        View item = byText(discovery.getWindow().getDecorView(), "Kilimanjaro sunrise");
        assertTrue(item.getHeight() > 0); // the title under the picture (the picture took the cell)
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performLongClick();
        Activity player = follow(discovery);
        assertEquals(OMDiscoveryDetailActivity.class, player.getClass());
        AppSteps.idle(2);
        android.media.MediaPlayer media = ((TextureVideoView) player.findViewById(R.id.texturevideo)).getMediaPlayer();
        assertEquals(DataSource.toDataSource("http://media.service.example/discovery/kili.mp4"), shadowOf(media).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());

        // a tap shows the item in the detail pane, over the whole page (the pane sat under the grid, blank, half the page)
        View pane = discovery.findViewById(R.id.layout_detail);
        assertTrue(((View) item.getParent()).getHeight() > pane.getHeight() * 3 / 4);
        item.performClick();
        AppSteps.idle(2);
        View detail = discovery.findViewById(R.id.layoutDiscoveryDetail);
        assertTrue(detail.isShown());
        assertEquals(pane.getHeight(), detail.getHeight());
    }

    @Test
    public void aDiscoveryVideoThatEndsGoesOnToTheNext() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.service.example/discovery/zanzibar.mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.service.example/discovery/kili.mp4"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        Activity home = AppSteps.signedInHome("+255712000001");
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://discover");
        Activity discovery = follow(home);
        AppSteps.idle(3);
        View item = byText(discovery.getWindow().getDecorView(), "Zanzibar in 60 seconds");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performLongClick();
        Activity player = follow(discovery);
        AppSteps.idle(3);
        // the first item's second of video is over: the player plays the next item (it stopped)
        android.media.MediaPlayer media = ((TextureVideoView) player.findViewById(R.id.texturevideo)).getMediaPlayer();
        assertEquals(DataSource.toDataSource("http://media.service.example/discovery/kili.mp4"), shadowOf(media).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
    }

    @Test
    public void aPostsLinkOpensItsCommentsAndThePostsMediaOpensItsArticle() throws Exception {
        Activity home = AppSteps.signedInHome("+255712000001");
        AppSteps.link(home, "halotel://onmedia?ref=http://onmedia.service.example/post/104");
        Activity comments = follow(home);
        AppSteps.idle(3);
        // the post over the comments shows no like bar of its own (the screen's like and input stand for it)
        assertEquals(null, AppSteps.find(comments.getWindow().getDecorView(), v -> v.getId() == R.id.layout_like));
        // the post over the comments opens its article (the media did nothing, the share button opened it)
        tap(byText(comments.getWindow().getDecorView(), "Ferry timetable changes"));
        android.content.Intent web = AppSteps.nextStarted(comments);
        assertNotNull(web);
        assertEquals(WebViewNewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("data"), web.getStringExtra("data").contains("news.service.example/article/7"));
    }

    /** Opens the feed from the home screen's link and waits for its posts. */
    private static Activity feedFrom(Activity home) throws Exception {
        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) home, "halotel://home/onmedia");
        Activity feed = follow(home);
        AppSteps.idle(3);
        return feed;
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        View view = byText(activity.getWindow().getDecorView(), text);
        androidx.recyclerview.widget.RecyclerView feed = activity.findViewById(R.id.list_feed_onmedia);
        for (int i = 0; view == null && i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            AppSteps.idle(1);
            view = byText(activity.getWindow().getDecorView(), text);
        }
        assertNotNull(text, view);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The screen on top in the comment screen's activity (the reply screen once one opens). */
    private static View replies(Activity activity) {
        return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getView();
    }

    /** The stand-in's posts with the status, oldest first. */
    private static List<JsonObject> posts(String status) {
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : Backend.server().store().list("feed", "posts")) {
            if (status.equals(text(e.getAsJsonObject().getAsJsonObject("content"), "content_status"))) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** The stand-in's post of the url, or the post with the status. */
    private static JsonObject post(String url) {
        for (JsonElement e : Backend.server().store().list("feed", "posts")) {
            JsonObject post = e.getAsJsonObject();
            JsonObject content = post.getAsJsonObject("content");
            if (url.equals(text(content, "url")) || url.equals(text(content, "content_status"))) {
                return post;
            }
        }
        throw new AssertionError("no post " + url);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
