/*
 * Builds a tab strip over a pager in code and fills it with security pages chosen by the
 * fragment's "TYPE" argument. onCreateView records each page as a pair of page type and title
 * string in two parallel lists. The pager adapter reads those lists to create the pages, count
 * them and title the tabs. Page type 0 stands for the firewall settings page, and any other type
 * goes to a SecurityDetailFragment as its own "TYPE" argument.
 */
package com.jalrolix.mocha.module.security.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

import java.util.ArrayList;

/**
 * The spam (TYPE 230) and firewall (TYPE 231) screens: tabs over the security lists of that
 * area. Spam shows the blocked messages, the block list and the ignore list; firewall shows its
 * history, its ignore list and its settings.
 */
public class SecurityPagerFragment extends Fragment {
    /**
     * Parallel to pageTitles: index i of both describes tab i, and addPage keeps the two in step.
     */
    private final ArrayList<Integer> pageTypes = new ArrayList<>();
    private final ArrayList<Integer> pageTitles = new ArrayList<>();
    /**
     * Id of the pager view, kept across recreation so the pager's saved page state is restored
     * into a view with the same id.
     */
    private int pagerId;

    public static SecurityPagerFragment newInstance() {
        SecurityPagerFragment fragment = new SecurityPagerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // newInstance stores an empty bundle, so unless a "TYPE" is put in later this reads 0 and
        // the spam pages are shown.
        int type = getArguments() != null ? getArguments().getInt("TYPE") : 0;
        // The view can be created again for the same fragment, and clearing first keeps the pages
        // from being added twice.
        pageTypes.clear();
        pageTitles.clear();
        // SecurityDetailFragment lists the firewall's stopped messages under 223, spam under 224
        if (type == 231) {
            addPage(223, R.string.security_firewall_history_title);
            addPage(222, R.string.security_firewall_ignore_title);
            addPage(0, R.string.setting);
        } else {
            addPage(224, R.string.security_spam_sms_title);
            addPage(225, R.string.security_spam_block_title);
            addPage(226, R.string.security_spam_ignore_title);
        }

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(inflater.getContext());
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewPager viewPager = new ViewPager(inflater.getContext());
        if (savedInstanceState != null) pagerId = savedInstanceState.getInt("pagerId", pagerId);
        // On first creation the pager gets a fresh unique id, which onSaveInstanceState then
        // saves.
        if (pagerId == 0) pagerId = View.generateViewId();
        viewPager.setId(pagerId);
        // Height 0 with weight 1 lets the pager fill all the height left below the tabs.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // Only the visible page is resumed, while the others stay started.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                int pageType = pageTypes.get(position);
                if (pageType == 0) return new FirewallSettingFragment();
                SecurityDetailFragment page = SecurityDetailFragment.newInstance();
                page.getArguments().putInt("TYPE", pageType);
                return page;
            }

            @Override
            public int getCount() {
                return pageTypes.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(pageTitles.get(position));
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pagerId", pagerId);
    }

    private void addPage(int type, int title) {
        pageTypes.add(type);
        pageTitles.add(title);
    }
}
