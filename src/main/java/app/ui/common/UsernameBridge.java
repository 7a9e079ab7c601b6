/*
 * Exposes a username to JavaScript running in a WebView; page scripts can call only
 * @JavascriptInterface methods such as getUsername once the object has been added to the WebView.
 */
package app.ui.common;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class UsernameBridge {
    private Context context;
    private String username;

    public UsernameBridge(Context context, String username) {
        this.context = context;
        this.username = username;
    }

    @JavascriptInterface
    public String getUsername() {
        return username;
    }
}
