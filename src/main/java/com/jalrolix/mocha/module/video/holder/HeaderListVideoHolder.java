/*
 * Shows a list header whose title text comes from the bound ItemData's getLink. A debounced click
 * on the title passes that ItemData and the holder's adapter position at click time to the
 * ItemActionListener. Before any ItemData is bound, or after a bind with any other object, the
 * click does nothing.
 */
package com.jalrolix.mocha.module.video.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;
import app.callback2.ItemActionListener;
import app.model3.ItemData;

public class HeaderListVideoHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    ItemData item;

    public HeaderListVideoHolder(View itemView, Activity activity, ItemActionListener listener) {
        super(itemView);
        setupClickListener(listener);
    }

    private void setupClickListener(final ItemActionListener listener) {
        if (tvTitle != null) {
            tvTitle.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (item != null && listener != null) {
                        // getAdapterPosition is read when the click happens, so the reported
                        // position follows moves made after the bind.
                        listener.onItemAction(item, getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void bind(Object object, int position) {
        if (object instanceof ItemData) {
            this.item = (ItemData) object;
            if (tvTitle != null) {
                tvTitle.setText(item.getLink());
            }
        } else {
            item = null;
        }
    }
}
