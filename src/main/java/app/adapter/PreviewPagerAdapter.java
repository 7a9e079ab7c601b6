/*
 * Gives a ViewPager one page view per item. instantiateItem builds a new GuestBookPreviewHolder,
 * has it create its view for that position, binds the item at that position, and adds the holder's
 * view to the container. destroyItem removes that same view. The returned view is the page key, so
 * isViewFromObject only needs an identity check.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import app.guestbook2.GuestBookPreviewHolder;

/**
 * Pages through the full-size previews of a guest book's pages (PageData), one page per item.
 */
public class PreviewPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Raw list kept by reference, not copied; each page binds the element at its position.
     */
    private final ArrayList items;

    public PreviewPagerAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // No holder is reused: every instantiated page gets a new one.
        GuestBookPreviewHolder holder = new GuestBookPreviewHolder(context);
        holder.createView(container, null, position, LayoutInflater.from(context));
        holder.bindData(items.get(position));
        View view = holder.getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
