/*
 * Binds the activity_category layout to typed fields, so callers reach its header, ad frame,
 * load-more block, status view, list and refresh layout without repeated lookups. Callers either
 * call inflate, which creates the view tree and passes it to bind, or call bind on a view they
 * already have. bind looks up each required child by id in a fixed order. It then either builds
 * the immutable holder or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ActivityCategoryBinding implements ViewBinding {
  /**
   * The view the whole layout hangs from; getRoot returns it, and container holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root rather than searching for it, so this view can
   * never be reported missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final FrameLayout layoutAd;

  /**
   * Holder for the included load-more block, built by LoadMoreBinding.bind on that sub-view, so
   * its own ids are resolved only inside it.
   */
  @NonNull
  public final LoadMoreBinding layoutLoadMore;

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

  private ActivityCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivSearch,
      @NonNull FrameLayout layoutAd, @NonNull LoadMoreBinding layoutLoadMore,
      @NonNull ConstraintLayout container, @NonNull MultipleStatusView multiStatusView,
      @NonNull RecyclerView recyclerView, @NonNull Space spaceTop,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull AppCompatTextView txtTitle,
      @NonNull ConstraintLayout viewHeader) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.layoutAd = layoutAd;
    this.layoutLoadMore = layoutLoadMore;
    this.container = container;
    this.multiStatusView = multiStatusView;
    this.recyclerView = recyclerView;
    this.spaceTop = spaceTop;
    this.swipeRefresh = swipeRefresh;
    this.txtTitle = txtTitle;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the root's layout
    // attributes become params for that parent type, and attaching is done below only when asked.
    // With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so when a break leaves the block, id holds the
    // one that was absent. Example: if ivBack is found but ivSearch is not, id ends as
    // R.id.ivSearch and no later view is searched.
    missingId: {
      id = R.id.ivBack;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and returns null when nothing matches.
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_load_more;
      View layoutLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadMore == null) {
        break missingId;
      }
      // The nested bind runs its own required-id checks and can throw for ids inside the load-more
      // layout, before any later id here is tried.
      LoadMoreBinding binding_layoutLoadMore = LoadMoreBinding.bind(layoutLoadMore);

      // The root is cast, so a root that is not a ConstraintLayout fails here with
      // ClassCastException rather than with the missing-view message.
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

      id = R.id.spaceTop;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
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

      return new ActivityCategoryBinding((ConstraintLayout) rootView, ivBack, ivSearch, layoutAd,
          binding_layoutLoadMore, container, multiStatusView, recyclerView, spaceTop, swipeRefresh,
          txtTitle, viewHeader);
    }
    // getResourceName turns the int id into package:type/entry text, so the message ends in
    // something like id/ivSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
