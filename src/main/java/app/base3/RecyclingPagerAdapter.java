/*
 * Pager adapter that reuses page views. destroyItem hands each removed view to a ViewRecycler,
 * keyed by index and view type. instantiateItem asks that recycler for a matching scrap view and
 * passes it as reuseView to createItemView, so implementations must handle both a reused view and
 * null. A view type of -1 keeps that page out of recycling. notifyDataSetChanged scraps the active
 * views before the pager rebuilds its pages.
 */
package app.base3;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler viewRecycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        this.viewRecycler = viewRecycler;
        // This runs inside the superclass constructor, before subclass fields are initialized, so
        // an overriding getViewTypeCount must not depend on them.
        viewRecycler.setViewTypeCount(this.getViewTypeCount());
    }

    public abstract View createItemView(int index, View reuseView, ViewGroup parent);

    public int getViewType(int index) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public final void destroyItem(ViewGroup container, int index, Object obj) {
        View itemView = (View) obj;
        container.removeView(itemView);
        int viewType = this.getViewType(index);
        if (viewType != -1) {
            this.viewRecycler.addScrapView(itemView, index, viewType);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int index) {
        View convertView = null;
        int viewType = this.getViewType(index);
        if (viewType != -1) {
            convertView = viewRecycler.getScrapView(index, viewType);
        }
        View view = this.createItemView(index, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Each page object is the view itself, as returned by instantiateItem.
        return view == obj;
    }

    @Override
    public void notifyDataSetChanged() {
        this.viewRecycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }
}
