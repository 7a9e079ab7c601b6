/*
 * Binds the fragment_category layout: a list with pull-to-refresh, a multi-state status view and
 * an included load-more section. inflate creates the tree and bind collects the children into
 * final fields. One field, container, is not looked up: it is the root itself under a second name.
 * A missing required child stops bind with an exception that names its resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;

public final class FragmentCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the section included under R.id.layout_load_more, built from that include's
   * root view.
   */
  @NonNull
  public final LoadMoreBinding loadMore;

  /**
   * The same object as the private root, exposed publicly as its own field because the layout's
   * root carries an id of its own.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MultipleStatusView multiStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadMoreBinding loadMore, @NonNull ConstraintLayout container,
      @NonNull MultipleStatusView multiStatusView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.loadMore = loadMore;
    this.container = container;
    this.multiStatusView = multiStatusView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent used for layout params only; the optional addView below does the attaching.
    View root = inflater.inflate( R.layout.fragment_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include is checked first, so a missing load-more section is reported before the status
      // view and the list are looked at.
      id = R.id.layout_load_more;
      View layoutLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadMore == null) {
        break missingId;
      }
      LoadMoreBinding binding_loadMore = LoadMoreBinding.bind(layoutLoadMore);

      // No lookup and no null check are needed here, because the root was passed in; the cast
      // fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.multi_status_view;
      MultipleStatusView multiStatusView = ViewBindings.findChildViewById(rootView, id);
      if (multiStatusView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // container and the root argument are the same reference, cast twice.
      return new FragmentCategoryBinding((ConstraintLayout) rootView, binding_loadMore, container,
          multiStatusView, recyclerView, swipeRefresh);
    }
    // id still holds the last id tried; for example, if layout_load_more and multi_status_view
    // were found but recycler_view was not, the message ends in <package>:id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
