package com.halotel.superapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.halotel.superapp.Backend;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;

import app.contacts.HomeTabManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Videos and channels: the video tab's categories and videos, a channel, subscribing to it. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void theVideoTabListsVideosByCategory() throws Exception {
        Backend.signIn("+255712000001");
        Activity home = App.home();
        // the video module as DeepLinkRouter.startModuleTab opens it for tab_video
        DeepLinkRouter.getInstance().startModuleTab((BaseSlidingFragmentActivity) home, HomeTabManager.TabType.tab_video, "", -1);
        Activity videos = App.open(App.next(home));
        App.idle(3);
        System.out.println("videos " + videos + " " + App.texts(videos));
    }
}
