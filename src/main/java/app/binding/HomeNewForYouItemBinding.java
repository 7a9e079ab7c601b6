/*
 * Gives typed access to the item_home_new_for_you layout: a root ConstraintLayout, twelve child
 * views, and the root again as layoutRoot. inflate builds the view tree and passes its root to
 * bind, which looks up each child by id in a fixed order. The first lookup that returns null ends
 * the search, and the method throws with that id's resource name. No state is shared between
 * instances; each binding holds only the views it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class HomeNewForYouItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnContinue;

  @NonNull
  public final AppCompatImageView btnVolumeMute;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final RoundedImageView coverSmall;

  @NonNull
  public final LinearLayout layoutCoverSmall;

  /**
   * Same object as rootView, exposed under its own field name; it is cast from the root and never
   * looked up as a child.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final RoundedImageView view;

  /**
   * Private: instances come only from bind, after all twelve lookups have succeeded, so no field
   * is null.
   */
  private HomeNewForYouItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnContinue, @NonNull AppCompatImageView btnVolumeMute,
      @NonNull CardView cardView, @NonNull FrameLayout container, @NonNull AppCompatImageView cover,
      @NonNull RoundedImageView coverSmall, @NonNull LinearLayout layoutCoverSmall,
      @NonNull ConstraintLayout layoutRoot, @NonNull LinearLayout layoutTitle,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvLabel,
      @NonNull AppCompatTextView tvTitle, @NonNull RoundedImageView view) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnVolumeMute = btnVolumeMute;
    this.cardView = cardView;
    this.container = container;
    this.cover = cover;
    this.coverSmall = coverSmall;
    this.layoutCoverSmall = layoutCoverSmall;
    this.layoutRoot = layoutRoot;
    this.layoutTitle = layoutTitle;
    this.tvDesc = tvDesc;
    this.tvLabel = tvLabel;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewForYouItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater create layout params
    // suited to parent while leaving the view detached. The view is then added by hand only if
    // attachToParent is set, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_home_new_for_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewForYouItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Every lookup writes its id before searching, so when a break leaves this block, id names the
    // view that failed. Lookups run in this order and stop at the first miss: if both tv_desc and
    // tv_title were absent, only tv_desc is reported.
    missingId: {
      id = R.id.btn_continue;
      LinearLayout btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_volume_mute;
      AppCompatImageView btnVolumeMute = ViewBindings.findChildViewById(rootView, id);
      if (btnVolumeMute == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // This id is read from a different package's R class than the rest; findChildViewById
      // matches whatever integer that field holds against the views under rootView.
      id = com.appsflyer.R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // findChildViewById has a generic return type, so a view with this id that is not an
      // AppCompatImageView fails here with a ClassCastException rather than the missing-view
      // error.
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_cover_small;
      RoundedImageView coverSmall = ViewBindings.findChildViewById(rootView, id);
      if (coverSmall == null) {
        break missingId;
      }

      id = R.id.layout_cover_small;
      LinearLayout layoutCoverSmall = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoverSmall == null) {
        break missingId;
      }

      // A cast, not a lookup: it throws a ClassCastException if the inflated root is not a
      // ConstraintLayout.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_label;
      AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      RoundedImageView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new HomeNewForYouItemBinding((ConstraintLayout) rootView, btnContinue, btnVolumeMute,
          cardView, container, cover, coverSmall, layoutCoverSmall, layoutRoot, layoutTitle, tvDesc,
          tvLabel, tvTitle, view);
    }
    // getResourceName yields the full package:type/name form, so a missing iv_cover gives a
    // message ending in :id/iv_cover after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
