package com.halotel.superapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.model.tab_video.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.BaseRecyclerAdapter;
import app.contacts.HomeTabManager;
import app.model3.ItemData;

/** Videos: the video module's tabs are the stand-in's categories, and a tab holds its videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void theVideoTabListsVideosByCategory() throws Exception {
        Backend.signIn("+255712000001");
        Activity videos = videoModule();
        assertTrue(AppSteps.texts(videos).containsAll(List.of("Hot", "Music", "Comedy", "Following")));

        // the Hot tab's list: the videos of category 1001, the newest first
        BaseRecyclerAdapter hot = null;
        for (int i = 0; i < 40 && (hot == null || titles(hot).isEmpty()); i++) {
            hot = (BaseRecyclerAdapter) AppSteps.list(videos, "VideoListAdapter", 0).getAdapter();
            AppSteps.idle(1);
        }
        assertEquals(List.of("Mishkaki night market", "Chipsi mayai in five minutes"), titles(hot));
    }

    @Test
    public void aChannelOpensOnItsSeriesAndTheFollowedChannelsAreListed() throws Exception {
        Backend.signIn("+255712000001");
        Activity videos = videoModule();
        // the Hot tab's channel box: a channel opens on its series
        AppSteps.tapText(videos, "Laugh Tanzania");
        Activity channel = AppSteps.open(AppSteps.nextStarted(videos));
        AppSteps.waitForText(channel, "Friday Sketches");
        assertTrue(AppSteps.texts(channel).toString(), AppSteps.texts(channel).contains("Friday Sketches"));

        // the menu's subscribed channels: the channels the user follows, then the newest videos
        more(videos, "Subscribe channel");
        Activity subscribed = AppSteps.open(AppSteps.nextStarted(videos));
        AppSteps.waitForText(subscribed, "Bongo Beats");
        assertEquals(List.of("Bongo Beats"), AppSteps.listTexts(subscribed, "ChannelAdapter"));
    }

    @Test
    public void aVideoSavedFromTheSubscribedListIsInTheLibrary() throws Exception {
        Backend.signIn("+255712000001");
        Activity videos = videoModule();
        more(videos, "Subscribe channel");
        Activity subscribed = AppSteps.open(AppSteps.nextStarted(videos));
        AppSteps.waitForText(subscribed, "Mother-in-law visits");
        // the video row's more button, then "Save"
        View row = AppSteps.byText(subscribed.getWindow().getDecorView(), "Mother-in-law visits");
        while (row.getId() != R.id.itemVideoRoot) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_more).performClick();
        AppSteps.idle(1);
        pick("Save");

        more(videos, "Video library");
        Activity library = AppSteps.open(AppSteps.nextStarted(videos));
        AppSteps.tapText(library, "Saved");
        AppSteps.waitForText(library, "Mother-in-law visits");
        // the library's lists are wrapped for their load-more footer (AdapterWrapper)
        assertTrue(AppSteps.listTexts(library, "AdapterWrapper").toString(),
                AppSteps.listTexts(library, "AdapterWrapper").contains("Mother-in-law visits"));
        assertTrue(AppSteps.texts(library).contains("Total video: 1"));
    }

    /** The video module as DeepLinkRouter.startModuleTab opens it for tab_video. */
    private static Activity videoModule() throws Exception {
        Activity home = AppSteps.startToHome();
        DeepLinkRouter.getInstance().startModuleTab((BaseSlidingFragmentActivity) home, HomeTabManager.TabType.tab_video, "", -1);
        Activity videos = AppSteps.open(AppSteps.nextStarted(home));
        AppSteps.waitForText(videos, "Following");
        return videos;
    }

    /** The item of the video module's menu (its tool bar's more button). */
    private static void more(Activity videos, String item) {
        videos.findViewById(R.id.iv_more).performClick();
        AppSteps.idle(1);
        pick(item);
    }

    /** The item of the menu dialog on the screen. */
    private static void pick(String item) {
        Dialog menu = ShadowDialog.getLatestDialog();
        View row = AppSteps.byText(menu.getWindow().getDecorView(), item);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppSteps.idle(2);
    }

    private static List<String> titles(BaseRecyclerAdapter list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getItemCount(); i++) {
            Object row = list.getItem(i);
            if (row instanceof ItemData && ((ItemData) row).getData() instanceof Video) {
                out.add(((Video) ((ItemData) row).getData()).getTitle());
            }
        }
        return out;
    }
}
