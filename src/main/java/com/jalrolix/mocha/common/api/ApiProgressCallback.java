package com.jalrolix.mocha.common.api;

/**
 * Data callback that also reports progress as a float percent.
 */
public interface ApiProgressCallback extends ApiDataCallback {
    void onProgress(float percent);
}
