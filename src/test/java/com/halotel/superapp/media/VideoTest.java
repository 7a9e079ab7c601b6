/*
 * Covers the video module as DeepLinkRouter opens it for tab_video: category tabs and their lists,
 * channel pages and following, saving to the library, likes, sharing, comments, reports, quality
 * and speed choices, and creating a channel before uploading a clip from the phone. Each test
 * signs in one number, opens the module through videoModule and drives screens through AppSteps.
 * It then checks what the stub server's "video" and "feed" stores kept. Menus go through more and
 * pick, which act on the latest dialog, so a menu must be the newest dialog when pick runs.
 * detailRow and savedTabListing carry the waits that most tests share.
 */
package com.halotel.superapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.halotel.superapp.account.PhoneGallery;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.CropImageActivity;
import com.jalrolix.mocha.activity.ImageBrowserActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.tabvideo.activity.createChannel.CreateChannelActivity;
import com.jalrolix.mocha.ui.tabvideo.playVideo.VideoPlayerActivity;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.QualityVideoDialog;
import com.jalrolix.mocha.ui.tabvideo.playVideo.dialog.VideoFullScreenPlayerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import app.adapter2.BaseRecyclerAdapter;
import app.contacts.HomeTabManager;
import app.model3.ItemData;
import stubserver.Store;

/**
 * Videos: the video module's tabs are the stand-in's categories, and a tab holds its videos; channels
 * are followed from their page; the user creates a channel, and a video uploaded from the phone is listed on it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void theVideoTabListsVideosByCategory() throws Exception {
        Backend.signIn("+255712000001");
        Activity videos = videoModule();
        // The tab labels come from the server's categories, plus the Following tab.
        assertTrue(AppSteps.texts(videos).containsAll(List.of("Hot", "Music", "Comedy", "Following")));

        // the Hot tab's list: the videos of category 1001, the newest first
        BaseRecyclerAdapter hot = null;
        // The list's adapter is read again on each pass, with an idle step between, until it holds
        // at least one video or 40 passes run out; the assertion below then reports what was
        // found.
        for (int i = 0; i < 40 && (hot == null || titles(hot).isEmpty()); i++) {
            hot = (BaseRecyclerAdapter) AppSteps.list(videos, "VideoListAdapter", 0).getAdapter();
            AppSteps.idle(1);
        }
        // titles keeps only video rows, in adapter order, so this order is the newest-first order
        // the list received.
        assertEquals(List.of("Mishkaki night market", "Chipsi mayai in five minutes"), titles(hot));
        assertTrue(AppSteps.texts(videos).contains("Mishkaki night market"));
        // the box's header opens the category's own page, whose video opens in the player
        RecyclerView box = AppSteps.list(videos, "VideoListAdapter", 0);
        // Tapping the box's "New videos" header starts that category's own page.
        AppSteps.tapText(AppSteps.row(box, "New videos"), "New videos");
        Activity category = AppSteps.open(AppSteps.nextStarted(videos));
        RecyclerView page = AppSteps.list(category, "VideoListAdapter", 0);
        AppSteps.waitForOrFail(() -> AppSteps.row(page, "Chipsi mayai in five minutes") != null, () -> AppSteps.allTexts(page));
        AppSteps.tapText(AppSteps.row(page, "Chipsi mayai in five minutes"), "Chipsi mayai in five minutes");
        // Only the started intent is checked here: its target class and the Video passed under the
        // "VIDEO" extra.
        Intent play = AppSteps.nextStarted(category);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Chipsi mayai in five minutes", ((Video) play.getSerializableExtra("VIDEO")).getTitle());
        // Leaving the category page returns to the module so its tabs can be used again.
        AppSteps.leave(category);

        // the Following tab: the newest videos of the channels the user follows (Bongo Beats) only
        AppSteps.tapText(videos, "Following");
        AppSteps.waitForText(videos, "New voices: Neema");
        List<String> following = AppSteps.allTexts(AppSteps.list(videos, "SubscribeChannelAdapter", 0));
        assertTrue(following.toString(), following.containsAll(List.of("New voices: Neema", "Live at the harbour")));
        // Videos of channels the user does not follow must be missing from this tab.
        assertTrue(following.toString(), !following.contains("Mishkaki night market") && !following.contains("The bajaji driver"));
        // a video of the Following tab opens in the player screen
        AppSteps.tapText(AppSteps.row(AppSteps.list(videos, "SubscribeChannelAdapter", 0), "New voices: Neema"), "New voices: Neema");
        assertEquals(VideoPlayerActivity.class, AppSteps.open(AppSteps.nextStarted(videos)).getClass());
    }

    @Test
    public void aChannelFollowedFromItsPageIsListedWithTheFollowedChannels() throws Exception {
        Backend.signIn("+255712000001");
        Activity videos = videoModule();
        // the Hot tab's channel box, once the tab's list has loaded: a channel opens on its page, with its series
        AppSteps.list(videos, "VideoListAdapter", 0);
        AppSteps.waitForOrFail(() -> AppSteps.byText(videos, "Laugh Tanzania") != null, () -> AppSteps.texts(videos));
        AppSteps.tapText(videos, "Laugh Tanzania");
        Activity channel = AppSteps.open(AppSteps.nextStarted(videos));
        AppSteps.waitForText(channel, "Friday Sketches");
        assertTrue(AppSteps.texts(channel).toString(), AppSteps.texts(channel).contains("Friday Sketches"));
        // its cover picture, not the loader's placeholder
        AppSteps.waitForOrFail(() -> shadowOf(((ImageView) channel.findViewById(R.id.iv_channel_cover)).getDrawable())
                .getCreatedFromResId() != R.drawable.df_image_home);
        // its follow button
        channel.findViewById(R.id.button_channel_subscription).performClick();
        // The loop checks size on this same array object without reading the store again, idling
        // up to 20 steps until a second id appears.
        JsonArray follows = Backend.server().store().file("video").getAsJsonObject("follows").getAsJsonArray("712000001");
        for (int i = 0; i < 20 && follows.size() < 2; i++) {
            AppSteps.idle(1);
        }
        // The earlier follow stays first and the newly followed channel's id is appended.
        assertEquals("[\"502\",\"503\"]", follows.toString());

        // the menu's subscribed channels: the channels the user follows, then their newest videos
        more(videos, "Channels you follow");
        Activity subscribed = AppSteps.open(AppSteps.nextStarted(videos));
        AppSteps.waitForText(subscribed, "2 channels followed");
        assertTrue(AppSteps.texts(subscribed).toString(), AppSteps.texts(subscribed).contains("2 channels followed"));
        assertTrue(AppSteps.byText(subscribed, "2 channels followed").getWidth() > 0);
        // the channel row scrolls sideways: the second channel is the one just followed
        assertEquals(List.of("Bongo Beats", "Laugh Tanzania"), AppSteps.allTexts(AppSteps.list(subscribed, "ChannelAdapter", 0)));
        AppSteps.waitForText(subscribed, "Mother-in-law visits");
        assertTrue(AppSteps.texts(subscribed).toString(), AppSteps.texts(subscribed).contains("Mother-in-law visits"));
    }

    @Test
    public void aVideoSavedFromTheSubscribedListIsInTheLibrary() throws Exception {
        Backend.signIn("+255712000001");
        Activity videos = videoModule();
        more(videos, "Channels you follow");
        Activity subscribed = AppSteps.open(AppSteps.nextStarted(videos));
        AppSteps.waitForText(subscribed, "New voices: Neema");
        // the video row's more button, then "Save"
        View row = AppSteps.byText(subscribed.getWindow().getDecorView(), "New voices: Neema");
        // The climb stops at the row's root view, which owns the row's more button.
        while (row.getId() != R.id.itemVideoRoot) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_more).performClick();
        AppSteps.idle(1);
        // "Save" is picked from the row's menu dialog just opened.
        pick("Save");

        Activity library = savedTabListing(videos, "New voices: Neema");
        // The library also shows the saved count, which must read "1 video" for the one save made.
        assertTrue(AppSteps.texts(library).contains("1 video"));
    }

    @Test
    public void aVideoLikedInTheFollowedChannelsListShowsOneMoreLike() throws Exception {
        Backend.signIn("+255712000001");
        Activity videos = videoModule();
        more(videos, "Channels you follow");
        Activity subscribed = AppSteps.open(AppSteps.nextStarted(videos));
        AppSteps.waitForText(subscribed, "New voices: Neema");
        View row = AppSteps.byText(subscribed.getWindow().getDecorView(), "New voices: Neema");
        while (row.getId() != R.id.itemVideoRoot) {
            row = (View) row.getParent();
        }
        assertEquals("150", ((TextView) row.findViewById(R.id.tvNumberHear)).getText().toString());
        AppSteps.tap(row.findViewById(R.id.llControllerHear));
        // The count goes from 150 to 151 with no wait after the tap, so the row updates it on the
        // tap itself.
        assertEquals("151", ((TextView) row.findViewById(R.id.tvNumberHear)).getText().toString());
    }

    /** The video library (from the module's menu) on its Saved tab, which lists the given video. */
    private static Activity savedTabListing(Activity videos, String title) throws Exception {
        // The library opens from the module's menu, and its Saved tab is then waited on until the
        // title appears.
        more(videos, "Video library");
        Activity library = AppSteps.open(AppSteps.nextStarted(videos));
        AppSteps.tapText(library, "Saved");
        AppSteps.waitForText(library, title);
        // the library's lists are wrapped for their load-more footer (AdapterWrapper)
        assertTrue(AppSteps.listTexts(library, "AdapterWrapper").toString(),
                AppSteps.listTexts(library, "AdapterWrapper").contains(title));
        return library;
    }

    @Test
    public void aChannelCreatedByTheUserListsTheVideoUploadedFromThePhone() throws Exception {
        Backend.signIn("+255712000001");
        // a picture in the phone's gallery
        PhoneGallery gallery = PhoneGallery.install();
        gallery.addPicture("kitchen.jpg", Color.rgb(200, 90, 30), 400);
        Uri picked = Uri.parse("content://media/external/video/media/1");
        // The picked Uri is registered with the shadow retriever, so reading
        // METADATA_KEY_HAS_VIDEO for it gives "yes".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), picked),
                MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        // Both the older storage permissions and the newer per-media ones are granted, so the
        // pickers work whichever set the code checks.
        AppSteps.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);

        Activity videos = videoModule();
        // no channel yet: posting a video starts with creating the channel, with a picked, cropped avatar
        more(videos, "Post video");
        Activity create = AppSteps.open(AppSteps.nextStarted(videos));
        assertTrue(create instanceof CreateChannelActivity);
        // the avatar picker and the finishing button show (they had no height, no word)
        assertTrue(create.findViewById(R.id.flChannelAvatar).getHeight() > 0);
        assertEquals("Done", ((TextView) create.findViewById(R.id.btnCompleted)).getText().toString());
        create.findViewById(R.id.flChannelAvatar).performClick();
        AppSteps.idle(1);
        // The option is matched by its string resource rather than a literal, so it follows the
        // app's own wording.
        pick(create.getString(R.string.channel_upload_image));
        Intent browse = AppSteps.startedForResult(create, ImageBrowserActivity.class).intent;
        Activity browser = AppSteps.open(browse);
        // Clicking the first gallery row picks the added picture and sets the browser's result.
        AppSteps.find(browser.findViewById(android.R.id.content), RecyclerView.class).getChildAt(0).performClick();
        // Robolectric does not pass results between activities on its own, so the browser's result
        // code and intent are handed to the creation screen by hand; the crop step below does the
        // same.
        shadowOf(create).receiveResult(browse, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        Intent crop = AppSteps.startedForResult(create, CropImageActivity.class).intent;
        Activity cropper = AppSteps.open(crop);
        cropper.findViewById(R.id.save).performClick();
        // The idle steps let the cropper write its image before its result is read.
        AppSteps.idle(2);
        shadowOf(create).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ((EditText) create.findViewById(R.id.edNameChannel)).setText("Amina's Kitchen");
        ((EditText) create.findViewById(R.id.edDescriptionChannel)).setText("Cooking at home.");
        ((CheckBox) create.findViewById(R.id.checkbox_accept_terms_conditions)).setChecked(true);
        create.findViewById(R.id.btnCompleted).performClick();
        JsonArray channels = Backend.server().store().list("video", "channels");
        // Both conditions must hold: the screen has finished and the server has a channel owned by
        // the number without "+255".
        AppSteps.waitForOrFail(() -> create.isFinishing() && Store.find(channels, "owner", "712000001") != null);
        JsonObject mine = Store.find(channels, "owner", "712000001");
        assertEquals("Amina's Kitchen", mine.get("name").getAsString());
        // The avatar upload is found by the name the channel record points to, and a size above
        // zero shows its bytes reached the server.
        JsonObject avatar = Store.find(Backend.server().store().list("video", "uploads"), "name", mine.get("avatar").getAsString());
        assertTrue(avatar.get("size").getAsInt() > 0);
        // the app opens it as the user's own channel, and keeps it as such
        Channel created = (Channel) AppSteps.nextStarted(create).getSerializableExtra("channel");
        assertEquals(mine.get("id").getAsString(), created.getId());
        assertTrue(created.isMyChannel());

        // a small clip in the phone's gallery
        String clip = gallery.addPicture("clip.mp4", Color.GRAY, 4);
        byte[] bytes = "a small clip the phone recorded".getBytes(StandardCharsets.UTF_8);
        Files.write(Paths.get(clip), bytes);
        more(videos, "Post video");
        Activity upload = AppSteps.open(AppSteps.nextStarted(videos));
        // Waiting for "Comedy" makes sure the category list has loaded before the spinner is
        // searched.
        AppSteps.waitForText(upload, "Comedy");
        // the upload page shows (a back View took the screen)
        assertTrue(upload.findViewById(R.id.ivPathVideo).getHeight() > 0);
        upload.findViewById(R.id.ivPathVideo).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The picker's intent is answered with the Uri registered above as a video.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        AppSteps.idle(1);
        ((EditText) upload.findViewById(R.id.edTitleVideo)).setText("Bajaji race");
        ((EditText) upload.findViewById(R.id.edDescriptionVideo)).setText("Two drivers, one passenger.");
        Spinner category = upload.findViewById(R.id.spCategory);
        // Each position is checked against the label and a match is selected; if no item matches,
        // the spinner keeps its current selection.
        for (int i = 0; i < category.getCount(); i++) {
            if ("Comedy".equals(category.getItemAtPosition(i))) {
                category.setSelection(i);
            }
        }
        upload.findViewById(R.id.btnUpload).performClick();
        AppSteps.idle(3);
        JsonArray kept = Backend.server().store().list("video", "videos");
        // The upload is polled for up to 40 idle steps until a video named "Bajaji race" appears.
        for (int i = 0; i < 40 && Store.find(kept, "name", "Bajaji race") == null; i++) {
            AppSteps.idle(1);
        }
        JsonObject video = Store.find(kept, "name", "Bajaji race");
        assertTrue(kept.toString(), video != null);
        // Choosing Comedy must store category id 1003, so the spinner's choice reaches the server
        // as that category's id.
        assertEquals("1003", video.get("categoryid").getAsString());
        // The upload record is found by its itemvideo field matching the video's file. Its stored
        // bytes must equal the Java Base64 encoding of the bytes written to the clip.
        JsonObject file = Store.find(Backend.server().store().list("video", "uploads"), "itemvideo", video.get("file").getAsString());
        assertEquals(Base64.getEncoder().encodeToString(bytes), file.get("bytes").getAsString());

        // the user's channel: its statistics, then all its videos
        more(videos, "My channel");
        Intent own = AppSteps.nextStarted(videos);
        // The My channel intent must carry the channel created above, checked by id before the
        // screen is opened.
        assertEquals(mine.get("id").getAsString(), ((Channel) own.getSerializableExtra("channel")).getId());
        Activity channel = AppSteps.open(own);
        // The statistics list shows the new video first. tv_see_all then opens the full list,
        // which is waited on for the same title.
        AppSteps.waitForOrFail(() -> AppSteps.listTexts(channel, "RevenueAdapter").contains("Bajaji race"), () -> AppSteps.texts(channel));
        channel.findViewById(R.id.tv_see_all).performClick();
        AppSteps.idle(2);
        AppSteps.waitForText(channel, "Bajaji race");
        assertTrue(AppSteps.texts(channel).toString(), AppSteps.texts(channel).contains("Bajaji race"));
    }

    @Test
    public void aVideoOpensInItsPlayerWithItsRelatedVideos() throws Exception {
        Backend.signIn("+255712000001");
        Activity videos = videoModule();
        // a tap on a video of the Hot tab's list opens the player screen on it
        AppSteps.tapText(AppSteps.row(AppSteps.list(videos, "VideoListAdapter", 0), "Mishkaki night market"), "Mishkaki night market");
        Activity player = AppSteps.open(AppSteps.nextStarted(videos));
        assertEquals(VideoPlayerActivity.class, player.getClass());
        // the video first, then its related videos (its category's other videos) from the stand-in
        RecyclerView list = AppSteps.list(player, "VideoDetailAdapter", 0);
        // At least two items are needed: the opened video plus one or more related videos.
        AppSteps.waitForOrFail(() -> list.getAdapter().getItemCount() >= 2, () -> AppSteps.allTexts(list));
        assertEquals(List.of("Mishkaki night market", "Chipsi mayai in five minutes"), detailTitles(list));
        // a video with no banner offers none
        assertNull(AppSteps.find(list, v -> v.getId() == R.id.btn_banner));
        // the video's stream is handed to the app's player
        StyledPlayerView view = AppSteps.find(player.getWindow().getDecorView(), StyledPlayerView.class);
        // The stream the app gave the player is read from its current media item's URI.
        assertEquals("http://content-vip.example/stream/video/9002.mp4",
                view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // the controls' quality button: the app's quality choice with the video's resolutions; one chosen plays its stream
        View quality = view.findViewById(com.google.android.exoplayer2.ui.R.id.exo_settings);
        assertEquals(View.VISIBLE, quality.getVisibility());
        AppSteps.tap(quality);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof QualityVideoDialog && choice.isShowing());
        assertEquals(List.of("Auto speed video", "360p", "720p"), AppSteps.texts(choice.getWindow().getDecorView()));
        AppSteps.tapText(choice.getWindow().getDecorView(), "720p");
        assertEquals("http://content-vip.example/stream/video/9002_720p.mp4",
                view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // the controls' more button: the screen's options; Save keeps the video for the library's Saved tab
        View more = view.findViewById(R.id.button_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        AppSteps.tap(more);
        List<String> options = AppSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(options.toString(), options.containsAll(List.of("Save", "Report video", "Playback speed")));
        // This save is checked at the end of the test through the library's Saved tab.
        pick("Save");
        // its speed: the chosen speed plays; its report: the reason picked goes to the stand-in
        AppSteps.tap(more);
        pick("Playback speed");
        pick("1.5x");
        // A delta of 0 requires the speed to be exactly 1.5.
        assertEquals(1.5f, view.getPlayer().getPlaybackParameters().speed, 0f);
        AppSteps.tap(more);
        pick("Report video");
        Dialog report = ShadowDialog.getLatestDialog();
        AppSteps.tapText(report.getWindow().getDecorView(), "Report violence");
        // its Send is on the screen (a bare Cancel view above it took the dialog's height)
        assertTrue(report.findViewById(R.id.btn_positive).getGlobalVisibleRect(new android.graphics.Rect()));
        report.findViewById(R.id.btn_positive).performClick();
        JsonArray reports = Backend.server().store().list("video", "reports");
        AppSteps.waitForOrFail(() -> reports.size() > 0);
        // Joining the video id and the report id with a space lets one assertion check both fields
        // of the first report.
        assertEquals("9002 RP02", reports.get(0).getAsJsonObject().get("videoId").getAsString() + " "
                + reports.get(0).getAsJsonObject().get("reportId").getAsString());
        // the controls' full screen button: the full screen player, on the same stream, with the list's videos
        view.findViewById(com.google.android.exoplayer2.ui.R.id.exo_fullscreen).performClick();
        AppSteps.idle(2);
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full instanceof VideoFullScreenPlayerDialog && full.isShowing());
        // View does not override equals, so this checks that the full screen dialog holds the very
        // same player view.
        assertEquals(view, AppSteps.find(full.getWindow().getDecorView(), StyledPlayerView.class));
        assertTrue(AppSteps.texts(full.getWindow().getDecorView()).contains("Chipsi mayai in five minutes"));
        // The dialog is dismissed and the player left before the library is opened from the
        // module.
        full.dismiss();
        AppSteps.leave(player);
        savedTabListing(videos, "Mishkaki night market");
    }

    @Test
    public void aVideoIsSavedWithTheSaveButtonOfItsRow() throws Exception {
        Backend.signIn("+255712000001");
        Activity videos = videoModule();
        AppSteps.tapText(AppSteps.row(AppSteps.list(videos, "VideoListAdapter", 0), "Mishkaki night market"), "Mishkaki night market");
        Activity player = AppSteps.open(AppSteps.nextStarted(videos));
        // the row's save button is on the screen (it was always hidden)
        View save = detailRow(player, "230").findViewById(R.id.ivSave);
        assertTrue(save.getGlobalVisibleRect(new android.graphics.Rect()));
        AppSteps.tap(save);
        AppSteps.leave(player);
        savedTabListing(videos, "Mishkaki night market");
    }

    @Test
    public void aReportSentWithNoReasonPickedSendsNothingAndThePlayerStays() throws Exception {
        Backend.signIn("+255712000001");
        Activity videos = videoModule();
        AppSteps.tapText(AppSteps.row(AppSteps.list(videos, "VideoListAdapter", 0), "Mishkaki night market"), "Mishkaki night market");
        Activity player = AppSteps.open(AppSteps.nextStarted(videos));
        StyledPlayerView view = AppSteps.find(player.getWindow().getDecorView(), StyledPlayerView.class);
        AppSteps.tap(view.findViewById(R.id.button_more));
        pick("Report video");
        Dialog report = ShadowDialog.getLatestDialog();
        // Send with no reason picked: the dialog closes, no report goes out, the player stays
        report.findViewById(R.id.btn_positive).performClick();
        AppSteps.idle(2);
        assertTrue(!report.isShowing());
        assertEquals(0, Backend.server().store().list("video", "reports").size());
        assertTrue(!player.isFinishing());
    }

    @Test
    public void aVideoIsLikedSharedAndCommentedOnFromItsPlayer() throws Exception {
        Backend.signIn("+255712000001");
        Activity videos = videoModule();
        RecyclerView hot = AppSteps.list(videos, "VideoListAdapter", 0);
        AppSteps.tapText(AppSteps.row(hot, "Mishkaki night market"), "Mishkaki night market");
        Activity player = AppSteps.open(AppSteps.nextStarted(videos));
        // the video's row: its like button, then its comment button
        View row = detailRow(player, "230");
        row.findViewById(R.id.llControllerHear).performClick();
        // The count rises from 230 to 231 on the click. The wait below then checks that the like
        // reached the server's feed post.
        assertEquals("231", ((TextView) row.findViewById(R.id.tvNumberHear)).getText().toString());
        AppSteps.waitForOrFail(() -> kept("likes").contains("+255712000001"), () -> kept("likes"));
        // its share button: the share sheet's "post on social" posts the video (its preview from the stand-in) on the user's wall
        row.findViewById(R.id.llControllerShare).performClick();
        // The post-on-social button opens a posting dialog, which becomes the latest dialog read
        // next.
        AppSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_post_on_social));
        Dialog post = ShadowDialog.getLatestDialog();
        AppSteps.waitForOrFail(() -> AppSteps.byText(post.getWindow().getDecorView(), "Mishkaki night market") != null,
                () -> AppSteps.texts(post.getWindow().getDecorView()));
        AppSteps.tap(post.findViewById(R.id.button_post));
        AppSteps.waitForOrFail(() -> Store.find(Backend.server().store().list("feed", "posts"), "msisdn", "+255712000001") != null);
        JsonObject shared = Store.find(Backend.server().store().list("feed", "posts"), "msisdn", "+255712000001");
        // The shared post is found by the user's number and must link to the video's page URL.
        assertEquals("http://video.service.example/v/9002", shared.getAsJsonObject("content").get("content_url").getAsString());
        row.findViewById(R.id.llControllerComment).performClick();
        // follow returns the activity started by the comment click, the comment screen.
        Activity comments = AppSteps.follow(player);
        assertEquals(OnMediaActivityNew.class, comments.getClass());
        ((EditText) comments.findViewById(R.id.person_chat_detail_input_text)).setText("Best mishkaki in town");
        AppSteps.tap(comments.findViewById(R.id.person_chat_detail_send_reeng_text));
        AppSteps.waitForOrFail(() -> kept("comments").contains("Best mishkaki in town"), () -> kept("comments"));
        assertTrue(AppSteps.texts(comments).toString(), AppSteps.waitForText(comments, "Best mishkaki in town"));
        // its channel row: the channel's page, where the user follows it
        AppSteps.leave(comments);
        row.findViewById(R.id.reChannelInfo).performClick();
        Activity channel = AppSteps.open(AppSteps.nextStarted(player));
        AppSteps.waitForText(channel, "Dar Street Food");
        channel.findViewById(R.id.button_channel_subscription).performClick();
        JsonArray follows = Backend.server().store().file("video").getAsJsonObject("follows").getAsJsonArray("712000001");
        // contains needs a JsonPrimitive because the follows array holds JSON strings.
        AppSteps.waitForOrFail(() -> follows.contains(new JsonPrimitive("501")), () -> follows);

        // the video opened again from the list: the stand-in's detail holds the user's like, comment and follow
        AppSteps.leave(channel);
        AppSteps.leave(player);
        AppSteps.tapText(AppSteps.row(hot, "Mishkaki night market"), "Mishkaki night market");
        // On reopening, the first row must show 231 likes, so the like came back from the server's
        // detail rather than the earlier screen.
        View again = detailRow(AppSteps.open(AppSteps.nextStarted(videos)), "231");
        assertEquals("1", ((TextView) again.findViewById(R.id.tvNumberComment)).getText().toString());
        assertEquals(R.drawable.ic_v5_like_active_video,
                shadowOf(((ImageView) again.findViewById(R.id.ivHear)).getDrawable()).getCreatedFromResId());
        // The frVideo view's tag is a Map whose entry at key 0 holds the row's Video; its channel
        // carries the follow state and the follower count.
        Channel followed = ((Video) ((Map<?, ?>) again.findViewById(R.id.frVideo).getTag()).get(0)).getChannel();
        assertTrue(followed.isFollow());
        assertEquals(1201, followed.getNumfollow());
    }

    /** The first row of the player screen once it shows the number of likes. */
    private static View detailRow(Activity player, String likes) {
        RecyclerView list = AppSteps.list(player, "VideoDetailAdapter", 0);
        TextView[] shown = new TextView[1];
        // The lambda stores the TextView it reads in shown[0], so the failure message can show the
        // count last seen, or all the list's texts if the row never bound.
        AppSteps.waitForOrFail(() -> list.findViewHolderForAdapterPosition(0) != null
                && likes.equals((shown[0] = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvNumberHear)).getText().toString()),
                () -> shown[0] == null ? AppSteps.allTexts(list) : shown[0].getText());
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** What the stand-in keeps of the users' likes (comments) on the video Mishkaki night market. */
    private static String kept(String what) {
        // Every feed post is scanned and the last one whose content url is the video's page wins.
        JsonObject post = null;
        for (JsonElement e : Backend.server().store().list("feed", "posts")) {
            JsonObject content = e.getAsJsonObject().getAsJsonObject("content");
            if (content.has("url") && "http://video.service.example/v/9002".equals(content.get("url").getAsString())) {
                post = e.getAsJsonObject();
            }
        }
        // An empty string until such a post exists makes the contains checks fail until then.
        // Otherwise the field's JSON text is returned, so a likes array holding "+255712000001"
        // contains that number.
        return post == null ? "" : post.get(what).toString();
    }

    /** The video module as DeepLinkRouter.startModuleTab opens it for tab_video. */
    private static Activity videoModule() throws Exception {
        Activity home = AppSteps.startToHome();
        // The module is started as the router does for tab_video, with an empty string and -1
        // passed for its remaining arguments.
        DeepLinkRouter.getInstance().startModuleTab((BaseSlidingFragmentActivity) home, HomeTabManager.TabType.tab_video, "", -1);
        Activity videos = AppSteps.open(AppSteps.nextStarted(home));
        // The Following tab's label appears once the module's tabs are built, so the module is
        // ready when this returns.
        AppSteps.waitForText(videos, "Following");
        return videos;
    }

    /** The item of the video module's menu (its tool bar's more button). */
    private static void more(Activity videos, String item) {
        // The toolbar's more button opens the module's menu as the latest dialog, which pick then
        // reads.
        videos.findViewById(R.id.iv_more).performClick();
        AppSteps.idle(1);
        pick(item);
    }

    /** The item of the menu dialog on the screen. */
    private static void pick(String item) {
        Dialog menu = ShadowDialog.getLatestDialog();
        // Only the latest dialog is searched, so a menu must be the newest dialog when this runs.
        View row = AppSteps.byText(menu.getWindow().getDecorView(), item);
        // The climb goes from the label to its first clickable ancestor, since the label itself
        // may not take clicks.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppSteps.idle(2);
    }

    private static List<String> detailTitles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Each position is scrolled to and idled so its holder is bound. Positions that still have
        // no holder are skipped, leaving them out of the result.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppSteps.idle(1);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                out.add(((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString());
            }
        }
        return out;
    }

    private static List<String> titles(BaseRecyclerAdapter list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getItemCount(); i++) {
            Object row = list.getItem(i);
            // Only rows whose ItemData wraps a Video are kept; other rows of the list are skipped.
            if (row instanceof ItemData && ((ItemData) row).getData() instanceof Video) {
                out.add(((Video) ((ItemData) row).getData()).getTitle());
            }
        }
        return out;
    }
}
