/*
 * Binds the views of the activity_player_detail layout to typed fields: a back button, a cover
 * image, an ad container, a MultipleStatusView and a ViewPager2. Both inflate overloads end in
 * bind, which finds each required view by id in order and throws naming the first one missing. One
 * field, constraintLayout, is the root itself rather than a looked-up child. Every field is final
 * and set once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;

public final class PlayerDetailActivityBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; the public constraintLayout field refers to this same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MultipleStatusView multiStatusView;

  @NonNull
  public final ViewPager2 viewPagerPlayer;

  private PlayerDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull AppCompatImageView ivCover,
      @NonNull FrameLayout layoutAd, @NonNull ConstraintLayout constraintLayout,
      @NonNull MultipleStatusView multiStatusView, @NonNull ViewPager2 viewPagerPlayer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivCover = ivCover;
    this.layoutAd = layoutAd;
    this.constraintLayout = constraintLayout;
    this.multiStatusView = multiStatusView;
    this.viewPagerPlayer = viewPagerPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, leaving it to the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent with a null parent makes the addView call
    // below throw.
    View root = inflater.inflate(R.layout.activity_player_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerDetailActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so a break leaves it naming the failed view. For example,
    // if btn_back is found and iv_cover is not, the message names iv_cover and nothing after it is
    // looked up.
    missingId: {
      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      // No lookup happens here: the root itself serves as this view, so this step cannot cause a
      // break, and id keeps the layout_ad value until the next lookup.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.multi_status_view;
      MultipleStatusView multiStatusView = ViewBindings.findChildViewById(rootView, id);
      if (multiStatusView == null) {
        break missingId;
      }

      id = R.id.view_pager_player;
      ViewPager2 viewPagerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPlayer == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
      // ClassCastException in this method.
      return new PlayerDetailActivityBinding((ConstraintLayout) rootView, btnBack, ivCover, layoutAd,
          constraintLayout, multiStatusView, viewPagerPlayer);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
