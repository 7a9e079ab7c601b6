package com.jalrolix.mocha.module.newdetails.view;

import loadmore.LoadMoreStatus;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for news rows: one row layout bound by convert(), an optional header, footer
 * and empty view, and loading more: when the last row is bound, the listener is asked for the
 * next page and a spinner row shows until loadMoreComplete / loadMoreEnd / loadMoreFail.
 * The special rows use the view types 273 (header), 546 (loading), 819 (footer) and 1365 (empty).
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<DetailViewHolder> {
    protected static final String TAG = "BaseRecyclerAdapter";
    public static final int HEADER_VIEW = 273;
    public static final int LOADING_VIEW = 546;
    public static final int FOOTER_VIEW = 819;
    public static final int EMPTY_VIEW = 1365;

    /** Asked for the next page when the list is scrolled to its end. */
    public interface NewDetailsListener {
        void onLoadMore();
    }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected final int mLayoutResId;
    protected List mData;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private NewDetailsListener loadMoreListener;
    private boolean loadingMore;
    private boolean loadMoreEnded;
    private int loadAnimation;
    private int lastAnimatedPosition = -1;
    private LoadMoreStatus loadMoreStatus;
    private int preLoadNumber;

    public BaseRecyclerAdapter(int layoutResId, List data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList() : data;
    }

    /** Fills one data row. */
    protected abstract void convert(DetailViewHolder holder, Object item);

    public List getData() {
        return mData;
    }

    public Object getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List data) {
        mData = data == null ? new ArrayList() : data;
        loadingMore = false;
        loadMoreEnded = false;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addData(List data) {
        if (data == null) return;
        mData.addAll(data);
        notifyDataSetChanged();
    }

    // ---- loading more ----

    public void setNewDetailsListener(NewDetailsListener listener) {
        loadMoreListener = listener;
    }

    public void setListener(NewDetailsListener listener) {
        setNewDetailsListener(listener);
    }

    public void setLoadMoreListener(NewDetailsListener listener) {
        setNewDetailsListener(listener);
    }

    /**
     * The row shown while the next page loads (its layout replaces the plain spinner).
     */
    public void setAdapterCallback(LoadMoreStatus status) {
        loadMoreStatus = status;
    }

    public void setLoadMoreView(LoadMoreStatus status) {
        setAdapterCallback(status);
    }

    /**
     * How many rows before the end the next page is asked for (0: at the last row).
     */
    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = Math.max(0, preLoadNumber);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadingMore = false;
        loadMoreEnded = true;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        loadingMore = false;
        notifyDataSetChanged();
    }

    private int getLoadingCount() {
        return loadingMore && !mData.isEmpty() ? 1 : 0;
    }

    // ---- header, footer, empty view ----

    public int getHeaderCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View view) {
        if (headerLayout == null) headerLayout = verticalLayout(view.getContext());
        detach(view);
        headerLayout.addView(view);
        notifyDataSetChanged();
    }

    /**
     * Adds a header at the given place among the headers (all headers share the first row).
     */
    public void addHeaderView(View view, int index) {
        if (headerLayout == null) headerLayout = verticalLayout(view.getContext());
        detach(view);
        headerLayout.addView(view, Math.max(0, Math.min(index, headerLayout.getChildCount())));
        notifyDataSetChanged();
    }

    /** Shows the given view as the list's footer, in place of any earlier one. */
    public void showFooter(View view) {
        if (footerLayout == null) footerLayout = verticalLayout(view.getContext());
        footerLayout.removeAllViews();
        detach(view);
        footerLayout.addView(view);
        notifyDataSetChanged();
    }

    public void hideFooter() {
        if (footerLayout != null && footerLayout.getChildCount() > 0) {
            footerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    /** Shown instead of the rows while there is no data. */
    public void setEmptyView(View view) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(view.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(view);
        emptyLayout.addView(view);
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    private static LinearLayout verticalLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    // ---- row animation ----

    /** 1 fades rows in the first time they show; 0 shows them plainly. */
    public void setLoadAnimation(int animation) {
        loadAnimation = animation;
    }

    public void setDisplayMode(int mode) {
        setLoadAnimation(mode);
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (showsEmptyView()) return getHeaderCount() + 1 + getFooterCount();
        return getHeaderCount() + mData.size() + getLoadingCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderCount();
        if (position < headers) return HEADER_VIEW;
        int index = position - headers;
        if (showsEmptyView()) return index == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        if (index < mData.size()) return getDataViewType(index);
        index -= mData.size();
        if (index < getLoadingCount()) return LOADING_VIEW;
        return FOOTER_VIEW;
    }

    /** The view type of a data row; subclasses with several row kinds override it. */
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                return new DetailViewHolder(detached(headerLayout));
            case FOOTER_VIEW:
                return new DetailViewHolder(detached(footerLayout));
            case EMPTY_VIEW:
                return new DetailViewHolder(detached(emptyLayout));
            case LOADING_VIEW:
                if (loadMoreStatus != null) {
                    return new DetailViewHolder(mLayoutInflater.inflate(loadMoreStatus.getLayoutId(), parent, false));
                }
                FrameLayout loading = new FrameLayout(mContext);
                loading.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ProgressBar bar = new ProgressBar(mContext);
                loading.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
                return new DetailViewHolder(loading);
            default:
                return new DetailViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
        }
    }

    private static View detached(View view) {
        detach(view);
        return view;
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW) return;
        int index = position - getHeaderCount();
        convert(holder, mData.get(index));
        if (loadAnimation != 0 && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
        if (index >= mData.size() - 1 - preLoadNumber && loadMoreListener != null && !loadingMore && !loadMoreEnded) {
            loadingMore = true;
            holder.itemView.post(() -> {
                notifyDataSetChanged();
                loadMoreListener.onLoadMore();
            });
        }
    }
}
