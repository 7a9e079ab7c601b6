package com.jalrolix.mocha.common;

import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.model.tabMovie.DrmInfo;

/**
 * Gson type token that carries the DrmInfo type for deserialization at runtime.
 */
class DrmInfoToken extends TypeToken<DrmInfo> {
}
