/*
 * Generated ButterKnife binder that connects ListGiftFragment to its inflated layout. The
 * constructor looks up each annotated view by id and stores it in the fragment's field. It
 * attaches a debouncing click listener to the four views named in the fragment's @OnClick, and
 * each listener forwards to onClick. It also keeps its own references to those clickable views, so
 * unbind can detach their listeners after clearing the fragment fields.
 */
package com.jalrolix.mocha.module.loyalty.ui.listGifts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ListGiftFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private ListGiftFragment target;

    /**
     * Clickable views are held here so unbind can still remove their listeners; img_back,
     * img_information and rl_member have no field in the fragment.
     */
    private View viewTvInputChooseGifts;
    private View viewImgBack;
    private View viewImgInformation;
    private View viewRlMember;

    @UiThread
    public ListGiftFragment_ViewBinding(final ListGiftFragment target, View source) {
        this.target = target;

        View view;
        target.rcvListGift = Utils.findRequiredViewAsType(source, R.id.rcv_list_gift, "field 'rcvListGift'", RecyclerView.class);
        target.tvTitleScreen = Utils.findRequiredViewAsType(source, R.id.tv_title_screen, "field 'tvTitleScreen'", TextView.class);
        // tv_choose_gifts is both a field and a click target, so it is found once as a plain View,
        // cast for the field, and then given the listener.
        view = Utils.findRequiredView(source, R.id.tv_choose_gifts, "field 'tvInputChooseGifts' and method 'onClick'");
        target.tvInputChooseGifts = Utils.castView(view, R.id.tv_choose_gifts, "field 'tvInputChooseGifts'", TextView.class);
        this.viewTvInputChooseGifts = view;
        // The debouncing listener ignores further clicks until the main thread runs its queued
        // re-enable, and all such listeners share that flag, so a quick double tap starts one
        // action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvNameMemberInList = Utils.findRequiredViewAsType(source, R.id.tv_name_member_in_list, "field 'tvNameMemberInList'", TextView.class);
        target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txt_point, "field 'txtPoint'", TextView.class);
        target.avatarImage = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'avatarImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        this.viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_information, "method 'onClick'");
        this.viewImgInformation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_member, "method 'onClick'");
        this.viewRlMember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ListGiftFragment target = this.target;
        // A second unbind throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvListGift = null;
        target.tvTitleScreen = null;
        target.tvInputChooseGifts = null;
        target.tvNameMemberInList = null;
        target.txtPoint = null;
        target.avatarImage = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous forwarders.
        this.viewTvInputChooseGifts.setOnClickListener(null);
        this.viewTvInputChooseGifts = null;
        this.viewImgBack.setOnClickListener(null);
        this.viewImgBack = null;
        this.viewImgInformation.setOnClickListener(null);
        this.viewImgInformation = null;
        this.viewRlMember.setOnClickListener(null);
        this.viewRlMember = null;
    }
}
