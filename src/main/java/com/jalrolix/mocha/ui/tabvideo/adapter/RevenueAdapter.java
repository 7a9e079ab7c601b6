/*
 * Lays out a revenue table as a list. Row 0 is a bold header naming the columns, each VideoRevenue
 * row shows a video's name, view count and revenue, and any other item becomes a footer.
 * getItemViewType picks the row kind, and onCreateViewHolder maps that kind to a holder class. The
 * header and video holders share one three-column row through RevenueHolder. For video rows, the
 * number text is formatted on a small thread pool and posted back to the main thread. The result
 * is dropped if the view is gone or the holder now shows another item.
 */
package com.jalrolix.mocha.ui.tabvideo.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.tab_video.VideoRevenue;
import com.jalrolix.mocha.util.ListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ui.adapter.StaggeredListAdapter;

public class RevenueAdapter extends StaggeredListAdapter {

    public RevenueAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int pos) {
        // Example: items [a, r1, r2, b], with r1 and r2 as VideoRevenue, give types 0, 1, 1, 2;
        // position 0 is the header even if it holds a VideoRevenue.
        Object object = items.get(pos);
        if (pos == 0) {
            return 0;
        } else if (object instanceof VideoRevenue) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not a BaseViewHolder are left unbound.
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            baseViewHolder.bind(items, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeaderHolder(activity, inflater, parent);
            case 1:
                return new VideoRevenueHolder(activity, inflater, parent);
            // Any type other than 0 or 1, which here can only be 2, gets a footer holder.
            default:
                return new FooterViewHolder(activity, inflater, parent);
        }
    }

    /**
     * Base for the header and video rows: it inflates the shared three-column row and leaves
     * filling the columns to its subclasses.
     */
    public static abstract class RevenueHolder extends BaseViewHolder {
        @BindView(R.id.tv_link)
        TextView tvLink;
        @BindView(R.id.tv_number_view)
        TextView tvNumberView;
        @BindView(R.id.tv_revenue)
        TextView tvRevenue;

        RevenueHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_channel_detail_revenue, parent, false));
        }

    }

    public static class HeaderHolder extends RevenueHolder {

        HeaderHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
            // The titles are set once, at creation, because the header text does not depend on any
            // item.
            super(activity, inflater, parent);
            tvLink.setTypeface(null, Typeface.BOLD);
            tvLink.setText(R.string.channel_detail_title_link_video);
            tvLink.setTextColor(ContextCompat.getColor(activity, R.color.videoColorNormal));

            tvNumberView.setTypeface(null, Typeface.BOLD);
            tvNumberView.setText(R.string.channel_detail_title_view_30s);
            tvNumberView.setTextColor(ContextCompat.getColor(activity, R.color.videoColorNormal));

            tvRevenue.setTypeface(null, Typeface.BOLD);
            tvRevenue.setText(R.string.channel_detail_title_revenue);
            tvRevenue.setTextColor(ContextCompat.getColor(activity, R.color.videoColorNormal));
        }
    }

    public static class VideoRevenueHolder extends RevenueHolder {

        /**
         * The item this holder currently shows; the posted updates compare against it to detect
         * that the holder was rebound.
         */
        private VideoRevenue videoRevenue;

        VideoRevenueHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
            super(activity, inflater, parent);
        }

        @Override
        public void bind(ArrayList items, int pos) {
            super.bind(items, pos);
            super.bind(items, pos);
            Object obj = items.get(pos);
            if (obj instanceof VideoRevenue) {
                videoRevenue = (VideoRevenue) obj;
                tvLink.setText(videoRevenue.getName());

                // A new pool on each bind runs the two formatting tasks; calling shutdown after
                // submitting lets them finish but accepts no further work.
                ExecutorService executor = Executors.newFixedThreadPool(5);
                // new Handler() uses the looper of the calling thread, which is the main thread
                // when RecyclerView binds, so the text updates are posted there.
                bindViewCount(tvNumberView, new Handler(), videoRevenue.getViewGr30s(), executor);
                bindRevenue(tvRevenue, new Handler(), videoRevenue.getPointRevenue(), executor);
                executor.shutdown();
            }
        }


        private void bindViewCount(final TextView view, final Handler handler, final long viewCount, Executor executor) {
            final WeakReference<TextView> viewRef = new WeakReference<>(view);
            // Captured now so the posted update can tell whether the holder was bound to another
            // item in the meantime.
            final VideoRevenue boundItem = videoRevenue;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Skips formatting when the view has already been collected.
                    if (viewRef.get() == null) {
                        return;
                    }
                    final String txt = ListUtils.formatNumber(viewCount);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread, because the view may have been
                            // collected while formatting, or the holder rebound to another item.
                            final TextView view = viewRef.get();
                            // The check compares references, so rebinding to a different
                            // VideoRevenue object that happens to be equal still counts as a
                            // change and drops the text.
                            if (view == null || boundItem != videoRevenue) {
                                return;
                            }
                            view.setText(txt);
                        }
                    });
                }
            });
        }

        /**
         * Follows the same steps as bindViewCount, but formats the point revenue instead of the
         * view count.
         */
        private void bindRevenue(final TextView view, final Handler handler, final long revenue, Executor executor) {
            final WeakReference<TextView> viewRef = new WeakReference<>(view);
            final VideoRevenue boundItem = videoRevenue;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (viewRef.get() == null) {
                        return;
                    }
                    final String txt = ListUtils.formatNumber(revenue);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            final TextView view = viewRef.get();
                            if (view == null || boundItem != videoRevenue) {
                                return;
                            }
                            view.setText(txt);
                        }
                    });
                }
            });
        }
    }
}
