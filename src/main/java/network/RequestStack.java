package network;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of the app's request queue: plain HttpURLConnection requests.
 */
public class RequestStack extends HurlStack {
    private final Context context;

    public RequestStack(Context context) {
        super();
        this.context = context.getApplicationContext();
    }
}
