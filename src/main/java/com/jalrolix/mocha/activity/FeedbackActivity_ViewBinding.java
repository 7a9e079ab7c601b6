/*
 * Binds FeedbackActivity's views and click handlers from an inflated layout, and clears them
 * again. The constructor stores each required view in the activity's fields and wires the back and
 * send views to their handler methods; unbind nulls those fields and detaches the listeners.
 */
package com.jalrolix.mocha.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.halotel.superapp.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View backView;
    private View sendView;

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the view is absent, with the field and method in the
        // message; castView checks the view's type the same way.
        view = Utils.findRequiredView(source, R.id.icBackToolbar, "field 'ivBack' and method 'onIvBackClicked'");
        target.ivBack = Utils.castView(view, R.id.icBackToolbar, "field 'ivBack'", AppCompatImageView.class);
        backView = view;
        // The debouncing listener ignores taps that arrive before clicks are re-enabled after an
        // earlier one, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvBackClicked();
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.edtInputFeedback, "field 'etContent'", TextInputEditText.class);
        target.recPhoto = Utils.findRequiredViewAsType(source, R.id.recyclerViewImageFeedback, "field 'recPhoto'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend'");
        target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", AppCompatTextView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnSendFeedbackClicked();
            }
        });
        target.tvSendImageFeedback = Utils.findRequiredViewAsType(source, R.id.tvSendImageFeedback, "field 'tvSendImageFeedback'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // target is cleared first, so a second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.etContent = null;
        target.recPhoto = null;
        target.tvSend = null;
        target.tvSendImageFeedback = null;

        // The kept back and send views lose their listeners, so they no longer call into the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
