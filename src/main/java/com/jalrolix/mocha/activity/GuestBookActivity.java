/*
 * Hosts the guest book screens in one fragment container and switches between them. initFragment
 * picks the first screen from saved state or the launching intent. Type 1 with no number shows the
 * main list; type 1 with a number shows that friend's book; any other type shows the vote tabs.
 * The listener methods replace the container with the next screen, or start the preview activity.
 * A banner above the container is set by updateBanner, and its click opens the vote tabs or a web
 * page.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.guestbook.GuestBookMainFragment;
import app.guestbook.GuestBookFriendFragment;
import app.guestbook.GuestBookFragment;
import app.guestbook.GuestBookFragment2;
import app.guestbook.GuestBookUpdateInfoFragment;
import app.guestbook.VoteTabPagerFragment;
import app.guestbook.VoteListFragment;
import app.backend.GuestBookManager;
import app.model.ThreadContent;
import app.model.PageData;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.imageview.AspectImageView;

/**
 * Each listener method below turns a callback from a hosted fragment into a step on the shared
 * fragment container.
 */
public class GuestBookActivity extends BaseSlidingFragmentActivity implements
        GuestBookMainFragment.MainFragmentListener,
        GuestBookFragment2.OnGuestBookActionListener,
        GuestBookFragment.OnGuestBookListener,
        GuestBookFriendFragment.FriendFragmentListener,
        VoteListFragment.OnFragmentInteractionListener, View.OnClickListener {

    private ApplicationController app;
    /**
     * Together with the type and name below, it selects the first screen; onSaveInstanceState
     * saves all three so a recreated activity rebuilds the same screen.
     */
    private String fragmentNumber;
    private String fragmentName;
    private int fragmentType;

    private AspectImageView banner;
    /**
     * Last value passed to updateBanner, read by onClick; while it is 0 a click does nothing.
     */
    private int bannerType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ApplicationController) getApplicationContext();
        setContentView(R.layout.activity_guest_book);
        setStatusBarTransparent(true);
        banner = findViewById(R.id.guest_book_main_banner);
        setToolBar(findViewById(R.id.tool_bar));
        initFragment(savedInstanceState);

        banner.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("main_fragment_type", fragmentType);
        outState.putString("main_fragment_number", fragmentNumber);
        outState.putString("main_fragment_name", fragmentName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the preview only when the current book has content; an empty book gets a generic error
     * toast.
     */
    @Override
    public void onListChanged() {
        GuestBookManager bookManager = GuestBookManager.getInstance(app);
        if (bookManager.isBookEmpty()) {
            showToastResAsync(R.string.e601_error_but_undefined);
        } else {
            startActivityWithIntent(new Intent(this, GuestBookPreviewActivity.class), true);
        }
    }

    @Override
    public void onPageClicked(PageData page) {
        GuestBookManager bookManager = GuestBookManager.getInstance(app);
        bookManager.openEditor(this, page);
    }

    /**
     * Stores the chosen user's book as current in the GuestBookManager singleton before opening
     * GuestBookFragment.
     */
    @Override
    public void onFriendRequestSent(ThreadContent user, boolean b) {
        GuestBookManager bookManager = GuestBookManager.getInstance(app);
        bookManager.setCurrentBook(user);

        replaceFragment(GuestBookFragment.newInstance(),
                R.id.fragment_container, true, true);
    }

    @Override
    public void onAddGuestBook() {
        GuestBookFragment2 editFragment = GuestBookFragment2.newInstance();
        replaceFragment(editFragment, R.id.fragment_container, true, true);
    }

    @Override
    public void onInfoClicked() {
        replaceFragment(GuestBookUpdateInfoFragment.newInstance(),
                R.id.fragment_container, true, true);
    }

    /**
     * Saved state takes precedence over the intent, so a recreated activity keeps its screen.
     * Without saved state the type defaults to 1 when the intent lacks it. If getIntent() returned
     * null the type would stay 0 and the vote tabs would show.
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fragmentType = savedInstanceState.getInt("main_fragment_type");
            fragmentNumber = savedInstanceState.getString("main_fragment_number", null);
            fragmentName = savedInstanceState.getString("main_fragment_name", null);
        } else {
            if (getIntent() != null) {
                fragmentType = getIntent().getIntExtra("main_fragment_type", 1);
                fragmentNumber = getIntent().getStringExtra("main_fragment_number");
                fragmentName = getIntent().getStringExtra("main_fragment_name");
            }
        }
        if (fragmentType == 1) {
            if (TextUtils.isEmpty(fragmentNumber)) {
                showMainFragment();
            } else {
                showDetailFragment(fragmentNumber, fragmentName);
            }
        } else {
            showFriendFragment();
        }
    }

    private void showMainFragment() {
        GuestBookMainFragment fragment = GuestBookMainFragment.newInstance();
        replaceFragment(fragment, R.id.fragment_container, false, false);
    }

    private void showDetailFragment(String phoneNumber, String name) {
        GuestBookFriendFragment fragment = GuestBookFriendFragment.newInstance(phoneNumber, name);
        replaceFragment(fragment, R.id.fragment_container, false, false);
    }

    private void showFriendFragment() {
        VoteTabPagerFragment fragment = VoteTabPagerFragment.newInstance();
        replaceFragment(fragment, R.id.fragment_container, false, false);
    }

    /**
     * Types 1 and 3 show two different images; every other value, 2 included, hides the banner.
     * The value is kept for onClick.
     */
    public void updateBanner(int bannerType) {
        this.bannerType = bannerType;
        if (bannerType == 1) {
            banner.setVisibility(View.VISIBLE);
            banner.setImageResource(R.drawable.banner_guest_book_main);
        } else if (bannerType == 3) {
            banner.setVisibility(View.VISIBLE);
            banner.setImageResource(R.drawable.banner_guest_book_main_friend);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Banner types 1 and 3 open the vote tabs; type 2 opens a web page through WebHelper.
        if (v.getId() == R.id.guest_book_main_banner) {
            if (bannerType == 1 || bannerType == 3) {
                VoteTabPagerFragment fragment = VoteTabPagerFragment.newInstance();
                replaceFragment(fragment, R.id.fragment_container, true, true);
            } else if (bannerType == 2) {
                WebHelper.getInstance(this);
                WebHelper.openWebView(app, this, "http://guestbook.example/luubut.html");
            }
        }
    }
}
