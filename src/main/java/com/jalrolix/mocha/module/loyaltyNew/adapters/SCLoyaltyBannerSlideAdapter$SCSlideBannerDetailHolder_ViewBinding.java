/*
 * Binds the optional cover image of a banner slide into SCSlideBannerDetailHolder.ivCover and
 * clears it on unbind; a second unbind throws.
 */
package com.jalrolix.mocha.module.loyaltyNew.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SCLoyaltyBannerSlideAdapter$SCSlideBannerDetailHolder_ViewBinding implements Unbinder {
    private SCLoyaltyBannerSlideAdapter.SCSlideBannerDetailHolder target;

    @UiThread
    public SCLoyaltyBannerSlideAdapter$SCSlideBannerDetailHolder_ViewBinding(SCLoyaltyBannerSlideAdapter.SCSlideBannerDetailHolder target, View source) {
        this.target = target;
        // The lookup is optional: a layout without iv_cover leaves ivCover null instead of
        // failing, so the holder must check it before use.
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    }

    @Override
    public void unbind() {
        SCLoyaltyBannerSlideAdapter.SCSlideBannerDetailHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivCover = null;
    }
}
