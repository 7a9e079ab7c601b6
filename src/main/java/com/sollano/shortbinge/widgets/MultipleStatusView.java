package com.sollano.shortbinge.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.halotel.superapp.R;

/**
 * A container that shows one state at a time: its own children (content), or a loading, empty,
 * error or no-network view on top of them. The error and no-network views retry on a tap.
 */
public class MultipleStatusView extends RelativeLayout {
    private View loadingView;
    private View emptyView;
    private View errorView;
    private View noNetworkView;
    private View.OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    /** Uses the given view as the empty view; shows it at once when show is true. */
    public void setEmptyView(View view, ViewGroup.LayoutParams params, boolean show) {
        if (emptyView != null) removeView(emptyView);
        emptyView = view;
        addStatusView(view, params);
        if (show) showEmpty();
    }

    public void addLayout(View view, ViewGroup.LayoutParams params, boolean show) {
        setEmptyView(view, params, show);
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        if (loadingView == null) {
            ProgressBar bar = new ProgressBar(getContext());
            bar.setIndeterminate(true);
            loadingView = bar;
            addStatusView(loadingView, null);
        }
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = messageView(R.string.no_data, false);
            addStatusView(emptyView, null);
        }
        show(emptyView);
    }

    /** Shows the given layout as the empty view. */
    public void showEmpty(int layoutRes) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        setEmptyView(view, view.getLayoutParams(), true);
    }

    public void showError() {
        if (errorView == null) {
            errorView = messageView(R.string.e601_error_but_undefined, true);
            addStatusView(errorView, null);
        }
        show(errorView);
    }

    public void showNoNetwork() {
        if (noNetworkView == null) {
            noNetworkView = messageView(R.string.no_connectivity_check_again, true);
            addStatusView(noNetworkView, null);
        }
        show(noNetworkView);
    }

    /** The error state under the name the premium screen calls. */
    public void showFailure() {
        showError();
    }

    /** The loading state under the name the premium screen calls. */
    public void showProgress() {
        showLoading();
    }

    private TextView messageView(int textRes, boolean retry) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(textRes);
        if (retry) {
            text.append("\n" + getContext().getString(R.string.retry));
            text.setOnClickListener(v -> {
                if (retryListener != null) retryListener.onClick(v);
            });
        }
        return text;
    }

    private void addStatusView(View view, ViewGroup.LayoutParams params) {
        LayoutParams lp = params == null
                ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(params);
        if (params == null) lp.addRule(CENTER_IN_PARENT);
        view.setVisibility(GONE);
        addView(view, lp);
    }

    /** Shows the given status view over hidden content, or the content when it is null. */
    private void show(View statusView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStatus = child == loadingView || child == emptyView || child == errorView
                    || child == noNetworkView;
            if (isStatus) child.setVisibility(child == statusView ? VISIBLE : GONE);
            else child.setVisibility(statusView == null ? VISIBLE : GONE);
        }
    }
}
