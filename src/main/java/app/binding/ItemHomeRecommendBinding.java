/*
 * Binds a recommended-item layout under a RelativeLayout root: a rounded cover image, a label, a
 * name, a total-view count text and the view behind that count. inflate creates it from
 * item_home_recommend, and bind resolves the children by id, throwing with the resource name of
 * the first missing id. The root appears twice, as getRoot and as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class ItemHomeRecommendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final View bgTotalView;

  @NonNull
  public final RoundedImageView ivCover;

  /**
   * Refers to the same RelativeLayout as root, since bind passes rootView for both.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final AppCompatTextView tvTotalView;

  @NonNull
  public final AppCompatTextView txtName;

  private ItemHomeRecommendBinding(@NonNull RelativeLayout root, @NonNull View bgTotalView,
      @NonNull RoundedImageView ivCover, @NonNull RelativeLayout container,
      @NonNull AppCompatTextView tvLabel, @NonNull AppCompatTextView tvTotalView,
      @NonNull AppCompatTextView txtName) {
    this.root = root;
    this.bgTotalView = bgTotalView;
    this.ivCover = ivCover;
    this.container = container;
    this.tvLabel = tvLabel;
    this.tvTotalView = tvTotalView;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params, while passing false here keeps the view detached. Attaching
    // happens only through the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRecommendBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bg_total_view;
      View bgTotalView = ViewBindings.findChildViewById(rootView, id);
      if (bgTotalView == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so it cannot trigger the missing-view path and id is
      // left untouched. A root that is not a RelativeLayout throws ClassCastException instead.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_label;
      AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_total_view;
      AppCompatTextView tvTotalView = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalView == null) {
        break missingId;
      }

      id = R.id.txtName;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      return new ItemHomeRecommendBinding((RelativeLayout) rootView, bgTotalView, ivCover,
          container, tvLabel, tvTotalView, txtName);
    }
    // Reached only by break. id is the last id assigned, for example R.id.tv_total_view when the
    // label resolved but the count text did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
