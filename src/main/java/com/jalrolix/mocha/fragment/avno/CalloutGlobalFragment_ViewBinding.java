/*
 * Wires CalloutGlobalFragment's views to its fields and sends taps on the top-up, activate and
 * transfer-money buttons to its one onViewClicked method, which tells them apart by the view
 * passed in. The constructor does every lookup at once against the inflated root. unbind undoes
 * the lookups and can run only once, after the constructor, while the three clickable views are
 * still held here.
 */
package com.jalrolix.mocha.fragment.avno;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

/**
 * ButterKnife binding of CalloutGlobalFragment: its @BindView fields, and the taps that its @OnClick
 * methods take.
 */
public class CalloutGlobalFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can null the fragment's fields. unbind clears it, which is how a second call
     * is detected.
     */
    private CalloutGlobalFragment target;

    /**
     * The three clickable views are kept apart from the fragment's fields so that unbind can still
     * detach their listeners after those fields are set to null.
     */
    private View view_tvTopUp;
    private View view_tvActive;
    private View view_tvTransferMoney;

    @UiThread
    public CalloutGlobalFragment_ViewBinding(final CalloutGlobalFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, if the layout lacks the id or the view
        // has another type. A layout change that drops or retypes one of these views therefore
        // breaks the screen at bind time rather than later.
        target.frameAvatar = Utils.findRequiredViewAsType(source, R.id.frameAvatar, "field 'frameAvatar'", FrameLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvAvatarName = Utils.findRequiredViewAsType(source, R.id.tvAvatarName, "field 'tvAvatarName'", TextView.class);
        target.llInfoUser = Utils.findRequiredViewAsType(source, R.id.llInfoUser, "field 'llInfoUser'", LinearLayout.class);
        // Clickable views are first found untyped, then cast for the field, then kept in
        // view_tvActive for unbind.
        view = Utils.findRequiredView(source, R.id.tvActive, "field 'tvActive' and method 'onViewClicked'");
        target.tvActive = Utils.castView(view, R.id.tvActive, "field 'tvActive'", RoundTextView.class);
        view_tvActive = view;
        // ButterKnife's debouncing listener drops taps that follow too quickly on one still being
        // handled, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tvAccountBalance, "field 'tvAccountBalance'", TextView.class);
        target.rvInfoPackage = Utils.findRequiredViewAsType(source, R.id.rvInfoPackage, "field 'rvInfoPackage'", RecyclerView.class);
        target.viewParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'viewParent'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.tvTopUp, "field 'tvTopUp' and method 'onViewClicked'");
        target.tvTopUp = Utils.castView(view, R.id.tvTopUp, "field 'tvTopUp'", RoundTextView.class);
        view_tvTopUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llInfoBalance = Utils.findRequiredViewAsType(source, R.id.llInfoBalance, "field 'llInfoBalance'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvNumberAVNO = Utils.findRequiredViewAsType(source, R.id.tvNumberAVNO, "field 'tvNumberAVNO'", TextView.class);
        target.ivBgAVNO = Utils.findRequiredViewAsType(source, R.id.ivBgAVNO, "field 'ivBgAVNO'", AspectImageView.class);
        target.rlBalanceTopUp = Utils.findRequiredViewAsType(source, R.id.rlBalanceTopUp, "field 'rlBalanceTopUp'", RelativeLayout.class);
        target.ivBgCallOut = Utils.findRequiredViewAsType(source, R.id.ivBgCallOut, "field 'ivBgCallOut'", AspectImageView.class);
        view = Utils.findRequiredView(source, R.id.tvTransferMoney, "field 'tvTransferMoney' and method 'onViewClicked'");
        target.tvTransferMoney = Utils.castView(view, R.id.tvTransferMoney, "field 'tvTransferMoney'", RoundTextView.class);
        view_tvTransferMoney = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // dividerCenter is bound as a plain View, so no type check is made for it.
        target.dividerCenter = Utils.findRequiredView(source, R.id.divider_center, "field 'dividerCenter'");
    }

    @Override
    public void unbind() {
        CalloutGlobalFragment target = this.target;
        // A second call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment outlive its view hierarchy without still holding on
        // to it.
        target.frameAvatar = null;
        target.ivAvatar = null;
        target.tvAvatarName = null;
        target.llInfoUser = null;
        target.tvActive = null;
        target.tvAccountBalance = null;
        target.rvInfoPackage = null;
        target.viewParent = null;
        target.tvTopUp = null;
        target.llInfoBalance = null;
        target.tvName = null;
        target.tvNumberAVNO = null;
        target.ivBgAVNO = null;
        target.rlBalanceTopUp = null;
        target.ivBgCallOut = null;
        target.tvTransferMoney = null;
        target.dividerCenter = null;

        // Listeners are removed before the references are dropped, because the anonymous listeners
        // hold the fragment and would otherwise keep it reachable through the views.
        view_tvTopUp.setOnClickListener(null);
        view_tvTopUp = null;
        view_tvActive.setOnClickListener(null);
        view_tvActive = null;
        view_tvTransferMoney.setOnClickListener(null);
        view_tvTransferMoney = null;
    }
}
