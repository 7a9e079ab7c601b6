package com.jalrolix.mocha.module.share.listener;

/**
 * The screen a share dialog was opened from.
 */
public interface ShareListener {
}
