/*
 * Extends ApiCallback with a callback that passes each response together with its request id.
 */
package com.jalrolix.mocha.module.search.network;

import com.jalrolix.mocha.common.api.ApiCallback;

public interface SearchResultListener extends ApiCallback {

    void onDataReceived(String requestId, Object response);
}
