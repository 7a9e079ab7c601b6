/*
 * Links InputOTPFragment's description, number, notice and pin-entry views to the views in its
 * inflated layout, and unlinks them again. The constructor finds each id in the source view and
 * casts it to the field's type, failing if a view is missing or has another type. unbind nulls all
 * four fields and throws on a second call.
 */
package com.jalrolix.mocha.fragment.changenumber;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.view.PinEntryEditText;

public class InputOTPFragment_ViewBinding implements Unbinder {
  private InputOTPFragment target;

  @UiThread
  public InputOTPFragment_ViewBinding(InputOTPFragment target, View source) {
    this.target = target;

    target.tvDesInfo = Utils.findRequiredViewAsType(source, R.id.tvDesInfo, "field 'tvDesInfo'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.passwordNoteSms = Utils.findRequiredViewAsType(source, R.id.password_note_sms, "field 'passwordNoteSms'", TextView.class);
    target.txtPinEntry = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry, "field 'txtPinEntry'", PinEntryEditText.class);
  }

  @Override
  public void unbind() {
    InputOTPFragment target = this.target;
    // A repeated unbind throws instead of doing nothing, so the fragment must release its binding
    // exactly once per view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesInfo = null;
    target.tvNumber = null;
    target.passwordNoteSms = null;
    target.txtPinEntry = null;
  }
}
