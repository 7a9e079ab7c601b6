/*
 * Shows a two-tab pager inside ContactListActivity, with a back button that calls the activity's
 * onBackPressed. Both pages are FriendRequestFragment child fragments built through PagerBuilder
 * and served by TabPagerAdapter, and the TabLayout takes its tabs from that pager. onCreateView
 * builds the pager and hides the host's toolbar.
 */
package com.jalrolix.mocha.fragment.contact;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ContactListActivity;

import app.choosenumber.FriendRequestFragment;
import pager.PagerBuilder;
import pager.PagerItem;
import pager.TabPagerAdapter;

public class SocialFriendFragment extends Fragment {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private ContactListActivity activity;
    private Resources resources;
    Unbinder unbinder;

    public SocialFriendFragment() {
        // Required empty public constructor
    }

    private PagerAdapter createAdapter() {
        PagerBuilder.PagerItemsBuilder adapter = new PagerBuilder.PagerItemsBuilder(activity);
        // Both pages use the same fragment class and differ only in the argument passed to
        // newArguments.
        adapter.add(PagerItem.create(resources.getString(R.string.social_tab_be_followed), FriendRequestFragment.class,
                FriendRequestFragment.newArguments(2)));
        adapter.add(PagerItem.create(resources.getString(R.string.title_suggest_friend), FriendRequestFragment.class,
                FriendRequestFragment.newArguments(3)));
        // getChildFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the activity's.
        return new TabPagerAdapter(getChildFragmentManager(), adapter.build());
    }

    private void setupViewPager() {
        viewPager.setAdapter(createAdapter());
        // A limit of 2 keeps both page fragments alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    public static SocialFriendFragment newInstance() {
        SocialFriendFragment f = new SocialFriendFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        // Takes the host from getActivity rather than the context argument; the cast assumes a
        // ContactListActivity.
        activity = (ContactListActivity) getActivity();
        if (activity == null) return;
        resources = activity.getResources();
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_social_friend, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setupViewPager();
        activity.getToolBar().setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, which runs before onDestroyView for any view that was
        // created.
        unbinder.unbind();
    }

    @OnClick({R.id.ivBack, R.id.ivSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                activity.onBackPressed();
                break;
            case R.id.ivSearch:
                break;
        }
    }
}
