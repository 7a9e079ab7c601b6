/*
 * Shows a list of videos of one library type, picked by the "TYPE" argument, with a count and an
 * empty-state panel. onCreate reads the type and builds the adapter. onViewReady binds the views,
 * fills the empty-state texts, sets up the list and asks the presenter to load. The presenter
 * answers through onVideosLoaded, which fills the adapter, the count and the panel. Row taps come
 * back through the adapter listener and go to the VideoActions helper, whose menu and confirm
 * callbacks reach onMenuAction and onConfirmed, and both of those can ask the presenter to remove
 * a video.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.videoLibrary;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.ItemActionListener2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.common.utils.VideoActions;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.SwipyRefresh.SwipyRefreshLayout;
import com.jalrolix.mocha.ui.tabvideo.fragment.videoLibrary.adapter.VideoLibraryAdapter;
import com.jalrolix.mocha.ui.view.load_more.widget.LoadingFooter;

import enums.VideoLibraryType;

import headerfooter.AdapterWrapper;
import headerfooter.HeaderFooterHelper;

import java.util.ArrayList;

import ui.adapter.BaseFragment2;

import mvp.VideoLibraryPresenter;
import mvp.VideoLibraryView;

import bundle.BundleBuilder;

public class VideoLibraryFragment extends BaseFragment2 implements VideoLibraryView, VideoLibraryAdapter.OnVideoActionListener, VideoActions.VideoActionCallback,
        ItemActionListener2 {
    @BindView(R.id.recyclerViewVideo)
    RecyclerView recyclerViewVideo;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.swipyRefreshLayoutVideo)
    SwipyRefreshLayout swipyRefreshLayoutVideo;

    /**
     * Set on each bind in onViewReady and used by onDestroyView to clear the bound view fields.
     */
    Unbinder unbinder;
    /**
     * Never assigned in this class; VideoLibraryFragmentInjector.setPresenter fills it, and it
     * must be set before onViewReady and onDestroy dereference it.
     */
    VideoLibraryPresenter presenter;
    VideoActions actionHelper;

    private VideoLibraryAdapter adapter;

    @BindView(R.id.rootNotifyNoData)
    View rootNotifyNoData;
    @BindView(R.id.tvNoDataInfo)
    TextView tvNoDataInfo;
    @BindView(R.id.tvAddFavorite)
    TextView tvAddFavorite;
    @BindView(R.id.tvNoDataInfoTitle)
    TextView tvNoDataInfoTitle;
    @BindView(R.id.ivSave)
    ImageView ivSave;
    @BindView(R.id.tvSave)
    TextView tvSave;

    /**
     * Video from the latest long press, kept until the removal confirm calls onConfirmed.
     */
    private Video selectedVideo;
    /**
     * Empty until onCreate reads the "TYPE" argument; getString can leave it null when the key is
     * absent, and updateEmptyState treats null like any type other than watch-later.
     */
    private String type = "";
    /**
     * Turns true at the end of initView; onVideosLoaded drops any result that arrives before that.
     */
    private boolean viewReady;

    public VideoLibraryFragment() {
        viewReady = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_library;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // When active is false, nothing is bound and no load is started.
        if (!active) return;
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Loading starts only after initView, so viewReady is already true when results arrive.
        presenter.loadVideos(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component.injectVideoLibrary(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("TYPE");
        }

        // The adapter is built before any view exists and is kept for the fragment's whole life,
        // so setupRecyclerView reuses the same instance each time the view is created again.
        adapter = new VideoLibraryAdapter(activity);
        adapter.setListener(this);
    }

    private void initView() {
        updateEmptyState();
        setupRecyclerView();
        // Pull-to-refresh is turned off, so the list loads once each time the view is created.
        swipyRefreshLayoutVideo.setEnabled(false);
        viewReady = true;
    }

    private void setupRecyclerView() {
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setInitialPrefetchItemCount(5);
        recyclerViewVideo.setLayoutManager(linearLayoutManager);
        recyclerViewVideo.setAdapter(new AdapterWrapper(adapter));
        recyclerViewVideo.setHasFixedSize(true);
        // This animation is replayed by scheduleLayoutAnimation in onVideosLoaded on each load.
        recyclerViewVideo.setLayoutAnimation(controller);

        // add header footer
        HeaderFooterHelper.addHeader(recyclerViewVideo, new LoadingFooter(activity));
    }

    /**
     * The "TYPE" key must match the one onCreate reads.
     */
    public static Bundle createArguments(String type) {
        Bundle bundle = new BundleBuilder().putString("TYPE", type).build();
        return bundle;
    }

    @Override
    public void onVideosLoaded(ArrayList<Video> items) {
        // After onDestroyView the unbinder nulls recyclerViewVideo and rootNotifyNoData while
        // viewReady stays true, so these null checks stop a late result from touching a view that
        // no longer exists.
        if (viewReady && adapter != null && recyclerViewVideo != null && rootNotifyNoData != null) {
            adapter.setVideos(items);
            recyclerViewVideo.scheduleLayoutAnimation();
            updateCount(items.size());
            // INVISIBLE rather than GONE keeps the panel's space in the layout while the list has
            // items.
            if (items.isEmpty()) {
                rootNotifyNoData.setVisibility(View.VISIBLE);
            } else {
                rootNotifyNoData.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Zero hides the count; 1 picks the singular total_video text and, for example, 7 picks
     * total_videos, each formatted with the number.
     */
    private void updateCount(int count) {
        if (count < 1) {
            tvCount.setVisibility(View.GONE);
            return;
        }

        tvCount.setVisibility(View.VISIBLE);
        if (count == 1) {
            tvCount.setText(getString(R.string.total_video, Integer.valueOf(count)));
        } else {
            tvCount.setText(getString(R.string.total_videos, Integer.valueOf(count)));
        }
    }

    private void updateEmptyState() {
        // Calling equals on the constant means a null type falls into the else branch instead of
        // throwing.
        if (VideoLibraryType.LATER.VALUE.equals(type)) {
            tvNoDataInfoTitle.setText(R.string.video_library_watch_later_empty_title);
            tvNoDataInfo.setText(R.string.video_library_watch_later_empty);
            ivSave.setImageResource(R.drawable.ic_movie_later_option);
            tvSave.setText(getString(R.string.watchLater));
            tvAddFavorite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_movie_later_option, 0);
        } else {
            tvNoDataInfoTitle.setText(R.string.video_library_saved_empty_title);
            tvNoDataInfo.setText(R.string.video_library_saved_empty);
            ivSave.setImageResource(R.drawable.ic_v5_add_menu);
            tvSave.setText(R.string.save);
            tvAddFavorite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_v5_add_menu, 0);
        }
    }

    @Override
    public void onVideoClick(Video video) {
        video.setDescription("");
        actionHelper.showVideoMenu(activity, video);
    }

    @Override
    public void onMoreClick(Video video) {
        actionHelper.playVideo(activity, video, type, this);
    }

    /**
     * The video is stored first because onConfirmed, the confirm callback, takes no argument.
     */
    @Override
    public void onVideoLongClick(Video video) {
        selectedVideo = video;
        actionHelper.confirmRemoveVideo(activity, this);
    }

    /**
     * Returns at once when the activity is null or finishing or data is null. While the account is
     * changing its number, every code except 654 is refused with a dialog. Code 192 shares data,
     * 658 and 672 remove it when it is a Video, and any other code does nothing.
     */
    @Override
    public void onMenuAction(Object data, int code) {
        if (activity == null || activity.isFinishing() || data == null) {
            return;
        }
        if (code != 654 &&
                ApplicationController.getInstance().getAccountBusiness().isChangingNumber()) {
            activity.showChangingNumberDialog();
            return;
        }
        switch (code) {
            case 192:
                ShareUtils.shareObject(activity, data);
                break;
            case 658:
            case 672:
                if (data instanceof Video) {
                    presenter.removeVideo((Video) data);
                }
                break;
        }

    }

    @Override
    public void onConfirmed() {
        // Removes the video stored by the latest onVideoLongClick.
        presenter.removeVideo(selectedVideo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null when onViewReady returned early, because nothing was bound then.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter survives view recreation and is released only here, with the fragment.
        presenter.destroy();
    }
}
