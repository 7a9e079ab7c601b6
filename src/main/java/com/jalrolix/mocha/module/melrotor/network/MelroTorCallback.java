package com.jalrolix.mocha.module.melrotor.network;

import com.jalrolix.mocha.common.api.ApiCallback;

/**
 * Callback for the calls in MelroTorApi; each call delivers either onResponse or onError, and
 * then onComplete.
 */
public interface MelroTorCallback extends ApiCallback {

    /**
     * The meaning of response and the type of result differ per call; see each method in
     * MelroTorApi.
     */
    void onResponse(String response, Object result);
}
