/*
 * Holds references to the views of the holder_coins layout: two image views, two labels, two more
 * text views and one plain View, under a ConstraintLayout root. The only inflate overload needs a
 * parent and an attach flag; it inflates without attaching, adds the root to parent on request,
 * then calls bind. bind looks up each child by id in order and throws naming the first absent one;
 * otherwise it builds an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class HolderCoinsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView and getRoot(); bind sets both from the one root view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icBonus;

  @NonNull
  public final AppCompatImageView icCoin;

  @NonNull
  public final AppCompatTextView labelBonus;

  @NonNull
  public final AppCompatTextView labelCoin;

  @NonNull
  public final AppCompatTextView tvBonus;

  @NonNull
  public final AppCompatTextView tvCoin;

  /**
   * Typed as plain View, so any view class under R.id.view is accepted.
   */
  @NonNull
  public final View view;

  /**
   * Parameter order differs from field order, with container last; the call at the end of bind
   * must keep this order.
   */
  private HolderCoinsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icBonus, @NonNull AppCompatImageView icCoin,
      @NonNull AppCompatTextView labelBonus, @NonNull AppCompatTextView labelCoin,
      @NonNull AppCompatTextView tvBonus, @NonNull AppCompatTextView tvCoin, @NonNull View view,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.icBonus = icBonus;
    this.icCoin = icCoin;
    this.labelBonus = labelBonus;
    this.labelCoin = labelCoin;
    this.tvBonus = tvBonus;
    this.tvCoin = tvCoin;
    this.view = view;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload here; pass a parent, which must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static HolderCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderCoinsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.ic_bonus;
      AppCompatImageView icBonus = ViewBindings.findChildViewById(rootView, id);
      if (icBonus == null) {
        break missingId;
      }

      id = R.id.ic_coin;
      AppCompatImageView icCoin = ViewBindings.findChildViewById(rootView, id);
      if (icCoin == null) {
        break missingId;
      }

      id = R.id.label_bonus;
      AppCompatTextView labelBonus = ViewBindings.findChildViewById(rootView, id);
      if (labelBonus == null) {
        break missingId;
      }

      id = R.id.label_coin;
      AppCompatTextView labelCoin = ViewBindings.findChildViewById(rootView, id);
      if (labelCoin == null) {
        break missingId;
      }

      id = R.id.tv_bonus;
      AppCompatTextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      AppCompatTextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // container needs no lookup because it is the root cast to ConstraintLayout; the cast runs
      // only after every child was found, so a missing child is reported before a wrong root type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new HolderCoinsBinding((ConstraintLayout) rootView, icBonus, icCoin, labelBonus,
          labelCoin, tvBonus, tvCoin, view, container);
    }
    // Reached only by a break; id is the last id tried, for example R.id.tv_coin if the first five
    // children exist and that one does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
