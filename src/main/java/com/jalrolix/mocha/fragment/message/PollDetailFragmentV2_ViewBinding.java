/*
 * Connects PollDetailFragmentV2's view fields to the views of its inflated layout and routes taps
 * on three of them to the fragment's handlers. The constructor looks up each view by id in source
 * and stores it in the fragment, so the layout must hold every id listed here with the expected
 * widget type. The binding also keeps the three tapped views, because unbind() needs them to take
 * their listeners off again after it has cleared the fragment's fields.
 */
package com.jalrolix.mocha.fragment.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;

/**
 * ButterKnife binding of PollDetailFragmentV2: its @BindView fields, and the taps that its @OnClick
 * methods take.
 */
public class PollDetailFragmentV2_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind() sets this to null, which is how a second unbind() is
     * detected.
     */
    private PollDetailFragmentV2 target;

    /**
     * The views that get click listeners. They are kept only so unbind() can remove those
     * listeners, since the fragment's own fields are already null by then.
     */
    private View view_empty_retry_button;
    private View view_iv_close;
    private View view_tv_add;

    @UiThread
    public PollDetailFragmentV2_ViewBinding(final PollDetailFragmentV2 target, View source) {
        this.target = target;

        // Reused for each view that also gets a listener. The view is first found as a plain View,
        // then cast and stored, so a missing id and a wrong widget type fail with separate
        // messages.
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent from source or
        // its view is not of the given class, so binding stops at the first layout mismatch.
        target.frameEmpty = Utils.findRequiredViewAsType(source, R.id.frame_empty, "field 'frameEmpty'", LinearLayout.class);
        target.emptyProgress = Utils.findRequiredViewAsType(source, R.id.empty_progress, "field 'emptyProgress'", ProgressLoading.class);
        view = Utils.findRequiredView(source, R.id.empty_retry_button, "field 'emptyRetryButton' and method 'onEmptyRetryButtonClicked'");
        target.emptyRetryButton = Utils.castView(view, R.id.empty_retry_button, "field 'emptyRetryButton'", ImageView.class);
        view_empty_retry_button = view;
        // ButterKnife's debouncing listener drops further taps until the main thread has handled
        // the current one, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures target, so until unbind() clears it, the view keeps the
                // fragment reachable.
                target.onEmptyRetryButtonClicked();
            }
        });
        target.emptyRetryText1 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text1, "field 'emptyRetryText1'", TextView.class);
        target.emptyRetryText2 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text2, "field 'emptyRetryText2'", TextView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", NestedScrollView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressLoading.class);
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onTvAddClicked'");
        target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
        view_tv_add = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvAddClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onIvCloseClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        view_iv_close = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvCloseClicked();
            }
        });
        target.etAdd = Utils.findRequiredViewAsType(source, R.id.et_add, "field 'etAdd'", EditText.class);
        target.llAddVote = Utils.findRequiredViewAsType(source, R.id.ll_add_vote, "field 'llAddVote'", LinearLayout.class);
        target.ivPoll = Utils.findRequiredViewAsType(source, R.id.iv_poll, "field 'ivPoll'", ImageView.class);
        target.tvPollName = Utils.findRequiredViewAsType(source, R.id.tv_poll_name, "field 'tvPollName'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        target.tvPollOwner = Utils.findRequiredViewAsType(source, R.id.tv_poll_owner, "field 'tvPollOwner'", TextView.class);
        target.llExpire = Utils.findRequiredViewAsType(source, R.id.ll_expire, "field 'llExpire'", LinearLayout.class);
        target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'tvExpire'", TextView.class);
        target.tvPollStatus = Utils.findRequiredViewAsType(source, R.id.tv_poll_status, "field 'tvPollStatus'", TextView.class);
        target.llAnonymous = Utils.findRequiredViewAsType(source, R.id.ll_anonymous, "field 'llAnonymous'", LinearLayout.class);
        target.recPoll = Utils.findRequiredViewAsType(source, R.id.rec_poll, "field 'recPoll'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // A second call finds target null and throws, so unbind() must run once per binding.
        PollDetailFragmentV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the fragment from holding views of a destroyed layout; code
        // that reads these fields after this point gets null.
        target.frameEmpty = null;
        target.emptyProgress = null;
        target.emptyRetryButton = null;
        target.emptyRetryText1 = null;
        target.emptyRetryText2 = null;
        target.emptyText = null;
        target.frameContent = null;
        target.emptyLayout = null;
        target.progressLoading = null;
        target.tvAdd = null;
        target.ivClose = null;
        target.etAdd = null;
        target.llAddVote = null;
        target.ivPoll = null;
        target.tvPollName = null;
        target.ivMore = null;
        target.tvPollOwner = null;
        target.llExpire = null;
        target.tvExpire = null;
        target.tvPollStatus = null;
        target.llAnonymous = null;
        target.recPoll = null;

        // Listeners come off after the fields are cleared, through the binding's own copies of the
        // views, since the fragment's fields are null by now.
        view_empty_retry_button.setOnClickListener(null);
        view_empty_retry_button = null;
        view_iv_close.setOnClickListener(null);
        view_iv_close = null;
        view_tv_add.setOnClickListener(null);
        view_tv_add = null;
    }
}
