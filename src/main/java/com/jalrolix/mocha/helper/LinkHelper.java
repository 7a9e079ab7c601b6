package com.jalrolix.mocha.helper;

import android.content.Intent;
import android.net.Uri;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

/**
 * The phone numbers in a video's description: a tap puts the number into the dialer (no call
 * permission needed; the user places the call).
 */
public final class LinkHelper {
    private static final LinkHelper INSTANCE = new LinkHelper();

    public static LinkHelper getInstance() {
        return INSTANCE;
    }

    public void handleLink(BaseSlidingFragmentActivity activity, String phoneNumber) {
        if (activity == null || phoneNumber == null || phoneNumber.trim().isEmpty()) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
