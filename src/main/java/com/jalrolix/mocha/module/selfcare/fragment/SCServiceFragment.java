/*
 * Shows a self-care screen made of a tab strip over a swipeable pager, with a back button that
 * leaves the screen. onCreateView takes the view built by the base class and hands it to
 * initViews. initViews binds the annotated fields, fills the pager from a SelfCarePagerAdapter and
 * links the tabs to it, so the tabs follow the adapter's pages.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import app.base3.BaseFragment2;
import app.selfcare.SelfCarePagerAdapter;

import java.util.Objects;

public class SCServiceFragment extends BaseFragment2 {
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.layout_back)
    RelativeLayout layoutBack;
    @BindView(R.id.btnBack)
    AppCompatImageView btnBack;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private void initViews(View view) {
        ButterKnife.bind(this, view);
        // The adapter uses the child fragment manager, so its page fragments belong to this
        // fragment. requireNonNull throws if the fragment has no context at this point.
        SelfCarePagerAdapter scServicePagerAdapter =
                new SelfCarePagerAdapter(getChildFragmentManager(), Objects.requireNonNull(getContext()));
        viewPager.setAdapter(scServicePagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        btnBack.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_service;
    }

    /**
     * The arguments travel through setArguments, so the fragment gets them back when it is
     * recreated.
     */
    public static SCServiceFragment newInstance(Bundle args) {
        SCServiceFragment fragment = new SCServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs each time a view is created, so bindings and the adapter are rebuilt against the
        // new view.
        initViews(view);
        return view;
    }

    @Override
    public String getScreenName() {
        return "SCServiceFragment";
    }
}
