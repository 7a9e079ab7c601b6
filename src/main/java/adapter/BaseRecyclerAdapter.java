package adapter;

import java.util.List;

/**
 * A one-layout list adapter that can page: with a load-more type other than 0 and a listener, the
 * listener is asked for the next page when the last row shows (see the base class).
 */
public abstract class BaseRecyclerAdapter extends com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter {

    /** Asked for the next page. */
    public interface OnLoadMoreListener {
        void loadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private int loadMoreType;

    public BaseRecyclerAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        applyLoadMore();
    }

    /** 0: the list does not page; any other value: the next page loads at the list's end. */
    public void setLoadMoreType(int type) {
        loadMoreType = type;
        applyLoadMore();
    }

    private void applyLoadMore() {
        final OnLoadMoreListener listener = onLoadMoreListener;
        setNewDetailsListener(loadMoreType != 0 && listener != null ? listener::loadMore : null);
    }
}
