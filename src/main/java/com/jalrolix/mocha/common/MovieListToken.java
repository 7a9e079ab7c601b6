package com.jalrolix.mocha.common;

import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.model.tabMovie.Movie;

import java.util.ArrayList;

/**
 * Gson type token that keeps the ArrayList of Movie element type past erasure.
 */
class MovieListToken extends TypeToken<ArrayList<Movie>> {
}
