package com.zhpan.bannerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the page adapter of the zhpan "BannerViewPager" library (not served by the
 * registry). It holds the banner's data; when the banner loops, it reports a very large page
 * count and maps each page to its item (page % size), so bindData always gets the item's real
 * position and the number of items.
 */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /** Pages reported when looping; the pager starts in the middle of them. */
    static final int MAX_VALUE = 500;

    private final List<T> data = new ArrayList<>();
    private boolean canLoop;

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        int realPosition = getRealPosition(position);
        bindData(holder, data.get(realPosition), realPosition, data.size());
    }

    @Override
    public int getItemCount() {
        return canLoop && data.size() > 1 ? MAX_VALUE : data.size();
    }

    public List<T> getData() {
        return data;
    }

    public int getListSize() {
        return data.size();
    }

    int getRealPosition(int position) {
        return data.isEmpty() ? 0 : position % data.size();
    }

    void setData(List<? extends T> list) {
        data.clear();
        if (list != null) data.addAll(list);
    }

    void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    boolean isCanLoop() {
        return canLoop && data.size() > 1;
    }
}
