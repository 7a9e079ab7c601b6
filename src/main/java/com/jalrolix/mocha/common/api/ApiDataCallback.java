package com.jalrolix.mocha.common.api;

/**
 * Callback that also receives a keyed result object, alongside completion and error.
 */
public interface ApiDataCallback<T> extends ApiCallback {
    void onData(String key, T object);
}
