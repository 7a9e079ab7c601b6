/*
 * Collects device security checks whose condition currently holds: ADB enabled, rooted, unknown
 * sources allowed, unsafe Wi-Fi, or a hidden app. Each check is built with the stored context,
 * queried once, and added only when it is positive, so the list keeps this fixed order. An empty
 * list means no check fired. The list is raw and mixes check types, so callers must test and cast
 * each element.
 */
package app.share;

import android.content.Context;

import java.util.ArrayList;

import app.security.check.AdbEnabledCheck;
import app.security.check.HiddenAppCheck;
import app.security.check.RootedCheck;
import app.security.check.UnknownSourcesCheck;
import app.security.check.UnsafeWifiCheck;

public class ShareTargetProvider {

    private Context context;

    public ShareTargetProvider(Context context) {
        this.context = context;
    }

    /**
     * Every call builds and queries the checks again; nothing is cached between calls.
     */
    public ArrayList buildShareTargets() {
        ArrayList targets = new ArrayList<>();

        // Thêm các kiểm tra
        AdbEnabledCheck adbEnabledCheck = new AdbEnabledCheck(context);
        if (adbEnabledCheck.isAdbEnabled()) {
            targets.add(adbEnabledCheck);
        }
        RootedCheck rootedCheck = new RootedCheck(context);
        if (rootedCheck.isRooted()) {
            targets.add(rootedCheck);
        }
        UnknownSourcesCheck unknownSourcesCheck = new UnknownSourcesCheck(context);
        if (unknownSourcesCheck.isUnknownSourcesEnabled()) {
            targets.add(unknownSourcesCheck);
        }
        UnsafeWifiCheck unsafeWifiCheck = new UnsafeWifiCheck(context);
        if (unsafeWifiCheck.isOnUnsafeWifi()) {
            targets.add(unsafeWifiCheck);
        }
        HiddenAppCheck hiddenAppCheck = new HiddenAppCheck(context);
        if (hiddenAppCheck.hasHiddenApp()) {
            targets.add(hiddenAppCheck);
        }

        return targets;
    }
}
