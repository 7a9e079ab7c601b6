package com.halotel.superapp.media;

import java.lang.reflect.Field;

import xyz.doikki.videoplayer.player.BaseVideoView;

/** What the app handed a video player: the player keeps the URL without a getter. */
final class Players {

    private Players() {
    }

    static String url(BaseVideoView<?> player) throws Exception {
        Field url = BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(player);
    }
}
