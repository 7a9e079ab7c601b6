/*
 * Wraps the inflated dialog_confirm_buy_package layout: a RelativeLayout root holding a
 * RadioGroup, two RadioButtons and three AppCompatTextViews. Both inflate overloads end in bind,
 * which looks up each child by id and either builds an instance holding all six or throws naming
 * the first id it could not find. Every field is final and set once, so a binding stays tied to
 * the single tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class DialogConfirmBuyPackageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbAirtime;

  @NonNull
  public final RadioButton rbHalo;

  @NonNull
  public final AppCompatTextView tvNo;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvYes;

  private DialogConfirmBuyPackageBinding(@NonNull final RelativeLayout rootView,
      @NonNull final RadioGroup radioGroup, @NonNull final RadioButton rbAirtime,
      @NonNull final RadioButton rbHalo, @NonNull final AppCompatTextView tvNo,
      @NonNull final AppCompatTextView tvTitle, @NonNull final AppCompatTextView tvYes) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.rbAirtime = rbAirtime;
    this.rbHalo = rbHalo;
    this.tvNo = tvNo;
    this.tvTitle = tvTitle;
    this.tvYes = tvYes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static DialogConfirmBuyPackageBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBuyPackageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is fixed to false, so a non-null parent only supplies layout parameters.
    // Attaching is done separately below, so bind receives the inflated root rather than the
    // parent that inflate would return on attach.
    final View root = inflater.inflate(R.layout.dialog_confirm_buy_package, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBuyPackageBinding bind(@NonNull final View rootView) {
    // On a missing child view, breaks out with its id left in "id".
    int id;
    // Children are checked in the constructor's argument order, so with both rb_halo and tv_no
    // absent the error names rb_halo.
    missingId: {
      id = R.id.radio_group;
      final RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_airtime;
      final RadioButton rbAirtime = ViewBindings.findChildViewById(rootView, id);
      if (rbAirtime == null) {
        break missingId;
      }

      id = R.id.rb_halo;
      final RadioButton rbHalo = ViewBindings.findChildViewById(rootView, id);
      if (rbHalo == null) {
        break missingId;
      }

      id = R.id.tv_no;
      final AppCompatTextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      final AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_yes;
      final AppCompatTextView tvYes = ViewBindings.findChildViewById(rootView, id);
      if (tvYes == null) {
        break missingId;
      }

      // The root cast runs only after every child is found; a root that is not a RelativeLayout
      // throws ClassCastException here instead of the missing-view error.
      return new DialogConfirmBuyPackageBinding((RelativeLayout) rootView, radioGroup, rbAirtime,
          rbHalo, tvNo, tvTitle, tvYes);
    }
    // getResourceName turns the failing id into its full name of the form package:id/entry, for
    // example ending in id/tv_yes, which the message below carries.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
