/*
 * Shows a single channel in search results, with its name, follower count and avatar, and opens
 * that channel's videos when the root is tapped. The holder keeps the last bound Channel so the
 * click handler can pass it to a VideoTabView callback.
 */
package com.jalrolix.mocha.module.search.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.image2.ImageBusiness;

import app.listener.BaseView;
import app.listener.VideoTabView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.view.tab_video.SubscribeChannelLayout;
import com.jalrolix.mocha.util.ListUtils;

import search.SearchUtils;

import app.adapter2.BaseRecyclerAdapter;

public class ChannelVideoDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    @BindView(R.id.tv_view_all)
    @Nullable
    TextView tvViewAll;
    @BindView(R.id.layout_root)
    View viewRoot;
    @Nullable
    @BindView(R.id.iv_cover)
    RoundedImageView ivCover;
    @Nullable
    @BindView(R.id.tv_number_follow)
    TextView tvNumberFollow;
    @BindView(R.id.button_subscribe)
    @Nullable
    SubscribeChannelLayout btnSubscribe;

    private BaseView callback;
    /**
     * channel is the last Channel bound; before any Channel is bound it is null, and taps then do
     * nothing.
     */
    private Channel channel;
    private Activity act;

    public ChannelVideoDetailHolder(View itemView, Activity act, BaseView callback, int mode) {
        super(itemView);
        this.callback = callback;
        this.act = act;

        // Only mode 6 resizes the root to SearchUtils' grid item width; every other mode keeps the
        // layout's own width.
        switch (mode) {
            case 6: {
                int width = SearchUtils.getGridItemWidth();
                ViewGroup.LayoutParams lp = viewRoot.getLayoutParams();
                lp.width = width;
                viewRoot.setLayoutParams(lp);
                viewRoot.requestLayout();
            }
            break;
        }
    }

    @OnClick(R.id.layout_root)
    public void onClickItem() {
        if (callback instanceof VideoTabView) {
            if (channel != null) {
                ((VideoTabView) callback).showChannelVideos(channel);
            }
        }
    }

    /**
     * Zero or negative counts give an empty string, and exactly one gives the singular string
     * filled with "1". Larger counts use the plural string with the count formatted by
     * ListUtils.formatNumber. Without an activity, the raw number is returned, so 42 becomes "42".
     */
    private String formatFollowers(long numFollow) {
        if (numFollow <= 0) return "";

        if (act != null) {
            return numFollow == 1 ? String.format(act.getString(R.string.onmedia_follower), "1")
                    : String.format(act.getString(R.string.onmedia_followers), ListUtils.formatNumber(numFollow));
        } else {
            return String.valueOf(numFollow);
        }
    }

    /**
     * Anything that is not a Channel is ignored, so the previous channel and view contents stay as
     * they were.
     */
    public void bindData(Object object, int position, String mQuery) {
        if (object instanceof Channel) {
            channel = (Channel) object;

            if (tvViewAll != null) {
                tvViewAll.setVisibility(View.GONE);
            }

            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(channel.getName());
            }

            if (tvNumberFollow != null) {
                tvNumberFollow.setText(formatFollowers(channel.getNumFollow()));
                // Visibility uses the same greater-than-zero test as formatFollowers, so the empty
                // string is never left showing.
                tvNumberFollow.setVisibility(channel.getNumFollow() > 0 ? View.VISIBLE : View.GONE);
            }

            ImageBusiness.displayChannelAvatar(ivCover, channel.getUrlImage());
        }
    }

}
