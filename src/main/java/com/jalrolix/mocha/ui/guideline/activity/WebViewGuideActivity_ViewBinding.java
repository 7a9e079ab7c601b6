/*
 * Connects the activity's annotated fields and click methods to views in its layout, and undoes
 * those links on unbind. The constructor looks up each view by id and fails if any is missing. It
 * wraps each click method in a debouncing listener and stores the four clickable views so unbind
 * can detach their listeners. unbind sets the target to null first, so a second call throws
 * IllegalStateException, and then clears every view field and listener.
 */
package com.jalrolix.mocha.ui.guideline.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class WebViewGuideActivity_ViewBinding implements Unbinder {
  private WebViewGuideActivity target;

  private View viewSearch;

  private View viewBack;

  private View viewYes;

  private View viewNo;

  @UiThread
  public WebViewGuideActivity_ViewBinding(final WebViewGuideActivity target, View source) {
    this.target = target;

    // Reused for each clickable view; each view is saved to its own field before its listener is
    // set.
    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressBar'", ProgressBar.class);
    target.viewHelpful = Utils.findRequiredView(source, R.id.viewHelpful, "field 'viewHelpful'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.imgSearch, "method 'onSearchClick'");
    viewSearch = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap calls onSearchClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back_home, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnYes, "method 'onYesClick'");
    viewYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNo, "method 'onNoClick'");
    viewNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewGuideActivity target = this.target;
    // Catches a repeated unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.viewHelpful = null;
    target.tvTitle = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewYes.setOnClickListener(null);
    viewYes = null;
    viewNo.setOnClickListener(null);
    viewNo = null;
  }
}
