/*
 * Binds the views of the dialog_limited_offer_sub_premium layout to typed fields. These include
 * price and discount texts, close and info images, and a countdown held as its own nested binding.
 * inflate builds the tree and passes its root to bind, which finds each required view by id in
 * order. bind either constructs the binding or throws naming the first missing id. Every field is
 * final and set once, so callers never see a partly bound dialog.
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

public final class LimitedOfferSubPremiumBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a ConstraintLayout; this is a separate object from the
   * layoutInfo ConstraintLayout, which is looked up by its own id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnSubmit;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutPrice;

  /**
   * Nested binding for the included countdown section, so its inner views are reached through this
   * object rather than by id.
   */
  @NonNull
  public final CountdownBinding layoutTimeLimited;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvDiscount;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvPriceOriginal;

  /**
   * Typed only as View, so the lookup succeeds whatever concrete view class the layout uses for
   * view_info.
   */
  @NonNull
  public final View viewInfo;

  private LimitedOfferSubPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnSubmit, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivInfo,
      @NonNull ConstraintLayout layoutInfo, @NonNull LinearLayout layoutPrice,
      @NonNull CountdownBinding layoutTimeLimited, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvDiscount, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvPriceOriginal, @NonNull View viewInfo) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivInfo = ivInfo;
    this.layoutInfo = layoutInfo;
    this.layoutPrice = layoutPrice;
    this.layoutTimeLimited = layoutTimeLimited;
    this.tvDesc = tvDesc;
    this.tvDiscount = tvDiscount;
    this.tvPrice = tvPrice;
    this.tvPriceOriginal = tvPriceOriginal;
    this.viewInfo = viewInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LimitedOfferSubPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent; the caller has to attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LimitedOfferSubPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a true attachToParent needs a non-null parent or
    // the addView call below throws.
    View root = inflater.inflate(R.layout.dialog_limited_offer_sub_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LimitedOfferSubPremiumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The layout ids are snake_case while the fields are camelCase, so renaming an id in the
    // layout changes only the R.id constant used here. id is set before each lookup, so a break
    // leaves it naming the failed view. For example, if the six views before layout_time_limited
    // are found and it is not, the message names layout_time_limited.
    missingId: {
      id = R.id.btn_submit;
      AppCompatTextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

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

      id = R.id.iv_info;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.layout_info;
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_price;
      LinearLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.layout_time_limited;
      View layoutTimeLimited = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeLimited == null) {
        break missingId;
      }
      // The include's root is passed to CountdownBinding.bind only after the null check, so the
      // nested bind never receives null.
      CountdownBinding binding_layoutTimeLimited = CountdownBinding.bind(layoutTimeLimited);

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

      id = R.id.view_info;
      View viewInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LimitedOfferSubPremiumBinding((ConstraintLayout) rootView, btnSubmit, ivBackground,
          ivClose, ivInfo, layoutInfo, layoutPrice, binding_layoutTimeLimited, tvDesc, tvDiscount,
          tvPrice, tvPriceOriginal, viewInfo);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
