/*
 * Binds the dialog_limited_offer_in_app layout, which is a limited offer dialog, into one holder
 * of typed references to its fifteen required children. The children include a nested
 * CountdownBinding for an included section. inflate builds the tree and hands it to bind. bind
 * fetches each child by id in declaration order, returning at the end of the labeled block or
 * throwing for the first id it cannot find. Nothing is cached or shared between instances; each
 * call to bind does a fresh set of lookups against the given root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundTextView;

public final class DialogLimitedOfferInAppBinding implements ViewBinding {
  /**
   * The dialog's top-level ConstraintLayout, exposed only through getRoot so callers can set it as
   * the dialog's content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RoundTextView labelBonus;

  @NonNull
  public final RoundTextView labelCoin;

  @NonNull
  public final LinearLayout layoutBonus;

  @NonNull
  public final LinearLayout layoutCoin;

  @NonNull
  public final LinearLayout layoutDiscount;

  @NonNull
  public final ConstraintLayout layoutInfo;

  /**
   * Holds a nested binding rather than a view. It is built from the included layout found under
   * R.id.layout_time_limited, and the countdown's own views are reached through it.
   */
  @NonNull
  public final CountdownBinding timeLimited;

  @NonNull
  public final AppCompatTextView tvBonus;

  @NonNull
  public final AppCompatTextView tvBonusEvent;

  @NonNull
  public final AppCompatTextView tvCoin;

  @NonNull
  public final AppCompatTextView tvDiscount;

  @NonNull
  public final AppCompatTextView tvPrice;

  /**
   * Typed only as View, so no widget-specific methods are available without a cast.
   */
  @NonNull
  public final View viewInfo;

  /**
   * Stores references only; every argument has already been found by bind, and the root is the
   * same object that bind received.
   */
  private DialogLimitedOfferInAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivClose,
      @NonNull RoundTextView labelBonus, @NonNull RoundTextView labelCoin,
      @NonNull LinearLayout layoutBonus, @NonNull LinearLayout layoutCoin,
      @NonNull LinearLayout layoutDiscount, @NonNull ConstraintLayout layoutInfo,
      @NonNull CountdownBinding timeLimited, @NonNull AppCompatTextView tvBonus,
      @NonNull AppCompatTextView tvBonusEvent, @NonNull AppCompatTextView tvCoin,
      @NonNull AppCompatTextView tvDiscount, @NonNull AppCompatTextView tvPrice,
      @NonNull View viewInfo) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.labelBonus = labelBonus;
    this.labelCoin = labelCoin;
    this.layoutBonus = layoutBonus;
    this.layoutCoin = layoutCoin;
    this.layoutDiscount = layoutDiscount;
    this.layoutInfo = layoutInfo;
    this.timeLimited = timeLimited;
    this.tvBonus = tvBonus;
    this.tvBonusEvent = tvBonusEvent;
    this.tvCoin = tvCoin;
    this.tvDiscount = tvDiscount;
    this.tvPrice = tvPrice;
    this.viewInfo = viewInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitedOfferInAppBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps whatever layout params the inflater assigns without
    // one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitedOfferInAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching is done below, and
    // only when asked.
    View root = inflater.inflate( R.layout.dialog_limited_offer_in_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitedOfferInAppBinding bind(@NonNull View rootView) {
    int id;
    // Any break out of this block carries the current id down to the exception, so the error
    // always names the first missing child in lookup order.
    missingId: {
      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.label_bonus;
      RoundTextView labelBonus = ViewBindings.findChildViewById(rootView, id);
      if (labelBonus == null) {
        break missingId;
      }

      id = R.id.label_coin;
      RoundTextView labelCoin = ViewBindings.findChildViewById(rootView, id);
      if (labelCoin == null) {
        break missingId;
      }

      id = R.id.layout_bonus;
      LinearLayout layoutBonus = ViewBindings.findChildViewById(rootView, id);
      if (layoutBonus == null) {
        break missingId;
      }

      id = R.id.layout_coin;
      LinearLayout layoutCoin = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoin == null) {
        break missingId;
      }

      id = R.id.layout_discount;
      LinearLayout layoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscount == null) {
        break missingId;
      }

      id = R.id.layout_info;
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      // The include's root is located like any other child, by its id layout_time_limited; the
      // field name timeLimited does not match this id.
      id = R.id.layout_time_limited;
      View timeLimited = ViewBindings.findChildViewById(rootView, id);
      if (timeLimited == null) {
        break missingId;
      }
      // Runs only after the include was found, so a missing include is reported under
      // layout_time_limited before CountdownBinding.bind is ever called.
      CountdownBinding binding_timeLimited = CountdownBinding.bind(timeLimited);

      id = R.id.tv_bonus;
      AppCompatTextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tv_bonus_event;
      AppCompatTextView tvBonusEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusEvent == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      AppCompatTextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      AppCompatTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.view_info;
      View viewInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo == null) {
        break missingId;
      }

      // The cast assumes the dialog layout's root is a ConstraintLayout; any other root fails here
      // with ClassCastException rather than with the missing-view message.
      return new DialogLimitedOfferInAppBinding((ConstraintLayout) rootView, ivBackground, ivClose,
          labelBonus, labelCoin, layoutBonus, layoutCoin, layoutDiscount, layoutInfo,
          binding_timeLimited, tvBonus, tvBonusEvent, tvCoin, tvDiscount, tvPrice, viewInfo);
    }
    // Reached only through a break. For example, if iv_background and iv_close are present but
    // label_bonus is absent, id is R.id.label_bonus and the message ends in
    // <package>:id/label_bonus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
