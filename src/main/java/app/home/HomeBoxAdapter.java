/*
 * Binds a mixed list of NewsItem2 and ContentItem entries into one row layout. A news item fills
 * the cover, title and category; an event fills the cover and title with its name. When an ad
 * manager has been set, it fills the ad container of the row at position 0, and every other row
 * has its ad container emptied. A tap on any row passes the item bound to that row to the click
 * listener.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import java.util.ArrayList;

import app.ads.BannerAdManager;
import app.image2.ImageBusiness;
import listener.ItemClickListener;
import model.ContentItem;
import newsmodel.NewsItem2;

/**
 * A news list: one row per news item (cover, title, category) or news event (cover, name), and
 * the banner ad in the first row once an ad manager is set. A tap on a row goes to the listener.
 */
public class HomeBoxAdapter extends RecyclerView.Adapter<HomeBoxAdapter.NewsHolder> {
    private final BaseSlidingFragmentActivity activity;
    /**
     * Entries of any other type get no text or image set here, only the ad handling and the tap
     * handler.
     */
    private final ArrayList items;
    private final ItemClickListener listener;
    private BannerAdManager boxListener;

    public HomeBoxAdapter(BaseSlidingFragmentActivity activity, ArrayList items, ItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /** The banner shown in the first row; set once the ad is wanted, the rows are redrawn. */
    public void setBoxListener(BannerAdManager boxListener) {
        this.boxListener = boxListener;
        // Rebinds every visible row, so the row at position 0 picks up the ad without waiting for
        // a scroll.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsHolder(LayoutInflater.from(activity).inflate(R.layout.holder_normal_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
        final Object item = items.get(position);
        if (item instanceof NewsItem2) {
            NewsItem2 news = (NewsItem2) item;
            // Each view is null-checked because findViewById returns null when the layout lacks
            // that id.
            if (holder.title != null) holder.title.setText(news.getTitle());
            if (holder.category != null) holder.category.setText(news.getCategoryName());
            if (holder.cover != null) ImageBusiness.displayHomeThumb(news.getImage(), holder.cover);
        } else if (item instanceof ContentItem) {
            ContentItem event = (ContentItem) item;
            if (holder.title != null) holder.title.setText(event.getName());
            if (holder.cover != null) ImageBusiness.displayHomeThumb(event.getImage(), holder.cover);
        }
        if (holder.ads != null) {
            // The container is cleared on every bind because holders are recycled: a holder that
            // carried the banner at row 0 and is reused at row 7 would otherwise keep showing it.
            holder.ads.removeAllViews();
            if (position == 0 && boxListener != null) {
                boxListener.displayAd(holder.ads);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            // The item is the one captured at bind time, but the position is read when the tap
            // happens. It can differ from the bind position if rows have moved, and it is -1 once
            // the holder no longer has a position.
            if (listener != null) listener.onItemClick(item, holder.getAdapterPosition());
        });
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView category;
        final ViewGroup ads;

        NewsHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_cover);
            title = view.findViewById(R.id.tv_title);
            category = view.findViewById(R.id.tv_category);
            View adsView = view.findViewById(R.id.layout_ads);
            // The ad container is used only when the view is a ViewGroup; otherwise it is left
            // null and the ad step is skipped.
            ads = adsView instanceof ViewGroup ? (ViewGroup) adsView : null;
        }
    }
}
