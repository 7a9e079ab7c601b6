/*
 * Looks up the vote list and empty-state text in the inflated page by id and stores them in the
 * vote page's fields, then nulls both fields on unbind.
 */
package com.jalrolix.mocha.fragment.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

/**
 * ButterKnife binding of PollVoteFragment: its @BindView fields, and the taps that its @OnClick
 * methods take.
 */
public class PollDetailFragmentV2$PollDetailDialogFragment$PollVoteFragment_ViewBinding implements Unbinder {
    private PollDetailFragmentV2.PollDetailDialogFragment.PollVoteFragment target;

    @UiThread
    public PollDetailFragmentV2$PollDetailDialogFragment$PollVoteFragment_ViewBinding(final PollDetailFragmentV2.PollDetailDialogFragment.PollVoteFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or has another type, so a layout
        // without these ids fails at bind time.
        target.recVote = Utils.findRequiredViewAsType(source, R.id.rec_vote, "field 'recVote'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        PollDetailFragmentV2.PollDetailDialogFragment.PollVoteFragment target = this.target;
        // The first unbind nulls target, so a second unbind throws instead of running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recVote = null;
        target.tvEmpty = null;
    }
}
