/*
 * Binds the fragment's view fields by resource id and attaches click handling to five of them, so
 * each tap on back, confirm, the package name or either image calls the fragment's onClick, which
 * tells them apart by id. The constructor does all binding at once, and unbind clears the fields
 * and listeners so the fragment no longer holds the views.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;

public class SCDataPlusFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private SCDataPlusFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View btnBackView;

  private View imageView3View;

  private View imageView4View;

  private View txtDataPackageNameView;

  private View btnConfirmView;

  @UiThread
  public SCDataPlusFragment_ViewBinding(final SCDataPlusFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws with the given description if the id is missing, and the cast checks the
    // view against the field's type.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", AppCompatImageView.class);
    btnBackView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layoutBack'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imageView3, "field 'imageView3' and method 'onClick'");
    target.imageView3 = Utils.castView(view, R.id.imageView3, "field 'imageView3'", ImageView.class);
    imageView3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView4, "field 'imageView4' and method 'onClick'");
    target.imageView4 = Utils.castView(view, R.id.imageView4, "field 'imageView4'", ImageView.class);
    imageView4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_data_package_name, "field 'txtDataPackageName' and method 'onClick'");
    target.txtDataPackageName = Utils.castView(view, R.id.txt_data_package_name, "field 'txtDataPackageName'", TextView.class);
    txtDataPackageNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtAmountTitle = Utils.findRequiredViewAsType(source, R.id.txt_amount_title, "field 'txtAmountTitle'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", AppCompatTextView.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same id is looked up again by the fragment's initViews into its refreshLayout field.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingViewSC.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target usable after the field is nulled, and the check makes a
    // second call fail.
    SCDataPlusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field on the fragment.
    target.btnBack = null;
    target.tvTitle = null;
    target.layoutBack = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.txtDataPackageName = null;
    target.txtAmountTitle = null;
    target.recyclerView = null;
    target.btnConfirm = null;
    target.refresh = null;
    target.loadingView = null;

    // Removes each listener before dropping the view reference, so the views no longer call the
    // fragment.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    imageView3View.setOnClickListener(null);
    imageView3View = null;
    imageView4View.setOnClickListener(null);
    imageView4View = null;
    txtDataPackageNameView.setOnClickListener(null);
    txtDataPackageNameView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
