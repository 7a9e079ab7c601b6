/*
 * Binds the R.layout.item_subscription_coin tree, whose root is a CardView, to typed final fields
 * for its 20 looked-up children plus the root itself. inflate builds the tree and passes the root
 * to bind, and bind can also wrap a tree inflated elsewhere. bind searches for each child by id in
 * a fixed order and builds the binding only when all are found; otherwise it throws with the first
 * absent id. The root is exposed twice, through getRoot and through the public cardRoot field, and
 * both hold the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

public final class SubscriptionCoinBinding implements ViewBinding {
  /**
   * The CardView given to bind; it is private and returned by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icBonus;

  @NonNull
  public final AppCompatImageView icBonusDaily;

  @NonNull
  public final AppCompatImageView icDiscount;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivCoin;

  @NonNull
  public final AppCompatTextView labelInstantly;

  @NonNull
  public final AppCompatTextView labelTotal;

  @NonNull
  public final LinearLayout layoutGradient;

  @NonNull
  public final RoundLinearLayout layoutPrice;

  /**
   * Not a child lookup. bind sets it by casting rootView, so it is the same CardView that getRoot
   * returns and always matches it.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final RoundLinearLayout layoutUsing;

  @NonNull
  public final View shimmerLine;

  @NonNull
  public final AppCompatTextView tvBonusPer;

  @NonNull
  public final AppCompatTextView tvCoin;

  @NonNull
  public final AppCompatTextView tvCoinBonusCheckIn;

  @NonNull
  public final AppCompatTextView tvCoinBonusDaily;

  @NonNull
  public final AppCompatTextView tvCoinBonusInstantly;

  @NonNull
  public final AppCompatTextView tvDiscount;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvPricePer;

  @NonNull
  public final AppCompatTextView tvTotalCoin;

  /**
   * Private, so instances come only from bind with every argument non-null. Most parameters share
   * the type AppCompatImageView or AppCompatTextView, so the order here and in the call in bind
   * must stay aligned; a swap still compiles but binds the wrong view.
   */
  private SubscriptionCoinBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icBonus,
      @NonNull AppCompatImageView icBonusDaily, @NonNull AppCompatImageView icDiscount,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivCoin,
      @NonNull AppCompatTextView labelInstantly, @NonNull AppCompatTextView labelTotal,
      @NonNull LinearLayout layoutGradient, @NonNull RoundLinearLayout layoutPrice,
      @NonNull CardView cardRoot, @NonNull RoundLinearLayout layoutUsing, @NonNull View shimmerLine,
      @NonNull AppCompatTextView tvBonusPer, @NonNull AppCompatTextView tvCoin,
      @NonNull AppCompatTextView tvCoinBonusCheckIn, @NonNull AppCompatTextView tvCoinBonusDaily,
      @NonNull AppCompatTextView tvCoinBonusInstantly, @NonNull AppCompatTextView tvDiscount,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvPricePer,
      @NonNull AppCompatTextView tvTotalCoin) {
    this.rootView = rootView;
    this.icBonus = icBonus;
    this.icBonusDaily = icBonusDaily;
    this.icDiscount = icDiscount;
    this.ivBackground = ivBackground;
    this.ivCoin = ivCoin;
    this.labelInstantly = labelInstantly;
    this.labelTotal = labelTotal;
    this.layoutGradient = layoutGradient;
    this.layoutPrice = layoutPrice;
    this.cardRoot = cardRoot;
    this.layoutUsing = layoutUsing;
    this.shimmerLine = shimmerLine;
    this.tvBonusPer = tvBonusPer;
    this.tvCoin = tvCoin;
    this.tvCoinBonusCheckIn = tvCoinBonusCheckIn;
    this.tvCoinBonusDaily = tvCoinBonusDaily;
    this.tvCoinBonusInstantly = tvCoinBonusInstantly;
    this.tvDiscount = tvDiscount;
    this.tvPrice = tvPrice;
    this.tvPricePer = tvPricePer;
    this.tvTotalCoin = tvTotalCoin;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the inflater returns the CardView rather than parent, with parent
    // only supplying its layout params. When attachToParent is true, the card is added to parent,
    // which must be non-null in that case.
    View root = inflater.inflate(R.layout.item_subscription_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CardView holding all 20 ids below. The result then has every field set;
   * otherwise the call throws.
   */
  @NonNull
  public static SubscriptionCoinBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Success returns inside this block, so the code after it runs only after a break. Keeping
    // each id assignment before its lookup is what makes the message name the view that was
    // absent.
    missingId: {
      id = R.id.ic_bonus;
      AppCompatImageView icBonus = ViewBindings.findChildViewById(rootView, id);
      if (icBonus == null) {
        break missingId;
      }

      id = R.id.ic_bonus_daily;
      AppCompatImageView icBonusDaily = ViewBindings.findChildViewById(rootView, id);
      if (icBonusDaily == null) {
        break missingId;
      }

      id = R.id.ic_discount;
      AppCompatImageView icDiscount = ViewBindings.findChildViewById(rootView, id);
      if (icDiscount == null) {
        break missingId;
      }

      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      AppCompatImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.label_instantly;
      AppCompatTextView labelInstantly = ViewBindings.findChildViewById(rootView, id);
      if (labelInstantly == null) {
        break missingId;
      }

      id = R.id.label_total;
      AppCompatTextView labelTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelTotal == null) {
        break missingId;
      }

      id = R.id.layout_gradient;
      LinearLayout layoutGradient = ViewBindings.findChildViewById(rootView, id);
      if (layoutGradient == null) {
        break missingId;
      }

      id = R.id.layout_price;
      RoundLinearLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      // This cast runs after the first nine lookups and takes no id. A root that is not a CardView
      // but has those nine children throws ClassCastException here, before layout_using and the
      // views after it are checked. A break from a later lookup still reports that lookup's id.
      CardView cardRoot = (CardView) rootView;

      id = R.id.layout_using;
      RoundLinearLayout layoutUsing = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsing == null) {
        break missingId;
      }

      id = R.id.shimmer_line;
      View shimmerLine = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLine == null) {
        break missingId;
      }

      id = R.id.tv_bonus_per;
      AppCompatTextView tvBonusPer = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusPer == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      AppCompatTextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_coin_bonus_check_in;
      AppCompatTextView tvCoinBonusCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinBonusCheckIn == null) {
        break missingId;
      }

      id = R.id.tv_coin_bonus_daily;
      AppCompatTextView tvCoinBonusDaily = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinBonusDaily == null) {
        break missingId;
      }

      id = R.id.tv_coin_bonus_instantly;
      AppCompatTextView tvCoinBonusInstantly = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinBonusInstantly == null) {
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

      id = R.id.tv_price_per;
      AppCompatTextView tvPricePer = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePer == null) {
        break missingId;
      }

      id = R.id.tv_total_coin;
      AppCompatTextView tvTotalCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCoin == null) {
        break missingId;
      }

      // Casts the same rootView again, so the root and cardRoot receive one object.
      return new SubscriptionCoinBinding((CardView) rootView, icBonus, icBonusDaily, icDiscount,
          ivBackground, ivCoin, labelInstantly, labelTotal, layoutGradient, layoutPrice, cardRoot,
          layoutUsing, shimmerLine, tvBonusPer, tvCoin, tvCoinBonusCheckIn, tvCoinBonusDaily,
          tvCoinBonusInstantly, tvDiscount, tvPrice, tvPricePer, tvTotalCoin);
    }
    // For example, if only tv_price is absent, the seventeen lookups before it succeed, the cast
    // for cardRoot succeeds, and the break leaves id equal to R.id.tv_price. The message is then
    // the fixed prefix followed by a resource name ending in :id/tv_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
