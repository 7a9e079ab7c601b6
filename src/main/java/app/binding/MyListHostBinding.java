/*
 * Binds the fragment_my_list_host layout, whose CoordinatorLayout root holds an app bar, a tab
 * layout, a select-mode bar and a ViewPager2. Callers either inflate it, optionally with no
 * parent, or bind an existing view. Both paths end in bind, which looks up nine children in a
 * fixed order and throws on the first one absent. Every field is final and non-null once
 * construction succeeds, so code using the binding needs no null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

public final class MyListHostBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Bound from R.id.btn_history.
   */
  @NonNull
  public final AppCompatImageView historyButton;

  /**
   * Bound from R.id.btn_select.
   */
  @NonNull
  public final AppCompatImageView selectButton;

  /**
   * Bound from R.id.layoutSelectMode.
   */
  @NonNull
  public final RelativeLayout selectModeLayout;

  /**
   * Bound from R.id.selectAll.
   */
  @NonNull
  public final AppCompatCheckBox selectAllCheckBox;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Bound from R.id.titleToolbar.
   */
  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * A text view bound from R.id.tvCancel.
   */
  @NonNull
  public final AppCompatTextView cancelButton;

  /**
   * Bound from R.id.view_pager_my_list.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private MyListHostBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView historyButton, @NonNull AppCompatImageView selectButton,
      @NonNull RelativeLayout selectModeLayout, @NonNull AppCompatCheckBox selectAllCheckBox,
      @NonNull TabLayout tabLayout, @NonNull AppCompatTextView toolbarTitle,
      @NonNull AppCompatTextView cancelButton, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.historyButton = historyButton;
    this.selectButton = selectButton;
    this.selectModeLayout = selectModeLayout;
    this.selectAllCheckBox = selectAllCheckBox;
    this.tabLayout = tabLayout;
    this.toolbarTitle = toolbarTitle;
    this.cancelButton = cancelButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyListHostBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from any container and
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyListHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled by the addView below, not by the inflater. Passing true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_my_list_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyListHostBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from appbar to view_pager_my_list, and id is reassigned before each one, so a
    // break leaves id on the first missing view. For example, a layout without btn_select reports
    // btn_select even if later ids are also gone.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_history;
      AppCompatImageView historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.btn_select;
      AppCompatImageView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.layoutSelectMode;
      RelativeLayout selectModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectModeLayout == null) {
        break missingId;
      }

      id = R.id.selectAll;
      AppCompatCheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleToolbar;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.view_pager_my_list;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root other than a CoordinatorLayout,
      // after all nine lookups have passed.
      return new MyListHostBinding((CoordinatorLayout) rootView, appBar, historyButton, selectButton,
          selectModeLayout, selectAllCheckBox, tabLayout, toolbarTitle, cancelButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
