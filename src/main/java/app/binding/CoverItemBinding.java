/*
 * Wraps an inflated cover list item whose root is a RelativeLayout. bind resolves the cover frame,
 * the cover and rank images, an inner RecyclerView and a title, checking each in turn, and stores
 * them with the root. There is no inflate method, so the caller inflates the layout and passes in
 * its root.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.RatioFrameLayout;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class CoverItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatioFrameLayout coverLayout;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final RoundedImageView ivRank;

  /**
   * content is the root RelativeLayout itself, not a separate child.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RecyclerView rvCate;

  @NonNull
  public final AppCompatTextView tvTitle;

  private CoverItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioFrameLayout coverLayout, @NonNull AppCompatImageView ivCover,
      @NonNull RoundedImageView ivRank, @NonNull RelativeLayout content,
      @NonNull RecyclerView rvCate, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.coverLayout = coverLayout;
    this.ivCover = ivCover;
    this.ivRank = ivRank;
    this.content = content;
    this.rvCate = rvCate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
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

      // content is cast from the root rather than looked up, so it can never be reported missing.
      // Its place between ivRank and rvCate changes nothing but the order of steps.
      RelativeLayout content = (RelativeLayout) rootView;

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

      // rootView and content both receive the same cast root object.
      return new CoverItemBinding((RelativeLayout) rootView, coverLayout, ivCover, ivRank, content,
          rvCate, tvTitle);
    }
    // This line is reached only through a break, so id names the first missing view in the order
    // cover_layout, iv_cover, iv_rank, rv_cate, tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
