/*
 * Request callback base: only onSuccess must be implemented, and the failure and completion hooks
 * do nothing by default.
 */
package com.jalrolix.mocha.common.api.http;

import org.json.JSONException;

public abstract class HttpCallback {
    public void onFailure(String message) {
    }

    public abstract void onSuccess(String responseBody) throws JSONException;

    public void onCompleted() {
    }
}
