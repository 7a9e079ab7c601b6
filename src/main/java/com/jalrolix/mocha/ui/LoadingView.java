/*
 * Displays a placeholder over content in one of four states: loading, empty, retry or hidden. The
 * child views come from a shared layout and are looked up once in initViews. Each show method
 * makes this container visible and sets every child's visibility explicitly, so the states can be
 * switched in any order without leftovers. In the layout editor nothing is inflated, so the child
 * fields stay null, which is why every method null-checks them.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.NetworkHelper;

public class LoadingView extends LinearLayout {

    TextView emptyText;
    TextView retryText1;
    TextView retryText2;
    ImageView retryButton;
    ProgressBar progressBar;

    public LoadingView(Context context) {
        super(context);
        initViews(context);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        // Edit-mode previews skip inflation, so the fields stay null and the methods below change
        // only this container.
        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot true makes the inflated views children of this LinearLayout.
            inflater.inflate(R.layout.include_loading_view, this, true);
            // getRootView walks up to the topmost parent. During construction this view has no
            // parent yet, so the search covers only its own children. Calling initViews again
            // after attachment would search the whole window and could match the same ids
            // elsewhere.
            progressBar = (ProgressBar) getRootView().findViewById(R.id.empty_progress);
            emptyText = (TextView) getRootView().findViewById(R.id.empty_text);
            retryText1 = (TextView) getRootView().findViewById(R.id.empty_retry_text1);
            retryText2 = (TextView) getRootView().findViewById(R.id.empty_retry_text2);
            retryButton = (ImageView) getRootView().findViewById(R.id.empty_retry_button);
        }
    }

    public void showEmpty() {
        this.setVisibility(View.VISIBLE);
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
            // The no-data string is set on every call, so any text placed in emptyText earlier is
            // replaced.
            emptyText.setText(R.string.no_data);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (retryText1 != null) {
            retryText1.setVisibility(View.GONE);
        }
        if (retryText2 != null) {
            retryText2.setVisibility(View.GONE);
        }
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the retry button with one of two messages. When a context exists, NetworkHelper
     * decides: retryText1 if the network is reported available, retryText2 otherwise. Without a
     * context it falls back to the same layout as the available case.
     */
    public void showRetry() {
        this.setVisibility(View.VISIBLE);
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
        if (getContext() != null) {
            if (NetworkHelper.isNetworkAvailable(getContext())) {
                if (retryText1 != null) {
                    retryText1.setVisibility(View.VISIBLE);
                }
                if (retryText2 != null) {
                    retryText2.setVisibility(View.GONE);
                }
            } else {
                if (retryText1 != null) {
                    retryText1.setVisibility(View.GONE);
                }
                if (retryText2 != null) {
                    retryText2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (retryText1 != null) {
                retryText1.setVisibility(View.VISIBLE);
            }
            if (retryText2 != null) {
                retryText2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * GONE on the container removes it from layout entirely. The children are reset as well, so
     * the view stays blank if it is made visible by other means.
     */
    public void hideAll() {
        this.setVisibility(View.GONE);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
        if (retryText1 != null) {
            retryText1.setVisibility(View.GONE);
        }
        if (retryText2 != null) {
            retryText2.setVisibility(View.GONE);
        }
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        this.setVisibility(View.VISIBLE);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
        if (retryText1 != null) {
            retryText1.setVisibility(View.GONE);
        }
        if (retryText2 != null) {
            retryText2.setVisibility(View.GONE);
        }
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is attached only to the retry image, not to the retry texts. In edit mode the
     * button is null and the listener is silently dropped.
     */
    public void setOnClickRetryListener(OnClickListener listener) {
        if (retryButton != null) {
            retryButton.setOnClickListener(listener);
        }
    }
}
