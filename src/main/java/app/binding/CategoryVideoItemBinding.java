/*
 * Binds item_category_video. Inside an inner RelativeLayout it holds a cover image, a check mark,
 * label, name, description and view-count text, and a background view behind the count. The
 * one-argument inflate delegates with no parent, and the three-argument form inflates and calls
 * bind. bind resolves eight children in a fixed order before constructing the binding, whose
 * fields never change afterwards.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class CategoryVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgTotalView;

  /**
   * Declared as an AppCompatImageView, so it has no checked state of its own. The same cb id is
   * bound as a check box in the language row, which works because each lookup searches only the
   * tree it is given.
   */
  @NonNull
  public final AppCompatImageView checkBox;

  @NonNull
  public final RoundedImageView coverImage;

  /**
   * This is a child found by the layout_root id, not the binding's root; getRoot returns the outer
   * ConstraintLayout.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView totalViewText;

  @NonNull
  public final AppCompatTextView descText;

  @NonNull
  public final AppCompatTextView nameText;

  private CategoryVideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull View bgTotalView,
      @NonNull AppCompatImageView checkBox, @NonNull RoundedImageView coverImage,
      @NonNull RelativeLayout layoutRoot, @NonNull AppCompatTextView labelText,
      @NonNull AppCompatTextView totalViewText, @NonNull AppCompatTextView descText,
      @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.bgTotalView = bgTotalView;
    this.checkBox = checkBox;
    this.coverImage = coverImage;
    this.layoutRoot = layoutRoot;
    this.labelText = labelText;
    this.totalViewText = totalViewText;
    this.descText = descText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, so its own layout_
    // attributes are dropped until it is added somewhere with params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryVideoItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // bg_total_view is checked first and txtName last. id is reassigned before each lookup, so the
    // message after the block names exactly the view that failed.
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
      RoundedImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.layout_root;
      RelativeLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.tv_label;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tv_total_view;
      AppCompatTextView totalViewText = ViewBindings.findChildViewById(rootView, id);
      if (totalViewText == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      AppCompatTextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.txtName;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root throws
      // ClassCastException here rather than the missing-view exception.
      return new CategoryVideoItemBinding((ConstraintLayout) rootView, bgTotalView, checkBox,
          coverImage, layoutRoot, labelText, totalViewText, descText, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
