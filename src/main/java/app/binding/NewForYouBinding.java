/*
 * Binds the holder_new_for_you layout. bind finds an icon, a title row, a GravitySnapRecyclerView
 * and a title text under a LinearLayout root, and fails fast on the first one missing. The
 * container field holds the root itself rather than a separate child, so container and getRoot()
 * return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.halotel.superapp.R;

public final class NewForYouBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.ic_more.
   */
  @NonNull
  public final AppCompatImageView moreIcon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final GravitySnapRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView title;

  private NewForYouBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView moreIcon,
      @NonNull LinearLayout container, @NonNull LinearLayout titleLayout,
      @NonNull GravitySnapRecyclerView recyclerView, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.moreIcon = moreIcon;
    this.container = container;
    this.titleLayout = titleLayout;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewForYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.holder_new_for_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewForYouBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, the path after this block reports the view that ended
    // the search. The container cast in between does no lookup and leaves id on ic_more.
    missingId: {
      id = R.id.ic_more;
      AppCompatImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      // The root view doubles as the container.
      LinearLayout container = (LinearLayout) rootView;

      // The container cast above runs only after ic_more is found. A root that is not a
      // LinearLayout therefore throws ClassCastException at that point, before layout_title is
      // checked.
      id = R.id.layout_title;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      GravitySnapRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast a second time here. Both casts yield the same object, which is stored in
      // both rootView and container.
      return new NewForYouBinding((LinearLayout) rootView, moreIcon, container, titleLayout,
          recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
