/*
 * ButterKnife binding for TopMoneyUploadHeaderHolder. The constructor resolves the avatar, name,
 * score and container views of the left, center and right slots and assigns them to the holder's
 * package-private fields. No listeners are set here, because the holder attaches slot clicks
 * itself when it binds channels. unbind nulls the same twelve fields and may run only once per
 * binding.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class TopMoneyUploadHeaderHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is what the check in unbind uses to refuse a second call.
     */
    private TopMoneyUploadHeaderHolder target;

    @UiThread
    public TopMoneyUploadHeaderHolder_ViewBinding(TopMoneyUploadHeaderHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view is of another class, so a layout lacking any slot view fails at construction.
        target.ivAvatarLeft = Utils.findRequiredViewAsType(source, R.id.avatar_left, "field 'ivAvatarLeft'", CircleImageView.class);
        target.tvNameLeft = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tvNameLeft'", TextView.class);
        target.tvScoreLeft = Utils.findRequiredViewAsType(source, R.id.tv_score_left, "field 'tvScoreLeft'", TextView.class);
        // Slot containers are fetched as plain View with no class check, matching the holder's
        // View-typed fields.
        target.viewLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'viewLeft'");

        target.ivAvatarCenter = Utils.findRequiredViewAsType(source, R.id.avatar_center, "field 'ivAvatarCenter'", CircleImageView.class);
        target.tvNameCenter = Utils.findRequiredViewAsType(source, R.id.tv_name_center, "field 'tvNameCenter'", TextView.class);
        target.tvScoreCenter = Utils.findRequiredViewAsType(source, R.id.tv_score_center, "field 'tvScoreCenter'", TextView.class);
        target.viewCenter = Utils.findRequiredView(source, R.id.layout_center, "field 'viewCenter'");

        target.ivAvatarRight = Utils.findRequiredViewAsType(source, R.id.avatar_right, "field 'ivAvatarRight'", CircleImageView.class);
        target.tvNameRight = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tvNameRight'", TextView.class);
        target.tvScoreRight = Utils.findRequiredViewAsType(source, R.id.tv_score_right, "field 'tvScoreRight'", TextView.class);
        target.viewRight = Utils.findRequiredView(source, R.id.layout_right, "field 'viewRight'");
    }

    @Override
    public void unbind() {
        TopMoneyUploadHeaderHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind stops at the check above.
        this.target = null;

        target.ivAvatarLeft = null;
        target.tvNameLeft = null;
        target.tvScoreLeft = null;
        target.viewLeft = null;

        target.ivAvatarCenter = null;
        target.tvNameCenter = null;
        target.tvScoreCenter = null;
        target.viewCenter = null;

        target.ivAvatarRight = null;
        target.tvNameRight = null;
        target.tvScoreRight = null;
        target.viewRight = null;
    }
}
