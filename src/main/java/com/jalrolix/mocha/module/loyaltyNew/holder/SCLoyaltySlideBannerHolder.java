/*
 * Shows the banners of a SCHomeLoyaltyModel in a ViewPager2 carousel with a horizontal row of
 * indicator dots and advances the carousel on a timer. One Handler runnable moves one page
 * forward. Attaching the view starts it, detaching cancels it, and every page change schedules it
 * again, so the pager keeps moving while on screen. bindData refills the list given to the banner
 * adapter, replaces the list the indicator reads and marks the first banner selected.
 * onPageSelected then moves the selected flag to the current page and refreshes the dots.
 */
package com.jalrolix.mocha.module.loyaltyNew.holder;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.loyalty.SCHomeBanner;
import com.jalrolix.mocha.model.loyalty.response.SCHomeLoyaltyModel;
import com.jalrolix.mocha.module.loyaltyNew.adapters.SCIndicatorAdapter;
import com.jalrolix.mocha.module.loyaltyNew.adapters.SCLoyaltyBannerSlideAdapter;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.BaseRecyclerAdapter;

import java.util.ArrayList;

import app.callback2.OnItemLongClickListener;

public class SCLoyaltySlideBannerHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    SCLoyaltyBannerSlideAdapter bannerAdapter;
    private Activity activity;
    /**
     * The banner adapter holds this list object, so bindData clears and refills it instead of
     * assigning a new one.
     */
    private ArrayList banners = new ArrayList();

    final long transitionDuration = 500;
    final long autoScrollDelay = 3000; // 3 giây
    private Handler handler = new Handler();
    /**
     * Replaced by the model's banner list on each bind. The indicator adapter and onPageSelected
     * both read the selected flag on these same SCHomeBanner objects.
     */
    private ArrayList bannerList = new ArrayList<>();
    private SCIndicatorAdapter indicatorAdapter;

    /**
     * Moves to the next page with animation. The resulting onPageSelected posts this task again,
     * which keeps the loop running.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    };

    public SCLoyaltySlideBannerHolder(View view, Activity activity, OnItemLongClickListener listener) {
        super(view);
        this.activity = activity;
        bannerAdapter = new SCLoyaltyBannerSlideAdapter(viewPager, banners, listener);
        viewPager.setAdapter(bannerAdapter);
        setupViewPager();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing first keeps at most one task pending, so repeated attach events do not
                // speed up the scrolling.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, autoScrollDelay);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(autoScrollTask);
            }
        });
    }

    private void setupIndicator() {
        indicatorAdapter = new SCIndicatorAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(indicatorAdapter);
    }

    private void setupViewPager() {
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);
        // With clipping to padding and children turned off, this keeps neighbouring pages laid out
        // so they show in the side padding.
        viewPager.setOffscreenPageLimit(3);
        // The first child of a ViewPager2 is its internal RecyclerView; turning off over-scroll
        // removes the edge glow.
        viewPager.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // Adds a 30 px gap between pages.
        compositePageTransformer.addTransformer(new MarginPageTransformer(30));

        // Thu nhỏ chiều cao các trang nằm xa vị trí giữa
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // r is 1 on the centred page and 0 one page away, giving scales 1.0 and 0.85. Two
                // pages away r is -1, so the scale drops to 0.7.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.85f + r * 0.15f);
            }
        });

        viewPager.setPageTransformer(compositePageTransformer);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Khôi phục tự động cuộn sau khi người dùng vuốt
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, autoScrollDelay);
                //set active indicator
                if (!bannerList.isEmpty()) {
                    // unselected old position
                    for (int i = 0; i < bannerList.size(); i++) {
                        // Every flag is cleared first, so exactly one banner ends up selected.
                        SCHomeBanner item = (SCHomeBanner) bannerList.get(i);
                        item.setSelected(false);
                    }
                    // selected new position
                    if (position >= bannerList.size()) {
                        // Folds pager positions past the banner count back onto the list. For
                        // example, with 3 banners position 3 becomes 0 and position 4 becomes 1.
                        position = position % bannerList.size();
                    }
                    SCHomeBanner item = (SCHomeBanner) bannerList.get(position);
                    item.setSelected(true);

                    indicatorAdapter.notifyDataSetChanged();
                }
            }
        });

        // Called last, so indicatorAdapter exists before the first bindData uses it.
        setupIndicator();
    }

    @Override
    public void bindData(Object item, int position) {
        if (banners == null) {
            banners = new ArrayList<>();
        } else {
            banners.clear();
        }

        // Any other item leaves banners empty while the indicator keeps its previous list.
        if (item instanceof SCHomeLoyaltyModel) {
            SCHomeLoyaltyModel homeLoyaltyModel = (SCHomeLoyaltyModel) item;
            // The model's list must be an ArrayList, or this cast throws ClassCastException.
            bannerList = (ArrayList) homeLoyaltyModel.getListBanner();
            banners.addAll(bannerList);

            // set default selected position
            if (!bannerList.isEmpty()) {
                // Only index 0 is set here. Flags on the other banners stay as the model delivered
                // them until the next onPageSelected clears them.
                SCHomeBanner bannerItem = (SCHomeBanner) bannerList.get(0);
                bannerItem.setSelected(true);
            }
            indicatorAdapter.setItems(bannerList);
            indicatorAdapter.notifyDataSetChanged();
        }

        if (bannerAdapter != null) {
            // runOnUiThread runs the block at once when already on the UI thread, and posts it
            // otherwise.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerAdapter.notifyDataSetChanged();

                    // With one banner or none the side padding is 15 dp; with more it is 22 dp,
                    // which leaves room for the neighbouring pages at the edges.
                    if (banners.size() <= 1) {
                        viewPager.setPadding(ListUtils.dpToPx(15.0F), 0, ListUtils.dpToPx(15.0F), 0);
                    } else {
                        viewPager.setPadding(ListUtils.dpToPx(22.0F), 0, ListUtils.dpToPx(22.0F), 0);
                    }
                }
            });
        }
    }
}
