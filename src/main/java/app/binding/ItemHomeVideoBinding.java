/*
 * Gives typed, final references to the views of the item_home_video layout, whose RelativeLayout
 * root is exposed both through getRoot and the layoutRoot field. Either inflate overload ends in
 * bind. bind resolves each child by id in order and either builds the binding or throws naming the
 * first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class ItemHomeVideoBinding implements ViewBinding {
  /**
   * Same object as layoutRoot, since both come from the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so any view class at bg_total_view satisfies the lookup.
   */
  @NonNull
  public final View bgTotalView;

  @NonNull
  public final AppCompatImageView cb;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final AppCompatTextView tvTotalView;

  @NonNull
  public final AppCompatTextView txtDesc;

  @NonNull
  public final AppCompatTextView txtName;

  private ItemHomeVideoBinding(@NonNull RelativeLayout rootView, @NonNull View bgTotalView,
      @NonNull AppCompatImageView cb, @NonNull RoundedImageView ivCover,
      @NonNull RelativeLayout layoutRoot, @NonNull AppCompatTextView tvLabel,
      @NonNull AppCompatTextView tvTotalView, @NonNull AppCompatTextView txtDesc,
      @NonNull AppCompatTextView txtName) {
    this.rootView = rootView;
    this.bgTotalView = bgTotalView;
    this.cb = cb;
    this.ivCover = ivCover;
    this.layoutRoot = layoutRoot;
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

  /**
   * Uses a null parent with no attachment, so the inflater has no parent to build layout params
   * from and the caller attaches the returned root itself.
   */
  @NonNull
  public static ItemHomeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it after inflating
    // with attachToRoot false.
    View root = inflater.inflate(R.layout.item_home_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeVideoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The first null ends the checks. If every view before tv_label resolves but tv_label does
    // not, id holds R.id.tv_label when control leaves the block, and the later text views are
    // never searched.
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

      // The root doubles as layoutRoot with no lookup and no change to id. A root that is not a
      // RelativeLayout fails here with ClassCastException before tv_label is searched.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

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

      return new ItemHomeVideoBinding((RelativeLayout) rootView, bgTotalView, cb, ivCover,
          layoutRoot, tvLabel, tvTotalView, txtDesc, txtName);
    }
    // The id's resource name, such as package:id/txtDesc, is appended to the message so the
    // failing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
