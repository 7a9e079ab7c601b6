/*
 * Supplies banner pages to a pager, builds each page view from a cached holder and forwards page
 * taps to a BannerListener. createItemView reuses a recycled page through the holder stored in its
 * tag. It then looks the banner up by position through getBanner, loads its image and attaches a
 * click handler. Banners and the listener are set after construction through setBanners and
 * setListener.
 */
package selfcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base3.RecyclingPagerAdapter;
import app.common.util.ImageLoader;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.model.SCBanner;

import java.util.ArrayList;
import java.util.List;

import listeners.BannerListener;

public class BannerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List banners = new ArrayList<>();
    /**
     * Set to false in the constructor and changed by no method here, so getCount returns the
     * banner list's size.
     */
    private boolean endless;
    private BannerListener listener;

    public BannerAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.endless = false;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With endless on, the pager would see Integer.MAX_VALUE pages. With it off, the list must
        // not be null, because its size is read.
        return endless ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup container) {
        final BannerViewHolder holder;
        // A fresh page is inflated and its child views are looked up once, then kept in the tag so
        // later reuse skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_sc_home_banner, container, false);

            holder = new BannerViewHolder();
            holder.imvImage = (ImageView) convertView.findViewById(R.id.imvImage);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.iconPlay = (ImageView) convertView.findViewById(R.id.icon_play);
            convertView.setTag(holder);

        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }
        SCBanner banner = getBanner(position);
        // A position with no banner gets neither an image nor a new click handler.
        if (banner != null) {
                ImageLoader.loadImage(holder.imvImage.getContext(), holder.imvImage, banner.getImgUrl(), position);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onBannerClick(banner);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Any failure, such as an index past the end, a null list or an element that is not an
     * SCBanner, yields null instead of an exception.
     */
    public SCBanner getBanner(int position) {
        try {
            return (SCBanner) banners.get(position);

        } catch (Exception e) {
            return null;
        }
    }

    static class BannerViewHolder {
        public ImageView imvImage;
        public TextView tvName;
        public ImageView iconPlay;
    }

    public void setBanners(List banners) {
        this.banners = banners;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }
}
