/*
 * Binds the fragment_favorite_movie layout. inflate parses it, and bind resolves eight required
 * children by id. One of these children is an included load-more section, which is wrapped in its
 * own LoadMoreBinding, so the outer binding gives typed access to the included views through
 * layoutLoadMore. The first missing child aborts bind with a NullPointerException naming it. The
 * root ConstraintLayout is also stored as container.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;

public final class FragmentFavoriteMovieBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivSearch;
    /**
     * Holds a nested binding rather than a view; it is built by passing the view found under
     * layout_load_more to LoadMoreBinding.bind.
     */
    @NonNull
    public final LoadMoreBinding layoutLoadMore;
    /**
     * Filled with the root itself, so container and getRoot are one view.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final MultipleStatusView multiStatusView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final AppCompatTextView txtTitle;
    @NonNull
    public final ConstraintLayout viewHeader;

    private FragmentFavoriteMovieBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivSearch,
            @NonNull LoadMoreBinding layoutLoadMore, @NonNull ConstraintLayout container,
            @NonNull MultipleStatusView multiStatusView, @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull AppCompatTextView txtTitle,
            @NonNull ConstraintLayout viewHeader) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivSearch = ivSearch;
        this.layoutLoadMore = layoutLoadMore;
        this.container = container;
        this.multiStatusView = multiStatusView;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.txtTitle = txtTitle;
        this.viewHeader = viewHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFavoriteMovieBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root is returned detached and without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFavoriteMovieBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the layout root as the return value while the parent supplies
        // layout params. When attachToParent is true, parent must be non-null because addView is
        // called on it.
        View root = inflater.inflate(R.layout.fragment_favorite_movie, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFavoriteMovieBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a break reports the missing view.
        int id;
        // Any break jumps past the return to the throw below. Lookups stop at the first missing
        // id, so only that one is reported.
        missingId: {
            id = R.id.ivBack;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivSearch;
            AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.layout_load_more;
            // Looked up as a plain View because the field stores a binding, not this view. The
            // null check comes first, so LoadMoreBinding.bind never receives null.
            View layoutLoadMore = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoadMore == null) {
                break missingId;
            }
            // This nested bind runs before the later lookups, so it is invoked even when a view
            // further down turns out to be missing and the outer bind then throws.
            LoadMoreBinding binding_layoutLoadMore = LoadMoreBinding.bind(layoutLoadMore);

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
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

            id = R.id.txtTitle;
            AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.viewHeader;
            ConstraintLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewHeader == null) {
                break missingId;
            }

            // Reached only when all eight lookups found a view.
            return new FragmentFavoriteMovieBinding((ConstraintLayout) rootView, ivBack, ivSearch,
                    binding_layoutLoadMore, container, multiStatusView, recyclerView, swipeRefresh,
                    txtTitle, viewHeader);
        }
        // For example, if swipe_refresh is absent, the break leaves id at R.id.swipe_refresh and
        // the message ends in id/swipe_refresh.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
