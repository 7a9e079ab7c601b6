/*
 * A horizontally scrolling row of icon tabs kept in step with a bound ViewPager. setViewPager
 * registers this view as the pager's page change listener and calls notifyDataSetChanged, which
 * rebuilds one IconTabView per adapter page, taking icons from the adapter's TabItem when the
 * adapter is a TabProvider. Page selections from the pager and taps on a tab both end in
 * setCurrentItem, which updates the pager, the tab backgrounds and selected icons, and posts a
 * scroll that centers the chosen tab. Pager events are also passed on to an optional outer
 * listener.
 */
package com.jalrolix.mocha.ui.guestbook;

import image.ImageLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.viewpagerindicator.IcsLinearLayout;
import com.jalrolix.mocha.ui.viewpagerindicator.TabView;
import com.jalrolix.mocha.ui.viewpagerindicator.TabItem;
import com.jalrolix.mocha.ui.viewpagerindicator.TabProvider;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class EmoPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Title text used when no title is provided by the adapter.
     */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Holds the tab views in page order, so child i is the tab for page i; scrollToTab and
     * setCurrentItem rely on that.
     */
    private final IcsLinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Outer listener; pager events are passed on to it, page selections only after the tabs are
     * updated.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Pending centering scroll, kept so a newer request replaces it and so it can be removed on
     * detach and posted again on attach. Cleared once it has run.
     */
    private Runnable scrollRunnable;
    /**
     * Width forced on every tab: 15% of the indicator's width when the width spec is EXACTLY or
     * AT_MOST, otherwise -1. For example, an exact width of 1000 px gives (int) (1000 * 0.15f) =
     * 150 px tabs.
     */
    private int maxTabWidth;
    /**
     * Last selected position, reapplied after a data change and after a width change.
     */
    private int currentPage;

    private TabProvider iconAdapter;
    /**
     * Created in setViewPager, so notifyDataSetChanged and addTab need a pager to have been bound
     * first.
     */
    private ArrayList tabViews;

    public EmoPageIndicator(Context context) {
        this(context, null);
    }

    /**
     * The single child is the tab row, which wraps its content horizontally so it can grow wider
     * than this view and be scrolled.
     */
    public EmoPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        tabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
    }


    /**
     * A tabItem of kind 0 uses local resources: the icon from getIconRes and the selected icon
     * from getTitleRes. Any other kind loads both views through the voice sticker loader from
     * getTitle. A null tabItem sets no icons.
     */
    private void addTab(int index, CharSequence text, TabItem tabItem) {
        Logger.logDebug("TabPageIndicator",  "addTabaddTabaddTabaddTab" + index);
        // Taps go to iconClickListener, which only changes the pager page; the selection then
        // returns through onPageSelected.
        IconTabView tabView = new IconTabView(getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(iconClickListener);
        tabView.setClickable(true);
        if (tabItem == null) {
            // no icons to show for this tab
        } else if (tabItem.getKind() == 0){
            tabView.iconView.setImageResource(tabItem.getIconRes());
            tabView.selectedIconView.setImageResource(tabItem.getTitleRes());
            ImageLoader.getInstance(getContext()).clearImage(tabView.iconView);
            ImageLoader.getInstance(getContext()).clearImage(tabView.selectedIconView);
        } else {
            ImageLoader.getInstance(getContext()).displayVoiceSticker(tabView.iconView, tabItem.getTitle());
            ImageLoader.getInstance(getContext()).displayVoiceSticker(tabView.selectedIconView, tabItem.getTitle());
        }
        // Each tab gets equal weight and a tab_padding margin on both sides; the width it finally
        // takes is set in IconTabView.onMeasure.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        params.topMargin = 1;
        params.leftMargin = (int) getResources().getDimension(R.dimen.tab_padding);
        params.rightMargin = (int) getResources().getDimension(R.dimen.tab_padding);
        tabLayout.addView(tabView, params);
        // Also recorded in tabViews so updateTabSelection can match tabs by their stored index.
        tabViews.add(tabView);
    }


    /**
     * Moves the pager to the tapped TabView's index; the page change then comes back through
     * onPageSelected.
     */
    private final OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            final int oldSelected = viewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected) {
                // re-selecting the current tab needs no further action
            }
        }
    };

    /**
     * Same as tabClickListener but for IconTabView taps, which addTab attaches to every tab.
     */
    private final OnClickListener iconClickListener = new OnClickListener() {
        public void onClick(View view) {
            IconTabView tabView = (IconTabView) view;
            final int oldSelected = viewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected) {
                // re-selecting the current tab needs no further action
            }
        }
    };

    /**
     * Removes any earlier pending scroll so only the latest selection is centered. The position is
     * computed when the runnable runs, after layout, as the tab's left minus half the free space:
     * a tab at left 600 and width 150 in a 1000 px view gives 600 - (1000 - 150) / 2 = 600 - 425 =
     * 175.
     */
    private void scrollToTab(final int tabIndex) {
        final View tabView = tabLayout.getChildAt(tabIndex);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            public void run() {
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    /**
     * Matches by each tab's stored index rather than its place in the list, giving the selected
     * tab the indicator_guest_book_selected background and every other tab a white one.
     */
    private void updateTabSelection(int selectedIndex) {
        for (Object o : tabViews) {
            IconTabView tab = (IconTabView) o;
            if (tab.index == selectedIndex) {
                tab.setBackgroundResource(R.color.indicator_guest_book_selected);

            } else {
                tab.setBackgroundResource(com.brarevio.R.color.white);
            }

        }
    }
    /**
     * Needs a bound pager because it reads viewPager's adapter. The row and tabViews are cleared
     * first so tabs are not duplicated; a missing page title becomes EMPTY_TITLE, and a TabItem is
     * taken only if the adapter implements TabProvider.
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        tabViews.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        iconAdapter = null;
        if (adapter instanceof TabProvider) {
            iconAdapter = (TabProvider) adapter;
        }
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(i, title,   iconAdapter != null ? iconAdapter.getItem(i) : null);
        }
        // currentPage is lowered to count - 1 only when it exceeds count; with 3 pages and
        // currentPage 5 it becomes 2.
        if (currentPage > count) {
            currentPage = count - 1;
        }
        // Reapplies the selection to the new tab views and posts the centering scroll.
        setCurrentItem(currentPage);
        requestLayout();
    }

    /**
     * Posts again a scroll that was removed on detach, so a selection made while detached is still
     * centered.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    /**
     * The field keeps the removed runnable so onAttachedToWindow can post it again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    /**
     * An EXACTLY width turns on fill-viewport so a narrow tab row is stretched to the view's
     * width. maxTabWidth is recomputed before super.onMeasure measures the children, because each
     * IconTabView reads it there.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);
        if (MeasureSpec.EXACTLY == widthMode || MeasureSpec.AT_MOST == widthMode) {
            maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.15f);
            Logger.logVerbose("TabPageIndicator", "mMaxTabWidth======childCount > 2 " + maxTabWidth);
        } else {
            maxTabWidth = -1;
            Logger.logVerbose("TabPageIndicator", "mMaxTabWidth====== else " + maxTabWidth);
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrolled) position.
            setCurrentItem(currentPage);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int v1, float v2, int v3) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(v1, v2, v3);
        }
    }

    /**
     * Tabs are updated before the outer listener hears of the change; setCurrentItem also passes
     * the same position back to the pager.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Throws IllegalStateException until setViewPager has run. Only the child whose index equals
     * position is marked selected, which swaps its icons in IconTabView.setSelected, and only that
     * tab is scrolled to the center.
     */
    public void setCurrentItem(int position) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        currentPage = position;
        viewPager.setCurrentItem(position);

        updateTabSelection(currentPage);

        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabLayout.getChildAt(i);
            final boolean isSelected = (i == position);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(position);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Binding the same pager again does nothing, and a previous pager loses this view as its
     * listener. The new pager must already have an adapter, or IllegalStateException is thrown
     * before the new pager is stored; then the tab list is created and the tabs are built.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        tabViews = new ArrayList();
        notifyDataSetChanged();
    }

    /**
     * The initial position is applied after the tabs are built, replacing the stored currentPage.
     */
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public interface OnTabReselectedListener {
    }

    /**
     * One tab with two images, the normal icon and the selected icon; setSelected shows one and
     * hides the other.
     */
    private class IconTabView extends RelativeLayout {
        private ImageView iconView;
        private ImageView selectedIconView;
        /**
         * Page position of this tab, set by addTab and read by the click listeners and
         * updateTabSelection.
         */
        private int index;

        public IconTabView(Context context) {
            super(context, null, R.attr.vpiTabPageIndicatorStyle);
            initViews();
        }

        /**
         * The normal icon starts hidden until setSelected decides which image shows.
         */
        private void initViews() {
            View v = View.inflate(getContext(), R.layout.icon_guest_book_indicator, null);
            iconView = (ImageView) v.findViewById(R.id.imageView);
            selectedIconView = (ImageView) v.findViewById(R.id.imageViewSelected);
            iconView.setVisibility(GONE);
            addView(v);
        }

        public int getIndex() {
            return index;
        }

        /**
         * Width is forced to maxTabWidth whatever the parent's spec; height follows the parent.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        /**
         * Does not call the superclass, so only the icon visibility changes, not the view's own
         * selected state.
         */
        @Override
        public void setSelected(boolean selected) {
            if (selected) {
                selectedIconView.setVisibility(VISIBLE);
                iconView.setVisibility(GONE);
            } else {
                selectedIconView.setVisibility(GONE);
                iconView.setVisibility(VISIBLE);
            }
        }
    }
}
