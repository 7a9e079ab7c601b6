/*
 * Binds the vertical video list screen. inflate builds the layout and bind takes the
 * SwipeRefreshLayout root as swipeRefresh. bind wraps the included load-more view in its own
 * binding and finds the status view and the vertical pager. Any missing lookup ends binding with
 * the id of the view it was looking for.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;
import com.sollano.shortbinge.widgets.player.VerticalViewPager;

public final class FragmentPlayerListMoviesBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * This field holds a nested binding rather than a view; its root is the view found under
   * layout_load_more.
   */
  @NonNull
  public final LoadMoreBinding layoutLoadMore;

  @NonNull
  public final MultipleStatusView multiStatusView;

  /**
   * swipeRefresh is the same object as the root returned by getRoot.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final VerticalViewPager viewPager;

  private FragmentPlayerListMoviesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LoadMoreBinding layoutLoadMore, @NonNull MultipleStatusView multiStatusView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull VerticalViewPager viewPager) {
    this.rootView = rootView;
    this.layoutLoadMore = layoutLoadMore;
    this.multiStatusView = multiStatusView;
    this.swipeRefresh = swipeRefresh;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerListMoviesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerListMoviesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. Attaching depends on the flag, and a true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_player_list_movies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerListMoviesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_load_more;
      View layoutLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadMore == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found and before the remaining
      // lookups, so it binds the included view's own children at this point.
      LoadMoreBinding binding_layoutLoadMore = LoadMoreBinding.bind(layoutLoadMore);

      id = R.id.multi_status_view;
      MultipleStatusView multiStatusView = ViewBindings.findChildViewById(rootView, id);
      if (multiStatusView == null) {
        break missingId;
      }

      // The root is cast, not looked up, and no id is assigned for it. A root of the wrong type
      // throws a ClassCastException here, not the missing-view exception.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.view_pager;
      VerticalViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentPlayerListMoviesBinding((SwipeRefreshLayout) rootView,
          binding_layoutLoadMore, multiStatusView, swipeRefresh, viewPager);
    }
    // The message names whichever of layout_load_more, multi_status_view or view_pager was the
    // first lookup to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
