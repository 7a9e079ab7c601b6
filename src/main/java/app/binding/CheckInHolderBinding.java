/*
 * Gives typed, final references to the 26 child views of the R.layout.holder_check_in tree, so
 * callers read fields instead of searching by id. inflate builds that tree and hands its root to
 * bind, while bind on its own can wrap a tree inflated elsewhere. bind looks the children up one
 * by one in a fixed order and constructs the binding only when every lookup found a view, so a
 * returned instance never holds a null field. Any absent child aborts the whole bind with an
 * exception naming the first id that failed.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

public final class CheckInHolderBinding implements ViewBinding {
  /**
   * The layout root passed to bind, kept private and reached through getRoot. Unlike the public
   * fields, it is not looked up by id but cast from the view bind was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is the view whose id matches the field name, written in snake case for most
   * of them and exactly as the field for ivNotify and viewNotify. bind fills them all before the
   * constructor runs, so none is null.
   */
  @NonNull
  public final AppCompatTextView btnCheckin;

  @NonNull
  public final AppCompatTextView btnClaimAd;

  @NonNull
  public final AppCompatTextView btnClaimTopUp;

  @NonNull
  public final RoundLinearLayout btnWatchCheckinAd;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RoundedImageView ivBannerEvent;

  @NonNull
  public final AppCompatImageView ivNotify;

  @NonNull
  public final AppCompatImageView ivRewardTopUp;

  @NonNull
  public final AppCompatImageView ivRewardWatchAd;

  @NonNull
  public final AppCompatTextView labelChecked;

  @NonNull
  public final RoundLinearLayout layoutBalance;

  @NonNull
  public final CardView layoutCheckin;

  @NonNull
  public final LinearLayout layoutGradientTopUp;

  @NonNull
  public final LinearLayout layoutGradientWatchAd;

  @NonNull
  public final ConstraintLayout layoutRewardTopUp;

  @NonNull
  public final ConstraintLayout layoutRewardWatchAd;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View shimmerLineTopUp;

  @NonNull
  public final View shimmerLineWatchAd;

  @NonNull
  public final AppCompatTextView tvBonus;

  @NonNull
  public final AppCompatTextView tvChecked;

  @NonNull
  public final AppCompatTextView tvDescCheckinAd;

  @NonNull
  public final AppCompatTextView tvDescWatchAd;

  @NonNull
  public final AppCompatTextView tvTotalBonusTopUp;

  @NonNull
  public final AppCompatTextView tvTotalBonusWatchAd;

  @NonNull
  public final ConstraintLayout viewNotify;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Many parameters share the type AppCompatTextView, so a reordering here or in the call inside
   * bind would still compile while wiring a text view to the wrong field.
   */
  private CheckInHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnCheckin, @NonNull AppCompatTextView btnClaimAd,
      @NonNull AppCompatTextView btnClaimTopUp, @NonNull RoundLinearLayout btnWatchCheckinAd,
      @NonNull Guideline guideline, @NonNull RoundedImageView ivBannerEvent,
      @NonNull AppCompatImageView ivNotify, @NonNull AppCompatImageView ivRewardTopUp,
      @NonNull AppCompatImageView ivRewardWatchAd, @NonNull AppCompatTextView labelChecked,
      @NonNull RoundLinearLayout layoutBalance, @NonNull CardView layoutCheckin,
      @NonNull LinearLayout layoutGradientTopUp, @NonNull LinearLayout layoutGradientWatchAd,
      @NonNull ConstraintLayout layoutRewardTopUp, @NonNull ConstraintLayout layoutRewardWatchAd,
      @NonNull RecyclerView recyclerView, @NonNull View shimmerLineTopUp,
      @NonNull View shimmerLineWatchAd, @NonNull AppCompatTextView tvBonus,
      @NonNull AppCompatTextView tvChecked, @NonNull AppCompatTextView tvDescCheckinAd,
      @NonNull AppCompatTextView tvDescWatchAd, @NonNull AppCompatTextView tvTotalBonusTopUp,
      @NonNull AppCompatTextView tvTotalBonusWatchAd, @NonNull ConstraintLayout viewNotify) {
    this.rootView = rootView;
    this.btnCheckin = btnCheckin;
    this.btnClaimAd = btnClaimAd;
    this.btnClaimTopUp = btnClaimTopUp;
    this.btnWatchCheckinAd = btnWatchCheckinAd;
    this.guideline = guideline;
    this.ivBannerEvent = ivBannerEvent;
    this.ivNotify = ivNotify;
    this.ivRewardTopUp = ivRewardTopUp;
    this.ivRewardWatchAd = ivRewardWatchAd;
    this.labelChecked = labelChecked;
    this.layoutBalance = layoutBalance;
    this.layoutCheckin = layoutCheckin;
    this.layoutGradientTopUp = layoutGradientTopUp;
    this.layoutGradientWatchAd = layoutGradientWatchAd;
    this.layoutRewardTopUp = layoutRewardTopUp;
    this.layoutRewardWatchAd = layoutRewardWatchAd;
    this.recyclerView = recyclerView;
    this.shimmerLineTopUp = shimmerLineTopUp;
    this.shimmerLineWatchAd = shimmerLineWatchAd;
    this.tvBonus = tvBonus;
    this.tvChecked = tvChecked;
    this.tvDescCheckinAd = tvDescCheckinAd;
    this.tvDescWatchAd = tvDescWatchAd;
    this.tvTotalBonusTopUp = tvTotalBonusTopUp;
    this.tvTotalBonusWatchAd = tvTotalBonusWatchAd;
    this.viewNotify = viewNotify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckInHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent, while a non-null parent still supplies the layout params for that root. When
    // attachToParent is true, the root is then added as parent's last child, which requires parent
    // to be non-null. When it is false, the caller attaches the root later.
    View root = inflater.inflate(R.layout.holder_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so a failed lookup throws with the root already inside
    // parent.
    return bind(root);
  }

  /**
   * Wraps an already inflated tree. rootView must be a ConstraintLayout and must contain all 26
   * ids below, or bind throws rather than returning a partial binding.
   */
  @NonNull
  public static CheckInHolderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Success returns from inside this block, so the two statements after it run only after a
    // break. Each lookup sets id before searching, which is what lets the error name the right
    // view. A new lookup added without that assignment would report the id of the previous view
    // instead.
    missingId: {
      id = R.id.btn_checkin;
      AppCompatTextView btnCheckin = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckin == null) {
        break missingId;
      }

      id = R.id.btn_claim_ad;
      AppCompatTextView btnClaimAd = ViewBindings.findChildViewById(rootView, id);
      if (btnClaimAd == null) {
        break missingId;
      }

      id = R.id.btn_claim_top_up;
      AppCompatTextView btnClaimTopUp = ViewBindings.findChildViewById(rootView, id);
      if (btnClaimTopUp == null) {
        break missingId;
      }

      id = R.id.btn_watch_checkin_ad;
      RoundLinearLayout btnWatchCheckinAd = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchCheckinAd == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_banner_event;
      RoundedImageView ivBannerEvent = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerEvent == null) {
        break missingId;
      }

      id = R.id.ivNotify;
      AppCompatImageView ivNotify = ViewBindings.findChildViewById(rootView, id);
      if (ivNotify == null) {
        break missingId;
      }

      id = R.id.iv_reward_top_up;
      AppCompatImageView ivRewardTopUp = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardTopUp == null) {
        break missingId;
      }

      id = R.id.iv_reward_watch_ad;
      AppCompatImageView ivRewardWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardWatchAd == null) {
        break missingId;
      }

      id = R.id.label_checked;
      AppCompatTextView labelChecked = ViewBindings.findChildViewById(rootView, id);
      if (labelChecked == null) {
        break missingId;
      }

      id = R.id.layout_balance;
      RoundLinearLayout layoutBalance = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalance == null) {
        break missingId;
      }

      id = R.id.layout_checkin;
      CardView layoutCheckin = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckin == null) {
        break missingId;
      }

      id = R.id.layout_gradient_top_up;
      LinearLayout layoutGradientTopUp = ViewBindings.findChildViewById(rootView, id);
      if (layoutGradientTopUp == null) {
        break missingId;
      }

      id = R.id.layout_gradient_watch_ad;
      LinearLayout layoutGradientWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutGradientWatchAd == null) {
        break missingId;
      }

      id = R.id.layout_reward_top_up;
      ConstraintLayout layoutRewardTopUp = ViewBindings.findChildViewById(rootView, id);
      if (layoutRewardTopUp == null) {
        break missingId;
      }

      id = R.id.layout_reward_watch_ad;
      ConstraintLayout layoutRewardWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutRewardWatchAd == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shimmer_line_top_up;
      View shimmerLineTopUp = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLineTopUp == null) {
        break missingId;
      }

      id = R.id.shimmer_line_watch_ad;
      View shimmerLineWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLineWatchAd == null) {
        break missingId;
      }

      id = R.id.tv_bonus;
      AppCompatTextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tv_checked;
      AppCompatTextView tvChecked = ViewBindings.findChildViewById(rootView, id);
      if (tvChecked == null) {
        break missingId;
      }

      id = R.id.tv_desc_checkin_ad;
      AppCompatTextView tvDescCheckinAd = ViewBindings.findChildViewById(rootView, id);
      if (tvDescCheckinAd == null) {
        break missingId;
      }

      id = R.id.tv_desc_watch_ad;
      AppCompatTextView tvDescWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (tvDescWatchAd == null) {
        break missingId;
      }

      id = R.id.tv_total_bonus_top_up;
      AppCompatTextView tvTotalBonusTopUp = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBonusTopUp == null) {
        break missingId;
      }

      id = R.id.tv_total_bonus_watch_ad;
      AppCompatTextView tvTotalBonusWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBonusWatchAd == null) {
        break missingId;
      }

      id = R.id.viewNotify;
      ConstraintLayout viewNotify = ViewBindings.findChildViewById(rootView, id);
      if (viewNotify == null) {
        break missingId;
      }

      // The root's type is checked only by this cast, after all 26 lookups have passed. A tree
      // whose root is some other ViewGroup but has every child therefore fails with
      // ClassCastException, not with the missing-view message.
      return new CheckInHolderBinding((ConstraintLayout) rootView, btnCheckin, btnClaimAd,
          btnClaimTopUp, btnWatchCheckinAd, guideline, ivBannerEvent, ivNotify, ivRewardTopUp,
          ivRewardWatchAd, labelChecked, layoutBalance, layoutCheckin, layoutGradientTopUp,
          layoutGradientWatchAd, layoutRewardTopUp, layoutRewardWatchAd, recyclerView,
          shimmerLineTopUp, shimmerLineWatchAd, tvBonus, tvChecked, tvDescCheckinAd, tvDescWatchAd,
          tvTotalBonusTopUp, tvTotalBonusWatchAd, viewNotify);
    }
    // For example, if btn_checkin is present but btn_claim_ad is absent, the second check breaks
    // with id equal to R.id.btn_claim_ad. getResourceName turns that id into a name ending in
    // :id/btn_claim_ad, and the message is the fixed prefix followed by that name. Views after it
    // in the order are not checked, so only the first gap is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
