package com.jalrolix.mocha.common.api;

import com.jalrolix.mocha.common.api.http.HttpCallback;

import java.util.ArrayList;

/**
 * Generic API operations: send, fetch all, and fetch by tag with progress.
 */
public interface MochaApiMethods {
	void sendList(String url, ArrayList params, HttpCallback callback);

	void fetchAll(HttpCallback callback);

	void fetchWithTag(String tag, ApiProgressCallback callback);
}
