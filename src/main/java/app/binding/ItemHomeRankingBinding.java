/*
 * Binds the item_home_ranking layout's cover container, cover and rank images, category list and
 * title to typed fields. The root is a RelativeLayout and also serves as a named field. inflate
 * creates the layout and hands its root to bind. bind resolves the children in a fixed order and
 * throws on the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.RatioFrameLayout;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class ItemHomeRankingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Uses the RatioFrameLayout and RoundedImageView classes from the widgets packages; the layout
   * must declare these exact classes, or the typed lookups in bind throw ClassCastException.
   */
  @NonNull
  public final RatioFrameLayout coverLayout;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final RoundedImageView ivRank;

  /**
   * Refers to the same object as rootView; it is exposed publicly, while rootView is reached
   * through getRoot.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rvCate;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemHomeRankingBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioFrameLayout coverLayout, @NonNull AppCompatImageView ivCover,
      @NonNull RoundedImageView ivRank, @NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView rvCate, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.coverLayout = coverLayout;
    this.ivCover = ivCover;
    this.ivRank = ivRank;
    this.rootLayout = rootLayout;
    this.rvCate = rvCate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by addView and only when
    // requested, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_home_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRankingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If cover_layout is found but iv_cover is not, id is R.id.iv_cover at the break, and that
      // is the name the exception reports.
      id = R.id.cover_layout;
      RatioFrameLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      RoundedImageView ivRank = ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, because findChildViewById searches only
      // the root's descendants. If the root is not a RelativeLayout, this throws
      // ClassCastException before rv_cate and tv_title are checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rv_cate;
      RecyclerView rvCate = ViewBindings.findChildViewById(rootView, id);
      if (rvCate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and rootLayout are passed the same object, so both fields alias the root.
      return new ItemHomeRankingBinding((RelativeLayout) rootView, coverLayout, ivCover, ivRank,
          rootLayout, rvCate, tvTitle);
    }
    // id still holds the last attempted lookup, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
