/*
 * Binds the views of a best offer premium subscription item: seventeen public fields plus the
 * ConstraintLayout root. They cover images, name, description and price texts, a gradient layout,
 * a card, a spacer, a shimmer view and an included countdown. Only the three-argument inflate
 * exists, and it passes the inflated root to bind. bind searches each required view in turn and
 * throws with the resource name of the first one that is absent. The included timer is wrapped in
 * its own CountdownBinding2, and container is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

/**
 * Layout đường dẫn: res/layout/item_best_offer_sub_premium.xml
 */
public final class ItemBestOfferSubPremiumBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView icPackage;

  public final AppCompatImageView ivBackground;

  public final AppCompatImageView ivBackgroundParent;

  public final AppCompatTextView labelTitle;

  public final LinearLayout layoutGradient;

  public final CardView layoutInfo;

  /**
   * Not a separate child: bind sets it to the root view, so it is the same object that getRoot
   * returns.
   */
  public final ConstraintLayout container;

  /**
   * A nested binding over the included timer view, not the view itself.
   */
  public final CountdownBinding2 layoutTimer;

  /**
   * Kept as a plain View, so any view type under shimmer_line satisfies bind.
   */
  public final View shimmerLine;

  public final Space spaceBottom;

  public final AppCompatTextView tvCancelAnytime;

  public final AppCompatTextView tvDesc;

  public final AppCompatTextView tvDiscount;

  public final AppCompatTextView tvName;

  public final AppCompatTextView tvPrice;

  public final AppCompatTextView tvPriceOriginal;

  public final AppCompatTextView tvPricePer;

  private ItemBestOfferSubPremiumBinding(ConstraintLayout rootView,
      AppCompatImageView icPackage, AppCompatImageView ivBackground,
      AppCompatImageView ivBackgroundParent, AppCompatTextView labelTitle,
      LinearLayout layoutGradient, CardView layoutInfo,
      ConstraintLayout container, CountdownBinding2 layoutTimer,
      View shimmerLine, Space spaceBottom,
      AppCompatTextView tvCancelAnytime, AppCompatTextView tvDesc,
      AppCompatTextView tvDiscount, AppCompatTextView tvName,
      AppCompatTextView tvPrice, AppCompatTextView tvPriceOriginal,
      AppCompatTextView tvPricePer) {
    this.rootView = rootView;
    this.icPackage = icPackage;
    this.ivBackground = ivBackground;
    this.ivBackgroundParent = ivBackgroundParent;
    this.labelTitle = labelTitle;
    this.layoutGradient = layoutGradient;
    this.layoutInfo = layoutInfo;
    this.container = container;
    this.layoutTimer = layoutTimer;
    this.shimmerLine = shimmerLine;
    this.spaceBottom = spaceBottom;
    this.tvCancelAnytime = tvCancelAnytime;
    this.tvDesc = tvDesc;
    this.tvDiscount = tvDiscount;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvPriceOriginal = tvPriceOriginal;
    this.tvPricePer = tvPricePer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemBestOfferSubPremiumBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent, which may be null when attachToParent is false, is used here only for layout params;
    // attaching happens below so that bind gets the item root.
    View root = inflater.inflate(R.layout.item_best_offer_sub_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemBestOfferSubPremiumBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this label with id still set to that view, so the shared
    // code after the block can name it. For example, a layout without tv_discount reports
    // tv_discount even if later ids are missing too.
    missingId: {
      id = R.id.ic_package;
      AppCompatImageView icPackage = ViewBindings.findChildViewById(rootView, id);
      if (icPackage == null) {
        break missingId;
      }

      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_background_parent;
      AppCompatImageView ivBackgroundParent = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundParent == null) {
        break missingId;
      }

      id = R.id.label_title;
      AppCompatTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.layout_gradient;
      LinearLayout layoutGradient = ViewBindings.findChildViewById(rootView, id);
      if (layoutGradient == null) {
        break missingId;
      }

      id = R.id.layout_info;
      CardView layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      // Taken from the root instead of searched, so this step cannot fail to find a view; a root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.layout_timer;
      View layoutTimer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimer == null) {
        break missingId;
      }
      // Only reached when layout_timer exists; whatever CountdownBinding2.bind returns is what
      // layoutTimer will hold.
      CountdownBinding2 binding_layoutTimer = CountdownBinding2.bind(layoutTimer);

      id = R.id.shimmer_line;
      View shimmerLine = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLine == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.tv_cancel_anytime;
      AppCompatTextView tvCancelAnytime = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAnytime == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      AppCompatTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_original;
      AppCompatTextView tvPriceOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOriginal == null) {
        break missingId;
      }

      // The last lookup; getting past it means all sixteen searched views are present.
      id = R.id.tv_price_per;
      AppCompatTextView tvPricePer = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePer == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as container, so both fields point at one view.
      return new ItemBestOfferSubPremiumBinding((ConstraintLayout) rootView, icPackage,
          ivBackground, ivBackgroundParent, labelTitle, layoutGradient, layoutInfo, container,
          binding_layoutTimer, shimmerLine, spaceBottom, tvCancelAnytime, tvDesc, tvDiscount, tvName,
          tvPrice, tvPriceOriginal, tvPricePer);
    }
    // Runs only after a break; id still holds the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
