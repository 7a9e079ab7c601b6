/*
 * ButterKnife binding for TopMoneyUploadHolder. The constructor fills the avatar, name, score and
 * position fields from the source view and sends root item clicks to onViewClicked through a
 * debouncing listener. unbind nulls those fields, detaches the listener and may run once.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class TopMoneyUploadHolder_ViewBinding implements Unbinder {
    private TopMoneyUploadHolder target;

    /**
     * Needed only by unbind, because the holder has no field for the root item.
     */
    private View viewRootItem;

    @UiThread
    public TopMoneyUploadHolder_ViewBinding(final TopMoneyUploadHolder target, View source) {
        this.target = target;

        View view;
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        // Only the listener uses this view, so no cast or field assignment follows the lookup.
        view = Utils.findRequiredView(source, R.id.root_item, "method 'onViewClicked'");
        viewRootItem = view;
        // Further clicks are ignored until the listener's re-enable runnable, posted to the main
        // thread, has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TopMoneyUploadHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvName = null;
        target.tvScore = null;
        target.tvPosition = null;

        // Removing the listener drops its captured holder reference.
        viewRootItem.setOnClickListener(null);
        viewRootItem = null;
    }
}
