/*
 * Hosts a two-tab song picker whose search box drives whichever tab is showing. onCreateView binds
 * the views, builds the pages through setupAdapter and registers the fragment as the box's
 * TextWatcher. Each edit is normalized by SearchQueryUtils.convertQuery, toggles the clear icon
 * and goes to the current page: searchSongs on the first tab, onSearchTextChanged on the second.
 * Views are bound in onCreateView and released in onDestroyView, and the handlers use them in
 * between.
 */
package com.jalrolix.mocha.fragment.musickeeng;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.SearchQueryUtils;

import app.nearby.SearchSongFragment;
import app.nearby.UploadSongFragment;

import pager.PagerBuilder;
import pager.PagerItem;
import pager.TabPagerAdapter;

public class CreateInviteListenTogetherFragment extends Fragment implements TextWatcher {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.edtSearch)
    AppCompatEditText edtSearch;
    @BindView(R.id.tvCancel)
    AppCompatTextView tvCancel;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.icDeleteSearch)
    AppCompatImageView ivDeleteSearch;
    /**
     * Built by setupAdapter, which onCreateView calls just before handing it to viewPager.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView unbinds and drops it, since
     * unbinding the same binding twice throws IllegalStateException.
     */
    private Unbinder unbinder;

    public CreateInviteListenTogetherFragment() {

    }


    /**
     * Emptying the box fires onTextChanged, so the clear icon and the current page's search update
     * through that path, not here.
     */
    private void clearSearch(View view) {
        edtSearch.setText("");

    }

    public static CreateInviteListenTogetherFragment newInstance() {
        Bundle args = new Bundle();
        CreateInviteListenTogetherFragment fragment = new CreateInviteListenTogetherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page order fixes the indexes onTextChanged relies on: index 0 is the song search page and
     * index 1 the device music page.
     */
    private void setupAdapter() {
        PagerBuilder.PagerItemsBuilder adapter = new PagerBuilder.PagerItemsBuilder(getActivity());
        Bundle deviceArgs = new Bundle();
        // Only the device page gets this flag; the search page is created with no arguments.
        deviceArgs.putBoolean("hide_appbar", true);
        adapter.add(PagerItem.create(getString(R.string.top_hit_valtelix), SearchSongFragment.class));
        adapter.add(PagerItem.createWithArgs(getString(R.string.music_from_your_device), UploadSongFragment.class, deviceArgs));
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), adapter.build());
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_invite_listen_together, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupAdapter();
        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both page fragments alive while either tab is shown.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        edtSearch.addTextChangedListener(this);
        // Returning false leaves the keyboard action to the text view's default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        ivDeleteSearch.setOnClickListener(this::clearSearch);
        tvCancel.setPaintFlags(tvCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Runs before super and unbind, while edtSearch is still bound; after unbind the field is
        // null.
        KeyboardUtils2.hideKeyboardForView(edtSearch, getActivity());
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text and a null result both count as no query and hide the clear icon, but the
        // query is still passed to the page either way.
        String query = SearchQueryUtils.convertQuery(s.toString());
        if (query != null && !query.isEmpty()) {
            ivDeleteSearch.setVisibility(View.VISIBLE);
        } else {
            ivDeleteSearch.setVisibility(View.GONE);
        }
        Fragment fragment;
        // Tab 0 reads the first child fragment and any other tab the second; the instanceof checks
        // skip the call when that entry is not the expected page type.
        if (viewPager.getCurrentItem() == 0) {
            fragment = getChildFragmentManager().getFragments().get(0);
            if (fragment != null && fragment instanceof SearchSongFragment) {
                SearchSongFragment searchSongFragment = (SearchSongFragment) fragment;
                searchSongFragment.searchSongs(query);
            }
        } else {
            fragment = getChildFragmentManager().getFragments().get(1);
            if (fragment != null && fragment instanceof UploadSongFragment) {
                ((UploadSongFragment) fragment).onSearchTextChanged(query);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Only tvCancel is wired to this method, and it acts like the back key for the hosting
     * activity.
     */
    @OnClick({R.id.tvCancel})
    public void onViewClick(View view) {
        if (view.getId() == R.id.tvCancel) {
            getActivity().onBackPressed();
        }
    }
}
