package com.jalrolix.mocha.module.gameLive.service;

import retrofit2.Response;

/**
 * The answer to a GameLiveService call, on the main thread: the HTTP response (its body may be
 * null) or the failure that kept it from arriving.
 */
public interface GameLiveCallback<T> {
    void onResponse(Response<T> response);

    void onFailure(Throwable t);
}
