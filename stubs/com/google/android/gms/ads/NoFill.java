// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves. No ad is ever served: every load reports "no fill" through the callback the caller
// registered. This class holds that one answer and posts it to the main thread, as ad loads answer later.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String DOMAIN = "com.google.android.gms.ads";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    public static LoadAdError error() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill: ads are not served in this build", DOMAIN);
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }
}
