/*
 * A LinearLayout that inflates one layout holding a progress area, a message block with a retry
 * button, and an icon. It switches between loading, error, empty, sign-in and hidden states by
 * toggling the visibility of those children. Every state method makes the whole view visible,
 * except hide and the methods that forward to it, which make it GONE. The many short public
 * methods near the end only forward to showLoading, showErrorMessage, showNoData or hide, so a
 * change to one of those four changes every alias that calls it.
 */
package com.jalrolix.mocha.module.selfcare.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.halotel.superapp.R;

public class LoadingViewSC extends LinearLayout {

    /**
     * Filled once by init and never reassigned; when init skips inflation in edit mode, all of
     * them stay null.
     */
    private View progressBarLayout;
    private TextView loadingError;
    private TextView loadingErrorSubtext;
    private TextView loadingEmpty;
    private TextView btnRetry;
    private View loadingErrorLayout;
    private View emptyLayout;
    private ImageView ivIcon;
    private LinearLayout layoutMain;

    /**
     * All three constructors end in init, so the children are inflated whichever constructor the
     * framework or calling code uses.
     */
    public LoadingViewSC(Context context) {
        super(context);
        init(context);
    }

    public LoadingViewSC(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingViewSC(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // isInEditMode is true in the layout editor preview; there inflation and lookups are
        // skipped and every child field stays null.
        if (!isInEditMode()) {
            /*Inflate*/
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is true, so the inflated children are added directly under this
            // LinearLayout rather than returned separately.
            inflater.inflate(R.layout.layout_loading_sc, this, true);
            /*Find View By Id*/
            this.progressBarLayout = getRootView().findViewById(R.id.progress_bar_layout);
            this.loadingError = getRootView().findViewById(R.id.loadingerror);
            this.loadingErrorSubtext = getRootView().findViewById(R.id.loadingerror_subtext);
            this.loadingEmpty = getRootView().findViewById(R.id.loading_empty);
            this.emptyLayout = getRootView().findViewById(R.id.empty_layout);
            this.btnRetry = getRootView().findViewById(R.id.btn_retry);
            this.loadingErrorLayout = getRootView().findViewById(R.id.loading_error_layout);
            this.layoutMain = getRootView().findViewById(R.id.layout_main);
            // This id is taken from the butterknife library's R class, not from the app's R class
            // like the other lookups.
            this.ivIcon = getRootView().findViewById(butterknife.R.id.icon);
        }
    }

    /**
     * Resets the error label and the retry button to their default texts while hiding them. A
     * later error state that skips setText therefore shows the undefined-error text rather than
     * stale text from an earlier state.
     */
    public void showLoading() {
        this.setVisibility(View.VISIBLE);
        this.progressBarLayout.setVisibility(View.VISIBLE);
        loadingError.setText(getContext().getResources().getString(R.string.e601_error_but_undefined));
        btnRetry.setText(getContext().getResources().getString(R.string.retry));
        this.loadingError.setVisibility(View.GONE);
        this.loadingErrorSubtext.setVisibility(View.GONE);
        this.loadingErrorLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
        this.btnRetry.setVisibility(View.GONE);
        this.ivIcon.setVisibility(View.GONE);
    }

    /**
     * The no-result string is parsed as HTML, so markup inside the resource is rendered rather
     * than shown literally.
     */
    public void showNoResult() {
        this.setVisibility(View.VISIBLE);
        this.progressBarLayout.setVisibility(View.GONE);
        this.loadingError.setVisibility(View.VISIBLE);
        this.loadingErrorSubtext.setVisibility(View.GONE);
        this.loadingErrorLayout.setVisibility(View.VISIBLE);
        this.btnRetry.setVisibility(View.GONE);
        this.ivIcon.setVisibility(View.GONE);
        ivIcon.setImageResource(R.mipmap.ic_launcher);
        loadingError.setText(Html.fromHtml(getResources().getString(R.string.pull_to_load_more_no_result)));
    }

    /**
     * An empty or null error leaves the label's current text in place. If showLoading ran last,
     * that text is the undefined-error string; otherwise the text is parsed as HTML.
     */
    public void showErrorMessage(String error) {
        this.setVisibility(View.VISIBLE);
        this.progressBarLayout.setVisibility(View.GONE);
        this.loadingError.setVisibility(View.VISIBLE);
        this.loadingErrorSubtext.setVisibility(View.GONE);
        this.loadingErrorLayout.setVisibility(View.VISIBLE);
        this.btnRetry.setVisibility(View.GONE);
        this.ivIcon.setVisibility(View.GONE);
        ivIcon.setImageResource(R.drawable.ic_sc_error);
        if (!TextUtils.isEmpty(error))
            loadingError.setText(Html.fromHtml(error));
    }

    /**
     * Uses the same visibility settings as showNoResult but never touches the label text;
     * showEmpty(String) relies on this to set its own message afterwards.
     */
    public void showNoData() {
        this.setVisibility(View.VISIBLE);
        this.progressBarLayout.setVisibility(View.GONE);
        this.loadingError.setVisibility(View.VISIBLE);
        this.loadingErrorSubtext.setVisibility(View.GONE);
        this.loadingErrorLayout.setVisibility(View.VISIBLE);
        this.btnRetry.setVisibility(View.GONE);
        this.ivIcon.setVisibility(View.GONE);
        ivIcon.setImageResource(R.mipmap.ic_launcher);
    }

    /**
     * ivIcon and emptyLayout are not touched here, so they keep whatever visibility the last state
     * gave them.
     */
    public void hide() {
        this.setVisibility(View.GONE);
        this.progressBarLayout.setVisibility(View.GONE);
        this.loadingError.setVisibility(View.GONE);
        this.loadingErrorSubtext.setVisibility(View.GONE);
        this.loadingErrorLayout.setVisibility(View.GONE);
        this.btnRetry.setVisibility(View.GONE);
    }

    /**
     * The only state that shows both the icon and the retry button. The button is relabelled with
     * the sign-in string, so a listener set through setBtnRetryListener receives sign-in taps. The
     * white background set on layoutMain stays for later states, since no other method resets it.
     */
    public void showSignInRequired(String message) {
        this.setVisibility(View.VISIBLE);
        this.layoutMain.setBackgroundColor(getResources().getColor(com.brarevio.R.color.white));
        this.progressBarLayout.setVisibility(View.GONE);
        this.ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.mipmap.ic_launcher);
        this.loadingError.setVisibility(View.VISIBLE);
        this.loadingErrorSubtext.setVisibility(View.GONE);
        this.loadingErrorLayout.setVisibility(View.VISIBLE);
        this.btnRetry.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            loadingError.setText(message);
        }
        btnRetry.setText(Html.fromHtml(getResources().getString(R.string.sign_in)));
    }


    /**
     * A null listener is ignored, so an earlier listener cannot be cleared through this method.
     */
    public void setBtnRetryListener(OnClickListener onClickListener) {
        if (onClickListener != null)
            this.btnRetry.setOnClickListener(onClickListener);
    }

    /**
     * Same null rule as setBtnRetryListener: the label keeps its previous listener when null is
     * passed.
     */
    public void setLoadingErrorListener(OnClickListener onClickListener) {
        if (onClickListener != null)
            this.loadingError.setOnClickListener(onClickListener);
    }

    /**
     * Loading finished with data: the whole view is hidden.
     */
    public void hideLoading() {
        hide();
    }

    public void showSuccess() {
        hide();
    }

    /**
     * The empty state with its own message; an empty message keeps the label's text.
     */
    public void showEmpty(String message) {
        // showNoData runs first so its visibility settings are in place. The message then replaces
        // the label text only when it is non-empty; an empty message keeps whatever showNoData
        // left.
        showNoData();
        if (!TextUtils.isEmpty(message)) loadingError.setText(message);
    }

    public void showEmpty() {
        showNoData();
    }

    /**
     * The error state with the default "undefined error" text.
     */
    public void showError() {
        // Goes through showErrorMessage, so the default text is parsed as HTML like any other
        // error message.
        showErrorMessage(getContext().getResources().getString(R.string.e601_error_but_undefined));
    }

    /**
     * Alias of showError. The remaining short methods below each forward unchanged to showLoading,
     * showErrorMessage, showNoData or hide.
     */
    public void showLoadError() {
        showError();
    }

    public void showLoadSuccess() {
        hide();
    }

    public void showLoadEmpty() {
        showNoData();
    }

    /**
     * The content is ready: the loading view steps aside.
     */
    public void showContent() {
        hide();
    }

    public void showProgress() {
        showLoading();
    }

    public void showErrorText(String error) {
        showErrorMessage(error);
    }

    public void showLoadedSuccess() {
        hide();
    }

    public void showLoadedError() {
        showError();
    }

    public void showLoadedEmpty() {
        showNoData();
    }
}
