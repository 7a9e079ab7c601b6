/*
 * Connects each view field of SCLoyaltyCardInfoHolder to the view with the matching id under the
 * given root, and unbind clears them again. findRequiredViewAsType fails at once when an id is
 * missing or the view has the wrong type; the quoted field name appears in the message. unbind may
 * be called only once: the first call drops the holder reference and nulls every field, and a
 * second call throws IllegalStateException.
 */
package com.jalrolix.mocha.module.loyaltyNew.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SCLoyaltyCardInfoHolder_ViewBinding implements Unbinder {
    private SCLoyaltyCardInfoHolder target;

    @UiThread
    public SCLoyaltyCardInfoHolder_ViewBinding(SCLoyaltyCardInfoHolder target, View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", AppCompatImageView.class);
        target.imgRank =  Utils.findRequiredViewAsType(source, R.id.imgRank, "field 'imgRank'", AppCompatImageView.class);
        target.txtRank =  Utils.findRequiredViewAsType(source, R.id.txtRank, "field 'txtRank'", AppCompatTextView.class);
        target.txtPoint =  Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", AppCompatTextView.class);
        target.txtExpire =  Utils.findRequiredViewAsType(source, R.id.txtExpire, "field 'txtExpire'", AppCompatTextView.class);
        target.imgAvatar =  Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", AppCompatImageView.class);
        target.txtContactAvatar = Utils.findRequiredViewAsType(source, R.id.txtContactAvatar, "field 'txtContactAvatar'", AppCompatTextView.class);
        target.txtName =  Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", AppCompatTextView.class);
        // viewProfile is looked up as a plain View, so any view type with this id is accepted.
        target.viewProfile = Utils.findRequiredView(source, R.id.viewProfile, "field 'viewProfile'");
    }

    @Override
    public void unbind() {
        SCLoyaltyCardInfoHolder target = this.target;
        // The target reference doubles as the bound flag; null means the fields were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields makes any later unbind call fail the
        // check above.
        this.target = null;

        target.ivCover = null;
        target.imgRank = null;
        target.txtRank = null;
        target.txtPoint = null;
        target.txtExpire = null;
        target.imgAvatar = null;
        target.txtContactAvatar = null;
        target.txtName = null;
        target.viewProfile = null;
    }
}
