/*
 * Binds the dialog_add_to_my_list layout to typed, final view fields. Both inflate methods build
 * the view tree and pass its root to bind. bind looks up each required child by id and hands them
 * to the private constructor. If any child is absent, bind stops at the first one missing and
 * throws with that id's resource name, so a binding never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

/**
 * Implements ViewBinding so generic code can reach the inflated tree through getRoot without
 * knowing the concrete layout class.
 */
public final class DialogAddToMyListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot, with its type
   * narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView negativeButton;

  @NonNull
  public final AppCompatTextView positiveButton;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinearLayout titleLayout;

  private DialogAddToMyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatTextView negativeButton,
      @NonNull AppCompatTextView positiveButton, @NonNull AppCompatImageView icon,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.icon = icon;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddToMyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and the caller
    // decides where it goes.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static DialogAddToMyListBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; this way
    // inflate returns the layout's root rather than the parent, and bind receives that root.
    View root = inflater.inflate(R.layout.dialog_add_to_my_list, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddToMyListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, so reaching the
    // return means every required view was found.
    missingId: {
      id = R.id.btn_close;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      AppCompatTextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      AppCompatTextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // This id comes from another library's R class rather than the app's, so the lookup only
      // succeeds if the layout gives the icon view that same id.
      id = butterknife.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException rather than the missing-view error.
      return new DialogAddToMyListBinding((ConstraintLayout) rootView, closeButton, negativeButton,
          positiveButton, icon, titleLayout);
    }
    // id still holds the value set just before the failing lookup, so the message names that view;
    // for example, if btn_close is found but btn_negative is absent, btn_negative's resource name
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
