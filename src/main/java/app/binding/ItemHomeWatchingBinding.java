/*
 * Binds a home watching list item under a RelativeLayout root. The item holds a rounded cover
 * image, a progress bar, a check image, texts for name, description, label and total view, and a
 * plain view bg_total_view. inflate builds the row for the given parent without attaching it
 * unless asked, then bind resolves eight children by id and takes container from the root. Any
 * missing child aborts with a NullPointerException naming it, so a returned binding has every
 * field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

/**
 * Layout đường dẫn: res/layout/item_home_watching.xml
 */
public final class ItemHomeWatchingBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final View bgTotalView;

  /**
   * The field name differs from its layout id: bind looks it up under R.id.cb.
   */
  public final AppCompatImageView checkBox;

  /**
   * The same object as the root, not a child found by id.
   */
  public final RelativeLayout container;

  public final RoundedImageView ivCover;

  public final ProgressBar progressBar;

  public final AppCompatTextView tvLabel;

  public final AppCompatTextView tvTotalView;

  public final AppCompatTextView txtDesc;

  public final AppCompatTextView txtName;

  /**
   * Parameter order differs from field order, with ivCover before container; bind passes them in
   * this order.
   */
  private ItemHomeWatchingBinding(RelativeLayout rootView, View bgTotalView,
                                  AppCompatImageView checkBox, RoundedImageView ivCover,
                                  RelativeLayout container, ProgressBar progressBar,
                                  AppCompatTextView tvLabel, AppCompatTextView tvTotalView,
                                  AppCompatTextView txtDesc, AppCompatTextView txtName) {
    this.rootView = rootView;
    this.bgTotalView = bgTotalView;
    this.checkBox = checkBox;
    this.container = container;
    this.ivCover = ivCover;
    this.progressBar = progressBar;
    this.tvLabel = tvLabel;
    this.tvTotalView = tvTotalView;
    this.txtDesc = txtDesc;
    this.txtName = txtName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemHomeWatchingBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
    // The root is added here instead of letting the inflater attach it, so root itself, not
    // parent, is what bind receives; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_watching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHomeWatchingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bg_total_view;
      View bgTotalView = ViewBindings.findChildViewById(rootView, id);
      if (bgTotalView == null) {
        break missingId;
      }

      id = R.id.cb;
      AppCompatImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // Assigned between lookups without a search, so no lookup can fail here; it throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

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

      // Failure order example: if both tv_label and txtName are absent, the block exits at
      // tv_label and only that id appears in the message.
      return new ItemHomeWatchingBinding((RelativeLayout) rootView, bgTotalView, checkBox, ivCover,
          container, progressBar, tvLabel, tvTotalView, txtDesc, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
