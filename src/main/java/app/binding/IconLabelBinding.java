/*
 * Binds an already inflated icon-and-text view. bind finds the ic image and tv text children,
 * casts the root to LinearLayout, and returns a binding holding all three, or throws naming the
 * first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class IconLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ic;

  @NonNull
  public final AppCompatTextView tv;

  private IconLabelBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ic,
      @NonNull AppCompatTextView tv) {
    this.rootView = rootView;
    this.ic = ic;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings here, no inflate is offered; the caller supplies the view, which
   * must be a LinearLayout containing both ids or this throws.
   */
  @NonNull
  public static IconLabelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.ic;
      AppCompatImageView ic = ViewBindings.findChildViewById(rootView, id);
      if (ic == null) {
        break missingId;
      }

      id = R.id.tv;
      AppCompatTextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new IconLabelBinding((LinearLayout) rootView, ic, tv);
    }
    // Reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
