package com.jalrolix.mocha.module.valtelix.model;

/**
 * Download state of a song or video: waiting in the queue, running, finished or failed.
 */
public enum DownloadState {
    PENDING,
    DOWNLOADING,
    SUCCESS,
    FAILED
}
