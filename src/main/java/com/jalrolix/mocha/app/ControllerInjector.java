/*
 * Two static setters write a MusicStateManager and an ApiClient straight into fields of a given
 * ApplicationController, one dependency per call.
 */
package com.jalrolix.mocha.app;

import music.MusicStateManager;

import com.jalrolix.mocha.common.api.ApiClient;

/**
 * Sets injected dependencies on ApplicationController.
 */
public abstract class ControllerInjector {
    public static void injectFirst(ApplicationController controller, MusicStateManager callbackHandler) {
        controller.callbackHandler = callbackHandler;
    }
    public static void injectSecond(ApplicationController controller, ApiClient apiClient) {
        controller.apiClient = apiClient;
    }
}
