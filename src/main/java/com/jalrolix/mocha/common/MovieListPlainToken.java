package com.jalrolix.mocha.common;

import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.model.tabMovie.Movie;

import java.util.ArrayList;

/**
 * Gson type token for ArrayList of Movie, with the same type as MovieListToken.
 */
class MovieListPlainToken extends TypeToken<ArrayList<Movie>> {
}
