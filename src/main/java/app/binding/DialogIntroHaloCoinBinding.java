/*
 * Binds the two views of the halo coin intro dialog layout, a description text and the icTriagle
 * image, under a LinearLayout root. inflate creates the view tree and hands it to bind. bind
 * returns a binding only when both views are found, and otherwise throws an exception naming the
 * missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

/**
 * Layout đường dẫn: res/layout/dialog_intro_halo_coin.xml
 */
public final class DialogIntroHaloCoinBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatTextView description;

  public final AppCompatImageView icTriagle;

  private DialogIntroHaloCoinBinding(LinearLayout rootView,
      AppCompatTextView description, AppCompatImageView icTriagle) {
    this.rootView = rootView;
    this.description = description;
    this.icTriagle = icTriagle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogIntroHaloCoinBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogIntroHaloCoinBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here; attaching is done separately
    // below, so root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.dialog_intro_halo_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogIntroHaloCoinBinding bind(View rootView) {
    int id;
    // id tracks the current lookup; if description is absent, the exception names it and icTriagle
    // is never searched.
    missingId: {
      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icTriagle;
      AppCompatImageView icTriagle = ViewBindings.findChildViewById(rootView, id);
      if (icTriagle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new DialogIntroHaloCoinBinding((LinearLayout) rootView, description, icTriagle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
