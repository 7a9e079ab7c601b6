/*
 * Holds a promotion card that keeps its activity and wires two debounced taps to an
 * ElementActionListener. A tap on the card root calls onElementLiked and a tap on the submit
 * button calls onElementRemoved, each with a null element. bind sets nothing, so the cover, short
 * name, title and description show only what the layout defines.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

import app.adapter2.BaseRecyclerAdapter;

import app.callback2.DebouncedClickListener;

import app.callback4.ElementActionListener;

import model.BaseElement;

public class PromotionDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @BindView(R.id.iv_cover)
    CircleImageView ivCover;

    @BindView(R.id.layout_root)
    View viewRoot;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_short_name)
    TextView tvShortName;

    @BindView(R.id.button_submit)
    TextView btnSubmit;

    private Activity activity;

    public PromotionDetailHolder(Activity activity, View itemView, final ElementActionListener callback) {
        super(itemView);
        this.activity = activity;
        // The bound fields are read right after super(itemView), so the listeners are attached
        // only if binding has already set the views.
        if (viewRoot != null) {
            viewRoot.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (callback != null) {
                        BaseElement item = null;
                        callback.onElementLiked(item);
                    }
                }
            });
        }

        // The button has its own click listener, so a tap on it reaches onElementRemoved and does
        // not reach the root's handler.
        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (callback != null) {
                        BaseElement item = null;
                        callback.onElementRemoved(item);
                    }
                }
            });
        }

    }

    @Override
    public void bind(Object item, int position) {

    }
}
