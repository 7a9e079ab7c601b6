package com.sollano.shortbinge.player.widget.controller;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * The controller of the vertical short-drama players: it has no view of its own, the page's
 * TikTokView is added to it as a control component, and it plays on mobile data without the
 * network warning.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
