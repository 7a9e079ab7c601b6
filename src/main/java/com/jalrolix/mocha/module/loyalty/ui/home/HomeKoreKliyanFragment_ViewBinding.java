/*
 * Connects HomeKoreKliyanFragment to its inflated layout. Seven required views go into the
 * fragment's fields, and four views get debounced click listeners that forward to onClick.
 * ln_lucky_code and img_back are both a field and a click target. They are looked up once with
 * findRequiredView and then type-checked with castView, so the field and the listener share one
 * view. unbind clears the seven fields, detaches the four listeners, and throws if called again.
 */
package com.jalrolix.mocha.module.loyalty.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class HomeKoreKliyanFragment_ViewBinding implements Unbinder {
  private HomeKoreKliyanFragment target;

  /**
   * These four View references exist only so unbind can detach the click listeners. rl_member and
   * img_information have no field in the fragment.
   */
  private View lnLuckyCodeView;

  private View imgBackView;

  private View rlMemberView;

  private View imgInformationView;

  @UiThread
  public HomeKoreKliyanFragment_ViewBinding(final HomeKoreKliyanFragment target, View source) {
    this.target = target;

    View view;
    target.txtPoints = Utils.findRequiredViewAsType(source, R.id.txt_point, "field 'txtPoints'", TextView.class);
    target.tvNameOfMember = Utils.findRequiredViewAsType(source, R.id.tv_name_of_member, "field 'tvNameOfMember'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The description names both the field and the method, and it appears in the error if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.ln_lucky_code, "field 'lnLuckyCode' and method 'onClick'");
    // castView checks the type of the view found above and throws if it is not a LinearLayout.
    target.lnLuckyCode = Utils.castView(view, R.id.ln_lucky_code, "field 'lnLuckyCode'", LinearLayout.class);
    lnLuckyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.imgAvatarHome = Utils.findRequiredViewAsType(source, R.id.img_avatar_home, "field 'imgAvatarHome'", ImageView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = Utils.castView(view, R.id.img_back, "field 'buttonBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Click-only target: the listener is attached, but nothing is stored in the fragment.
    view = Utils.findRequiredView(source, R.id.rl_member, "method 'onClick'");
    rlMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_information, "method 'onClick'");
    imgInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeKoreKliyanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a repeated unbind throw instead of
    // touching the views again.
    this.target = null;

    target.txtPoints = null;
    target.tvNameOfMember = null;
    target.recyclerView = null;
    target.lnLuckyCode = null;
    target.imgAvatarHome = null;
    target.refresh = null;
    target.buttonBack = null;

    // Each listener is removed before its reference is dropped, so the detached views no longer
    // hold the fragment.
    lnLuckyCodeView.setOnClickListener(null);
    lnLuckyCodeView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rlMemberView.setOnClickListener(null);
    rlMemberView = null;
    imgInformationView.setOnClickListener(null);
    imgInformationView = null;
  }
}
