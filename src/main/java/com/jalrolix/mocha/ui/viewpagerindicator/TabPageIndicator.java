/*
 * A horizontally scrolling strip of tabs tied to a ViewPager. setViewPager registers an internal
 * page listener and builds the tabs. That listener selects the matching tab and forwards every
 * pager event to the listener from setOnPageChangeListener. notifyDataSetChanged rebuilds the tabs
 * from the adapter and has to be called again whenever the adapter's pages change. Selection
 * follows both ways: a tab tap moves the pager, and a pager move marks its tab selected and
 * scrolls it to the middle of the strip.
 */
package com.jalrolix.mocha.ui.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs under a ViewPager, one per page: an icon or a title, taken from the adapter when
 * it is a TabProvider, else from the page titles. Tapping a tab shows its page; the tab of the
 * shown page is selected and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index last passed to selectTab; it is -1 after a rebuild that made no tabs.
     */
    private int selectedIndex;

    /**
     * Kept as a single instance so that setViewPager can remove exactly the listener it added when
     * the indicator is moved to another pager.
     */
    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (listener != null) listener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) listener.onPageScrollStateChanged(state);
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Passing the same pager again returns early, so the listener is not added twice and the
        // tabs are not rebuilt.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pagerListener);
        }
        viewPager = pager;
        // pager must not be null, since the listener is added to it directly.
        pager.addOnPageChangeListener(pagerListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Old tabs are removed before the adapter is checked, so a pager with no adapter leaves an
        // empty strip.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only a TabProvider adapter supplies a TabItem; for any other adapter item stays null
            // and the page title is used.
            TabItem item = adapter instanceof TabProvider ? ((TabProvider) adapter).getItem(i) : null;
            View tab;
            // An icon tab needs an item of kind 0 with a non-zero icon resource; every other case,
            // including a plain adapter, gets a text tab.
            if (item != null && item.getKind() == 0 && item.getIconRes() != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.getIconRes());
                tab = icon;
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                CharSequence title = item != null ? item.getTitle() : adapter.getPageTitle(i);
                // Fallback when no title is given: the 1-based position, so an untitled third page
                // shows "3".
                text.setText(title != null ? title : String.valueOf(i + 1));
                tab = text;
            }
            tab.setPadding(padding, padding, padding, padding);
            final int index = i;
            tab.setOnClickListener(v -> setCurrentItem(index));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The pager's current item is clamped to the last tab. With no tabs this gives -1, which
        // deselects everything and skips the scroll.
        selectTab(Math.min(viewPager.getCurrentItem(), tabLayout.getChildCount() - 1));
    }

    public void setCurrentItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        // This also works with no pager. With a pager, a page change makes onPageSelected call
        // selectTab again with the same index.
        selectTab(index);
    }

    private void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == index);
        }
        if (index >= 0 && index < tabLayout.getChildCount()) {
            final View tab = tabLayout.getChildAt(index);
            // Posted so the tab has been laid out and has a real left edge and width. The target
            // centers the tab: a strip 400 wide and a tab 100 wide at left 500 scroll to 500 - 150
            // = 350.
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
    }
}
