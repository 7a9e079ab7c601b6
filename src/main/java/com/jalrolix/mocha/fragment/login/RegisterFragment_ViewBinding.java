/*
 * Binds RegisterFragment's views in the ButterKnife style. The constructor finds each view by id
 * in the inflated layout, stores it in the fragment's field, and for clickable ids attaches a
 * debouncing listener that forwards to the fragment's onViewClicked. unbind reverses this by
 * clearing the fragment's fields and removing the listeners, and it may run only once, because a
 * second call throws. The view references kept here exist so those listeners can be removed later.
 */
package com.jalrolix.mocha.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View ivBackView;
  private View cbTermView;
  private View btnContinueView;
  private View tvTryNowView;
  private View llCountryCodeView;
  private View btnGuestView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks across the bound views, which limits
    // double submits from Continue.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cbTerm, "field 'cbTerm' and method 'onViewClicked'");
    target.cbTerm = Utils.castView(view, R.id.cbTerm, "field 'cbTerm'", AppCompatCheckBox.class);
    cbTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", RoundTextView.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTryNow, "field 'tvTryNow' and method 'onViewClicked'");
    target.tvTryNow = Utils.castView(view, R.id.tvTryNow, "field 'tvTryNow'", TextView.class);
    tvTryNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTryNowDes = Utils.findRequiredViewAsType(source, R.id.tvTryNowDes, "field 'tvTryNowDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCountryCode, "field 'llCountryCode' and method 'onViewClicked'");
    target.llCountryCode = Utils.castView(view, R.id.llCountryCode, "field 'llCountryCode'", LinearLayout.class);
    llCountryCodeView = view;
    // This id forwards to the no-argument onViewClicked overload, which opens the country picker.
    // The other clickable ids use the View overload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivFlCountry = Utils.findRequiredViewAsType(source, R.id.ivFlCountry, "field 'ivFlCountry'", ImageView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.tvRules = Utils.findRequiredViewAsType(source, R.id.tv_rules, "field 'tvRules'", AppCompatTextView.class);
    target.llChangeLanguage = Utils.findRequiredViewAsType(source, R.id.tv_change_language, "field 'llChangeLanguage'", LinearLayout.class);
    target.tvEnterNumber = Utils.findRequiredViewAsType(source, R.id.tvEnterNumber, "field 'tvEnterNumber'", AppCompatTextView.class);
    target.tvEnterNumberDes = Utils.findRequiredViewAsType(source, R.id.tvEnterNumberDes, "field 'tvEnterNumberDes'", AppCompatTextView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", AppCompatTextView.class);
    target.ivChangeLanguage = Utils.findRequiredViewAsType(source, R.id.iv_change_language, "field 'ivChangeLanguage'", AppCompatImageView.class);
    // btnGuest has no field on the fragment; only its click listener is bound and kept here for
    // removal.
    view = Utils.findRequiredView(source, R.id.btnGuest, "method 'onViewClicked'");
    btnGuestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clearing target first makes a second call fail with IllegalStateException. Nulling the view
   * fields and listeners drops references to the destroyed view tree.
   */
  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etNumber = null;
    target.cbTerm = null;
    target.btnContinue = null;
    target.tvTryNow = null;
    target.tvTryNowDes = null;
    target.llCountryCode = null;
    target.ivFlCountry = null;
    target.tvCountry = null;
    target.tvRules = null;
    target.llChangeLanguage = null;
    target.tvEnterNumber = null;
    target.tvEnterNumberDes = null;
    target.tvLanguage = null;
    target.ivChangeLanguage = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    cbTermView.setOnClickListener(null);
    cbTermView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    tvTryNowView.setOnClickListener(null);
    tvTryNowView = null;
    llCountryCodeView.setOnClickListener(null);
    llCountryCodeView = null;
    btnGuestView.setOnClickListener(null);
    btnGuestView = null;
  }
}
