package taskcallback;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Progress of ShareUrisTask, which turns the files to share into content URIs: the work starts,
 * or the URIs are ready. The second name of each event leads to the first; a listener overrides
 * the ones it handles.
 */
public interface ShareUriCallback {
    default void onPrepare() {
        onUriLoadStart();
    }

    default void onUriLoadStart() {
    }

    default void onUrisLoaded(ArrayList<Uri> uris) {
        onUrisDelivered(uris);
    }

    default void onUrisDelivered(ArrayList<Uri> uris) {
    }
}
