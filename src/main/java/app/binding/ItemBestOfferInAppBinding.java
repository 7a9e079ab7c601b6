/*
 * Gives typed, final references to the views of the item_best_offer_in_app layout, whose CardView
 * root is exposed both through getRoot and the cardView field. inflate builds the tree and passes
 * its root to bind. bind looks up each child by id in turn and wraps the layout_timer view in a
 * nested CountdownBinding2. It then either builds the binding or throws naming the first missing
 * id. There is no single-argument inflate here, so callers always pass a parent argument and an
 * attach flag.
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

public final class ItemBestOfferInAppBinding implements ViewBinding {
  /**
   * Same object as cardView, since bind assigns both from the one root view.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icCoin;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatTextView labelCoin;

  @NonNull
  public final LinearLayout layoutGradient;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final CardView cardView;

  /**
   * A binding, not a View: bind passes the layout_timer view to CountdownBinding2.bind and stores
   * the result here.
   */
  @NonNull
  public final CountdownBinding2 layoutTimer;

  /**
   * Declared as a plain View, so the layout may put any view class at shimmer_line and the lookup
   * still succeeds.
   */
  @NonNull
  public final View shimmerLine;

  @NonNull
  public final AppCompatTextView tvBonus;

  @NonNull
  public final AppCompatTextView tvCoin;

  @NonNull
  public final AppCompatTextView tvDiscount;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvTotalCoin;

  private ItemBestOfferInAppBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icCoin,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatTextView labelCoin,
      @NonNull LinearLayout layoutGradient, @NonNull LinearLayout layoutInfo,
      @NonNull CardView cardView, @NonNull CountdownBinding2 layoutTimer,
      @NonNull View shimmerLine, @NonNull AppCompatTextView tvBonus, @NonNull AppCompatTextView tvCoin,
      @NonNull AppCompatTextView tvDiscount, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvTotalCoin) {
    this.rootView = rootView;
    this.icCoin = icCoin;
    this.ivBackground = ivBackground;
    this.labelCoin = labelCoin;
    this.layoutGradient = layoutGradient;
    this.layoutInfo = layoutInfo;
    this.cardView = cardView;
    this.layoutTimer = layoutTimer;
    this.shimmerLine = shimmerLine;
    this.tvBonus = tvBonus;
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
  public static ItemBestOfferInAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent because addView is called on it. Passing
    // parent with attachToRoot false still lets the inflater create layout params for that parent.
    View root = inflater.inflate(R.layout.item_best_offer_in_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBestOfferInAppBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Checks run in field order and the first null ends them. If ic_coin, iv_background and
    // label_coin resolve but layout_gradient does not, id holds R.id.layout_gradient and nothing
    // after it is looked up.
    missingId: {
      id = R.id.ic_coin;
      AppCompatImageView icCoin = ViewBindings.findChildViewById(rootView, id);
      if (icCoin == null) {
        break missingId;
      }

      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.label_coin;
      AppCompatTextView labelCoin = ViewBindings.findChildViewById(rootView, id);
      if (labelCoin == null) {
        break missingId;
      }

      id = R.id.layout_gradient;
      LinearLayout layoutGradient = ViewBindings.findChildViewById(rootView, id);
      if (layoutGradient == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      // The root itself becomes cardView without any lookup, so no id is set for it. A root that
      // is not a CardView fails here with ClassCastException, not with the missing-view message.
      CardView cardView = (CardView) rootView;

      id = R.id.layout_timer;
      View layoutTimer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimer == null) {
        break missingId;
      }
      // Runs before shimmer_line and the later views are looked up, so the nested binding is built
      // even when a later required view turns out to be missing.
      CountdownBinding2 binding_layoutTimer = CountdownBinding2.bind(layoutTimer);

      id = R.id.shimmer_line;
      View shimmerLine = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLine == null) {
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

      // rootView goes in twice, once cast as the root and once as cardView, so both fields refer
      // to the same CardView.
      return new ItemBestOfferInAppBinding((CardView) rootView, icCoin, ivBackground, labelCoin,
          layoutGradient, layoutInfo, cardView, binding_layoutTimer, shimmerLine, tvBonus, tvCoin,
          tvDiscount, tvPrice, tvTotalCoin);
    }
    // The id's resource name, such as package:id/layout_gradient, is appended to the exception
    // message so the missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
