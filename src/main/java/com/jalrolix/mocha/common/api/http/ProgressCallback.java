/*
 * An HttpCallback that also receives progress as current, total and percent.
 */
package com.jalrolix.mocha.common.api.http;

public abstract class ProgressCallback extends HttpCallback {
    public abstract void onProgress(int current, int total, int percent);
}
