/*
 * An abstract placeholder view holder that also takes LinkTextView link and text click callbacks
 * and leaves both for subclasses to implement.
 */
package com.jalrolix.mocha.module.movie.holder;

import com.jalrolix.mocha.ui.view.LinkTextView;

import ui.adapter.PlaceholderViewHolder;

public abstract class InfoHolder extends PlaceholderViewHolder implements LinkTextView.OnLinkClickListener, LinkTextView.OnTextClickListener {
}
