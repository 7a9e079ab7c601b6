/*
 * Receives the result of deleteWatchLater for the category -6 deletions started in
 * CategoryDetailFragment.deleteMovie, keeping the fragment, delete-all flag and movie so success
 * can call onMovieRemoved with them. Progress updates are ignored; onComplete hides the loading
 * dialog and onError shows the message, both skipped once the activity is null or finishing.
 */
package com.jalrolix.mocha.module.movie.fragment;

import com.jalrolix.mocha.common.api.ApiProgressCallback;
import com.jalrolix.mocha.model.tabMovie.Movie;

class RemoveLaterMovieCallback implements ApiProgressCallback<String> {
    final CategoryDetailFragment fragment;
    final boolean all;
    final Movie movie;

    RemoveLaterMovieCallback(CategoryDetailFragment fragment, boolean all, Movie movie) {
        this.fragment = fragment;
        this.all = all;
        this.movie = movie;
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onData(String action, String data) {
        fragment.onMovieRemoved(all, movie);
    }

    @Override
    public void onComplete() {
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.activity.hideLoadingDialog();
        }
    }

    @Override
    public void onError(String error) {
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.activity.showError(error);
        }
    }
}
