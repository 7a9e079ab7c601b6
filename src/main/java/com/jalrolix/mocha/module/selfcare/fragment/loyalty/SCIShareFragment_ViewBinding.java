/*
 * Wires a loaded SCIShareFragment layout to the fragment. The constructor looks up each required
 * view by id, stores it in the matching target field, and puts a debounced click listener on seven
 * of them, all routed to the fragment's single onClick(View). The binding keeps its own references
 * to those seven clickable views, so unbind() can detach their listeners after it has cleared the
 * fragment's fields. The constructor must run before the fragment reads any bound field, and
 * unbind() may run only once after that; a second call throws.
 */
package com.jalrolix.mocha.module.selfcare.fragment.loyalty;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

public class SCIShareFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind() sets this to null, which is how a repeated
   * unbind is detected.
   */
  private SCIShareFragment target;

  /**
   * Held apart from target.btnBack so its listener can still be removed in unbind() after the
   * target fields are nulled. Each view* field below does the same for its own clickable view.
   */
  private View viewBtnBack;

  private View viewTxt20;

  private View viewTxt50;

  private View viewTxt100;

  private View viewTxt500;

  private View viewBtnContact;

  private View viewBtnSubmit;

  /**
   * Must run on the main thread, after the layout in source is inflated. Each lookup throws if its
   * id is missing from source or the view has a different class. A layout change that drops or
   * retypes one of these views therefore fails here at bind time, not later as a null field. The
   * description strings only appear in those error messages.
   */
  @UiThread
  public SCIShareFragment_ViewBinding(final SCIShareFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView and then castView. The untyped view is kept for
    // unbinding, and the typed one is stored in the target.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", AppCompatImageView.class);
    viewBtnBack = view;
    // The listener passes the tapped view on, and onClick tells the seven sources apart by that
    // view, so the ids here must match the ones it checks. After a tap, further taps on any
    // debounced view are ignored until a re-enable step posted to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layoutBack'", RelativeLayout.class);
    target.imvBanner = Utils.findRequiredViewAsType(source, R.id.imvBanner, "field 'imvBanner'", RoundedImageView.class);
    target.viewBanner = Utils.findRequiredViewAsType(source, R.id.view_banner, "field 'viewBanner'", RelativeLayout.class);
    target.tvSelectTitle = Utils.findRequiredViewAsType(source, R.id.tvSelectTitle, "field 'tvSelectTitle'", AppCompatTextView.class);
    // The four options txt_20, txt_50, txt_100 and txt_500 are bound the same way, and all of them
    // feed the same onClick.
    view = Utils.findRequiredView(source, R.id.txt_20, "field 'txt20' and method 'onClick'");
    target.txt20 = Utils.castView(view, R.id.txt_20, "field 'txt20'", AppCompatTextView.class);
    viewTxt20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_50, "field 'txt50' and method 'onClick'");
    target.txt50 = Utils.castView(view, R.id.txt_50, "field 'txt50'", AppCompatTextView.class);
    viewTxt50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_100, "field 'txt100' and method 'onClick'");
    target.txt100 = Utils.castView(view, R.id.txt_100, "field 'txt100'", AppCompatTextView.class);
    viewTxt100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_500, "field 'txt500' and method 'onClick'");
    target.txt500 = Utils.castView(view, R.id.txt_500, "field 'txt500'", AppCompatTextView.class);
    viewTxt500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutSelect = Utils.findRequiredViewAsType(source, R.id.layout_select, "field 'layoutSelect'", LinearLayout.class);
    // edtValue and edtPhone get no listener here; any text handling is left to the fragment.
    target.edtValue = Utils.findRequiredViewAsType(source, R.id.edt_value, "field 'edtValue'", EditText.class);
    target.tvPhoneTitle = Utils.findRequiredViewAsType(source, R.id.tvPhoneTitle, "field 'tvPhoneTitle'", AppCompatTextView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_contact, "field 'btnContact' and method 'onClick'");
    target.btnContact = Utils.castView(view, R.id.btn_contact, "field 'btnContact'", ImageView.class);
    viewBtnContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPhone = Utils.findRequiredViewAsType(source, R.id.view_phone, "field 'viewPhone'", LinearLayout.class);
    target.txtPhoneError = Utils.findRequiredViewAsType(source, R.id.txt_phone_error, "field 'txtPhoneError'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    target.nestedScrollview = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nestedScrollview'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatTextView.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field before anything else means a second
    // unbind() sees null and throws IllegalStateException instead of clearing twice.
    SCIShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field on the fragment reads as null, so the fragment no longer holds
    // its views.
    target.btnBack = null;
    target.tvTitle = null;
    target.layoutBack = null;
    target.imvBanner = null;
    target.viewBanner = null;
    target.tvSelectTitle = null;
    target.txt20 = null;
    target.txt50 = null;
    target.txt100 = null;
    target.txt500 = null;
    target.layoutSelect = null;
    target.edtValue = null;
    target.tvPhoneTitle = null;
    target.edtPhone = null;
    target.btnContact = null;
    target.viewPhone = null;
    target.txtPhoneError = null;
    target.tvDescription = null;
    target.nestedScrollview = null;
    target.btnSubmit = null;

    // Listeners are removed through the binding's own references, because the target fields were
    // just nulled. Each view then drops its listener, which holds the fragment.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTxt20.setOnClickListener(null);
    viewTxt20 = null;
    viewTxt50.setOnClickListener(null);
    viewTxt50 = null;
    viewTxt100.setOnClickListener(null);
    viewTxt100 = null;
    viewTxt500.setOnClickListener(null);
    viewTxt500 = null;
    viewBtnContact.setOnClickListener(null);
    viewBtnContact = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
