/*
 * Shows a plain String item as the title and reports it back when submit is tapped. bind stores
 * the string, and the submit listener passes the stored value to
 * ContactSelectionCallback.onNameEntered.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;

import app.callback2.DebouncedClickListener;

import app.callback4.ContactSelectionCallback;

public class NonContactDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;

    @BindView(R.id.button_submit)
    @Nullable
    View btnSubmit;

    /**
     * This field is set only by bind, and it becomes null when the last bound item was not a
     * String, in which case submit does nothing.
     */
    private String selectedItem;

    public NonContactDetailHolder(View itemView, final ContactSelectionCallback callback) {
        super(itemView);

        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The field is read when the tap happens, so a recycled holder reports the
                    // item it was bound to most recently.
                    if (selectedItem != null) {
                        if (callback != null) {
                            callback.onNameEntered(selectedItem);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void bind(Object item, int position) {
        if (item instanceof String) {
            selectedItem = (String) item;
            if (tvTitle != null) tvTitle.setText(selectedItem);
        } else {
            selectedItem = null;
        }
    }
}
