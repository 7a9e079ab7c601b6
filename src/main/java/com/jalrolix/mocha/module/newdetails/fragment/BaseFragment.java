/*
 * Base class for the news screens' fragments. It holds the hosting BaseSlidingFragmentActivity
 * from attach to detach, tracks the visibility, view-created and blocked flags that isReadyToShow
 * combines, and releases the bindings handed over through setUnbinder. It also offers shared
 * actions: slide-in and slide-out animations guarded by one isAnimating flag, opening a news item
 * on the article screen, stopping the pull-to-refresh spinner, and a feed action handler that
 * shares an item or toggles its like through WSOnMedia. Opening items and feed actions first check
 * for a missing host, since slidingActivity is null before onAttach and after onDetach.
 */
package com.jalrolix.mocha.module.newdetails.fragment;

import android.content.Intent;

import com.jalrolix.mocha.module.newdetails.activity.NewsDetailActivity;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.AppPreferences;
import app.common.CommonUtils;
import app.common.DimenUtils;

import butterknife.BindView;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.module.newdetails.view.NewsDetailMvpView;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.util.AppLogger;

import newsmodel.NewsItem2;

import listener.ActionListener;

public abstract class BaseFragment extends Fragment implements NewsDetailMvpView, ActionListener {
    /**
     * Simple name of the concrete subclass, used as the log tag for lifecycle messages.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Last value given to setUserVisibleHint; it is one of the three flags that isReadyToShow
     * needs.
     */
    protected boolean userVisible;
    /**
     * True from onActivityCreated until the next onCreateView or onDestroy.
     */
    protected boolean viewCreated;
    /**
     * Lets subclasses hold back showing even when the fragment is visible and has a view; nothing
     * in this class sets it.
     */
    protected boolean blocked;
    // Failed loads retried so far; a screen resets it when a load succeeds.
    protected int retryCount;

    /**
     * Host activity, set in onAttach only when the context is a BaseSlidingFragmentActivity and
     * cleared in onDetach. It is read through getSlidingActivity, and callers null-check it.
     */
    public BaseSlidingFragmentActivity slidingActivity;

    /**
     * Created again from the context on every attach.
     */
    public AppPreferences loadingHelper;

    /**
     * Bindings handed over with setUnbinder. They are released in onDestroyView, and in onDestroy
     * if still held.
     */
    private Unbinder unbinder;

    /**
     * Optional binding: the field stays null when the layout has no view with id refresh, which is
     * why stopRefreshing checks it.
     */
    @BindView(R.id.refresh)
    @Nullable
    protected SwipeRefreshLayout layout_refresh;
    
    /**
     * Paging index for subclasses, starting at 0.
     */
    public int currentPage = 0;

    /**
     * Shared by showView and hideView, so only one of them animates at a time. A call made while
     * an animation runs is dropped, not queued.
     */
    boolean isAnimating;

    /**
     * Returns the network connectivity state for the attached activity.
     */
    public boolean isNetworkConnected() {
        return CommonUtils.isNetworkConnected(slidingActivity);
    }

    /**
     * Opens a news item of a list: on the article screen it is stacked over the one shown, from
     * any other screen the article screen opens with it.
     */
    public void onFeedUpdated(NewsItem2 urlTab) {
        if (getSlidingActivity() == null || urlTab == null) return;
        if (getSlidingActivity() instanceof NewsDetailActivity) {
            ((NewsDetailActivity) getSlidingActivity()).openNewsItem(urlTab, false, false);
        } else {
            Intent intent = new Intent(getSlidingActivity(), NewsDetailActivity.class);
            intent.putExtra("KEY_NEWS_ITEM_SELECT", urlTab);
            getSlidingActivity().startActivity(intent);
        }
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    /**
     * Slides a hidden view up into place over 500 ms. It returns at once for a null view, a view
     * already visible, or while another animation runs.
     */
    public void showView(final View view) {
        if (view == null) {
            return;
        }

        if (view.getVisibility() == View.VISIBLE) return;

        if (isAnimating) {
            return;
        }
        isAnimating = true;
        // Moves the view's top down to the screen height so it starts off screen. Animating
        // translationY to 0 then brings it back to its layout position.
        view.setY(DimenUtils.getScreenHeight(getSlidingActivity()));
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (view != null) {
                    // view.animate() returns the same animator each time for a view, so the
                    // listener is removed to keep it from firing on later animations of this view.
                    view.animate().setListener(null);
                }
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        })
                .setDuration(500)
                .start();
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view usable, so isReadyToShow can pass once the fragment is also visible and
        // not blocked.
        viewCreated = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseSlidingFragmentActivity) {
            slidingActivity = (BaseSlidingFragmentActivity) context;
        }
        loadingHelper = new AppPreferences(context);
        AppLogger.logInfo(tag, "onAttach --------------");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fragments add no options menu items unless a subclass turns the menu back on.
        setHasOptionsMenu(false);
        AppLogger.logInfo(tag, "onCreate --------------");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reset before the view is rebuilt, so isReadyToShow fails until onActivityCreated runs
        // again.
        viewCreated = false;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unbinding twice throws IllegalStateException, so the call is wrapped and any failure
        // ignored. onDestroyView normally has already unbound and cleared the field by this point.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (Exception e) {
            }
        }

        AppLogger.logInfo(tag, "onDestroy --------------");

        viewCreated = false;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (Exception e) {

            }
        }

        // Cleared so that onDestroy does not unbind the same bindings a second time.
        unbinder = null;

        AppLogger.logInfo(tag, "onDestroyView --------------");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Dropped so the activity is not held after detach; later calls see null and return early.
        slidingActivity = null;
        AppLogger.logInfo(tag, "onDetach --------------");
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logInfo(tag, "onResume --------------");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.logInfo(tag, "onStart --------------");
    }


    @Override
    public void onStop() {
        super.onStop();
        AppLogger.logInfo(tag, "onStop --------------");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept for isReadyToShow and updated only through setUserVisibleHint.
        userVisible = isVisibleToUser;
    }

    /**
     * True only when the fragment is marked visible, its view is created and nothing blocks it.
     */
    public boolean isReadyToShow() {
        return userVisible && viewCreated && !blocked;
    }

    /**
     * Handles two action codes on a feed object: 192 shares it and 655 toggles its like, and
     * anonymous users get the login dialog for both. It does nothing if the host is missing or
     * finishing, the feed is null, or the code is anything else.
     */
    public void handleFeedAction(Object feed, int type) {
        if (getSlidingActivity() != null && !getSlidingActivity().isFinishing()) {
            if (feed == null) return;
            switch (type) {
                case 192:
                    if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                        getSlidingActivity().showDialogLogin();
                    } else {
                        ShareUtils.shareObject(getSlidingActivity(), feed);
                    }
                    break;
                case 655:
                    if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                        getSlidingActivity().showDialogLogin();
                    } else {
                        FeedModelOnMedia newsDetail = null;
                        // Only NewsItem2 feeds are converted, so for any other object newsDetail
                        // stays null and the like step is skipped.
                        boolean isNewsItem = feed instanceof NewsItem2;
                        if (isNewsItem) {
                            newsDetail = FeedModelOnMedia.convertNewsToFeedModelOnMedia(((NewsItem2) feed));
                        }
                        if (newsDetail != null && isNewsItem) {
                            // The current liked flag picks the request: a liked item sends UNLIKE,
                            // otherwise LIKE. The flag itself changes only in the success
                            // callback, so a request without data leaves it as it was.
                            if (((NewsItem2) feed).isLiked()) {
                                new WSOnMedia(ApplicationController.getInstance()).logActionApp(newsDetail.getFeedContent().getUrl(), "", newsDetail.getFeedContent(),
                                        FeedModelOnMedia.ActionLogApp.UNLIKE, "",
                                        newsDetail.getBase64RowId(), "",
                                        FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback() {
                                            @Override
                                            public void onData(String s, Object o) {
                                                // The response data is cast to String before use.
                                                onUnlikeSuccess(s, (String) o);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }

                                            @Override
                                            public void onError(String s) {

                                            }

                                            public void onUnlikeSuccess(String s, String data) {
                                                // The host may have detached during the request, in
                                                // which case the toast is skipped but the item is
                                                // still updated.
                                                if (getSlidingActivity() != null)
                                                    getSlidingActivity().showToast(R.string.del_favorite);
                                                ((NewsItem2) feed).setLiked(false);
                                            }
                                        });
                            } else {
                                new WSOnMedia(ApplicationController.getInstance()).logActionApp(newsDetail.getFeedContent().getUrl(), "", newsDetail.getFeedContent(),
                                        FeedModelOnMedia.ActionLogApp.LIKE, "",
                                        newsDetail.getBase64RowId(), "",
                                        FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback() {
                                            @Override
                                            public void onData(String s, Object o) {
                                                onLikeSuccess(s, (String) o);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }

                                            @Override
                                            public void onError(String s) {

                                            }

                                            public void onLikeSuccess(String s, String data) {
                                                if (getSlidingActivity() != null)
                                                    getSlidingActivity().showToast(R.string.add_favorite_success);
                                                ((NewsItem2) feed).setLiked(true);
                                            }
                                        });
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public BaseSlidingFragmentActivity getSlidingActivity() {
        return slidingActivity;
    }

    /**
     * Slides a view down by its own height over 300 ms and sets it GONE at the end. It skips a
     * null view, a view already gone, and calls made while another animation runs.
     */
    public void hideView(final View view) {
        if (view == null) {
            return;
        }

        if (view.getVisibility() == View.GONE) return;

        if (isAnimating) {
            return;
        }
        isAnimating = true;
        view.animate().translationY(view.getHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                    // Visibility changes only when the slide ends, and the shared animator's
                    // listener is removed for the same reason as in showView.
                    view.animate().setListener(null);
                }
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        })
                .setDuration(300)
                .start();
    }

    /**
     * Ends the pull-to-refresh spinner; it does nothing when the layout has no refresh view.
     */
    protected void stopRefreshing() {
        if (layout_refresh != null) {
            layout_refresh.setRefreshing(false);
            layout_refresh.destroyDrawingCache();
            layout_refresh.clearAnimation();
        }
    }
}
