/*
 * Connects the fragment's annotated fields to views in its inflated layout and routes taps on the
 * back, contact and confirm views to its onClick. The constructor looks up each required view by
 * id and casts it to the field's type. It keeps the three clickable views so unbind can later
 * detach their listeners. unbind reverses all of this once and then drops the target reference.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class SCGiftToOtherFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SCGiftToOtherFragment target;

  private View btnBackView;
  private View btnContactView;
  private View btnConfirmView;

  @UiThread
  public SCGiftToOtherFragment_ViewBinding(final SCGiftToOtherFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when this id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", AppCompatImageView.class);
    btnBackView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before forwarding to the
    // fragment's shared onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layoutBack'", RelativeLayout.class);
    target.txtPhoneNumberTitle = Utils.findRequiredViewAsType(source, R.id.txt_phone_number_title, "field 'txtPhoneNumberTitle'", AppCompatTextView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_contact, "field 'btnContact' and method 'onClick'");
    target.btnContact = Utils.castView(view, R.id.btn_contact, "field 'btnContact'", ImageView.class);
    btnContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPhone = Utils.findRequiredViewAsType(source, R.id.view_phone, "field 'viewPhone'", LinearLayout.class);
    // No cast is needed here because the field is declared as a plain View.
    target.linePhone = Utils.findRequiredView(source, R.id.line_phone, "field 'linePhone'");
    target.txtListGiftTitle = Utils.findRequiredViewAsType(source, R.id.txt_list_gift_title, "field 'txtListGiftTitle'", AppCompatTextView.class);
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
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingViewSC.class);
  }

  @Override
  public void unbind() {
    SCGiftToOtherFragment target = this.target;
    // A second unbind is rejected instead of silently repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.layoutBack = null;
    target.txtPhoneNumberTitle = null;
    target.edtPhone = null;
    target.btnContact = null;
    target.viewPhone = null;
    target.linePhone = null;
    target.txtListGiftTitle = null;
    target.recyclerView = null;
    target.btnConfirm = null;
    target.refresh = null;
    target.loadingView = null;

    // Listeners are cleared so the views no longer hold references to this binding or the
    // fragment.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnContactView.setOnClickListener(null);
    btnContactView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
