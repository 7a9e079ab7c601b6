package com.jalrolix.mocha.module.movie.holder;

import com.jalrolix.mocha.ui.view.LinkTextView;

/**
 * Marker base type for link and text click callbacks; it holds no state.
 */
public abstract class FilmDetailHolder implements LinkTextView.OnLinkClickListener, LinkTextView.OnTextClickListener {
}
