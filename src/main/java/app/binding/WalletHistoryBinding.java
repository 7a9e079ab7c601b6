/*
 * Binds the activity_wallet_history screen: a ConstraintLayout root with a header, back icon,
 * title, spacer, pull-to-refresh container, list, status view and an included load-more layout.
 * inflate forwards to inflateWithParent, which inflates the layout detached, attaches it on
 * request and passes the root to bind. bind resolves each child by ID and wraps the included
 * load-more view in its own LoadMoreBinding. It builds the binding only after every lookup
 * succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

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

/**
 * View binding for activity_wallet_history.xml.
 */
public final class WalletHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;
    /**
     * A nested binding rather than a view: it wraps the view found under layout_load_more, so that
     * layout's own children are reached through this field.
     */
    @NonNull
    public final LoadMoreBinding layoutLoadMore;
    /**
     * Set from the root view itself in bind, so it refers to the same object that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final MultipleStatusView multiStatusView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Space spaceTop;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final AppCompatTextView txtTitle;
    @NonNull
    public final ConstraintLayout viewHeader;

    private WalletHistoryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivBack,
            @NonNull LoadMoreBinding layoutLoadMore,
            @NonNull ConstraintLayout contentLayout,
            @NonNull MultipleStatusView multiStatusView,
            @NonNull RecyclerView recyclerView,
            @NonNull Space spaceTop,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull AppCompatTextView txtTitle,
            @NonNull ConstraintLayout viewHeader) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.layoutLoadMore = layoutLoadMore;
        this.contentLayout = contentLayout;
        this.multiStatusView = multiStatusView;
        this.recyclerView = recyclerView;
        this.spaceTop = spaceTop;
        this.swipeRefresh = swipeRefresh;
        this.txtTitle = txtTitle;
        this.viewHeader = viewHeader;
    }

    @NonNull
    public static WalletHistoryBinding bind(@NonNull View view) {
        // Tracks the ID of the current lookup, so each exception names the one that was missing.
        int id = 0;
        AppCompatImageView ivBack = ViewBindings.findChildViewById(view, id = R.id.ivBack);
        if (ivBack == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        // The included layout is first found as a plain View and checked for null before its own
        // binding is built from it.
        View layoutLoadMoreView = ViewBindings.findChildViewById(view, id = R.id.layout_load_more);
        if (layoutLoadMoreView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Delegates the included layout's children to LoadMoreBinding.bind, starting from the view
        // found above.
        LoadMoreBinding layoutLoadMore = LoadMoreBinding.bind(layoutLoadMoreView);

        // No lookup happens here: the root itself is used, and the cast throws ClassCastException
        // if the root is not a ConstraintLayout.
        ConstraintLayout contentLayout = (ConstraintLayout) view;

        MultipleStatusView multiStatusView = ViewBindings.findChildViewById(view, id = R.id.multi_status_view);
        if (multiStatusView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id = R.id.recycler_view);
        if (recyclerView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        Space spaceTop = ViewBindings.findChildViewById(view, id = R.id.spaceTop);
        if (spaceTop == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, id = R.id.swipe_refresh);
        if (swipeRefresh == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        AppCompatTextView txtTitle = ViewBindings.findChildViewById(view, id = R.id.txtTitle);
        if (txtTitle == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        // The header is a ConstraintLayout found by ID among the children, so it is a different
        // view from the root cast above.
        ConstraintLayout viewHeader = ViewBindings.findChildViewById(view, id = R.id.viewHeader);
        if (viewHeader == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        // The root value is passed twice, once as rootView and once as contentLayout, following
        // the order of the constructor's parameters.
        return new WalletHistoryBinding(
                contentLayout,
                ivBack,
                layoutLoadMore,
                contentLayout,
                multiStatusView,
                recyclerView,
                spaceTop,
                swipeRefresh,
                txtTitle,
                viewHeader);
    }

    @NonNull
    public static WalletHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static WalletHistoryBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach false keeps the returned view as the layout root for bind. When attachToParent is
        // true, addView requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_wallet_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
