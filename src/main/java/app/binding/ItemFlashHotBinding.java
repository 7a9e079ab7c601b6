/*
 * Binds the item_flash_hot layout to typed, final view fields. inflate builds the layout's root
 * under an optional parent and passes it to bind. bind finds six children by id and treats the
 * root itself as contentLayout. The first missing child stops the binding with a
 * NullPointerException that names that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

/**
 * Implements ViewBinding, exposing the item's root through getRoot as a ConstraintLayout.
 */
public final class ItemFlashHotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnVolumeMute;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView ivCover;

  /**
   * The same ConstraintLayout as rootView; it is set from the root, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView tvLabel;

  /**
   * Filled from the id named view, not from an id matching this field's name.
   */
  @NonNull
  public final RoundedImageView roundedImage;

  private ItemFlashHotBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnVolumeMute, @NonNull CardView cardView,
      @NonNull FrameLayout container, @NonNull AppCompatImageView ivCover,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView tvLabel,
      @NonNull RoundedImageView roundedImage) {
    this.rootView = rootView;
    this.btnVolumeMute = btnVolumeMute;
    this.cardView = cardView;
    this.container = container;
    this.ivCover = ivCover;
    this.contentLayout = contentLayout;
    this.tvLabel = tvLabel;
    this.roundedImage = roundedImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlashHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root comes back and attaching is left to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.item_flash_hot, parent, false);
    // Needs a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlashHotBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this block, so the constructor runs only when all six lookups
    // succeed.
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

      // The id comes from another library's R class, so the layout must give the FrameLayout that
      // same id for this lookup to succeed.
      id = com.appsflyer.R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // Root reused as contentLayout without a lookup; a root of another type throws
      // ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_label;
      AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The id is view, while the field is roundedImage; the assignment cast requires a
      // RoundedImageView under that id.
      id = R.id.view;
      RoundedImageView roundedImage = ViewBindings.findChildViewById(rootView, id);
      if (roundedImage == null) {
        break missingId;
      }

      return new ItemFlashHotBinding((ConstraintLayout) rootView, btnVolumeMute, cardView, container,
          ivCover, contentLayout, tvLabel, roundedImage);
    }
    // Reports the id from the failed lookup by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
