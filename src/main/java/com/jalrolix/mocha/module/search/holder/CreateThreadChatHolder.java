/*
 * Shows one search key pair as a list row and passes a tap on it to the screen listener. bind
 * stores the item and writes its old key into the optional title. onClickItem then hands the
 * stored item to showChannelItems, but only when the listener is a ChannelView and a SearchKeyPair
 * has been bound.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.listener.BaseView;
import app.listener.ChannelView;

import com.halotel.superapp.R;

import app.search.model.SearchKeyPair;

import app.adapter2.BaseRecyclerAdapter;

public class CreateThreadChatHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    private SearchKeyPair item;
    private BaseView listener;

    public CreateThreadChatHolder(View itemView, BaseView listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(Object obj, int position) {
        // Any other object type leaves the previous item and title unchanged, so a tap still acts
        // on the earlier pair.
        if (obj instanceof SearchKeyPair) {
            this.item = (SearchKeyPair) obj;
            if(tvTitle != null) {
                tvTitle.setText(item.getOldKey());
            }
        }
    }

    @OnClick(R.id.layout_root)
    public void onClickItem() {
        if (listener instanceof ChannelView && item != null) {
            ((ChannelView) listener).showChannelItems(item);
        }
    }
}
