/*
 * Declares the film list's view holder type as an abstract subclass of PlaceholderViewHolder, with
 * no members of its own.
 */
package com.jalrolix.mocha.adapter;

import ui.adapter.PlaceholderViewHolder;

abstract class FilmAdapter$FilmHolder extends PlaceholderViewHolder {
}
