package com.jalrolix.mocha.common.api;

/**
 * Callback that also receives a keyed result object, alongside completion and error.
 */
public interface ApiDataCallback<T> extends ApiCallback {
    /**
     * What the APIs call with the result. Callbacks written against the other name override
     * onSuccess instead, which this hands the result to.
     */
    default void onData(String key, T object) {
        onSuccess(key, object);
    }

    default void onSuccess(String msg, T data) {
    }
}
