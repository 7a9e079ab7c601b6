/*
 * Binds the views of a CategoryActivity layout into the activity's fields and wires three click
 * handlers, then undoes all of it in unbind. The constructor looks up each id under source and
 * stops with an error naming the field if a view is absent or of the wrong class. The three
 * clickable views are also kept in private fields so unbind can detach their listeners. unbind may
 * run only once per instance.
 */
package com.jalrolix.mocha.module.movie.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  /**
   * Held only so unbind can remove the retry button's click listener.
   */
  private View emptyRetryButtonView;

  private View deleteButtonView;

  /**
   * The back button has no field on the activity, so this is the only reference to it.
   */
  private View backButtonView;

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another class stops binding here instead
    // of leaving the field null.
    target.emptyProgress = Utils.findRequiredViewAsType(source, R.id.empty_progress, "field 'emptyProgress'", ProgressLoading.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyRetryText1 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text1, "field 'emptyRetryText1'", TextView.class);
    target.emptyRetryText2 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text2, "field 'emptyRetryText2'", TextView.class);
    // A single lookup serves both the field and the click handler; castView then checks the type
    // separately.
    view = Utils.findRequiredView(source, R.id.empty_retry_button, "field 'emptyRetryButton' and method 'onEmptyRetryButtonClicked'");
    target.emptyRetryButton = Utils.castView(view, R.id.empty_retry_button, "field 'emptyRetryButton'", ImageView.class);
    emptyRetryButtonView = view;
    // The debouncing listener ignores clicks arriving in quick succession, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, which is why unbind must clear it.
        target.onEmptyRetryButtonClicked();
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.frameEmpty = Utils.findRequiredViewAsType(source, R.id.frame_empty, "field 'frameEmpty'", LinearLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_delete, "field 'btnDelete' and method 'onDeleteClicked'");
    target.btnDelete = Utils.castView(view, R.id.button_delete, "field 'btnDelete'", ImageView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // Only a method is bound here, so the view is stored in backButtonView alone.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    // Clearing this.target first marks the bindings as released, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyProgress = null;
    target.emptyText = null;
    target.emptyRetryText1 = null;
    target.emptyRetryText2 = null;
    target.emptyRetryButton = null;
    target.emptyLayout = null;
    target.frameEmpty = null;
    target.tab = null;
    target.appBarLayout = null;
    target.viewPager = null;
    target.coordinatorLayout = null;
    target.tvTitle = null;
    target.btnDelete = null;
    target.line = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // classes.
    emptyRetryButtonView.setOnClickListener(null);
    emptyRetryButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
