package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BannerViewPager of the zhpan "BannerViewPager" library (not served by the
 * registry): a RelativeLayout whose first child is a ViewPager2 that shows the pages of a
 * BaseBannerAdapter, optionally looping, turning by itself and showing the neighbouring pages
 * scaled down at the sides. It draws no indicator.
 *
 * The short method names are the ones the app calls (the library as renamed in the app's
 * shipped build): x ties auto-play to a lifecycle, A sets the adapter, e shows the data, y adds a
 * page-change callback (positions are item positions), D sets the indicator's visibility, E the
 * margin between pages, G how much of the neighbouring pages shows, F the page style (8: several
 * pages, the side ones scaled by the given factor), I the scroll duration, C whether the pages
 * loop, B whether they turn by themselves.
 */
public class BannerViewPager<T> extends RelativeLayout {

    /** The page style that shows the side pages scaled down. */
    public static final int MULTI_PAGE_SCALE = 8;

    private static final long INTERVAL = 3000;

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();
    private BaseBannerAdapter<?> adapter;
    private boolean canLoop = true;
    private boolean autoPlay = true;
    private boolean playing;
    private int pageMargin;
    private int revealWidth;
    private int pageStyle;
    private float pageScale = 0.85f;
    private int scrollDuration = 500;
    private int indicatorVisibility = View.VISIBLE;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getListSize() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= adapter.getItemCount()) next = 0;
                viewPager.setCurrentItem(next, true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (ViewPager2.OnPageChangeCallback c : callbacks) {
                    c.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (ViewPager2.OnPageChangeCallback c : callbacks) {
                    c.onPageSelected(realPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager2.OnPageChangeCallback c : callbacks) {
                    c.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Stops turning pages while the lifecycle is paused and resumes after; stops for good on destroy. */
    public BannerViewPager<T> x(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (LifecycleOwner source, Lifecycle.Event event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                startLoop();
            } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                stopLoop();
            }
        });
        return this;
    }

    /** Sets the adapter that builds the pages. */
    public BannerViewPager<T> A(BaseBannerAdapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** Shows the given items as pages, starting at the first one, and starts turning if set to. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void e(List<? extends T> list) {
        if (adapter == null) throw new IllegalStateException("A(adapter) must be called before e(list)");
        stopLoop();
        ((BaseBannerAdapter) adapter).setData(list);
        adapter.setCanLoop(canLoop);
        applyPageStyle();
        viewPager.setAdapter(adapter);
        int start = 0;
        if (adapter.isCanLoop()) {
            int middle = BaseBannerAdapter.MAX_VALUE / 2;
            start = middle - middle % adapter.getListSize();
        }
        viewPager.setCurrentItem(start, false);
        startLoop();
    }

    /** Adds a callback told of page changes, with item positions. */
    public BannerViewPager<T> y(ViewPager2.OnPageChangeCallback callback) {
        callbacks.add(callback);
        return this;
    }

    /** The position of the item on the current page. */
    public int getCurrentItem() {
        return realPosition(viewPager.getCurrentItem());
    }

    public BannerViewPager<T> D(int visibility) {
        indicatorVisibility = visibility;
        return this;
    }

    public BannerViewPager<T> E(int margin) {
        pageMargin = margin;
        return this;
    }

    public BannerViewPager<T> F(int style, float scale) {
        pageStyle = style;
        pageScale = scale;
        return this;
    }

    public BannerViewPager<T> G(int width) {
        revealWidth = width;
        return this;
    }

    public BannerViewPager<T> I(int duration) {
        scrollDuration = duration;
        return this;
    }

    public BannerViewPager<T> C(boolean loop) {
        canLoop = loop;
        return this;
    }

    public BannerViewPager<T> B(boolean play) {
        autoPlay = play;
        if (!play) stopLoop();
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    private int realPosition(int position) {
        return adapter == null ? position : adapter.getRealPosition(position);
    }

    private void applyPageStyle() {
        View child = viewPager.getChildAt(0);
        if (pageStyle == MULTI_PAGE_SCALE && child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            int padding = pageMargin + revealWidth;
            recyclerView.setPadding(padding, 0, padding, 0);
            recyclerView.setClipToPadding(false);
            viewPager.setOffscreenPageLimit(1);
            CompositePageTransformer transformer = new CompositePageTransformer();
            transformer.addTransformer(new MarginPageTransformer(pageMargin));
            transformer.addTransformer((page, position) -> {
                float scale = pageScale + (1f - pageScale) * (1f - Math.min(1f, Math.abs(position)));
                page.setScaleY(scale);
            });
            viewPager.setPageTransformer(transformer);
        }
    }

    private void startLoop() {
        if (autoPlay && !playing && adapter != null && adapter.getListSize() > 1) {
            playing = true;
            handler.postDelayed(turnPage, INTERVAL);
        }
    }

    private void stopLoop() {
        playing = false;
        handler.removeCallbacks(turnPage);
    }
}
