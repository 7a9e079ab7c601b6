package com.jalrolix.mocha.common.api;

/**
 * Data callback that also reports progress as a float percent.
 */
public interface ApiProgressCallback<T> extends ApiDataCallback<T> {
    void onProgress(float percent);
}
