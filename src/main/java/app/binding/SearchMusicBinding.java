/*
 * Gives typed access to the views of the activity_search_music layout. These are a search bar with
 * back and clear icons, a result RecyclerView, a progress bar, an empty-state view and an included
 * load-more layout. Both inflate overloads delegate to bind. bind looks up ten required children
 * in a fixed order and builds the binding only when all are present. The included load-more layout
 * is bound by LoadMoreBinding, so its inner views are checked by that class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class SearchMusicBinding implements ViewBinding {
    public final AppCompatImageView backIcon;
    public final AppCompatImageView clearIcon;
    public final AppCompatImageView emptyIcon;
    /**
     * Nested binding for the included load-more layout, created by LoadMoreBinding.bind inside
     * this class's bind.
     */
    public final LoadMoreBinding loadMore;
    public final LinearLayout searchLayout;
    /**
     * Private, and handed out by getRoot typed as ConstraintLayout.
     */
    private final ConstraintLayout root;
    public final AppCompatEditText searchInput;
    public final ProgressBar progressBar;
    public final RecyclerView resultList;
    public final Space topSpace;
    public final ConstraintLayout emptyView;

    /**
     * Only bind calls this, after every child lookup has succeeded, so all public fields are
     * non-null. The parameter order follows the lookup order, not the field order.
     */
    private SearchMusicBinding(ConstraintLayout rootView, AppCompatEditText edtSearch, AppCompatImageView icBack, AppCompatImageView icClear, AppCompatImageView ivEmpty, LoadMoreBinding layoutLoadMore, LinearLayout layoutSearch, ProgressBar progressBar, RecyclerView recyclerView, Space spaceTop, ConstraintLayout viewEmpty) {
        this.root = rootView;
        this.searchInput = edtSearch;
        this.backIcon = icBack;
        this.clearIcon = icClear;
        this.emptyIcon = ivEmpty;
        this.loadMore = layoutLoadMore;
        this.searchLayout = layoutSearch;
        this.progressBar = progressBar;
        this.resultList = recyclerView;
        this.topSpace = spaceTop;
        this.emptyView = viewEmpty;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Delegates with no parent and no attaching, so the returned root has no layout params from a
     * container yet.
     */
    public static SearchMusicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false here so that the layout root itself comes back and can be
     * passed to bind. When attachToParent is true, parent must be non-null for addView.
     */
    public static SearchMusicBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_search_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is nested inside the success of the one before it. A missing view drops out of
     * every block to the throw at the end. A view of the wrong type fails at its cast with a
     * ClassCastException.
     */
    public static SearchMusicBinding bind(View rootView) {
        // id always holds the id currently being looked up. For example, if edtSearch, icBack and
        // icClear exist but ivEmpty does not, the exception is built from R.id.ivEmpty.
        int id = R.id.edtSearch;
        AppCompatEditText edtSearch = (AppCompatEditText) ViewBindings.findChildViewById(rootView, R.id.edtSearch);
        if (edtSearch != null) {
            id = R.id.icBack;
            AppCompatImageView icBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icBack);
            if (icBack != null) {
                id = R.id.icClear;
                AppCompatImageView icClear = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icClear);
                if (icClear != null) {
                    id = R.id.ivEmpty;
                    AppCompatImageView ivEmpty = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivEmpty);
                    if (ivEmpty != null) {
                        id = R.id.layout_load_more;
                        View layout_load_more = ViewBindings.findChildViewById(rootView, R.id.layout_load_more);
                        if (layout_load_more != null) {
                            // The included layout is found as a plain View and bound right away.
                            // LoadMoreBinding.bind may throw for its own missing views before
                            // layoutSearch and the later ids are looked up.
                            LoadMoreBinding layoutLoadMore = LoadMoreBinding.bind(layout_load_more);
                            id = R.id.layoutSearch;
                            LinearLayout layoutSearch = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutSearch);
                            if (layoutSearch != null) {
                                id = R.id.progressBar;
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
                                if (progressBar != null) {
                                    id = R.id.recyclerView;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
                                    if (recyclerView != null) {
                                        id = R.id.spaceTop;
                                        Space spaceTop = (Space) ViewBindings.findChildViewById(rootView, R.id.spaceTop);
                                        if (spaceTop != null) {
                                            id = R.id.viewEmpty;
                                            ConstraintLayout viewEmpty = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.viewEmpty);
                                            if (viewEmpty != null) {
                                                // All ten children are present by this point.
                                                // Casting the root to ConstraintLayout throws a
                                                // ClassCastException if the layout's root is another
                                                // type.
                                                return new SearchMusicBinding((ConstraintLayout) rootView, edtSearch, icBack, icClear, ivEmpty, layoutLoadMore, layoutSearch, progressBar, recyclerView, spaceTop, viewEmpty);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after the first failed lookup. The message ends with the full resource name of
        // the id that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
