/*
 * Hosts two ChildUpointFragment pages in a ViewPager linked to a tab strip. Page 0 is titled with
 * the redeem string and page 1 with the giving_upoint string. Both pages receive this fragment's
 * own argument bundle and differ only in the index passed to ChildUpointFragment.newInstance. The
 * pages are built in onActivityCreated, and the back icon hands off to the activity's back
 * handling. The fragment registers itself as the page-change listener, but all three callbacks are
 * empty.
 */
package com.jalrolix.mocha.module.u_point.transfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.u_point.child.ChildUpointFragment;
import com.jalrolix.mocha.v5.home.fragment.TabLayoutFragment;

import app.tabs.TabPagerAdapter;

public class TransferUpointFragment extends TabLayoutFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;

    /**
     * Built anew by every setupViewPager call and owns the two page fragments.
     */
    private TabPagerAdapter pagerAdapter;


    /**
     * The bundle is handed unchanged to both child pages, so the caller puts the page data here.
     */
    public static TransferUpointFragment newInstance(Bundle bundle) {
        TransferUpointFragment transferUpointFragment = new TransferUpointFragment();
        transferUpointFragment.setArguments(bundle);
        return transferUpointFragment;
    }

    private void setupViewPager(Bundle bundle) {
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        ChildUpointFragment childUpointFragment = ChildUpointFragment.newInstance(bundle, 0);
        pagerAdapter.addFragment(childUpointFragment, activity.getString(R.string.redeem));

        ChildUpointFragment childUpointFragmentSecond = ChildUpointFragment.newInstance(bundle, 1);
        pagerAdapter.addFragment(childUpointFragmentSecond, activity.getString(R.string.giving_upoint));

        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // With two pages, a limit of 1 keeps the page next to the visible one alive, so
            // switching tabs does not rebuild it.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(0);
            viewPager.addOnPageChangeListener(this);

            if (tabLayout != null) {
                // Linking the tabs to the pager keeps the tab selection and the current page in
                // step.
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_transfer_upoint;
    }

    @Override
    public TabLayout getTabLayout() {
        return null;
    }

    @Override
    public int getSelectedTextColor() {
        return 0;
    }

    @Override
    public void initViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Whatever newInstance stored, even null, is passed straight to both pages.
        setupViewPager(getArguments());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
