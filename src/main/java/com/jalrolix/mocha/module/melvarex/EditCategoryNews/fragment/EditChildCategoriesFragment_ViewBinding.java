/*
 * Attaches the edit screen's list, title and location-switch fields by id and wires the back and
 * info buttons to onBackClick and onClickInfo through DebouncingOnClickListener, which drops
 * further clicks until the main thread has handled the first. The two button views are kept so
 * unbind can remove their listeners after nulling the fields, and a second unbind throws.
 */
package com.jalrolix.mocha.module.melvarex.EditCategoryNews.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment_ViewBinding;
import com.jalrolix.mocha.v5.widget.SwitchButton;

public class EditChildCategoriesFragment_ViewBinding extends BaseFragment_ViewBinding {
  private EditChildCategoriesFragment target;

  /**
   * Held only so unbind can detach the click listeners, which call into target.
   */
  private View viewBack;

  private View viewInfo;

  @UiThread
  public EditChildCategoriesFragment_ViewBinding(EditChildCategoriesFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.scLocation = Utils.findRequiredViewAsType(source, R.id.sc_location_new, "field 'scLocation'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_info, "method 'onClickInfo'");
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInfo();
      }
    });
  }

  @Override
  public void unbind() {
    EditChildCategoriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvTitle = null;
    target.scLocation = null;

    // Removing the listeners drops their references to the fragment, so the button views no longer
    // reach it after unbinding.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;

    super.unbind();
  }
}
