package com.jalrolix.mocha.common;

import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.model.tabMovie.MovieWatched;

import java.util.ArrayList;

/**
 * Gson type token that keeps the ArrayList of MovieWatched element type past erasure.
 */
class MovieWatchedListToken extends TypeToken<ArrayList<MovieWatched>> {
}
