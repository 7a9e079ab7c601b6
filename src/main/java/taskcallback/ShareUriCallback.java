package taskcallback;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Hears the background preparation of the image files to share: it starts, then delivers their
 * content addresses.
 */
public interface ShareUriCallback {
    void onPrepare();

    void onUrisLoaded(ArrayList<Uri> uris);
}
