/*
 * Binds the item_native_ad_search_video layout, a ConstraintLayout root holding one required
 * template view. inflate produces the root under an optional parent and passes it to bind. bind
 * exposes the root twice, as the binding root and as contentLayout, and throws if the template
 * view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.vtm.adslib.template.TemplateView;

public final class ItemNativeAdSearchVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, taken from the root and not looked up.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TemplateView templateView;

  private ItemNativeAdSearchVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TemplateView templateView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.templateView = templateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNativeAdSearchVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root, because attachToRoot is false; the attach, if requested,
    // happens next.
    View root = inflater.inflate(R.layout.item_native_ad_search_video, parent, false);
    // When attaching, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeAdSearchVideoBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Set before any lookup, so this step can fail only with ClassCastException when the root is
      // not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The only lookup that can break to the throw, so a failure always names template_view.
      id = R.id.template_view;
      TemplateView templateView = ViewBindings.findChildViewById(rootView, id);
      if (templateView == null) {
        break missingId;
      }

      return new ItemNativeAdSearchVideoBinding((ConstraintLayout) rootView, contentLayout,
          templateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
