/*
 * Gives typed access to the item_recommend_movie_detail layout. inflate creates the tree, and bind
 * resolves each required child by id into a final field, failing with a NullPointerException that
 * names the first id not found. The root is kept twice, as rootView and as rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class ItemRecommendMovieDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnVolumeMute;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView coverImage;

  /**
   * Same object as rootView: bind assigns it from the root cast, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Looked up under the id named view, not under a name matching the field.
   */
  @NonNull
  public final RoundedImageView roundedImage;

  private ItemRecommendMovieDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnVolumeMute, @NonNull CardView cardView,
      @NonNull FrameLayout container, @NonNull AppCompatImageView coverImage,
      @NonNull ConstraintLayout rootLayout, @NonNull RoundedImageView roundedImage) {
    this.rootView = rootView;
    this.btnVolumeMute = btnVolumeMute;
    this.cardView = cardView;
    this.container = container;
    this.coverImage = coverImage;
    this.rootLayout = rootLayout;
    this.roundedImage = roundedImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendMovieDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only for layout params leaves attachment to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recommend_movie_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendMovieDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break carries the missing view's id to the error path.
    missingId: {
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

      // This id constant comes from a different package's R class than the others; only its int
      // value matters to findChildViewById.
      id = com.appsflyer.R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // The root itself is cast here, so a root that is not a ConstraintLayout throws
      // ClassCastException before the remaining lookup.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.view;
      RoundedImageView roundedImage = ViewBindings.findChildViewById(rootView, id);
      if (roundedImage == null) {
        break missingId;
      }

      return new ItemRecommendMovieDetailBinding((ConstraintLayout) rootView, btnVolumeMute,
          cardView, container, coverImage, rootLayout, roundedImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
