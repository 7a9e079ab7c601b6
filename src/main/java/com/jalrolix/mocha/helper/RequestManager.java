/*
 * Holds one Volley request queue, built on the app's own RequestStack, and feeds requests into it.
 * getInstance creates the shared object on first call under a lock and turns off Volley debug
 * logging at that point. addToRequestQueue prepares each request, tags it, gives it a fresh retry
 * policy and cache setting, and enqueues it; cancelPendingRequests later cancels queued requests
 * by tag.
 */
package com.jalrolix.mocha.helper;

import android.text.TextUtils;

import network.RequestStack;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

public class RequestManager {
    private static final String TAG = "m1";
    private static RequestManager instance;
    private ApplicationController application;
    private RequestQueue requestQueue;
    private RetryPolicy retryPolicy;

    public RequestManager(ApplicationController application) {
        this.application = application;
        requestQueue = Volley.newRequestQueue(application, new RequestStack(this.application));
        retryPolicy = new DefaultRetryPolicy(
                30000,
                2, 2.0F);
    }

    public static synchronized RequestManager getInstance(ApplicationController application) {
        if (instance == null) {
            instance = new RequestManager(application);
            VolleyLog.DEBUG = false;
        }
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(application, new RequestStack(application));
        }
        return requestQueue;
    }

    public void addToRequestQueue(Request req, String tag, boolean isUseCache) {
        ListUtils.prepareRequest(req);
        // A null or empty tag falls back to the class tag string, so all such requests can only be
        // cancelled together by that shared value.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // Volley's DefaultRetryPolicy here means a 30 s first timeout and two retries with backoff
        // 2.0: each retry grows the timeout by twice itself, 30000 to 90000 to 270000 ms, for at
        // most three attempts.
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                2, 2.0F));
        req.setShouldCache(isUseCache);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            // tag must be non-null because toString is called on it before cancelAll.
            Logger.logVerbose(TAG, "cancelPendingRequests: " + tag.toString());
            requestQueue.cancelAll(tag);
        }
    }
}
