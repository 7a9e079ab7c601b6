/*
 * Static load hook taking a lifecycle listener and a raw list.
 */
package app.callback2;

import java.util.ArrayList;

public abstract class WatchHistoryViewModel {
    public static void load(ChatLifecycleListener listener, ArrayList musicList) {
    }
}
