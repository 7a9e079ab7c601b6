/*
 * Links InputNumberFragment's spinner, phone field and current-number label to the views in its
 * inflated layout, and unlinks them again. The constructor looks up each id in the source view and
 * casts it to the field's type, failing if a view is missing or has another type. unbind nulls the
 * fields and throws if it is called twice.
 */
package com.jalrolix.mocha.fragment.changenumber;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class InputNumberFragment_ViewBinding implements Unbinder {
  private InputNumberFragment target;

  @UiThread
  public InputNumberFragment_ViewBinding(InputNumberFragment target, View source) {
    this.target = target;

    target.spCountryCode = Utils.findRequiredViewAsType(source, R.id.spCountryCode, "field 'spCountryCode'", Spinner.class);
    target.editPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'editPhoneNumber'", EditText.class);
    target.tvCurrentNumber = Utils.findRequiredViewAsType(source, R.id.tvCurrentNumber, "field 'tvCurrentNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    InputNumberFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must release the binding
    // only once per view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spCountryCode = null;
    target.editPhoneNumber = null;
    target.tvCurrentNumber = null;
  }
}
