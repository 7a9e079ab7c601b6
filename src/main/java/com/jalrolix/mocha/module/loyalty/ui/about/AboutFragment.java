/*
 * Shows a tabbed about screen whose pages come from the presenter. initData wires the back image,
 * ties the tab strip to the pager and then asks the presenter to reload. The presenter later calls
 * showAbout with the page list. showAbout turns each page into an AboutTabFragment that carries
 * its url under PARAM_URL_KEY, and adds it to an adapter under its title.
 */
package com.jalrolix.mocha.module.loyalty.ui.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import presenter.RefreshPresenter;
import presenter.RefreshableView;
import presenter.ViewContract;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import app.base4.BasePresenterFragment;
import app.pager.TitledFragmentAdapter;

@SuppressLint("NonConstantResourceId")
public class AboutFragment extends BasePresenterFragment<ViewContract, RefreshableView>
        implements ViewContract {

    /**
     * Set in onAttach by casting the host. The back handler uses goBack instead when this is null.
     */
    protected BaseSlidingFragmentActivity activity3;

    @Override
    public RefreshPresenter createPresenter() {
        return new RefreshPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity3 = (BaseSlidingFragmentActivity) getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about_kore_kliyan;
    }

    @BindView(R.id.tab_about)
    TabLayout tabAbout;

    @BindView(R.id.vp_about)
    ViewPager vpAbout;


    @BindView(R.id.img_back_home)
    ImageView imgBackHome;

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        initLoadingView(R.id.loadingFrame);

        imgBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity3 != null){
                    activity3.onBackPressed();
                }else {
                    goBack();
                }

            }
        });

        tabAbout.setupWithViewPager(vpAbout);
        tabAbout.setSelectedTabIndicatorColor(Color.parseColor("#f79329"));

        // Runs after setupWithViewPager, so the tabs follow whatever adapter showAbout installs
        // later.
        presenter.reload();
    }

    @Override
    public void showAbout(java.util.List pages) {
        // The child fragment manager is used because the tab fragments live inside this fragment.
        TitledFragmentAdapter adapter = new TitledFragmentAdapter(getChildFragmentManager());
        for (Object page : pages) {
            // Each page must be a Map whose "url" and "title" values are Strings, or the casts
            // throw. An empty list leaves the pager with no pages.
            java.util.Map item = (java.util.Map) page;
            Bundle args = new Bundle();
            args.putString("PARAM_URL_KEY", (String) item.get("url"));
            AboutTabFragment tab = new AboutTabFragment();
            tab.setArguments(args);
            adapter.addFragment(tab, (String) item.get("title"));
        }
        vpAbout.setAdapter(adapter);
    }
}
