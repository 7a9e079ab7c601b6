package com.jalrolix.mocha.common.api;

/**
 * Basic result callback: completion and failure, with the error passed as text.
 */
public interface ApiCallback {
    void onComplete();

    void onError(String error);
}
