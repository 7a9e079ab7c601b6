/*
 * Footer for a paging list that shows its loading, end-of-list or network-error child view, or
 * none of them, according to its LoadingState. Every constructor inflates a layout picked by
 * style, looks up the three children and sets the Normal state, which hides all three.
 */
package com.jalrolix.mocha.ui.view.load_more.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.halotel.superapp.R;

public class LoadingFooter extends RelativeLayout {

    /**
     * Starts as Loading, not Normal, so the setState(Normal) call in initView gets past the
     * equality check and really hides the three views.
     */
    protected LoadingState state = LoadingState.Loading;
    /**
     * Read only inside initView, which runs from the constructors, so changing it later does not
     * change the inflated layout.
     */
    protected FooterStyle style = FooterStyle.NORMAL;
    private View loadingView;
    private View endView;
    private View networkErrorView;

    public LoadingFooter(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        int layoutRes = style == FooterStyle.NORMAL ? R.layout.sample_common_list_footer : R.layout.layout_footer_video;
        View.inflate(context, layoutRes, this);
        this.loadingView = findViewById(R.id.loading);
        this.endView = findViewById(com.appsflyer.R.id.end);
        this.networkErrorView = findViewById(R.id.notInternet);
        setState(LoadingState.Normal);
        // View.setOnClickListener marks the view clickable even when given null, so taps on the
        // footer are consumed and do nothing.
        this.setOnClickListener(null);
    }

    public LoadingState getState() {
        return this.state;
    }

    public void setState(LoadingState state) {
        // Setting the current state again does nothing, so visibility is only rewritten on a real
        // change.
        if (this.state == state) {
            return;
        }

        this.state = state;
        switch (state) {
            case Loading:
                loadingView.setVisibility(View.VISIBLE);
                endView.setVisibility(View.INVISIBLE);
                networkErrorView.setVisibility(View.INVISIBLE);
                break;
            // TheEnd and NetWorkError show their own view; every other state hides all three.
            case TheEnd:
                loadingView.setVisibility(View.INVISIBLE);
                endView.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.INVISIBLE);
                break;
            case NetWorkError:
                loadingView.setVisibility(View.INVISIBLE);
                endView.setVisibility(View.INVISIBLE);
                networkErrorView.setVisibility(View.VISIBLE);
                break;
            // The default branch shares Normal's handling and hides all three views.
            case Normal:
            default:
                loadingView.setVisibility(View.INVISIBLE);
                endView.setVisibility(View.INVISIBLE);
                networkErrorView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public enum FooterStyle {
        NORMAL, TAB_VIDEO
    }

    public enum LoadingState {
        Normal, TheEnd, Loading, NetWorkError
    }
}
