/*
 * Binds the holder_benefit_sub_premium layout, which has a ConstraintLayout root holding four
 * benefit rows, a benefit container and a title. Each row is a LinearLayout paired with an
 * AppCompatImageView icon. inflate builds the tree and defers to bind, which resolves ten children
 * by id and creates the binding only when every one exists. A missing child aborts with a
 * NullPointerException naming its id, so callers never receive a partly filled binding.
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

/**
 * Instances never change after construction: the root and all ten child fields are set once in the
 * private constructor, which is called only from bind.
 */
public final class BenefitSubPremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView frameAvatarIcon;

  @NonNull
  public final AppCompatImageView noAdsIcon;

  @NonNull
  public final AppCompatImageView watchAllEpisodesIcon;

  @NonNull
  public final AppCompatImageView qualityHdIcon;

  @NonNull
  public final LinearLayout benefitLayout;

  @NonNull
  public final LinearLayout frameAvatarLayout;

  @NonNull
  public final LinearLayout noAdsLayout;

  @NonNull
  public final LinearLayout qualityHdLayout;

  @NonNull
  public final LinearLayout watchAllEpisodesLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private BenefitSubPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView frameAvatarIcon, @NonNull AppCompatImageView noAdsIcon,
      @NonNull AppCompatImageView watchAllEpisodesIcon, @NonNull AppCompatImageView qualityHdIcon,
      @NonNull LinearLayout benefitLayout, @NonNull LinearLayout frameAvatarLayout,
      @NonNull LinearLayout noAdsLayout, @NonNull LinearLayout qualityHdLayout,
      @NonNull LinearLayout watchAllEpisodesLayout, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.frameAvatarIcon = frameAvatarIcon;
    this.noAdsIcon = noAdsIcon;
    this.watchAllEpisodesIcon = watchAllEpisodesIcon;
    this.qualityHdIcon = qualityHdIcon;
    this.benefitLayout = benefitLayout;
    this.frameAvatarLayout = frameAvatarLayout;
    this.noAdsLayout = noAdsLayout;
    this.qualityHdLayout = qualityHdLayout;
    this.watchAllEpisodesLayout = watchAllEpisodesLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitSubPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, though parent still shapes the root's layout params.
    // addView attaches the row explicitly, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.holder_benefit_sub_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitSubPremiumBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // Lookups run in a fixed order: the four icons, then the five layouts, then the title. The
    // first null breaks out with id still naming that view. For example, if both iv_no_ads and
    // tv_title were missing, only iv_no_ads would be reported, because the break happens at
    // iv_no_ads before tv_title is checked.
    missingId: {
      id = R.id.iv_frame_avatar;
      AppCompatImageView frameAvatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (frameAvatarIcon == null) {
        break missingId;
      }

      id = R.id.iv_no_ads;
      AppCompatImageView noAdsIcon = ViewBindings.findChildViewById(rootView, id);
      if (noAdsIcon == null) {
        break missingId;
      }

      id = R.id.iv_watch_all_episodes;
      AppCompatImageView watchAllEpisodesIcon = ViewBindings.findChildViewById(rootView, id);
      if (watchAllEpisodesIcon == null) {
        break missingId;
      }

      id = R.id.iv_watch_quality_hd;
      AppCompatImageView qualityHdIcon = ViewBindings.findChildViewById(rootView, id);
      if (qualityHdIcon == null) {
        break missingId;
      }

      id = R.id.layout_benefit;
      LinearLayout benefitLayout = ViewBindings.findChildViewById(rootView, id);
      if (benefitLayout == null) {
        break missingId;
      }

      id = R.id.layout_frame_avatar;
      LinearLayout frameAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameAvatarLayout == null) {
        break missingId;
      }

      id = R.id.layout_no_ads;
      LinearLayout noAdsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noAdsLayout == null) {
        break missingId;
      }

      id = R.id.layout_quality_hd;
      LinearLayout qualityHdLayout = ViewBindings.findChildViewById(rootView, id);
      if (qualityHdLayout == null) {
        break missingId;
      }

      id = R.id.layout_watch_all_episodes;
      LinearLayout watchAllEpisodesLayout = ViewBindings.findChildViewById(rootView, id);
      if (watchAllEpisodesLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after all ten lookups have succeeded.
      return new BenefitSubPremiumBinding((ConstraintLayout) rootView, frameAvatarIcon, noAdsIcon,
          watchAllEpisodesIcon, qualityHdIcon, benefitLayout, frameAvatarLayout, noAdsLayout,
          qualityHdLayout, watchAllEpisodesLayout, titleText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
