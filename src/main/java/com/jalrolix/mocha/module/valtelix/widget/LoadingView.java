/*
 * Maps the names the music screens call onto the parent LoadingView's four states: loading,
 * hidden, empty and retry. Several methods are plain aliases. The rest switch state and then
 * adjust a child of the parent's layout found by id, skipping the change when that view or the
 * message is missing.
 */
package com.jalrolix.mocha.module.valtelix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;

/**
 * The music and list screens' loading panel: the app's LoadingView (loading, empty and retry
 * states) under the names these screens call, with a message and a progress drawable of their own.
 */
public class LoadingView extends com.jalrolix.mocha.ui.LoadingView {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadingErrorListener(OnClickListener listener) {
        setOnClickRetryListener(listener);
    }

    public void showDefaultLoading() {
        showLoading();
    }

    /** Shows the spinner drawn with the given drawable. */
    public void showLoadingWithDrawable(int drawableRes) {
        // The drawable is replaced before showLoading, so the spinner already uses it when it
        // appears. Without the empty_progress view, only the loading state is shown.
        ProgressBar progressBar = findViewById(R.id.empty_progress);
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
        }
        showLoading();
    }

    public void showLoadedSuccess() {
        hideAll();
    }

    public void showLoadDataSuccess() {
        hideAll();
    }

    public void showLoadedEmpty() {
        showEmpty();
    }

    public void showLoadDataEmpty() {
        showEmpty();
    }

    public void showLoadedError() {
        showRetry();
    }

    public void showLoadDataError() {
        showRetry();
    }

    public void showNoConnection() {
        showRetry();
    }

    /** 0 means nothing was found; any error code offers a retry. */
    public void showEmptyForType(int errorCode) {
        // E.g. 0 shows the empty state, while 404 or -1 offers a retry.
        if (errorCode == 0) showEmpty();
        else showRetry();
    }

    public void showEmptyWithMessage(String message) {
        showEmpty();
        TextView emptyText = findViewById(R.id.empty_text);
        // A null message keeps the text the empty view already has.
        if (emptyText != null && message != null) emptyText.setText(message);
    }

    public void showMessage(String message) {
        showEmptyWithMessage(message);
    }

    public void showNoConnectionWithMessage(String message) {
        showRetry();
        // The message goes in the second retry line, which is made visible, while the first line
        // is hidden. With a null message, only the hiding happens.
        TextView retryText = findViewById(R.id.empty_retry_text2);
        if (retryText != null && message != null) {
            retryText.setText(message);
            retryText.setVisibility(VISIBLE);
        }
        TextView otherText = findViewById(R.id.empty_retry_text1);
        if (otherText != null) otherText.setVisibility(GONE);
    }
}
