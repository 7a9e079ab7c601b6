/*
 * Gives typed access to the fragment_for_you layout, whose root is a SwipeRefreshLayout holding a
 * nested load-more layout, a MultipleStatusView and a ViewPager2. inflate builds the tree and
 * calls bind, which resolves each child by id. bind wraps the load-more child in its own
 * LoadMoreBinding and throws with the resource name of the first id it cannot find.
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
import androidx.viewpager2.widget.ViewPager2;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;

public final class FragmentForYouBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LoadMoreBinding layoutLoadMore;

  @NonNull
  public final MultipleStatusView multiStatusView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ViewPager2 viewPagerForYou;

  private FragmentForYouBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LoadMoreBinding layoutLoadMore, @NonNull MultipleStatusView multiStatusView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ViewPager2 viewPagerForYou) {
    this.rootView = rootView;
    this.layoutLoadMore = layoutLoadMore;
    this.multiStatusView = multiStatusView;
    this.swipeRefresh = swipeRefresh;
    this.viewPagerForYou = viewPagerForYou;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_for_you, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForYouBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.layout_load_more;
      View layoutLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadMore == null) {
        break missingId;
      }
      // The included layout is handed to LoadMoreBinding.bind right after it is found, so any
      // failure from that call surfaces before the later ids are checked.
      LoadMoreBinding binding_layoutLoadMore = LoadMoreBinding.bind(layoutLoadMore);

      id = R.id.multi_status_view;
      MultipleStatusView multiStatusView = ViewBindings.findChildViewById(rootView, id);
      if (multiStatusView == null) {
        break missingId;
      }

      // No lookup here: swipeRefresh is the root itself cast to SwipeRefreshLayout, so it and
      // getRoot() are one object, and a root of another type throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.view_pager_for_you;
      ViewPager2 viewPagerForYou = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerForYou == null) {
        break missingId;
      }

      return new FragmentForYouBinding((SwipeRefreshLayout) rootView, binding_layoutLoadMore,
          multiStatusView, swipeRefresh, viewPagerForYou);
    }
    // id still holds the failed lookup, for example R.id.view_pager_for_you if only the pager is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
