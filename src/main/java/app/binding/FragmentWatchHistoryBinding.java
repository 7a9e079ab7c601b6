/*
 * Gives typed access to the fragment_watch_history layout. inflate creates the tree, and bind
 * resolves every required child by id into a final field, wrapping the included load-more section
 * in its own binding. Lookups run in a fixed order and stop at the first missing id, which is then
 * reported by resource name in a NullPointerException, so no partially bound instance is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;

public final class FragmentWatchHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView cancelButton;

  @NonNull
  public final AppCompatTextView removeButton;

  @NonNull
  public final AppCompatImageView selectButton;

  @NonNull
  public final AppCompatCheckBox selectAllCheckBox;

  @NonNull
  public final ConstraintLayout actionBarLayout;

  @NonNull
  public final FrameLayout adLayout;

  /**
   * Holds a nested binding rather than a View, so callers reach the included layout's children
   * through it; the raw included view is not kept as its own field.
   */
  @NonNull
  public final LoadMoreBinding loadMoreLayout;

  @NonNull
  public final RelativeLayout removeLayout;

  @NonNull
  public final RelativeLayout selectLayout;

  @NonNull
  public final MultipleStatusView statusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppCompatTextView titleText;

  private FragmentWatchHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatTextView cancelButton,
      @NonNull AppCompatTextView removeButton, @NonNull AppCompatImageView selectButton,
      @NonNull AppCompatCheckBox selectAllCheckBox, @NonNull ConstraintLayout actionBarLayout,
      @NonNull FrameLayout adLayout, @NonNull LoadMoreBinding loadMoreLayout,
      @NonNull RelativeLayout removeLayout, @NonNull RelativeLayout selectLayout,
      @NonNull MultipleStatusView statusView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.removeButton = removeButton;
    this.selectButton = selectButton;
    this.selectAllCheckBox = selectAllCheckBox;
    this.actionBarLayout = actionBarLayout;
    this.adLayout = adLayout;
    this.loadMoreLayout = loadMoreLayout;
    this.removeLayout = removeLayout;
    this.selectLayout = selectLayout;
    this.statusView = statusView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root element's layout_ attributes from
    // the XML are dropped and the caller's later addView supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params. Attachment happens below, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_watch_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before searching, so any break leaves id naming the missing view for the
    // error path.
    missingId: {
      id = R.id.btn_back;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // btn_remove is also looked up in activity_main, but the search is limited to this root's
      // descendants, so the two layouts do not interfere.
      id = R.id.btn_remove;
      AppCompatTextView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.btn_select;
      AppCompatImageView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.btn_select_all;
      AppCompatCheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.layout_action_bar;
      ConstraintLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.layout_load_more;
      // The include is found as a plain View first and checked for null before
      // LoadMoreBinding.bind runs. A missing include is therefore reported under layout_load_more
      // by this method's own error path.
      View layoutLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadMore == null) {
        break missingId;
      }
      // Any exception raised by the nested bind propagates unchanged out of this method, since it
      // happens outside the break path.
      LoadMoreBinding loadMoreLayout = LoadMoreBinding.bind(layoutLoadMore);

      id = R.id.layout_remove;
      RelativeLayout removeLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout == null) {
        break missingId;
      }

      id = R.id.layout_select;
      RelativeLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.multi_status_view;
      MultipleStatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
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

      id = R.id.tv_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Several arguments share a type (three AppCompatTextView views, two RelativeLayout views,
      // two AppCompatImageView views), so the order must match the constructor; a swap still
      // compiles.
      return new FragmentWatchHistoryBinding((ConstraintLayout) rootView, backButton, cancelButton,
          removeButton, selectButton, selectAllCheckBox, actionBarLayout, adLayout, loadMoreLayout,
          removeLayout, selectLayout, statusView, recyclerView, swipeRefresh, titleText);
    }
    // getResourceName throws Resources.NotFoundException if the id is not known to these
    // resources, so that exception can surface in place of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
