/*
 * Binds the short drama empty-state layout, which exposes no child views. inflate builds
 * fragment_short_drama_empty, and bind simply wraps the root ConstraintLayout, so getRoot is all a
 * caller gets.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.halotel.superapp.R;

public final class ShortDramaEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ShortDramaEmptyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortDramaEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortDramaEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params, and attachToParent true requires it to be non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_short_drama_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortDramaEmptyBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is on the root itself, and a null argument
    // throws with "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout fails this cast.
    return new ShortDramaEmptyBinding((ConstraintLayout) rootView);
  }
}
