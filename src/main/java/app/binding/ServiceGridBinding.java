/*
 * Binds a view tree that is already inflated, whose LinearLayout root holds six LinearLayout
 * children found by id. Only bind is offered, with no inflate overloads, so the caller must supply
 * the root view itself. bind resolves layout_airtime_bundle through layout_top in a fixed order
 * and builds the instance once all six are found. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class ServiceGridBinding implements ViewBinding {
  /**
   * Returned by getRoot; all six public fields are LinearLayouts found below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutAirtimeBundle;

  @NonNull
  public final LinearLayout layoutBillsPayment;

  @NonNull
  public final LinearLayout layoutBuyLuku;

  @NonNull
  public final LinearLayout layoutGaming;

  @NonNull
  public final LinearLayout layoutMerchants;

  @NonNull
  public final LinearLayout layoutTop;

  private ServiceGridBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout layoutAirtimeBundle,
      @NonNull final LinearLayout layoutBillsPayment, @NonNull final LinearLayout layoutBuyLuku,
      @NonNull final LinearLayout layoutGaming, @NonNull final LinearLayout layoutMerchants,
      @NonNull final LinearLayout layoutTop) {
    this.rootView = rootView;
    this.layoutAirtimeBundle = layoutAirtimeBundle;
    this.layoutBillsPayment = layoutBillsPayment;
    this.layoutBuyLuku = layoutBuyLuku;
    this.layoutGaming = layoutGaming;
    this.layoutMerchants = layoutMerchants;
    this.layoutTop = layoutTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must itself be a LinearLayout. Otherwise the cast before the constructor throws
   * ClassCastException, and only after all six lookups have succeeded.
   */
  @NonNull
  public static ServiceGridBinding bind(@NonNull final View rootView) {
    // On a missing child view, breaks out with its id left in "id".
    int id;
    // With layout_gaming and layout_top both absent, the search stops at layout_gaming and only
    // that id is reported.
    missingId: {
      id = R.id.layout_airtime_bundle;
      final LinearLayout layoutAirtimeBundle = ViewBindings.findChildViewById(rootView, id);
      if (layoutAirtimeBundle == null) {
        break missingId;
      }

      id = R.id.layout_bills_payment;
      final LinearLayout layoutBillsPayment = ViewBindings.findChildViewById(rootView, id);
      if (layoutBillsPayment == null) {
        break missingId;
      }

      id = R.id.layout_buy_luku;
      final LinearLayout layoutBuyLuku = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuyLuku == null) {
        break missingId;
      }

      id = R.id.layout_gaming;
      final LinearLayout layoutGaming = ViewBindings.findChildViewById(rootView, id);
      if (layoutGaming == null) {
        break missingId;
      }

      id = R.id.layout_merchants;
      final LinearLayout layoutMerchants = ViewBindings.findChildViewById(rootView, id);
      if (layoutMerchants == null) {
        break missingId;
      }

      id = R.id.layout_top;
      final LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      return new ServiceGridBinding((LinearLayout) rootView, layoutAirtimeBundle,
          layoutBillsPayment, layoutBuyLuku, layoutGaming, layoutMerchants, layoutTop);
    }
    // getResourceName expands the failing id into a name of the form package:id/entry, which is
    // appended to the exception message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
