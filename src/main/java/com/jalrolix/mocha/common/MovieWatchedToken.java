package com.jalrolix.mocha.common;

import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.model.tabMovie.MovieWatched;

/**
 * Gson type token that carries the MovieWatched type for deserialization at runtime.
 */
class MovieWatchedToken extends TypeToken<MovieWatched> {
}
