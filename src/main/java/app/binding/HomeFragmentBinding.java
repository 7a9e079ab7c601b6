/*
 * Gathers every required view of the fragment_home layout into one object with final, typed
 * fields, including a nested LoadMoreBinding. The one-argument inflate delegates to the
 * three-argument form with no parent; that form inflates the layout and calls bind. bind resolves
 * the children in declaration order and throws on the first absent ID. The root ConstraintLayout
 * is stored twice, as the private root and as layoutContent, because a search of its descendants
 * cannot return the root itself.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.CustomSwipeRefreshLayout;
import com.sollano.shortbinge.widgets.MultipleStatusView;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;
import com.sollano.shortbinge.widgets.roundview.RoundTextView;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnCloseWatched;

  @NonNull
  public final AppCompatImageView btnPlay;

  @NonNull
  public final Guideline guideline;

  /**
   * Typed as plain View, so only View methods are available on this field without a cast.
   */
  @NonNull
  public final View ivBackground;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final RoundedImageView ivEvent;

  @NonNull
  public final AppCompatImageView ivHeaderHome;

  @NonNull
  public final AppCompatImageView ivNotify;

  @NonNull
  public final LottieAnimationView ivRewards;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final FrameLayout layoutAds;

  @NonNull
  public final ConstraintLayout layoutLastWatchInfo;

  /**
   * Not a view but another binding object, created by LoadMoreBinding.bind from the view found
   * under layout_load_more.
   */
  @NonNull
  public final LoadMoreBinding layoutLoadMore;

  /**
   * Refers to the same object as rootView; see bind.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final RoundLinearLayout layoutTitle;

  @NonNull
  public final MultipleStatusView multiStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RoundTextView tvCoins;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTitleTop;

  @NonNull
  public final AppCompatTextView txtEpisode;

  @NonNull
  public final AppCompatTextView txtName;

  @NonNull
  public final View viewHeader;

  @NonNull
  public final ConstraintLayout viewLastMovieWatched;

  @NonNull
  public final View viewTopEnd;

  /**
   * The parameters match the fields one for one, and bind passes its arguments in this exact
   * order. Because many share a type, swapping two would still compile but would put views in the
   * wrong fields.
   */
  private HomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnCloseWatched, @NonNull AppCompatImageView btnPlay,
      @NonNull Guideline guideline, @NonNull View ivBackground, @NonNull RoundedImageView ivCover,
      @NonNull RoundedImageView ivEvent, @NonNull AppCompatImageView ivHeaderHome,
      @NonNull AppCompatImageView ivNotify, @NonNull LottieAnimationView ivRewards,
      @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivSetting,
      @NonNull FrameLayout layoutAds, @NonNull ConstraintLayout layoutLastWatchInfo,
      @NonNull LoadMoreBinding layoutLoadMore, @NonNull ConstraintLayout layoutContent,
      @NonNull RoundLinearLayout layoutTitle, @NonNull MultipleStatusView multiStatusView,
      @NonNull RecyclerView recyclerView, @NonNull Space spaceTop,
      @NonNull CustomSwipeRefreshLayout swipeRefresh, @NonNull RoundTextView tvCoins,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTitleTop,
      @NonNull AppCompatTextView txtEpisode, @NonNull AppCompatTextView txtName,
      @NonNull View viewHeader, @NonNull ConstraintLayout viewLastMovieWatched,
      @NonNull View viewTopEnd) {
    this.rootView = rootView;
    this.btnCloseWatched = btnCloseWatched;
    this.btnPlay = btnPlay;
    this.guideline = guideline;
    this.ivBackground = ivBackground;
    this.ivCover = ivCover;
    this.ivEvent = ivEvent;
    this.ivHeaderHome = ivHeaderHome;
    this.ivNotify = ivNotify;
    this.ivRewards = ivRewards;
    this.ivSearch = ivSearch;
    this.ivSetting = ivSetting;
    this.layoutAds = layoutAds;
    this.layoutLastWatchInfo = layoutLastWatchInfo;
    this.layoutLoadMore = layoutLoadMore;
    this.layoutContent = layoutContent;
    this.layoutTitle = layoutTitle;
    this.multiStatusView = multiStatusView;
    this.recyclerView = recyclerView;
    this.spaceTop = spaceTop;
    this.swipeRefresh = swipeRefresh;
    this.tvCoins = tvCoins;
    this.tvTitle = tvTitle;
    this.tvTitleTop = tvTitleTop;
    this.txtEpisode = txtEpisode;
    this.txtName = txtName;
    this.viewHeader = viewHeader;
    this.viewLastMovieWatched = viewLastMovieWatched;
    this.viewTopEnd = viewTopEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind requires. Attaching
    // is then done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so after a break it names the failing view. Of the
    // 27 lookups, only the first missing one is reported, even if several are absent.
    missingId: {
      id = R.id.btn_close_watched;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches. The result type is inferred from the variable, so a view of
      // another class under this ID fails with ClassCastException here instead of returning null.
      AppCompatImageView btnCloseWatched = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseWatched == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      AppCompatImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Layout-only helpers such as this Guideline and the Space below are still required; leaving
      // either out of the layout makes bind throw.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_background;
      // Looked up as plain View, so any view class under iv_background satisfies this step.
      View ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivCover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_event;
      RoundedImageView ivEvent = ViewBindings.findChildViewById(rootView, id);
      if (ivEvent == null) {
        break missingId;
      }

      id = R.id.ivHeaderHome;
      AppCompatImageView ivHeaderHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderHome == null) {
        break missingId;
      }

      id = R.id.ivNotify;
      AppCompatImageView ivNotify = ViewBindings.findChildViewById(rootView, id);
      if (ivNotify == null) {
        break missingId;
      }

      id = R.id.ivRewards;
      LottieAnimationView ivRewards = ViewBindings.findChildViewById(rootView, id);
      if (ivRewards == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.layout_ads;
      FrameLayout layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }

      id = R.id.layout_last_watch_info;
      ConstraintLayout layoutLastWatchInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastWatchInfo == null) {
        break missingId;
      }

      id = R.id.layout_load_more;
      // Fetched as a plain View and only then bound, because this part of the layout is described
      // by its own binding class rather than by one widget type.
      View layoutLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadMore == null) {
        break missingId;
      }
      // Any exception thrown by LoadMoreBinding.bind propagates directly and does not go through
      // the missingId reporting of this method.
      LoadMoreBinding binding_layoutLoadMore = LoadMoreBinding.bind(layoutLoadMore);

      // Taken from rootView by a cast instead of a lookup, because findChildViewById cannot return
      // the root. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      id = R.id.layout_title;
      RoundLinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.multi_status_view;
      MultipleStatusView multiStatusView = ViewBindings.findChildViewById(rootView, id);
      if (multiStatusView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // recycler_view is also an ID in EarnRewardHolderBinding. IDs only need to be unique within
      // the searched tree, and the first match in child order is taken.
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
      CustomSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvCoins;
      RoundTextView tvCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvCoins == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_top;
      AppCompatTextView tvTitleTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTop == null) {
        break missingId;
      }

      id = R.id.txtEpisode;
      AppCompatTextView txtEpisode = ViewBindings.findChildViewById(rootView, id);
      if (txtEpisode == null) {
        break missingId;
      }

      id = R.id.txtName;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      View viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.viewLastMovieWatched;
      ConstraintLayout viewLastMovieWatched = ViewBindings.findChildViewById(rootView, id);
      if (viewLastMovieWatched == null) {
        break missingId;
      }

      id = R.id.view_top_end;
      View viewTopEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewTopEnd == null) {
        break missingId;
      }

      // Reached only when all 27 lookups have succeeded. The root is cast again here, matching
      // layoutContent.
      return new HomeFragmentBinding((ConstraintLayout) rootView, btnCloseWatched, btnPlay,
          guideline, ivBackground, ivCover, ivEvent, ivHeaderHome, ivNotify, ivRewards, ivSearch,
          ivSetting, layoutAds, layoutLastWatchInfo, binding_layoutLoadMore, layoutContent,
          layoutTitle, multiStatusView, recyclerView, spaceTop, swipeRefresh, tvCoins, tvTitle,
          tvTitleTop, txtEpisode, txtName, viewHeader, viewLastMovieWatched, viewTopEnd);
    }
    // getResourceName gives the full resource name of the ID left in id. For example, the name
    // ends in id/swipe_refresh when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
