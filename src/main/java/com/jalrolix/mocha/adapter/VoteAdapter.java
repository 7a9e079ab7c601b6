/*
 * Lists poll options in a RecyclerView, with an optional trailing "add option" row. Callers first
 * supply the poll, the total vote count and the view-only flag, and then the list items. Each
 * holder reads those adapter fields when it is created and when it is bound. Holders receive the
 * adapter as their PollVoteListener while attached to the window and lose it on detach. The
 * adapter forwards option clicks, add clicks and detail requests to the outer listener set through
 * setListener.
 */
package com.jalrolix.mocha.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.PollItem;
import com.jalrolix.mocha.database.model.Poll;
import com.jalrolix.mocha.fragment.message.PollDetailFragmentV2.PollVoteListener;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.ui.view.PollLayout;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import ui.adapter.StaggeredListAdapter;

import java.util.ArrayList;

import onmedia.feed.holder.NoOpFeedHolder;

public class VoteAdapter extends StaggeredListAdapter implements PollVoteListener {

    private static final String TAG = VoteAdapter.class.getSimpleName();

    /**
     * Read both when a VoteHolder is created, to choose its sizes and text size, and on every
     * bind. Set it before the list is shown so new holders pick the right style.
     */
    private boolean viewOnly;
    private Poll pollData;
    private PollVoteListener pollListener;
    private ChatThread pollInfo;
    private ApplicationController appController;
    /**
     * Passed to PollLayout for each option. A value of zero also hides the per-option detail icon.
     */
    private int totalVote;

    public VoteAdapter(ApplicationController appController) {
        super(appController);
        this.appController = appController;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Holders report to the adapter, and the adapter forwards to the outer listener. Events are
     * dropped while no outer listener is set.
     */
    @Override
    public void onOptionClick(PollItem pollItem) {
        if (pollListener != null) {
            pollListener.onOptionClick(pollItem);
        }
    }

    @Override
    public void onAddPoll() {
        if (pollListener != null) {
            pollListener.onAddPoll();
        }
    }

    @Override
    public void onOptionMore(PollItem pollItem) {
        if (pollListener != null) {
            pollListener.onOptionMore(pollItem);
        }
    }

    /**
     * The "ADD_POLL" marker item gets type 1 only when the adapter is not view-only. In view-only
     * mode every position, the marker included, gets type 0 and is built as a VoteHolder.
     * VoteHolder.bind then leaves such a row's content unset.
     */
    @Override
    public int getItemViewType(int position) {
        int viewtype;
        Object obj = items.get(position);
        if (viewOnly) {
            viewtype = 0;
        } else if (ListUtils.isEqual("ADD_POLL", obj)) {
            viewtype = 1;
        } else viewtype = 0;
        return viewtype;
    }

    public void setListener(PollVoteListener listener) {
        this.pollListener = listener;
    }

    public void setPollData(Poll pollData) {
        this.pollData = pollData;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders have nothing to bind.
        if (holder instanceof NoOpFeedHolder) return;

        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(items, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType here yields only 0 or 1. The -1 and default cases cover any other type
        // value, with default falling back to an option row.
        switch (viewType) {
            case 0:
                return new VoteHolder(inflater, parent);
            case 1:
                return new AddVoteHolder(inflater, parent);
            case -1:
                View view = inflater.inflate(R.layout.holder_feed_default, parent, false);
                return new NoOpFeedHolder(view, this.appController);
            default:
                return new VoteHolder(inflater, parent);
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The adapter is set as the holder's listener only while the holder is attached. Clicks on
        // detached or recycled holders therefore reach nothing.
        super.onViewAttachedToWindow(holder);

        if (holder instanceof VoteHolder) {
            ((VoteHolder) holder).setListener(this);
        } else if (holder instanceof AddVoteHolder) {
            ((AddVoteHolder) holder).setListener(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Listeners are cleared before super runs, mirroring the attach order.
        if (holder instanceof VoteHolder) {
            ((VoteHolder) holder).setListener(null);
        } else if (holder instanceof AddVoteHolder) {
            ((AddVoteHolder) holder).setListener(null);
        }
        super.onViewDetachedFromWindow(holder);
    }

    public void setViewOnly(boolean viewOnly) {
        this.viewOnly = viewOnly;
    }

    public void setPollInfo(ChatThread pollInfo) {
        this.pollInfo = pollInfo;
    }

    public void setTotalVote(int totalVote) {
        this.totalVote = totalVote;
    }

    /**
     * Option row. The holder is its own click listener for the whole row and for the detail icon,
     * and it tells the two apart by comparing the clicked view.
     */
    class VoteHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_checkbox)
        ImageView ivCheckbox;
        @BindView(R.id.pollLayout)
        PollLayout pollLayout;
        @BindView(R.id.root_item_poll_detail)
        LinearLayout rootItemPollDetail;

        private PollItem pollItem;
        private PollVoteListener listener;

        VoteHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater.inflate(R.layout.item_poll_detail_vote_v2, parent, false));

            rootItemPollDetail.setOnClickListener(this);
            pollLayout.getIvPollViewDetailVote().setOnClickListener(this);

            // The styling is fixed at creation from the current viewOnly value. View-only rows
            // hide the detail icon and status, use a smaller minimum height and a white
            // background, and use text size level 2 instead of 4.
            if (viewOnly) {
                int height = appController.getResources().getDimensionPixelOffset(R.dimen.button_small_height);
                pollLayout.getIvPollViewDetailVote().setVisibility(View.GONE);
                rootItemPollDetail.setMinimumHeight(height);
                pollLayout.getTvPollStatus().setVisibility(View.GONE);
                pollLayout
                        .getViewRoot()
                        .setBgColor(appController.getResources().getColor(com.brarevio.R.color.white));
                pollLayout
                        .getTvPollTitle()
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(appController, 2));
            } else {
                int minHeight = appController.getResources().getDimensionPixelOffset(R.dimen.videoIconSizeBar);
                rootItemPollDetail.setMinimumHeight(minHeight);
                pollLayout.getTvPollStatus().setVisibility(View.VISIBLE);
                pollLayout
                        .getTvPollTitle()
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(appController, 4));
            }
        }

        @Override
        public void bind(ArrayList items, int position) {
            super.bind(items, position);
            // Only PollItem elements are bound. Any other element leaves the recycled row showing
            // its previous content.
            Object obj = items.get(position);
            if (obj instanceof PollItem) {
                pollItem = (PollItem) obj;
                bindCheckbox();
                bindPoll();
                if (viewOnly) {
                    pollLayout.getIvPollViewDetailVote().setVisibility(View.GONE);
                    pollLayout.getTvPollStatus().setVisibility(View.GONE);
                } else {
                    // The detail icon shows only when totalVote is non-zero and pollData reports
                    // non-zero total votes. pollData must be non-null on that path.
                    if (totalVote == 0) {
                        pollLayout.getIvPollViewDetailVote().setVisibility(View.GONE);
                    } else if (pollData.getTotalVotes() != 0) {
                        pollLayout.getIvPollViewDetailVote().setVisibility(View.VISIBLE);
                    } else {
                        pollLayout.getIvPollViewDetailVote().setVisibility(View.GONE);
                    }
                }
            }
        }

        void setListener(PollVoteListener listener) {
            this.listener = listener;
        }

        void bindCheckbox() {
            // Visibility is set before the null check, so the checkbox follows viewOnly even when
            // no option is bound.
            if (viewOnly) {
                ivCheckbox.setVisibility(View.GONE);
            } else {
                ivCheckbox.setVisibility(View.VISIBLE);
            }
            if (pollItem == null) return;
            // A selected option shows the first checkbox drawable, and an unselected option shows
            // the second.
            if (pollItem.isSelected()) {
                ivCheckbox.setImageResource(2131233687);
            } else {
                ivCheckbox.setImageResource(2131233681);
            }
        }

        void bindPoll() {
            // Both the option and the poll must be set. Otherwise the layout keeps whatever it
            // showed before.
            if (pollItem == null || pollData == null) return;
            Logger.logVerbose(TAG, "totalvote: " + totalVote);
            pollLayout.setPollItem(pollItem, totalVote, viewOnly);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until an option is bound and a listener is attached.
            if (pollItem == null || listener == null) return;
            if (v == rootItemPollDetail) {
                // A poll whose visibility is 1 blocks voting from a row tap. A tap on the detail
                // icon still reaches onOptionMore.
                if (pollData.getVisibility() == 1) return;
                listener.onOptionClick(pollItem);
            } else if (v == pollLayout.getIvPollViewDetailVote()) {
                listener.onOptionMore(pollItem);
            }
        }
    }

    class AddVoteHolder extends BaseViewHolder {

        @BindView(R.id.root_item_poll_detail)
        LinearLayout rootItemPollDetail;

        private PollVoteListener listener;

        AddVoteHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater.inflate(R.layout.item_poll_detail_add_vote_v2, parent, false));
        }

        void setListener(PollVoteListener listener) {
            this.listener = listener;
        }

        @OnClick(R.id.root_item_poll_detail)
        void onRootItemPollDetailClicked() {
            if (listener != null) {
                listener.onAddPoll();
            }
        }

    }

    // ---- the names the poll message and poll detail screens call ----

    public void setPoll(Poll poll) {
        // Alias of setPollData.
        setPollData(poll);
    }

    public void setThread(ChatThread thread) {
        // Alias of setPollInfo.
        setPollInfo(thread);
    }

    /** A poll shown inside a chat message is a preview: it cannot be voted from there. */
    public void setPreview(boolean preview) {
        // Like setViewOnly, this affects only holders created afterwards and later binds.
        setViewOnly(preview);
    }

    public void setTotalVotes(int totalVotes) {
        // Alias of setTotalVote.
        setTotalVote(totalVotes);
    }
}
