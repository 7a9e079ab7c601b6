/*
 * Gives typed access to the item_best_offer_sub_coin layout. inflate creates the tree, and bind
 * looks up each required child by id, keeping it in a final field. The root is stored twice, as
 * rootView and as contentLayout, and the timer section is wrapped in a nested CountdownBinding2
 * before being stored. Lookups run in a fixed order, stop at the first missing id and report it by
 * resource name in a NullPointerException; only a fully resolved set of views yields an instance.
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

public final class ItemBestOfferSubCoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bonusIcon;

  @NonNull
  public final AppCompatImageView bonusDailyIcon;

  @NonNull
  public final AppCompatImageView discountIcon;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final AppCompatImageView backgroundParentImage;

  @NonNull
  public final AppCompatImageView coinImage;

  @NonNull
  public final AppCompatTextView instantlyLabel;

  @NonNull
  public final AppCompatTextView titleLabel;

  @NonNull
  public final AppCompatTextView totalLabel;

  @NonNull
  public final LinearLayout gradientLayout;

  @NonNull
  public final CardView infoCard;

  @NonNull
  public final RoundLinearLayout priceLayout;

  /**
   * Points at the same object as rootView, since bind assigns it from the root cast rather than
   * from an id lookup; getRoot() and this field are interchangeable.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Stores the nested binding built from the layout_timer view, not that view itself.
   */
  @NonNull
  public final CountdownBinding2 timerLayout;

  /**
   * Typed as plain View, so whatever widget class sits at shimmer_line binds without a narrower
   * type check.
   */
  @NonNull
  public final View shimmerLine;

  @NonNull
  public final AppCompatTextView bonusPerText;

  @NonNull
  public final AppCompatTextView coinText;

  @NonNull
  public final AppCompatTextView checkInBonusText;

  @NonNull
  public final AppCompatTextView dailyBonusText;

  @NonNull
  public final AppCompatTextView instantlyBonusText;

  @NonNull
  public final AppCompatTextView discountText;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView pricePerText;

  @NonNull
  public final AppCompatTextView totalCoinText;

  /**
   * All parameters are positional and many share a type: six AppCompatImageView and twelve
   * AppCompatTextView. Reordering here without matching the call in bind would compile yet wire
   * views to the wrong fields.
   */
  private ItemBestOfferSubCoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bonusIcon, @NonNull AppCompatImageView bonusDailyIcon,
      @NonNull AppCompatImageView discountIcon, @NonNull AppCompatImageView backgroundImage,
      @NonNull AppCompatImageView backgroundParentImage, @NonNull AppCompatImageView coinImage,
      @NonNull AppCompatTextView instantlyLabel, @NonNull AppCompatTextView titleLabel,
      @NonNull AppCompatTextView totalLabel, @NonNull LinearLayout gradientLayout,
      @NonNull CardView infoCard, @NonNull RoundLinearLayout priceLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull CountdownBinding2 timerLayout,
      @NonNull View shimmerLine, @NonNull AppCompatTextView bonusPerText,
      @NonNull AppCompatTextView coinText, @NonNull AppCompatTextView checkInBonusText,
      @NonNull AppCompatTextView dailyBonusText, @NonNull AppCompatTextView instantlyBonusText,
      @NonNull AppCompatTextView discountText, @NonNull AppCompatTextView priceText,
      @NonNull AppCompatTextView pricePerText, @NonNull AppCompatTextView totalCoinText) {
    this.rootView = rootView;
    this.bonusIcon = bonusIcon;
    this.bonusDailyIcon = bonusDailyIcon;
    this.discountIcon = discountIcon;
    this.backgroundImage = backgroundImage;
    this.backgroundParentImage = backgroundParentImage;
    this.coinImage = coinImage;
    this.instantlyLabel = instantlyLabel;
    this.titleLabel = titleLabel;
    this.totalLabel = totalLabel;
    this.gradientLayout = gradientLayout;
    this.infoCard = infoCard;
    this.priceLayout = priceLayout;
    this.contentLayout = contentLayout;
    this.timerLayout = timerLayout;
    this.shimmerLine = shimmerLine;
    this.bonusPerText = bonusPerText;
    this.coinText = coinText;
    this.checkInBonusText = checkInBonusText;
    this.dailyBonusText = dailyBonusText;
    this.instantlyBonusText = instantlyBonusText;
    this.discountText = discountText;
    this.priceText = priceText;
    this.pricePerText = pricePerText;
    this.totalCoinText = totalCoinText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument inflate exists, so every caller states a parent (possibly null) and
   * whether to attach.
   */
  @NonNull
  public static ItemBestOfferSubCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params while attaching stays
    // false. addView below runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_best_offer_sub_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBestOfferSubCoinBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break exits with id naming the first missing
    // view for the message at the end.
    missingId: {
      // The order here fixes which view is reported. If both ic_bonus and tv_price are absent,
      // ic_bonus is checked first and is the one named.
      id = R.id.ic_bonus;
      // findChildViewById casts unchecked to the declared type, so a view of another class at
      // ic_bonus throws ClassCastException at this assignment instead of taking the null path.
      AppCompatImageView bonusIcon = ViewBindings.findChildViewById(rootView, id);
      if (bonusIcon == null) {
        break missingId;
      }

      id = R.id.ic_bonus_daily;
      AppCompatImageView bonusDailyIcon = ViewBindings.findChildViewById(rootView, id);
      if (bonusDailyIcon == null) {
        break missingId;
      }

      id = R.id.ic_discount;
      AppCompatImageView discountIcon = ViewBindings.findChildViewById(rootView, id);
      if (discountIcon == null) {
        break missingId;
      }

      id = R.id.iv_background;
      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_background_parent;
      AppCompatImageView backgroundParentImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundParentImage == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      AppCompatImageView coinImage = ViewBindings.findChildViewById(rootView, id);
      if (coinImage == null) {
        break missingId;
      }

      id = R.id.label_instantly;
      AppCompatTextView instantlyLabel = ViewBindings.findChildViewById(rootView, id);
      if (instantlyLabel == null) {
        break missingId;
      }

      id = R.id.label_title;
      AppCompatTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.label_total;
      AppCompatTextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.layout_gradient;
      LinearLayout gradientLayout = ViewBindings.findChildViewById(rootView, id);
      if (gradientLayout == null) {
        break missingId;
      }

      id = R.id.layout_info;
      CardView infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.layout_price;
      RoundLinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      // No lookup is done for contentLayout. The root itself is cast, and this cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.layout_timer;
      // The timer view is null-checked before CountdownBinding2.bind runs, so a missing
      // layout_timer goes through this method's own error path under that id.
      View layoutTimer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimer == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method directly, outside the break path.
      CountdownBinding2 timerLayout = CountdownBinding2.bind(layoutTimer);

      id = R.id.shimmer_line;
      View shimmerLine = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLine == null) {
        break missingId;
      }

      id = R.id.tv_bonus_per;
      AppCompatTextView bonusPerText = ViewBindings.findChildViewById(rootView, id);
      if (bonusPerText == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      AppCompatTextView coinText = ViewBindings.findChildViewById(rootView, id);
      if (coinText == null) {
        break missingId;
      }

      // The bonus texts are looked up under ids whose wording differs from the field names
      // (tv_coin_bonus_check_in feeds checkInBonusText), so match fields to the layout by id.
      id = R.id.tv_coin_bonus_check_in;
      AppCompatTextView checkInBonusText = ViewBindings.findChildViewById(rootView, id);
      if (checkInBonusText == null) {
        break missingId;
      }

      id = R.id.tv_coin_bonus_daily;
      AppCompatTextView dailyBonusText = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusText == null) {
        break missingId;
      }

      id = R.id.tv_coin_bonus_instantly;
      AppCompatTextView instantlyBonusText = ViewBindings.findChildViewById(rootView, id);
      if (instantlyBonusText == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      AppCompatTextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tv_price_per;
      AppCompatTextView pricePerText = ViewBindings.findChildViewById(rootView, id);
      if (pricePerText == null) {
        break missingId;
      }

      id = R.id.tv_total_coin;
      AppCompatTextView totalCoinText = ViewBindings.findChildViewById(rootView, id);
      if (totalCoinText == null) {
        break missingId;
      }

      // This second cast of the same root repeats the one made for contentLayout and succeeds
      // whenever that one did.
      return new ItemBestOfferSubCoinBinding((ConstraintLayout) rootView, bonusIcon, bonusDailyIcon,
          discountIcon, backgroundImage, backgroundParentImage, coinImage, instantlyLabel,
          titleLabel, totalLabel, gradientLayout, infoCard, priceLayout, contentLayout, timerLayout,
          shimmerLine, bonusPerText, coinText, checkInBonusText, dailyBonusText, instantlyBonusText,
          discountText, priceText, pricePerText, totalCoinText);
    }
    // getResourceName gives the package:type/entry form of the id. If these resources do not know
    // the id, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
