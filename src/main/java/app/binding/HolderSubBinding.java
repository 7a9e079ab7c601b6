/*
 * Binds a section row made of a title text view above a snapping recycler view. inflate requires a
 * parent argument, which may be null, and passes the inflated root to bind. bind finds both
 * children and wraps them with the LinearLayout root, throwing with the resource name of the first
 * child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.halotel.superapp.R;

public final class HolderSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GravitySnapRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView txtTitle;

  private HolderSubBinding(@NonNull LinearLayout rootView,
      @NonNull GravitySnapRecyclerView recyclerView, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This class has only this three-argument inflate, so callers always state a parent, possibly
   * null, and whether to attach.
   */
  @NonNull
  public static HolderSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView separately keeps attachment under the caller's flag
    // while still using the parent's layout params.
    View root = inflater.inflate(R.layout.holder_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderSubBinding bind(@NonNull View rootView) {
    int id;
    // recyclerView is searched first, so if both ids are absent the message names recyclerView.
    missingId: {
      id = R.id.recyclerView;
      GravitySnapRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException when the layout root is not a LinearLayout.
      return new HolderSubBinding((LinearLayout) rootView, recyclerView, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
