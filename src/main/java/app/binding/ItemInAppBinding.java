/*
 * Binds item_in_app, a single card item in a list of purchase options showing coins, bonus,
 * discount and price. Its root is a CardView, and the cardView field is that same root, so
 * cardView is the one field that is not found by lookup. Only the three-argument inflate exists,
 * so a parent and an attach flag must always be given. bind looks up the remaining children in
 * order and throws with the resource name of the first one it cannot find. Ids such as tv_bonus
 * and iv_background also appear in the dialog binding, but each lookup is made only under the root
 * passed in, so the two layouts do not mix.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

public final class ItemInAppBinding implements ViewBinding {
  /**
   * The card at the top of the item; getRoot returns it, and cardView points to the same object.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icStrikethroughBonusEvent;

  @NonNull
  public final RoundLinearLayout itemLayout;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivBonus;

  @NonNull
  public final ConstraintLayout layoutBonusEvent;

  @NonNull
  public final LinearLayout layoutPrice;

  /**
   * Alias of the root rather than a child, filled by a cast in bind.
   */
  @NonNull
  public final CardView cardView;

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

  @NonNull
  public final AppCompatTextView tvTotalCoin;

  /**
   * Pure assignment of views already resolved by bind; rootView and cardView receive the same
   * instance.
   */
  private ItemInAppBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView icStrikethroughBonusEvent,
      @NonNull RoundLinearLayout itemLayout, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivBonus, @NonNull ConstraintLayout layoutBonusEvent,
      @NonNull LinearLayout layoutPrice, @NonNull CardView cardView,
      @NonNull AppCompatTextView tvBonus, @NonNull AppCompatTextView tvBonusEvent,
      @NonNull AppCompatTextView tvCoin, @NonNull AppCompatTextView tvDiscount,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvTotalCoin) {
    this.rootView = rootView;
    this.icStrikethroughBonusEvent = icStrikethroughBonusEvent;
    this.itemLayout = itemLayout;
    this.ivBackground = ivBackground;
    this.ivBonus = ivBonus;
    this.layoutBonusEvent = layoutBonusEvent;
    this.layoutPrice = layoutPrice;
    this.cardView = cardView;
    this.tvBonus = tvBonus;
    this.tvBonusEvent = tvBonusEvent;
    this.tvCoin = tvCoin;
    this.tvDiscount = tvDiscount;
    this.tvPrice = tvPrice;
    this.tvTotalCoin = tvTotalCoin;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater set layout params suited to it; with attachToParent
    // false the caller attaches the root later.
    View root = inflater.inflate( R.layout.item_in_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInAppBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a break the exception can name exactly which
    // child was missing.
    int id;
    missingId: {
      // Lookups run in declaration order; a miss at any step skips every later lookup.
      id = R.id.ic_strikethrough_bonus_event;
      AppCompatImageView icStrikethroughBonusEvent = ViewBindings.findChildViewById(rootView, id);
      if (icStrikethroughBonusEvent == null) {
        break missingId;
      }

      id = R.id.item_layout;
      RoundLinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      // The same id name is bound in the dialog layout, but this lookup searches only under the
      // given rootView, so it finds this item's own background view.
      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_bonus;
      AppCompatImageView ivBonus = ViewBindings.findChildViewById(rootView, id);
      if (ivBonus == null) {
        break missingId;
      }

      id = R.id.layout_bonus_event;
      ConstraintLayout layoutBonusEvent = ViewBindings.findChildViewById(rootView, id);
      if (layoutBonusEvent == null) {
        break missingId;
      }

      id = R.id.layout_price;
      LinearLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      // Placed between lookups but depends on none of them; a root that is not a CardView fails
      // here with ClassCastException, not with the missing-view message.
      CardView cardView = (CardView) rootView;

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

      id = R.id.tv_total_coin;
      AppCompatTextView tvTotalCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCoin == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so no field of the returned binding is
      // null.
      return new ItemInAppBinding((CardView) rootView, icStrikethroughBonusEvent, itemLayout,
          ivBackground, ivBonus, layoutBonusEvent, layoutPrice, cardView, tvBonus, tvBonusEvent,
          tvCoin, tvDiscount, tvPrice, tvTotalCoin);
    }
    // For example, with every child up to tv_price present but tv_total_coin absent, id is
    // R.id.tv_total_coin and the message ends in <package>:id/tv_total_coin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
