/*
 * Binds the item_notification_image layout: a ConstraintLayout holding a circular dot image, a
 * shapeable image, title, time and description texts, and a title container. inflate produces the
 * view tree and defers to bind, which resolves six children in a fixed order and builds the
 * binding only when all are present. When a view is missing, bind throws NullPointerException
 * naming that view's resource, so a layout edit that drops or renames an id fails the first time
 * the layout is bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public final class NotificationImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView dot;

  /**
   * Bound from R.id.img.
   */
  @NonNull
  public final ShapeableImageView image;

  /**
   * Bound from R.id.tvDes.
   */
  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Bound from R.id.viewTitle. The lookup of tvTitle searches the whole tree under the root and
   * does not go through this container.
   */
  @NonNull
  public final LinearLayout titleContainer;

  private NotificationImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView dot, @NonNull ShapeableImageView image,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView time,
      @NonNull AppCompatTextView title, @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.dot = dot;
    this.image = image;
    this.description = description;
    this.time = time;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets root take the parent's layout params.
    // addView is called only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_notification_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go dot, img, tvDes, tvTime, tvTitle, then viewTitle. The first null breaks out with
    // id still set to that view, so a missing tvTime is reported even when viewTitle is also
    // missing.
    missingId: {
      id = R.id.dot;
      CircleImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.img;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tvDes;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException for any other root type.
      return new NotificationImageBinding((ConstraintLayout) rootView, dot, image, description,
          time, title, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
