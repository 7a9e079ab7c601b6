/*
 * Generated ButterKnife binder that fills MemberShipFragment's view fields from the inflated
 * layout and routes clicks on four of them to its onClick. Every lookup is required, so a layout
 * missing any of these ids fails during binding instead of later inside the fragment. Views that
 * receive a listener are also kept here. After unbind has nulled all seventeen fragment view
 * fields, it uses these references to detach each listener.
 */
package com.jalrolix.mocha.module.loyalty.ui.membership;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class MemberShipFragment_ViewBinding implements Unbinder {
    /**
     * Bound fragment; null after unbind, which is how a repeated unbind is detected.
     */
    private MemberShipFragment target;

    /**
     * One reference per clickable view, so listeners can still be removed after the fragment
     * fields are cleared.
     */
    private View viewImgInformation;
    private View viewTvNextToListPoint;
    private View viewRlNextToHistory;
    private View viewTvHistory;

    /**
     * Runs on the UI thread, as the annotation marks; source is the root view the ids are searched
     * under.
     */
    @UiThread
    public MemberShipFragment_ViewBinding(final MemberShipFragment target, View source) {
        this.target = target;

        View view;
        // img_information_mem is looked up once as a View, cast into imgInformation, then given
        // the click forwarder; the description string names the field and method in the error
        // raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.img_information_mem, "field 'imgInformation' and method 'onClick'");
        target.imgInformation = Utils.castView(view, R.id.img_information_mem, "field 'imgInformation'", ImageView.class);
        this.viewImgInformation = view;
        // The debouncing listener ignores further clicks until the main thread runs its queued
        // re-enable, and all such listeners share that flag, so a double tap starts one
        // navigation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only fields are found and type-checked in one call, so a view of another class
        // fails here.
        target.tvNameMember = Utils.findRequiredViewAsType(source, R.id.tv_name_member, "field 'tvNameMember'", TextView.class);
        target.tvNumPoint = Utils.findRequiredViewAsType(source, R.id.tv_num_point, "field 'tvNumPoint'", TextView.class);
        target.imgAvatarMembership = Utils.findRequiredViewAsType(source, R.id.img_avatar_membership, "field 'imgAvatarMembership'", CircleImageView.class);
        target.tvIdMember = Utils.findRequiredViewAsType(source, R.id.tv_id_member, "field 'tvIdMember'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_next_to_list_point, "field 'tvNextToListPoint' and method 'onClick'");
        target.tvNextToListPoint = Utils.castView(view, R.id.tv_next_to_list_point, "field 'tvNextToListPoint'", TextView.class);
        this.viewTvNextToListPoint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_next_to_history, "field 'rlNextToHistory' and method 'onClick'");
        target.rlNextToHistory = Utils.castView(view, R.id.rl_next_to_history, "field 'rlNextToHistory'", RelativeLayout.class);
        this.viewRlNextToHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This binder sets no listener on img_back_home; the fragment sets its click handler in
        // initViews.
        target.imgBackHome = Utils.findRequiredViewAsType(source, R.id.img_back_home, "field 'imgBackHome'", ImageView.class);
        target.rcvHistoryMemberShip = Utils.findRequiredViewAsType(source, R.id.rcv_history_memberShip, "field 'rcvHistoryMemberShip'", RecyclerView.class);
        target.sbInformation = Utils.findRequiredViewAsType(source, R.id.seek_bar_information, "field 'sbInformation'", SeekBar.class);
        target.tvPointAndRank = Utils.findRequiredViewAsType(source, R.id.tv_points_and_rank, "field 'tvPointAndRank'", TextView.class);
        target.tvCardRankName = Utils.findRequiredViewAsType(source, R.id.tvCardRankName, "field 'tvCardRankName'", TextView.class);
        target.lnPersonal = Utils.findRequiredViewAsType(source, R.id.lnPersonal, "field 'lnPersonal'", LinearLayout.class);
        target.imgGift = Utils.findRequiredViewAsType(source, R.id.imgGift, "field 'imgGift'", ImageView.class);
        target.imgNameApp = Utils.findRequiredViewAsType(source, R.id.imgNameApp, "field 'imgNameApp'", ImageView.class);
        target.txtRedeemable = Utils.findRequiredViewAsType(source, R.id.txt_redeemable, "field 'txtRedeemable'", TextView.class);
        // tvHistory forwards to the same onClick as rl_next_to_history, where both open the
        // history screen.
        view = Utils.findRequiredView(source, R.id.tvHistory, "field 'tvHistory' and method 'onClick'");
        target.tvHistory = Utils.castView(view, R.id.tvHistory, "field 'tvHistory'", TextView.class);
        this.viewTvHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MemberShipFragment target = this.target;
        // Calling unbind twice throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling every field drops the fragment's references to the destroyed view tree.
        target.imgInformation = null;
        target.tvNameMember = null;
        target.tvNumPoint = null;
        target.imgAvatarMembership = null;
        target.tvIdMember = null;
        target.tvNextToListPoint = null;
        target.rlNextToHistory = null;
        target.imgBackHome = null;
        target.rcvHistoryMemberShip = null;
        target.sbInformation = null;
        target.tvPointAndRank = null;
        target.tvCardRankName = null;
        target.lnPersonal = null;
        target.imgGift = null;
        target.imgNameApp = null;
        target.txtRedeemable = null;
        target.tvHistory = null;
        // Removing each listener breaks the link from the views back to the fragment, which the
        // anonymous forwarders hold.
        this.viewImgInformation.setOnClickListener(null);
        this.viewImgInformation = null;
        this.viewTvNextToListPoint.setOnClickListener(null);
        this.viewTvNextToListPoint = null;
        this.viewRlNextToHistory.setOnClickListener(null);
        this.viewRlNextToHistory = null;
        this.viewTvHistory.setOnClickListener(null);
        this.viewTvHistory = null;
    }
}
