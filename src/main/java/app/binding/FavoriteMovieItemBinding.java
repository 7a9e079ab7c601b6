/*
 * Binds the views of the item_favorite_movie layout to typed final fields for direct access. The
 * inflate overloads create the tree and delegate to bind. bind finds seven children by id, in
 * declaration order, and constructs the binding only when all of them exist. Otherwise it throws a
 * NullPointerException that names the first missing id. The root must be a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class FavoriteMovieItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. layoutRoot below is a separate RelativeLayout inside it, not
   * this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class carrying this id is accepted and no cast can fail for
   * it.
   */
  @NonNull
  public final View bgTotalView;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final RoundedImageView ivFavorite;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final AppCompatTextView tvTotalView;

  @NonNull
  public final AppCompatTextView txtDesc;

  @NonNull
  public final AppCompatTextView txtName;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view.
   */
  private FavoriteMovieItemBinding(@NonNull ConstraintLayout rootView, @NonNull View bgTotalView,
      @NonNull RoundedImageView ivCover, @NonNull RoundedImageView ivFavorite,
      @NonNull RelativeLayout layoutRoot, @NonNull AppCompatTextView tvTotalView,
      @NonNull AppCompatTextView txtDesc, @NonNull AppCompatTextView txtName) {
    this.rootView = rootView;
    this.bgTotalView = bgTotalView;
    this.ivCover = ivCover;
    this.ivFavorite = ivFavorite;
    this.layoutRoot = layoutRoot;
    this.tvTotalView = tvTotalView;
    this.txtDesc = txtDesc;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteMovieItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_* attributes are dropped at inflation. When the
    // item is placed in a RecyclerView, the three-argument form with the RecyclerView as parent
    // keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteMovieItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to the parent, so the returned view is the layout root that bind
    // expects. Adding happens only through the addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_favorite_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteMovieItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // The labelled block gives all seven lookups one failure exit. The order of the checks decides
    // which id is reported when several are absent.
    missingId: {
      id = R.id.bg_total_view;
      View bgTotalView = ViewBindings.findChildViewById(rootView, id);
      if (bgTotalView == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // ivCover and ivFavorite share a type but come from different ids, so a layout that drops
      // either one fails at its own check.
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      RoundedImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.layout_root;
      RelativeLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.tv_total_view;
      AppCompatTextView tvTotalView = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalView == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      AppCompatTextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtName;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root class throws
      // ClassCastException here.
      return new FavoriteMovieItemBinding((ConstraintLayout) rootView, bgTotalView, ivCover,
          ivFavorite, layoutRoot, tvTotalView, txtDesc, txtName);
    }
    // After a break, id is the first id not found. For example, if only txtDesc is missing, the
    // six earlier checks pass and the message names R.id.txtDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
