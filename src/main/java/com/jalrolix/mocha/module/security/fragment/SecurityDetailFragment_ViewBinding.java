/*
 * Looks up the detail screen's views inside a given root view and stores them in the fields of a
 * SecurityDetailFragment, including a no-data panel and a footer with three action buttons. Each
 * footer button is also kept in a private field and gets a click listener that forwards to the
 * fragment's onClickView. The constructor must run before the fragment reads those fields. unbind
 * may run once afterwards: it nulls the fields and detaches the listeners, and a second call
 * throws.
 */
package com.jalrolix.mocha.module.security.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SecurityDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, and that is how a repeated unbind
   * is detected.
   */
  private SecurityDetailFragment target;

  /**
   * Private copies of the three clickable footer views, so unbind can still remove their listeners
   * after it has nulled the fragment's own fields.
   */
  private View btnActionFooter01View;
  private View btnActionFooter02View;
  private View btnActionFooter03View;

  /**
   * Must be called on the UI thread. Each required lookup throws if the id is absent from source,
   * and its description string names the field or method in that error.
   */
  @UiThread
  public SecurityDetailFragment_ViewBinding(final SecurityDetailFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noDataView = Utils.findRequiredView(source, R.id.layout_no_data, "field 'noDataView'");
    target.iconNoData =
        Utils.findRequiredViewAsType(source, R.id.icon_no_data, "field 'iconNoData'", ImageView.class);
    target.tvTitleNoData = Utils.findRequiredViewAsType(source, R.id.tv_title_no_data, "field 'tvTitleNoData'", TextView.class);
    target.tvDescNoData = Utils.findRequiredViewAsType(source, R.id.tv_description_no_data, "field 'tvDescNoData'", TextView.class);
    target.viewActionFooter = Utils.findRequiredView(source, R.id.layout_action_footer, "field 'viewActionFooter'");
    view = Utils.findRequiredView(source, R.id.button_action_footer_01,
        "field 'btnActionFooter01' and method 'onClickView'");
    target.btnActionFooter01 = view;
    btnActionFooter01View = view;
    // All three footer buttons share one handler, so onClickView has to tell them apart by the
    // View passed in. The debouncing listener drops a click that arrives while an earlier one is
    // still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ivIconActionFooter01 =
        Utils.findRequiredViewAsType(source, R.id.icon_action_footer_01, "field 'ivIconActionFooter01'", ImageView.class);
    target.tvTitleActionFooter01 =
        Utils.findRequiredViewAsType(source, R.id.tv_title_action_footer_01, "field 'tvTitleActionFooter01'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_action_footer_02,
        "field 'btnActionFooter02' and method 'onClickView'");
    target.btnActionFooter02 = view;
    btnActionFooter02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ivIconActionFooter02 =
        Utils.findRequiredViewAsType(source, R.id.icon_action_footer_02, "field 'ivIconActionFooter02'", ImageView.class);
    target.tvTitleActionFooter02 =
        Utils.findRequiredViewAsType(source, R.id.tv_title_action_footer_02, "field 'tvTitleActionFooter02'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_action_footer_03,
        "field 'btnActionFooter03' and method 'onClickView'");
    target.btnActionFooter03 = view;
    btnActionFooter03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ivIconActionFooter03 =
        Utils.findRequiredViewAsType(source, R.id.icon_action_footer_03, "field 'ivIconActionFooter03'", ImageView.class);
    target.tvTitleActionFooter03 =
        Utils.findRequiredViewAsType(source, R.id.tv_title_action_footer_03, "field 'tvTitleActionFooter03'", TextView.class);
  }

  @Override
  public void unbind() {
    SecurityDetailFragment target = this.target;
    // The reference is cleared before the fields, so a second unbind finds null here and fails
    // instead of touching views that were already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
    target.noDataView = null;
    target.iconNoData = null;
    target.tvTitleNoData = null;
    target.tvDescNoData = null;
    target.viewActionFooter = null;
    target.btnActionFooter01 = null;
    target.ivIconActionFooter01 = null;
    target.tvTitleActionFooter01 = null;
    target.btnActionFooter02 = null;
    target.ivIconActionFooter02 = null;
    target.tvTitleActionFooter02 = null;
    target.btnActionFooter03 = null;
    target.ivIconActionFooter03 = null;
    target.tvTitleActionFooter03 = null;

    // Listeners are removed through the private copies because the fragment's button fields were
    // set to null above.
    btnActionFooter01View.setOnClickListener(null);
    btnActionFooter01View = null;
    btnActionFooter02View.setOnClickListener(null);
    btnActionFooter02View = null;
    btnActionFooter03View.setOnClickListener(null);
    btnActionFooter03View = null;
  }
}
