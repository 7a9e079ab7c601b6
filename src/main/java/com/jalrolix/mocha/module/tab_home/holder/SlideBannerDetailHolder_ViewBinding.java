/*
 * Assigns the holder's view fields from the source view and nulls them again on unbind.
 * layout_root is required, so ButterKnife throws if it is missing; cover, title and live badge are
 * optional and may stay null, which is why the holder checks them. unbind works once, and a second
 * call throws IllegalStateException.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SlideBannerDetailHolder_ViewBinding implements Unbinder {
    private SlideBannerDetailHolder target;

    @UiThread
    public SlideBannerDetailHolder_ViewBinding(SlideBannerDetailHolder target, View source) {
        this.target = target;

        target.viewRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Plain findViewById, so no type check is made and the field is null when the view is
        // absent.
        target.ivLiveStream = source.findViewById(R.id.iv_live_stream);
    }

    @Override
    public void unbind() {
        SlideBannerDetailHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as spent before the fields are released.
        this.target = null;

        target.viewRoot = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.ivLiveStream = null;
    }
}
