/*
 * Connects the activity's annotated fields and click handler to the views of its layout, and later
 * disconnects them. The constructor looks up each view by id in the given source and assigns it to
 * the target's package-private fields. It fails with a message naming the field when a view is
 * missing or has another type. Four views also get a click listener that forwards to
 * onViewClicked, and the binding keeps its own references to those four so unbind can remove the
 * listeners. unbind nulls every bound field on the activity and may run only once.
 */
package com.jalrolix.mocha.ui.tabvideo.activity.createChannel;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class CreateChannelActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private CreateChannelActivity target;

    /**
     * Kept apart from the target's fields so unbind can still reach these views after nulling
     * those fields.
     */
    private View ivBackView;
    private View flChannelAvatarView;
    private View btnCompletedView;
    private View tvTermsAndConditionsView;

    @UiThread
    public CreateChannelActivity_ViewBinding(final CreateChannelActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception if ivBack is absent, naming both the
        // field and the method that need it.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        // castView checks that the found view is an ImageView before assigning it, so a different
        // widget under this id fails here rather than later in the activity.
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before handing
        // the click to onViewClicked, which then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and type-checked in one call, and no reference
        // is kept here.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
        target.ivChannelAvatar = Utils.findRequiredViewAsType(source, R.id.ivChannelAvatar, "field 'ivChannelAvatar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.flChannelAvatar, "field 'flChannelAvatar' and method 'onViewClicked'");
        target.flChannelAvatar = Utils.castView(view, R.id.flChannelAvatar, "field 'flChannelAvatar'", LinearLayout.class);
        flChannelAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvLimitNameChannel = Utils.findRequiredViewAsType(source, R.id.tvLimitNameChannel, "field 'tvLimitNameChannel'", TextView.class);
        target.edNameChannel = Utils.findRequiredViewAsType(source, R.id.edNameChannel, "field 'edNameChannel'", EditText.class);
        target.tvLimitDescriptionChannel = Utils.findRequiredViewAsType(source, R.id.tvLimitDescriptionChannel, "field 'tvLimitDescriptionChannel'", TextView.class);
        target.edDescriptionChannel = Utils.findRequiredViewAsType(source, R.id.edDescriptionChannel, "field 'edDescriptionChannel'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnCompleted, "field 'btnCompleted' and method 'onViewClicked'");
        target.btnCompleted = Utils.castView(view, R.id.btnCompleted, "field 'btnCompleted'", RoundTextView.class);
        btnCompletedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvAvatar = Utils.findRequiredViewAsType(source, R.id.tvAvatar, "field 'tvAvatar'", TextView.class);
        target.checkboxAcceptTermsConditions = Utils.findRequiredViewAsType(source, R.id.checkbox_accept_terms_conditions, "field 'checkboxAcceptTermsConditions'", AppCompatCheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_terms_and_conditions, "field 'tvTermsAndConditions' and method 'onViewClicked'");
        target.tvTermsAndConditions = Utils.castView(view, R.id.tv_terms_and_conditions, "field 'tvTermsAndConditions'", TextView.class);
        tvTermsAndConditionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The cover view is bound last; showCover still checks it for null because unbind can
        // clear it.
        target.ivChannelCover = Utils.findRequiredViewAsType(source, R.id.iv_channel_cover, "field 'ivChannelCover'", ImageView.class);
    }

    @Override
    public void unbind() {
        CreateChannelActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments, the activity's view != null checks make its presenter callbacks
        // skip their work.
        target.ivBack = null;
        target.header = null;
        target.ivChannelAvatar = null;
        target.flChannelAvatar = null;
        target.tvLimitNameChannel = null;
        target.edNameChannel = null;
        target.tvLimitDescriptionChannel = null;
        target.edDescriptionChannel = null;
        target.btnCompleted = null;
        target.tvTitle = null;
        target.ivAvatar = null;
        target.tvAvatar = null;
        target.checkboxAcceptTermsConditions = null;
        target.tvTermsAndConditions = null;
        target.ivChannelCover = null;

        // The anonymous listeners capture the target, so removing them stops these views from
        // keeping the activity reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        flChannelAvatarView.setOnClickListener(null);
        flChannelAvatarView = null;
        btnCompletedView.setOnClickListener(null);
        btnCompletedView = null;
        tvTermsAndConditionsView.setOnClickListener(null);
        tvTermsAndConditionsView = null;
    }
}
