/*
 * Connects MainTiinDetailFragment to its layout: it looks up the pager, category label, close icon
 * and five indicator lines, and routes taps on the close icon and back button to the fragment's
 * click methods. unbind reverses this by nulling the fields and detaching both listeners, then
 * releases the parent binding.
 */
package com.jalrolix.mocha.module.tiin.detailtiin.maindetailtiin.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.tiin.base.BaseFragment_ViewBinding;

public class MainTiinDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MainTiinDetailFragment target;

  /**
   * Clicked views are kept so that unbind can remove their listeners.
   */
  private View ivCloseView;

  private View backButtonView;

  @UiThread
  public MainTiinDetailFragment_ViewBinding(MainTiinDetailFragment target, View view) {
    super(target, view);
    this.target = target;

    // The pager is optional and becomes null when the layout lacks it; every other lookup is
    // required and throws if the view is absent.
    target.viewPager = Utils.findOptionalViewAsType(view, R.id.view_detail_news, "field 'viewPager'", ViewPager.class);
    View clickView = Utils.findRequiredView(view, R.id.iv_close, "field 'ivClose' and method 'onClickClose'");
    target.ivClose = Utils.castView(clickView, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = clickView;
    // DebouncingOnClickListener ignores taps that follow too closely on one already being handled,
    // so rapid taps trigger a single click.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    target.tvCategory = Utils.findRequiredViewAsType(view, R.id.tv_category_new, "field 'tvCategory'", TextView.class);
    target.line1 = Utils.findRequiredView(view, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(view, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(view, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(view, R.id.line4, "field 'line4'");
    target.line5 = Utils.findRequiredView(view, R.id.line5, "field 'line5'");
    // The back button is only wired for clicks and gets no field.
    clickView = Utils.findRequiredView(view, R.id.btnBack, "method 'onClickBack'");
    backButtonView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    MainTiinDetailFragment target = this.target;
    // Unbinding twice throws rather than clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivClose = null;
    target.tvCategory = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;

    // Listeners are detached so the views stop holding a reference to the fragment.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    super.unbind();
  }
}
