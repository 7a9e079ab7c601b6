package com.jalrolix.mocha.common;

import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.model.tabMovie.MovieWatched;

/**
 * Gson type token for MovieWatched, with the same type as MovieWatchedToken.
 */
class MovieWatchedAltToken extends TypeToken<MovieWatched> {
}
