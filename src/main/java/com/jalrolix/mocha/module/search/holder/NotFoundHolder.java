/*
 * Shows a section header row from a HeaderItem, with a title, a name and a divider line, and turns
 * taps on the title area into a call on the listener chosen by the item's type. bind must run
 * before a tap does anything, because the handler needs the stored item. Each type code maps to
 * one listener interface and method. A tap does nothing when the listener lacks that interface or
 * the type has no case.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.listener.BaseView;
import app.listener.ChannelView;
import app.listener.ContentView;
import app.listener.ListView2;
import app.listener.MovieView;
import app.listener.SearchView;
import app.listener.VideoTabView;

import com.halotel.superapp.R;

import app.search.model.HeaderItem;

import app.adapter2.BaseRecyclerAdapter;

public class NotFoundHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * May be null, in which case onClickItem does nothing.
     */
    BaseView listener;
    private HeaderItem item;

    public NotFoundHolder(View view, BaseView listener) {
        super(view);
        this.listener = listener;
    }

    /**
     * For example, second 0 hides the divider and second 2 shows it. The line's visibility is
     * updated even when o is not a HeaderItem.
     */
    @Override
    public void bind(Object o, int second) {
        // The binding requires all three views, so these null checks only matter once unbind has
        // cleared them.
        if (line != null) {
            line.setVisibility(second == 0 ? View.GONE : View.VISIBLE);
        }
        if (o instanceof HeaderItem) {
            item = (HeaderItem) o;
            if (tvTitle != null) {
                tvTitle.setText(item.getTitle());
            }
            if (tvName != null) {
                tvName.setText(item.getName());
            }
        }
    }

    @OnClick(R.id.layout_title)
    public void onClickItem() {
        if (listener != null && item != null) {
            // Types 1, 2, 3, 4, 5, 6 and 9 have cases; any other value leaves the switch with no
            // effect. Types 2 and 6 both expect a VideoTabView but call different methods on it.
            switch (item.getType()) {
                case 5:
                    if (listener instanceof SearchView) {
                        ((SearchView) listener).hideSearchResult();
                    }
                    break;
                case 2:
                    if (listener instanceof VideoTabView) {
                        ((VideoTabView) listener).showVideoLoading();
                    }
                    break;
                case 1:
                    if (listener instanceof ChannelView) {
                        ((ChannelView) listener).showChannelLoading();
                    }
                    break;
                case 6:
                    if (listener instanceof VideoTabView) {
                        ((VideoTabView) listener).hideVideos();
                    }
                    break;
                case 4:
                    if (listener instanceof MovieView) {
                        ((MovieView) listener).showLoading();
                    }
                    break;
                case 3:
                    if (listener instanceof ContentView) {
                        ((ContentView) listener).showContent();
                    }
                    break;
                case 9:
                    if (listener instanceof ListView2) {
                        ((ListView2) listener).hideItems();
                    }
                    break;
            }
        }
    }
}
