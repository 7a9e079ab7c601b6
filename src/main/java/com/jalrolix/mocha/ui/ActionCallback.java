/*
 * Callback contract with one no-argument method, onAction, for implementers to run.
 */
package com.jalrolix.mocha.ui;

public interface ActionCallback {

    public void onAction();
}
