/*
 * Binds the item_home_category_video layout: a ConstraintLayout root holding a View, a
 * RoundedImageView and three AppCompatTextViews. Both inflate overloads end in bind, which
 * resolves the five children by id in a fixed order and throws naming the first one absent. The
 * layout field is the root itself, not a separate child, so layout and getRoot return the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class ItemHomeCategoryVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgTotalView;

  @NonNull
  public final RoundedImageView ivCover;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by an id lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTotalView;

  private ItemHomeCategoryVideoBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final View bgTotalView, @NonNull final RoundedImageView ivCover,
      @NonNull final ConstraintLayout layout, @NonNull final AppCompatTextView tvLabel,
      @NonNull final AppCompatTextView tvTitle, @NonNull final AppCompatTextView tvTotalView) {
    this.rootView = rootView;
    this.bgTotalView = bgTotalView;
    this.ivCover = ivCover;
    this.layout = layout;
    this.tvLabel = tvLabel;
    this.tvTitle = tvTitle;
    this.tvTotalView = tvTotalView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCategoryVideoBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCategoryVideoBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated detached even when a parent is given, so the returned root is the item view itself;
    // the parent, if any, is used only for layout parameters.
    final View root = inflater.inflate(R.layout.item_home_category_video, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCategoryVideoBinding bind(@NonNull final View rootView) {
    // On a missing child view, breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.bg_total_view;
      // bg_total_view is typed as plain View, so any view class carrying that id is accepted.
      final View bgTotalView = ViewBindings.findChildViewById(rootView, id);
      if (bgTotalView == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      final RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout sits between lookups. A root of another class throws
      // ClassCastException here even when tv_label, tv_title or tv_total_view would also be
      // missing.
      final ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_label;
      final AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      final AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_view;
      final AppCompatTextView tvTotalView = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalView == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as layout.
      return new ItemHomeCategoryVideoBinding((ConstraintLayout) rootView, bgTotalView, ivCover,
          layout, tvLabel, tvTitle, tvTotalView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
