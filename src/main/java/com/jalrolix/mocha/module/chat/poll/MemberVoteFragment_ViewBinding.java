/*
 * Binds MemberVoteFragment's member list, option title and back button to its fields and click
 * handler in the form ButterKnife expects. unbind clears them again.
 */
package com.jalrolix.mocha.module.chat.poll;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class MemberVoteFragment_ViewBinding implements Unbinder {
    private MemberVoteFragment target;

    private View backButtonView;

    @UiThread
    public MemberVoteFragment_ViewBinding(final MemberVoteFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted
        // text is used only in that error message.
        target.rcvMember = Utils.findRequiredViewAsType(source, R.id.rcv_member, "field 'rcvMember'", RecyclerView.class);
        target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.ab_back_btn, "method 'onClickBack'");
        backButtonView = view;
        // The debouncing listener drops rapid repeated taps, so onClickBack is not run twice in a
        // row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        MemberVoteFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvMember = null;
        target.tvOption = null;

        // Removing the listener drops the view's reference to the fragment.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
