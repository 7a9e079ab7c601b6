/*
 * Binds the shared empty-state layout: inflate builds the view tree and hands the root to bind.
 * bind finds the icon and the message text view and uses the root itself as the container. A
 * missing icon or text view makes bind throw with that view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class LayoutEmptyCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icEmpty;

  /**
   * container is the same object as the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView tvEmpty;

  private LayoutEmptyCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icEmpty, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView tvEmpty) {
    this.rootView = rootView;
    this.icEmpty = icEmpty;
    this.container = container;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for it; attaching is left to
    // the next step. attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.layout_empty_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyCommonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icEmpty;
      AppCompatImageView icEmpty = ViewBindings.findChildViewById(rootView, id);
      if (icEmpty == null) {
        break missingId;
      }

      // The root is taken directly as the container. This cast sits between the two lookups, so a
      // root that is not a ConstraintLayout fails with a ClassCastException before tvEmpty is
      // searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvEmpty;
      AppCompatTextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new LayoutEmptyCommonBinding((ConstraintLayout) rootView, icEmpty, container, tvEmpty);
    }
    // id still holds the last id tried, which here is icEmpty or tvEmpty depending on which lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
