/*
 * Holds optional title, description and submit views. The submit button gets a debounced listener
 * whose handler does nothing, and bind sets no views, so the row shows only what the layout
 * defines.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;

import app.callback2.DebouncedClickListener;

import app.callback4.ContactSelectionCallback;

public class SuggestDataDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;

    @BindView(R.id.tv_desc)
    @Nullable
    TextView tvDesc;

    @BindView(R.id.button_submit)
    @Nullable
    View btnSubmit;

    public SuggestDataDetailHolder(View itemView, final Activity activity,
                                   final ContactSelectionCallback callback) {
        super(itemView);

        // This runs only when the optional button exists in the layout and is already bound once
        // super(itemView) returns.
        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // No action is bound to this button
                }
            });
        }
    }

    @Override
    public void bind(Object item, int position) {

    }
}
