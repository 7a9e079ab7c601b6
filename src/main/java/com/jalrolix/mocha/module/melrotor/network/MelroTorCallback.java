package com.jalrolix.mocha.module.melrotor.network;

import com.jalrolix.mocha.common.api.ApiCallback;

/**
 * Callback for the calls in MelroTorApi; each call delivers either onResponse or onError, and
 * then onComplete.
 */
public interface MelroTorCallback<T> extends ApiCallback {

    /**
     * The meaning of response and the type of result differ per call; see each method in
     * MelroTorApi. Callbacks written against the other name override handleResult instead,
     * which this hands the result to.
     */
    default void onResponse(String response, T result) {
        handleResult(response, result);
    }

    default void handleResult(String response, T result) {
    }
}
