/*
 * Adapts a horizontal RecyclerView to the dots indicator's Pager contract. The page count comes
 * from the adapter, and the current page comes from the first visible item of a
 * LinearLayoutManager. Jumps go through scrollToPosition, and swipe progress comes from a scroll
 * listener. attach needs the adapter already set: it registers a data observer so the dots follow
 * the item count, then installs the pager and draws. Only one scroll listener is kept at a time. A
 * layout manager that is not a LinearLayoutManager always reads as page 0 and reports no progress.
 */
package com.jalrolix.mocha.v5.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator;
import com.tbuonomo.viewpagerdotsindicator.OnPageChangeListenerHelper;

/**
 * Lets a dots indicator follow a horizontal RecyclerView that snaps one page (item) at a time:
 * the served dotsindicator attaches only to ViewPager and ViewPager2, but takes any
 * BaseDotsIndicator.Pager.
 */
public class RecyclerDotsPager implements BaseDotsIndicator.Pager {
  private final RecyclerView recyclerView;
  /**
   * This is kept so the same listener can be removed later. It is null when none is installed.
   */
  private RecyclerView.OnScrollListener scrollListener;

  public RecyclerDotsPager(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  /**
   * Binds the indicator to the list's adapter (set before this call) and redraws the dots
   * whenever the adapter's items change.
   */
  public static void attach(final BaseDotsIndicator indicator, RecyclerView recyclerView) {
    RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
    if (adapter == null) {
      // This fails fast, because the observer below needs an adapter to register on.
      throw new IllegalStateException("Set an adapter on the RecyclerView before attaching the dots indicator");
    }
    // Range changes and moves are not overridden, so they do not redraw the dots.
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        indicator.refreshDots();
      }

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        indicator.refreshDots();
      }

      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        indicator.refreshDots();
      }
    });
    // Drawing right after setPager makes the dots match the current count before any data change.
    indicator.setPager(new RecyclerDotsPager(recyclerView));
    indicator.refreshDots();
  }

  @Override
  public boolean isNotEmpty() {
    return getCount() > 0;
  }

  @Override
  public boolean isEmpty() {
    return getCount() == 0;
  }

  @Override
  public int getCount() {
    RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
    // The count reads 0 if the adapter is removed after attach.
    return adapter == null ? 0 : adapter.getItemCount();
  }

  @Override
  public int getCurrentItem() {
    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
    if (lm instanceof LinearLayoutManager) {
      // A fully visible item is preferred, so a page half swiped out to the left is not reported
      // as current. The fallback covers the case where no item fits completely.
      int position = ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
      if (position == RecyclerView.NO_POSITION) {
        position = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
      }
      // NO_POSITION (-1), which means nothing is laid out, is clamped to page 0.
      return Math.max(position, 0);
    }
    return 0;
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    if (smoothScroll) {
      recyclerView.smoothScrollToPosition(item);
    } else {
      recyclerView.scrollToPosition(item);
    }
  }

  @Override
  public void removeOnPageChangeListener() {
    if (scrollListener != null) {
      recyclerView.removeOnScrollListener(scrollListener);
      scrollListener = null;
    }
  }

  /** Reports the first visible page and how far (0..1) it has scrolled out to the left. */
  @Override
  public void addOnPageChangeListener(final OnPageChangeListenerHelper helper) {
    // An earlier listener is dropped first, so progress is never reported twice.
    removeOnPageChangeListener();
    scrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView rv, int dx, int dy) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return;
        int position = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        View page = position == RecyclerView.NO_POSITION ? null : lm.findViewByPosition(position);
        // A zero width would divide by zero, so pages that are not yet measured are skipped.
        if (page == null || page.getWidth() == 0) return;
        // For example, width 1000 and left -250 give an offset of 0.25. A positive left, such as
        // from padding, is clamped to 0.
        float offset = -page.getLeft() / (float) page.getWidth();
        helper.onPageScrolled(position, Math.max(0f, Math.min(offset, 1f)));
      }
    };
    recyclerView.addOnScrollListener(scrollListener);
  }
}
