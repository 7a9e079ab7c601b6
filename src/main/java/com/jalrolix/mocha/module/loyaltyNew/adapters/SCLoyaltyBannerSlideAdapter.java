/*
 * Supplies banner pages to a ViewPager2 and lets the pager keep advancing by growing the list.
 * When the second-to-last page is bound, refreshTask is posted to the pager; it appends the whole
 * list to itself and notifies. Each page shows its SCHomeBanner image. A debounced tap on the
 * image reports the bound item and its adapter position to the OnItemLongClickListener. The
 * banners list is shared with the caller and is grown in place.
 */
package com.jalrolix.mocha.module.loyaltyNew.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.loyalty.SCHomeBanner;

import app.adapter2.BaseRecyclerAdapter;

import java.util.List;

import app.callback2.OnItemLongClickListener;
import app.callback2.DebouncedClickListener;

public class SCLoyaltyBannerSlideAdapter extends RecyclerView.Adapter<SCLoyaltyBannerSlideAdapter.SCSlideBannerDetailHolder> {
    private List banners;
    private OnItemLongClickListener listener;
    private ViewPager2 viewPager;

    /**
     * banners is kept by reference and later extended by refreshTask, so the caller's list grows
     * too and must support addAll.
     */
    public SCLoyaltyBannerSlideAdapter(ViewPager2 viewPager, List banners, OnItemLongClickListener listener) {
        this.viewPager = viewPager;
        this.banners = banners;
        this.listener = listener;
    }

    // Doubles the list so the pager can keep sliding forward
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Appending the list to itself doubles it: for example, 3 banners become 6, then 12
            // the next time position size-2 is bound.
            banners.addAll(banners);
            notifyDataSetChanged();
        }
    };

    @NonNull
    @Override
    public SCLoyaltyBannerSlideAdapter.SCSlideBannerDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.holder_sc_loyalty_slide_banner_detail,
                parent,
                false
        );
        return new SCSlideBannerDetailHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull SCLoyaltyBannerSlideAdapter.SCSlideBannerDetailHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return banners != null ? banners.size() : 0;
    }

    public void bindHolder(SCSlideBannerDetailHolder holder, int position) {
        holder.bind(banners.get(position), position);
        // For example, with 4 banners, binding position 2 posts a refresh. Posting defers the list
        // change until after this bind, because RecyclerView does not allow data-set changes while
        // it is binding. With one banner, size-2 is -1, so the list never grows.
        if (position == banners.size() - 2) {
            viewPager.post(refreshTask);
        }
    }

    class SCSlideBannerDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @Nullable
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        private Object banner;

        public SCSlideBannerDetailHolder(View itemView, OnItemLongClickListener listener) {
            super(itemView);
            // The tap listener is attached only when ivCover is bound at this point; otherwise the
            // page has no tap handling.
            if (ivCover != null) {
                ivCover.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // banner stays null until the first bind. After that, a tap reports
                        // whatever item the holder last showed.
                        if (listener != null && banner != null) {
                            listener.onItemLongClick(banner, getAdapterPosition());
                        }
                    }
                });
            }
        }

        @Override
        public void bind(Object object, int position) {
            // The item is stored before the type check, so a tap reports any item type, while only
            // an SCHomeBanner loads an image.
            banner = object;
            if (object instanceof SCHomeBanner) {
                ImageBusiness.displayBannerImage(((SCHomeBanner) object).getBannerUrl(), ivCover);
            }
        }
    }
}
