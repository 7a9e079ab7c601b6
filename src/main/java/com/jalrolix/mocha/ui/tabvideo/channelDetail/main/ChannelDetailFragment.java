/*
 * Fills a channel page from the Channel passed in its arguments. onCreate reads the channel, and
 * onViewReady binds the views and hides the loading and empty frames. It then either shows the
 * empty frame (no channel) or fills the header and sets up a one-tab pager with the channel's
 * films. The follow button reports back through onSubscribe, which sends the new state to the
 * server and redraws the follower count from the same Channel object. Views are bound in
 * onViewReady and released in onDestroyView, and the handlers use them between those two calls.
 */
package com.jalrolix.mocha.ui.tabvideo.channelDetail.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.tabvideo.activity.createChannel.CreateChannelActivity;
import com.jalrolix.mocha.ui.tabvideo.channelDetail.movie.MovieChannelFragment;
import com.jalrolix.mocha.ui.view.tab_video.SubscribeChannelLayout;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import imageloader.ImageLoader;
import pager.PagerBuilder;
import pager.PagerItem;
import pager.TabPagerAdapter;
import ui.adapter.BaseFragment2;

/**
 * A video channel's page: its cover, avatar, name, followers and videos, the follow button (a tap
 * follows or unfollows the channel on the server), and the channel's series below. The user's own
 * channel shows the edit and upload buttons in place of the follow button.
 */
public class ChannelDetailFragment extends BaseFragment2 implements SubscribeChannelLayout.SubscribeChannelListener {
    /**
     * Bundle key under which newInstance stores the Channel and onCreate reads it back; the two
     * must match.
     */
    private static final String ARG_CHANNEL = "channel";

    /**
     * Views looked up by the ButterKnife binding in onViewReady; they are only usable between that
     * call and onDestroyView.
     */
    ImageView ivBack;
    TextView tvTitle;
    ViewPager viewPager;
    TabLayout tabLayout;
    AppBarLayout appBarLayout;
    CoordinatorLayout content;
    ProgressLoading loadingView;
    LinearLayout frameLoading;
    ProgressLoading emptyProgress;
    TextView emptyText;
    TextView emptyRetryText1;
    TextView emptyRetryText2;
    ImageView emptyRetryButton;
    LinearLayout emptyLayout;
    LinearLayout frameEmpty;
    ImageView ivChannelCover;
    RoundedImageView ivChannelAvatar;
    TextView tvChannelName;
    TextView ivChannelEditor;
    SubscribeChannelLayout btnChannelSubscription;
    TextView tvNumberSubscriptions;
    TextView tvNumberVideo;
    AppCompatImageView ivUploadVideo;
    AppCompatImageView ivChannelName;

    /**
     * Kept from ButterKnife.bind so onDestroyView can release the bindings; null before binding
     * and after release.
     */
    private Unbinder unbinder;
    /**
     * Channel shown on the page; it is null only when the arguments are missing, and then only the
     * empty frame is shown.
     */
    private Channel channel;

    /**
     * The channel travels as a Serializable argument, so a fragment recreated by the framework
     * gets the same channel back.
     */
    public static ChannelDetailFragment newInstance(Channel channel) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHANNEL, channel);
        ChannelDetailFragment fragment = new ChannelDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent if the fragment was made without newInstance; channel then stays
        // null and onViewReady shows the empty frame.
        channel = getArguments() == null ? null : (Channel) getArguments().getSerializable(ARG_CHANNEL);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_detail;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Binding comes first, since every view field used below is null until it runs.
        unbinder = ButterKnife.bind(this, view);
        // Both frames are hidden first so only one state shows: the empty frame comes back below
        // when there is no channel, otherwise the page content.
        frameLoading.setVisibility(View.GONE);
        frameEmpty.setVisibility(View.GONE);
        if (channel == null) {
            frameEmpty.setVisibility(View.VISIBLE);
            return;
        }
        showChannel();
        // A single tab, the films. PagerItem takes the class and the argument Bundle built by
        // MovieChannelFragment.newInstance, so that page gets the same channel; the instance made
        // here only supplies its arguments.
        PagerBuilder pages = new PagerBuilder.PagerItemsBuilder(activity)
                .add(PagerItem.create(getString(R.string.channel_detail_tab_movie), MovieChannelFragment.class,
                        MovieChannelFragment.newInstance(channel).getArguments()))
                .build();
        // The child fragment manager makes the pager's pages belong to this fragment rather than
        // to the activity.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), pages));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Used on first display and on retry; it only reads the channel already held, so a retry
     * redraws the same data without a server call. For example, numFollow 12 becomes "12" inside
     * the people_subscription text.
     */
    private void showChannel() {
        tvTitle.setText(channel.getName());
        tvChannelName.setText(channel.getName());
        tvNumberSubscriptions.setText(getString(R.string.people_subscription, String.valueOf(channel.getNumFollow())));
        tvNumberVideo.setText(getString(R.string.total_videos, String.valueOf(channel.getNumVideo())));
        ImageLoader.loadImage(channel.getUrlImage(), ivChannelAvatar);
        ImageLoader.loadImage(channel.getUrlImageCover(), ivChannelCover);
        // For the user's own channel the follow button is hidden and edit and upload are shown;
        // for any other channel it is the reverse.
        boolean mine = channel.isMyChannel();
        btnChannelSubscription.setVisibility(mine ? View.GONE : View.VISIBLE);
        ivChannelEditor.setVisibility(mine ? View.VISIBLE : View.GONE);
        ivUploadVideo.setVisibility(mine ? View.VISIBLE : View.GONE);
        // Channel and listener are set even when the button is hidden, so the button always holds
        // the channel shown.
        btnChannelSubscription.setChannel(channel);
        btnChannelSubscription.setSubscribeChannelListener(this);
    }

    /** The follow button was tapped: it has switched the channel's state, which goes to the server. */
    @Override
    public void onSubscribe(Channel channel) {
        // isFollow is read after the button switched it, so the server receives the new state:
        // true follows, false unfollows. The count shown is whatever numFollow the passed channel
        // now holds.
        application.getPushFacade().getService().followChannel(channel.getId(), channel.isFollow());
        tvNumberSubscriptions.setText(getString(R.string.people_subscription, String.valueOf(channel.getNumFollow())));
    }

    void onIvBackClicked() {
        // Goes back through the hosting activity, which leaves this page.
        activity.onBackPressed();
    }

    /**
     * A retry does something only when a channel is held: it hides the empty frame and redraws
     * from that channel.
     */
    void onEmptyRetryButtonClicked() {
        if (channel != null) {
            frameEmpty.setVisibility(View.GONE);
            showChannel();
        }
    }

    void onIvChannelEditorClicked() {
        // Opens the channel editor on this channel.
        CreateChannelActivity.startWithChannel(activity, channel);
    }

    void onIvUploadClicked() {
        MoreOptionsDialogs.startUploadVideo(activity);
    }

    @Override
    public void onDestroyView() {
        // The guard keeps a second call, or a call before onViewReady bound anything, from
        // unbinding twice; nulling marks the bindings as released.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
