/*
 * Extends the base setting binding to fill the about screen's seven bound views. The super
 * constructor binds the base class's views first, and then each field here is looked up by id in
 * source. unbind clears this class's fields and target before delegating to the base unbind, and a
 * second call throws.
 */
package com.jalrolix.mocha.fragment.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class AboutFragment_ViewBinding extends BaseSettingFragment_ViewBinding {
    private AboutFragment target;

    @UiThread
    public AboutFragment_ViewBinding(AboutFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mViewHelp = Utils.findRequiredViewAsType(source, R.id.setting_help_view, "field 'mViewHelp'", LinearLayoutCompat.class);
        target.mViewPrivacy = Utils.findRequiredViewAsType(source, R.id.setting_privacy_view, "field 'mViewPrivacy'", LinearLayoutCompat.class);
        target.viewAppVersion = Utils.findRequiredViewAsType(source, R.id.viewGroupAppInfor, "field 'viewAppVersion'", ConstraintLayout.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersionApp, "field 'tvVersion'", AppCompatTextView.class);
        target.tvVersionDes = Utils.findRequiredViewAsType(source, R.id.tvVersionDes, "field 'tvVersionDes'", AppCompatTextView.class);
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", RoundTextView.class);
        // ivCircleRed is declared as a plain View, so it is fetched without the type check the
        // lookups above perform.
        target.ivCircleRed = Utils.findRequiredView(source, R.id.ivCircleRed, "field 'ivCircleRed'");
    }

    @Override
    public void unbind() {
        AboutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewHelp = null;
        target.mViewPrivacy = null;
        target.viewAppVersion = null;
        target.tvVersion = null;
        target.tvVersionDes = null;
        target.btnUpdate = null;
        target.ivCircleRed = null;
        // Base fields are cleared last, after this binding has already marked itself unbound.
        super.unbind();
    }
}
