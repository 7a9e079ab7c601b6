/*
 * On screen-off, sends a broadcast with a pause-video action so that whatever listens for it
 * pauses playback. Every other action is logged and ignored; an empty action returns at once.
 */
package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalrolix.mocha.util.Logger;

public class MiniReceiver extends BroadcastReceiver {

    private Context context;

    public MiniReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Logger.logVerbose("MiniReceiver", "onReceive: " + action);
        // Stored so stopVideo can send the broadcast. The instance keeps this context referenced
        // after onReceive returns.
        this.context = context;
        switch (action) {
            case Intent.ACTION_SCREEN_OFF:

                stopVideo();
                break;
        }
    }

    private void stopVideo() {
        if (context != null) {
            context.sendBroadcast(new Intent("com.jalrolix.mocha.ui.tabvideo.service.PAUSE_VIDEO_SERVICE"));
        }
        Logger.logVerbose("MiniReceiver", "stopVideoMini: stop");
    }

}
