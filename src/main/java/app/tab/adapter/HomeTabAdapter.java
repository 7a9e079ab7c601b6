package app.tab.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.movie.holder.BoxContentHolder;
import com.jalrolix.mocha.module.tab_home.holder.SlideBannerHolder;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.BaseRecyclerAdapter;

import callback.ItemActionListener;

import tabmovie.TabData;

public class HomeTabAdapter extends BaseRecyclerAdapter {
    private ItemActionListener listener;

    /**
     * One pool per kind of nested list lets the inner rows share recycled views across all holders
     * of that kind.
     */
    private RecyclerView.RecycledViewPool bannerPool = new RecyclerView.RecycledViewPool();
    private RecyclerView.RecycledViewPool smallBoxPool = new RecyclerView.RecycledViewPool();
    private RecyclerView.RecycledViewPool boxPool = new RecyclerView.RecycledViewPool();

    public HomeTabAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item is cast to TabData, so any other item type throws ClassCastException here; a
        // null item gives -1.
        TabData item = (TabData) getItem(position);
        if (item != null) {
            return item.getPosition();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        Object item = getItem(position);
        Logger.logDebug(tag, "onBindViewHolder position:" + position + ", item: " + item);
        holder.bind(item, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            SlideBannerHolder bannerHolder = new SlideBannerHolder(inflater.inflate(R.layout.holder_box_banner_tab_home, parent, false),
                    activity, listener, false);
            if(bannerHolder.getRecyclerView() != null) {
                bannerHolder.getRecyclerView().setRecycledViewPool(bannerPool);
            }
            return bannerHolder;
        } else if (viewType == 3 || viewType == 4 || viewType == 5) {
            BoxContentHolder boxContentHolder = new BoxContentHolder(inflater.inflate(R.layout.holder_box_content_tab_movie, parent, false),
                    activity, listener, viewType);
            if(boxContentHolder.getRecyclerView() != null) {
                // Types 3 and 4 share one pool, while type 5 gets its own, so inner views from
                // different box kinds do not mix.
                if (viewType == 3 || viewType == 4) {
                    boxContentHolder.getRecyclerView().setRecycledViewPool(smallBoxPool);
                } else {
                    boxContentHolder.getRecyclerView().setRecycledViewPool(boxPool);
                }
            }
            return boxContentHolder;
        }
        // Unknown types, including -1, are logged and shown as an empty holder instead of failing.
        Logger.logDebug(tag, "onCreateViewHolder other viewType: " + viewType);
        return new EmptyHolder(inflater, parent);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
