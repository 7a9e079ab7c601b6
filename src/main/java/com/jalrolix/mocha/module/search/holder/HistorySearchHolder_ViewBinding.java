/*
 * Binds every view field of HistorySearchHolder and routes its four clickable views to the
 * holder's handlers. All lookups are required, so a layout missing any of the nine ids fails in
 * the constructor instead of leaving a null field. The root, delete, video-call and call views
 * each get a debounced listener that calls onClickItem, onClickDeleteItem, onClickVideoCallItem or
 * onClickCallItem. Each of those views is also stored here so unbind can detach it. unbind nulls
 * the holder's fields and removes the four listeners, and a second call throws.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

public class HistorySearchHolder_ViewBinding implements Unbinder {
    private HistorySearchHolder target;

    /**
     * These references exist only for unbind, because the holder's own fields are cleared before
     * the listeners are removed.
     */
    private View layoutRootView;
    private View deleteView;
    private View videoCallView;
    private View callView;
    @UiThread
    public HistorySearchHolder_ViewBinding(final HistorySearchHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot' and method 'onClickItem'");
        target.viewRoot = view;
        layoutRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.iconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search, "field 'iconSearch'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
        target.tvAvatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'tvAvatar'", TextView.class);
        // Views that are both a field and a click target are found once untyped, then castView
        // checks that each is an ImageView before assigning it. A wrong widget type fails here,
        // with the field name in the message.
        view = Utils.findRequiredView(source, R.id.icon_delete, "field 'ivDelete' and method 'onClickDeleteItem'");
        target.ivDelete = Utils.castView(view, R.id.icon_delete, "field 'ivDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteItem();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_action_video, "field 'ivVideoCall' and method 'onClickVideoCallItem'");
        target.ivVideoCall = Utils.castView(view, R.id.button_action_video, "field 'ivVideoCall'", ImageView.class);
        videoCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVideoCallItem();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_action_call, "field 'ivCall' and method 'onClickCallItem'");
        target.ivCall = Utils.castView(view, R.id.button_action_call, "field 'ivCall'", ImageView.class);
        callView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCallItem();
            }
        });
    }

    @Override
    public void unbind() {
        HistorySearchHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any later unbind call throw instead of
        // nulling the fields a second time.
        this.target = null;

        target.viewRoot = null;
        target.tvTitle = null;
        target.tvDes = null;
        target.iconSearch = null;
        target.ivAvatar = null;
        target.tvAvatar = null;
        target.ivDelete = null;
        target.ivVideoCall = null;
        target.ivCall = null;

        layoutRootView.setOnClickListener(null);
        layoutRootView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        videoCallView.setOnClickListener(null);
        videoCallView = null;
        callView.setOnClickListener(null);
        callView = null;
    }
}
