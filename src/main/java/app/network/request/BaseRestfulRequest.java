/*
 * Base class for sending Volley requests. executeGson and executeString put the same device,
 * session, account and version headers on a GsonRequest or StringRequest, then pass it to enqueue.
 * enqueue sets the tag, caching and retry policy and adds the request to the shared RequestManager
 * queue. The Context given to the constructor is kept for the header lookups that need it.
 * Subclasses build the requests and choose which execute method to call; calling enqueue directly
 * skips the headers.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import app.image2.Utilities;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.module.valtelix.model.LoginObject;
import com.jalrolix.mocha.restful.GsonRequest;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.ListUtils;

import app.network.RequestManager;

/**
 * Base Restful API Service with Volley
 */

public abstract class BaseRestfulRequest {
    protected Context context;

    public BaseRestfulRequest(Context context) {
        this.context = context;
    }

    /**
     * Header values are read fresh on each call, so a request built after login or logout carries
     * the current session token and user id.
     */
    private void addDefaultGsonHeaders(GsonRequest request) {
        request.setHeader("device_id", DeviceHelper2.getDeviceId(context));
        request.setHeader("country_code", Utilities.getCurrentUserId());
        request.setHeader("language_code", Utilities.getCurrentUserName());
        request.setHeader("session_token", LoginObject.getSessionToken(context));
        request.setHeader("user_id", LoginObject.getId(context));
        request.setHeader("version", Utilities.getVersionName());
        request.setHeader("revision", Utilities.getVersionCode());
        request.setHeader("msisdn", LoginObject.getPhoneNumber(context));
        request.setHeader("mocha-api", ApplicationController.getInstance().getAccountBusiness().getMochaApi());
        request.setHeader("uuid", ListUtils.getUuid());
    }

    /**
     * Sets the same headers for StringRequest. A header added to one of these two methods must
     * also be added to the other, or the two request kinds will differ.
     */
    private void addDefaultStringHeaders(StringRequest request) {
        request.setHeader("device_id", DeviceHelper2.getDeviceId(context));
        request.setHeader("country_code", Utilities.getCurrentUserId());
        request.setHeader("language_code", Utilities.getCurrentUserName());
        request.setHeader("session_token", LoginObject.getSessionToken(context));
        request.setHeader("user_id", LoginObject.getId(context));
        request.setHeader("version", Utilities.getVersionName());
        request.setHeader("revision", Utilities.getVersionCode());
        request.setHeader("msisdn", LoginObject.getPhoneNumber(context));
        request.setHeader("mocha-api", ApplicationController.getInstance().getAccountBusiness().getMochaApi());
        request.setHeader("uuid", ListUtils.getUuid());
    }

    public void executeGson(GsonRequest request, String tag) {
        addDefaultGsonHeaders(request);
        enqueue(request, tag);
    }

    public void executeString(StringRequest request, String tag) {
        addDefaultStringHeaders(request);
        enqueue(request, tag);
    }

    public void enqueue(Request request, String tag) {
        ListUtils.configureRequest(request);
        // TextUtils.isEmpty is true for both null and "", so both fall back to the shared tag
        // "AbsRestful". Volley's cancelAll(tag) matches requests by this tag.
        request.setTag(TextUtils.isEmpty(tag) ? "AbsRestful" : tag);
        // Only non-POST requests are made cacheable here; POST requests keep whatever cache
        // setting they already had.
        if (request.getMethod() != Request.Method.POST) {
            request.setShouldCache(true);
        }
        // 15-second timeout, 2 retries, default backoff multiplier; a new policy for each request,
        // since a policy counts the retries it has used.
        request.setRetryPolicy(new DefaultRetryPolicy(
                15 * 1000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued only after every setting is applied, since the queue may start it
        // at once.
        RequestManager.getInstance().getRequestQueue().add(request);
    }

}
