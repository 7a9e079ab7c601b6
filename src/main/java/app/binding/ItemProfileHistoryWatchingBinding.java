/*
 * Binds a watch-history list row. inflate builds the row and passes its root to bind, which looks
 * up eight views in a fixed order, takes the root itself as the layout field, and packs all of
 * them into one holder. Adapters read the public fields to fill cover, name, description, label,
 * view count and progress. The first missing id stops binding and is named in the thrown
 * exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class ItemProfileHistoryWatchingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bgTotalView is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bgTotalView;

  @NonNull
  public final AppCompatImageView cb;

  @NonNull
  public final RoundedImageView ivCover;

  /**
   * layout is the root RelativeLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final AppCompatTextView tvTotalView;

  @NonNull
  public final AppCompatTextView txtDesc;

  @NonNull
  public final AppCompatTextView txtName;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has returned
   * non-null.
   */
  private ItemProfileHistoryWatchingBinding(@NonNull RelativeLayout rootView,
      @NonNull View bgTotalView, @NonNull AppCompatImageView cb,
      @NonNull RoundedImageView ivCover, @NonNull RelativeLayout layout,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView tvLabel,
      @NonNull AppCompatTextView tvTotalView, @NonNull AppCompatTextView txtDesc,
      @NonNull AppCompatTextView txtName) {
    this.rootView = rootView;
    this.bgTotalView = bgTotalView;
    this.cb = cb;
    this.ivCover = ivCover;
    this.layout = layout;
    this.progressBar = progressBar;
    this.tvLabel = tvLabel;
    this.tvTotalView = tvTotalView;
    this.txtDesc = txtDesc;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileHistoryWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets the inflater use the parent's layout params while keeping the
    // row detached. attachToParent true with a null parent throws at the addView step.
    View root = inflater.inflate(R.layout.item_profile_history_watching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileHistoryWatchingBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and each assigns id before searching, so a break leaves the
    // first missing id in place. For example, if bg_total_view, cb and iv_cover are found but
    // progressBar is not, the message names progressBar and the later text views are never
    // searched.
    missingId: {
      id = R.id.bg_total_view;
      View bgTotalView = ViewBindings.findChildViewById(rootView, id);
      if (bgTotalView == null) {
        break missingId;
      }

      id = R.id.cb;
      AppCompatImageView cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The root is used as layout through a cast in the middle of the lookups. A root of another
      // type throws a ClassCastException here, after three lookups have already run.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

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

      return new ItemProfileHistoryWatchingBinding((RelativeLayout) rootView, bgTotalView, cb,
          ivCover, layout, progressBar, tvLabel, tvTotalView, txtDesc, txtName);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
