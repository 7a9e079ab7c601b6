/*
 * handleUri is static and, as written, returns without using its listener or Uri.
 */
package app.callback2;

import android.net.Uri;

public abstract class UriHandler {

    public static void handleUri(ChatInputListener listener, Uri uri) {
    }
}
