/*
 * Shows one item of a staggered list as a cover image and forwards taps on it to a
 * ValtelixItemListener. bind keeps the AllModel at the given position, loads its image
 * center-cropped into ivCover and shows iconPlay only when the type is 3.
 * SlidingBannerDetailHolder_ViewBinding fills the view fields and sends root taps to
 * onViewClicked.
 */
package com.jalrolix.mocha.module.valtelix.holder;

import app.image2.ImageBusiness;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.valtelix.model.AllModel;

import app.valtelix.callback.ValtelixItemListener;

import ui.adapter.StaggeredListAdapter;

import java.util.ArrayList;

public class SlidingBannerDetailHolder extends StaggeredListAdapter.BaseViewHolder {
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.icon_play)
    ImageView iconPlay;
    private ValtelixItemListener listener;
    private AllModel model;

    public SlidingBannerDetailHolder(ValtelixItemListener listener, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the list adds the view itself and parent only supplies layout
        // parameters.
        super(inflater.inflate(R.layout.holder_sliding_banner_detail_music, parent, false));
        this.listener = listener;
    }

    @Override
    public void bind(ArrayList data, int position) {
        Object object = data.get(position);
        // An item of any other class leaves the views and the stored model as the previous bind
        // left them.
        if (object instanceof AllModel) {
            model = (AllModel) object;
            ImageBusiness.displayCenterCropBanner(model.getImage(), ivCover);
            iconPlay.setVisibility(model.getType() == 3 ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.root_item_sliding_banner_music)
    public void onViewClicked() {
        // A tap before any AllModel was bound, or with no listener, does nothing.
        if (model != null && listener != null) {
            // xet source dang xem
            model.setSource(16);
            // source is set first, so the listener already sees it on the model.
            listener.onAllItemClick(model);
        }
    }
}
