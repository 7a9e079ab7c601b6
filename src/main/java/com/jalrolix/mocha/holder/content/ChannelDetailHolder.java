/*
 * Binds one channel row from a Content, a Content wrapped in a TabHomeModel, or a Channel, filling
 * the title, the description and a circular avatar. The constructor wires the click handlers once.
 * Each bind stores the current item in a field those handlers read, so a click reports whatever
 * was bound last. Channel rows show a follower count from formatFollowerCount and hide the
 * description when there are no followers.
 */
package com.jalrolix.mocha.holder.content;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.Content;
import com.jalrolix.mocha.model.TabHomeModel;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.BaseRecyclerAdapter;

import app.callback2.ChannelListener;
import app.callback2.DebouncedClickListener;

public class ChannelDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    /**
     * Optional in the layout, so every use checks it for null; only viewRoot is required.
     */
    @Nullable
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @Nullable
    @BindView(R.id.button_option)
    View btnOption;

    @BindView(R.id.layout_root)
    View viewRoot;
    /**
     * Object from the latest bind call, read by the click handlers when tapped; clicks are ignored
     * while it is null.
     */
    private Object item;
    private Resources resources;

    /**
     * The bound view fields are read here, so they must be set once super(view) returns. A
     * positive sizeItemVideoContent replaces the root width, so 300 gives a 300-pixel row; zero or
     * less keeps the layout width.
     */
    public ChannelDetailHolder(View view, Activity activity, ChannelListener listener, int sizeItemVideoContent) {
        super(view);
        resources = activity.getResources();
        bindListeners(listener);
        if (sizeItemVideoContent > 0) {
            ViewGroup.LayoutParams params = viewRoot.getLayoutParams();
            params.width = sizeItemVideoContent;
            viewRoot.setLayoutParams(params);
            viewRoot.requestLayout();
        }
    }

    private void bindContent(Content content) {
        if (tvTitle != null) {
            tvTitle.setText(content.getName());
        }
        if (tvDesc != null) {
            tvDesc.setText(content.getDescription());
            // Forced visible because a recycled holder may have hidden it for a Channel with no
            // followers.
            tvDesc.setVisibility(View.VISIBLE);
        }
        ImageBusiness.displayChannelAvatarCircle(content.getImage(), ivCover);
    }

    /**
     * Zero or less gives "", exactly one fills the singular string with "1", and larger counts
     * fill the plural string with ListUtils.formatFollowCount; without resources it returns the
     * bare number, so 42 gives "42".
     */
    private String formatFollowerCount(long numFollow) {
        if (numFollow <= 0) {
            return "";
        }
        if (resources != null) {
            if (numFollow == 1) {
                return String.format(resources.getString(R.string.onmedia_follower), "1");
            } else {
                String formatted = ListUtils.formatFollowCount(numFollow);
                return String.format(resources.getString(R.string.onmedia_followers), formatted);
            }
        } else {
            return String.valueOf(numFollow);
        }
    }

    private void bindListeners(ChannelListener listener) {
        if (viewRoot != null) {
            viewRoot.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // The position is read at click time, so it follows any moves since binding.
                    if (item != null && listener != null) {
                        listener.onChannelClick(item, getAdapterPosition());
                    }
                }
            });
        }
        if (btnOption != null) {
            btnOption.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (item != null && listener != null) {
                        listener.onChannelLongClick(item, getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void bind(Object item, int position) {
        this.item = item;
        // Content and a TabHomeModel wrapping Content share bindContent; any other type leaves the
        // views as they were, though item is still replaced.
        if (item instanceof Content) {
            bindContent((Content) item);
        } else if (item instanceof TabHomeModel) {
            TabHomeModel tabHomeModel = (TabHomeModel) item;
            if (tabHomeModel.getObject() instanceof Content) {
                bindContent((Content) tabHomeModel.getObject());
            }
        } else if (item instanceof Channel) {
            Channel channel = (Channel) item;
            if (tvTitle != null) {
                tvTitle.setText(channel.getName());
            }
            if (tvDesc != null) {
                tvDesc.setText(formatFollowerCount(channel.getNumFollow()));
                // Hidden for zero followers, matching the empty string returned for that case.
                tvDesc.setVisibility(channel.getNumFollow() > 0 ? View.VISIBLE : View.GONE);
            }
            ImageBusiness.displayChannelAvatarCircle(channel.getUrlImage(), ivCover);
        }
    }
}
