/*
 * Runs a search screen that pairs a text field with a history list and a tabbed pager of result
 * pages. onCreate reads the POSITION extra, builds the pages in setupTabs, wires the field in
 * setupSearchView and then fills the history through refreshHistory. That order matters:
 * searchKeyword needs pagerAdapter, and refreshHistory edits historyItems, which setupSearchView
 * creates. While the trimmed text is empty the history list is shown. A changed key is sent to the
 * pager adapter as a KeySearchChangeEvent. History taps, option dialogs and their chosen actions
 * all come back to this activity through its listener methods.
 */
package com.jalrolix.mocha.module.search.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.listener.TabLoadView;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ChatListener;
import com.jalrolix.mocha.common.MovieApi;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.MediaBusiness;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.SearchModel;
import com.jalrolix.mocha.module.search.fragment.SearchAllSubmitFragment;
import com.jalrolix.mocha.module.search.fragment.SearchSuggestFragment;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.ItemActionListener2;
import app.database.VideoCache;
import app.event2.KeySearchChangeEvent;
import app.home.model.Article;
import app.image2.ModelConverter;
import app.search.SearchAllAdapter;
import app.search.SearchPagerAdapter;
import app.search.model.ThreadListSection;
import app.search.model.SearchHistory;

import search.SearchUtils;

import newsmodel.NewsItem2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchAllActivity extends BaseSlidingFragmentActivity
        implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, TabLoadView, ItemActionListener2 {
    /**
     * Used only as the tag for the debug logs in the text watcher.
     */
    private final String TAG = this.getClass().getSimpleName();
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.button_clear)
    View btnClear;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_result)
    View viewResult;
    /**
     * Holds the rows of the history list. refreshHistory edits it and then notifies searchAdapter,
     * and showHistoryView uses its emptiness to choose between the list and the empty-history
     * view.
     */
    private ArrayList historyItems;
    private SearchAllAdapter searchAdapter;
    private ApplicationController mApplication;
    /**
     * Read from the POSITION extra, with 0 if the extra is absent. It goes into every page's
     * bundle and becomes the source of each KeySearchChangeEvent. The values 268 and 240 choose
     * the starting tab in setupTabs.
     */
    private int startPosition;
    private SearchPagerAdapter pagerAdapter;
    private String keySearch;
    /**
     * Starts true and becomes false only in showResultView. refreshHistory re-applies the history
     * layout only while it is true.
     */
    private boolean showingHistory = true;
    /**
     * Each of these tab indexes stays at -1 when its page is not added, and the matching select
     * method then returns without moving the pager.
     */
    private int chatTabIndex = -1;
    private int videoTabIndex = -1;
    private int channelTabIndex = -1;
    private int moviesTabIndex = -1;
    private int musicTabIndex = -1;
    private int newsTabIndex = -1;
    private int mvTabIndex = -1;
    private int tiinTabIndex = -1;
    @BindView(R.id.layout_no_history_search)
    View viewNoHistory;
    @BindView(R.id.button_back)
    View btnBack;
    /**
     * Stays false until the delayed focusSearchField call has run, so focus changes before then do
     * not open the keyboard.
     */
    private boolean focusRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);

        ButterKnife.bind(this);

        mApplication = (ApplicationController) getApplication();

        try {
            startPosition = getIntent().getIntExtra("POSITION", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupTabs();
        setupSearchView();
        refreshHistory();
    }

    /**
     * The suggest page with id 1 is always added first, at position 0, and each other page is
     * added only when its condition holds. A page's index is the adapter count just before it is
     * added, which equals its pager position. The third argument to addFragment repeats the TYPE
     * in the bundle, and setTabTitle and resetTabTitles look pages up by that id.
     */
    private void setupTabs() {
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        // Counts the pages added after the suggest page. Because that page sits at 0, index equals
        // the position of the page just added, e.g. an anonymous login with video on gives video
        // index 1, so videoTabIndex is 1.
        int index = 0;
        // Stays 0, the suggest page, unless startPosition matches one of the two checks below.
        int selectedIndex = 0;
        Bundle suggestBundle = new Bundle();
        suggestBundle.putInt("POSITION", startPosition);
        suggestBundle.putInt("TYPE", 1);
        Fragment fragment = SearchSuggestFragment.newInstance(suggestBundle);
        pagerAdapter.addFragment(fragment, getString(R.string.search_tab_all), 1);


        // Anonymous logins get no chat page, so chatTabIndex stays -1 and selectChatTab does
        // nothing.
        if (!mApplication.getAccountBusiness().isAnonymousLogin()) {
            chatTabIndex = pagerAdapter.getCount();
            Bundle chatBundle = new Bundle();
            chatBundle.putInt("POSITION", startPosition);
            chatBundle.putInt("TYPE", 2);
            fragment = SearchAllSubmitFragment.newInstance(chatBundle);
            pagerAdapter.addFragment(fragment, getString(R.string.search_tab_chat), 2);
            index++;
        }
        ChatListener client = mApplication.getValtelixBusiness();
        if (client.isVideoEnabled()) {
            videoTabIndex = pagerAdapter.getCount();
            Bundle videoBundle = new Bundle();
            videoBundle.putInt("POSITION", startPosition);
            videoBundle.putInt("TYPE", 3);
            fragment = SearchAllSubmitFragment.newInstance(videoBundle);
            pagerAdapter.addFragment(fragment, getString(R.string.search_tab_video), 3);
            index++;
        }
        if (client.isMovieEnabled()) {
            moviesTabIndex = pagerAdapter.getCount();
            Bundle movieBundle = new Bundle();
            movieBundle.putInt("POSITION", startPosition);
            movieBundle.putInt("TYPE", 5);
            fragment = SearchAllSubmitFragment.newInstance(movieBundle);
            pagerAdapter.addFragment(fragment, getString(R.string.search_tab_movies), 5);
            index++;
        }
        if (client.isMusicEnabled()) {
            musicTabIndex = pagerAdapter.getCount();
            Bundle musicBundle = new Bundle();
            musicBundle.putInt("POSITION", startPosition);
            musicBundle.putInt("TYPE", 6);
            fragment = SearchAllSubmitFragment.newInstance(musicBundle);
            pagerAdapter.addFragment(fragment, getString(R.string.search_tab_music), 6);
            index++;
        }
        // The music flag adds a second page, id 8, right after the music page.
        if (client.isMusicEnabled()) {
            mvTabIndex = pagerAdapter.getCount();
            Bundle musicBundle = new Bundle();
            musicBundle.putInt("POSITION", startPosition);
            musicBundle.putInt("TYPE", 8);
            fragment = SearchAllSubmitFragment.newInstance(musicBundle);
            pagerAdapter.addFragment(fragment, getString(R.string.search_tab_mv), 8);
            index++;
        }
        // The video flag also adds the channel page, but it comes after the MV page, so the video
        // and channel positions are not adjacent when music is on.
        if (client.isVideoEnabled()) {
            channelTabIndex = pagerAdapter.getCount();
            Bundle channelBundle = new Bundle();
            channelBundle.putInt("POSITION", startPosition);
            channelBundle.putInt("TYPE", 4);
            fragment = SearchAllSubmitFragment.newInstance(channelBundle);
            pagerAdapter.addFragment(fragment, getString(R.string.search_tab_channel), 4);
            index++;
        }
        if (client.isTiinEnabled()) {
            tiinTabIndex = pagerAdapter.getCount();
            Bundle channelBundle = new Bundle();
            channelBundle.putInt("POSITION", startPosition);
            channelBundle.putInt("TYPE", 9);
            fragment = SearchAllSubmitFragment.newInstance(channelBundle);
            pagerAdapter.addFragment(fragment, getString(R.string.tab_tiin), 9);
            index++;

            // With every flag on and a non-anonymous login the order is suggest 0, chat 1, video
            // 2, movies 3, music 4, MV 5, channel 6, tiin 7 and news 8. After the tiin page index
            // is 7, which equals tiinTabIndex.
            if (startPosition == 268) {

                // start on the Tiin tab
                selectedIndex = index;
            }
        }
        if (client.isNewsEnabled()) {
            newsTabIndex = pagerAdapter.getCount();
            Bundle musicBundle = new Bundle();
            musicBundle.putInt("POSITION", startPosition);
            musicBundle.putInt("TYPE", 7);
            fragment = SearchAllSubmitFragment.newInstance(musicBundle);
            pagerAdapter.addFragment(fragment, getString(R.string.search_tab_news), 7);
            index++;

            if (startPosition == 240) {

                // start on the News tab
                selectedIndex = index;
            }
        }

        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        // The offscreen limit is set to the page count, so the pager keeps every page's fragment
        // instead of destroying those scrolled away.
        if (pagerAdapter != null) {
            int numberPage = pagerAdapter.getCount();
            viewPager.setOffscreenPageLimit(numberPage);

            // More than four pages makes the tabs scroll, centred. Up to four stay fixed and fill
            // the width, e.g. an anonymous login with only video on gives suggest, video and
            // channel, three fixed tabs.
            if (numberPage > 4) {
                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }
        // The current item is set before setupWithViewPager, so the tab layout selects the
        // matching tab when it is linked.
        viewPager.setCurrentItem(selectedIndex);

        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        // Both listener sets are registered, but their methods in this class have empty bodies.
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setupSearchView() {
        KeyboardUtils2.attachHideKeyboardListener(recyclerView, this);
        KeyboardUtils2.attachHideKeyboardListener(viewResult, this);

        // DONE is the action that onEditorSearchAction reacts to by hiding the keyboard.
        editSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The keyboard is opened after a 500 ms delay. Only then is focusRequested set, which lets
        // later focus gains reopen the keyboard.
        editSearch.postDelayed(() -> {
            focusSearchField();
        }, 500);

        editSearch.setOnFocusChangeListener((view, hasFocus) -> {
            onSearchFocusChanged(view, hasFocus);
        });

        editSearch.setOnClickListener((view) -> {
            onSearchClicked(view);
        });

        // onTextChanged stores the trimmed text in keySearch, and afterTextChanged uses it to
        // choose between the history view and a new search.
        editSearch.addTextChangedListener(new TextWatcher() {
            // Holds the key of the previous change. It starts null, so the first non-empty key
            // always triggers a search.
            private String previousKeySearch;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.logDebug(TAG, "beforeTextChanged s: " + s);
            }

            // Text made only of spaces trims to "", so it is treated like an empty field and shows
            // the history.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.logDebug(TAG, "onTextChanged s: " + s);
                if (TextUtils.isEmpty(s)) {
                    keySearch = "";
                } else {
                    keySearch = s.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.logDebug(TAG, "afterTextChanged s: " + s+ ", keySearch: " +keySearch);
                if (TextUtils.isEmpty(keySearch)) {
                    btnClear.setVisibility(View.GONE);
                    showHistoryView();
                } else {
                    btnClear.setVisibility(View.VISIBLE);
                    // A search is sent only when the trimmed key changes, e.g. going from "abc" to
                    // "abc " sends nothing. The event itself carries the untrimmed field text.
                    if (!keySearch.equals(previousKeySearch)) {
                        searchKeyword();
                    }
                }
                // This is updated even when the key is empty, so "abc" then "" then "abc" searches
                // again.
                previousKeySearch = keySearch;
            }
        });

        editSearch.setOnEditorActionListener((view, actionId, event) -> {
            return onEditorSearchAction(view, actionId, event);
        });

        //setup recycleview
        historyItems = new ArrayList<>();
        // The adapter is given this activity as its listener, so its item callbacks arrive at the
        // overridden methods below.
        searchAdapter = new SearchAllAdapter(this);
        searchAdapter.setItems(historyItems);
        searchAdapter.setListener(this);
        BaseRecyclerAdapter.setupVerticalListDefault(this, recyclerView, null, searchAdapter, false);
    }

    /**
     * The keyboard is shown before the flag is set, and from then on onSearchFocusChanged also
     * shows it whenever the field gains focus.
     */
    private void focusSearchField() {
        KeyboardUtils2.showKeyboard(this, editSearch);
        focusRequested = true;
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        if (hasFocus && focusRequested) {
            KeyboardUtils2.showKeyboard(this, editSearch);
        }
    }

    private void onSearchClicked(View view) {
        KeyboardUtils2.showKeyboard(this, editSearch);
    }

    private boolean onEditorSearchAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    /**
     * The event carries the raw field text and startPosition as its source and is handed to
     * pagerAdapter. The null check only matters if this runs before setupTabs.
     */
    private void searchKeyword() {
        KeySearchChangeEvent changeEvent = new KeySearchChangeEvent();
        changeEvent.setKeySearch(editSearch.getText().toString());
        changeEvent.setSource(startPosition);
        if (pagerAdapter != null) {
            pagerAdapter.notifySearchChanged(changeEvent);
        }
    }

    /**
     * Acts on a history entry by its type. Type 1 puts the keyword back in the field, 2 opens the
     * contact's chat thread or, if none exists, the contact detail, 3 opens the channel, and 4
     * opens the stored thread. Any other type, or an entry with a null payload, opens nothing but
     * is still saved by the last line.
     */
    @Override
    public void showTabs(SearchHistory searchHistory) {
        hideKeyboard();

        if (searchHistory.getType() == 1) {
            if (editSearch != null) {
                // setText fires the text watcher, which starts the search for this keyword. The
                // selection then puts the cursor at the end.
                editSearch.setText(searchHistory.getKeySearch());
                editSearch.setSelection(editSearch.getText().length());
            }
        } else if (searchHistory.getType() == 2 && searchHistory.getContact() != null) {
            //get thread message
            ChatThread thread = mApplication.getMessageBusiness().findThreadByNumber(searchHistory.getContact().getPhoneNumber());
            if (thread == null) {
                AppNavigator.openContactDetail(this, searchHistory.getContact());
            } else {
                AppNavigator.openThread(this, thread);
            }
        } else if (searchHistory.getType() == 3 && searchHistory.getChannel() != null) {
            mApplication.getPushFacade().getUtils().openChannel(this, searchHistory.getChannel());
        } else if (searchHistory.getType() == 4 && searchHistory.getThread() != null) {
            //get thread message
            ChatThread thread = mApplication.getMessageBusiness().findThreadByThreadId(searchHistory.getThread().getId());
            // The thread no longer exists, so its entry is dropped and the list is refreshed only
            // if the removal reports true.
            if (thread == null) {
                if (SearchUtils.removeFromSearchHistory(searchHistory)) {
                    refreshHistory();
                }
                // Returning here keeps the dropped entry from being saved back by
                // saveKeywordHistory.
                return;
            } else {
                AppNavigator.openThread(this, thread);
            }
        }
        saveKeywordHistory(searchHistory);
    }

    /**
     * Deletes the entry from the stored history and rebuilds the list only when the removal
     * succeeded.
     */
    @Override
    public void showList(SearchHistory searchHistory) {
        if (SearchUtils.removeFromSearchHistory(searchHistory)) {
            refreshHistory();
        }
    }

    /**
     * Opens an options dialog chosen by the model's runtime type, with this activity passed as the
     * listener for the chosen action. The checks are separate ifs, not an else chain. A
     * SearchModel gets a dialog only for type 1 or 3, after conversion with the configured
     * thumbnail URL. A null model returns at once.
     */
    @Override
    public void showError(Object model) {
        if (model == null) return;

        if (model instanceof Video) {
            MoreOptionsDialogs.showVideoSaveDialog(this, (Video) model, this);
        }
      
        if (model instanceof Movie) {
            MoreOptionsDialogs.showMovieOptionsDialog(this, (Movie) model, this);
        }

        if (model instanceof SearchModel) {
            SearchModel searchModel = (SearchModel) model;
            if (searchModel.getType() == 1 || searchModel.getType() == 3) {
                MoreOptionsDialogs.showMusicOptionsDialog(this, ModelConverter.searchToAllModel(searchModel, DomainConfig.getInstance(this).getThumbUrl()), this);
            }
        }

        if (model instanceof NewsItem2) {
            MoreOptionsDialogs.showBasicOptionsDialog(this, (NewsItem2) model, this);
        }
        if (model instanceof Channel) {
            MoreOptionsDialogs.showShareFavoriteDialog(this, model, this);
        }

        if (model instanceof Article) {
            MoreOptionsDialogs.showPlainOptionsDialog(this, (Article) model, this);
        }

    }

    /**
     * Cases 192, 656 and 655 show the login popup for anonymous accounts and act only for
     * logged-in users. Case 670 does not check the login.
     */
    @Override
    public void onItemAction(Object model, int actionId) {
        switch (actionId) {
            case 192:
                if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                    showLoginPopup();
                } else {
                    ShareUtils.shareObject(this, model);
                }
                break;

            case 656:
                if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                    showLoginPopup();
                } else {
                    if (model instanceof Video) {
                        // The success toast is shown after the save call whether or not the video
                        // was already in the list.
                        VideoCache.getInstance(mApplication).saveLaterIfAbsent((Video) model);
                        showToastResAsync(R.string.add_later_success);

                    }

                    if (model instanceof Movie) {
                        // Movies go through the API, and the toast appears only on success. Errors
                        // and completion are ignored.
                        new MovieApi().insertWatchLater((Movie) model, new ApiDataCallback<String>() {
                            @Override
                            public void onSuccess(String message, String data) {
                                showToastResAsync(R.string.add_later_success);
                            }

                            @Override
                            public void onError(String error) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                    }
                }
                break;

            case 655:
                if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                    showLoginPopup();
                } else {
                    // Only Movie, Video, AllModel, NewsItem2 and Article are converted. Any other
                    // model leaves mediaObject null and sends nothing.
                    FeedModelOnMedia mediaObject = null;
                    if (model instanceof Movie) {
                        mediaObject = FeedModelOnMedia.convertMovieToFeedModelOnMedia((Movie) model);
                    } else if (model instanceof Video) {
                        mediaObject = FeedModelOnMedia.convertVideoToFeedModelOnMedia((Video) model);
                    } else if (model instanceof AllModel) {
                        mediaObject = FeedModelOnMedia.convertMediaToFeedModelOnMedia((AllModel) model);
                    } else if (model instanceof NewsItem2) {
                        mediaObject = FeedModelOnMedia.convertNewsToFeedModelOnMedia((NewsItem2) model);
                    } else if (model instanceof Article) {
                        mediaObject = FeedModelOnMedia.convertTiinToFeedModelOnMedia((Article) model);
                    }
                    // The converted content is logged as a LIKE action, and the favourite toast
                    // appears only when the call succeeds.
                    if (mediaObject != null) {
                        new WSOnMedia(mApplication).logActionApp(mediaObject.getFeedContent().getUrl(), "",
                                mediaObject.getFeedContent(), FeedModelOnMedia.ActionLogApp.LIKE, "",
                                mediaObject.getBase64RowId(), "", FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback<String>() {
                                    @Override
                                    public void onSuccess(String msg, String result) {
                                        showToastResAsync(R.string.add_favorite_success);
                                    }

                                    @Override
                                    public void onError(String s) {
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
                break;

            // Saves a video through saveIfNotSaved and confirms with a toast. For other model
            // types this action does nothing.
            case 670:
                if (model instanceof Video) {
                    VideoCache.getInstance(mApplication).saveIfNotSaved((Video) model);
                    showToastResAsync(R.string.videoSavedToLibrary);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The keyword is tracked and the list rebuilt only when SearchUtils reports that the entry was
     * saved.
     */
    public void saveKeywordHistory(SearchHistory searchHistory) {
        if (SearchUtils.saveSearchHistory(searchHistory)) {
            Map<String, String> data = new HashMap<>();
            data.put("keyword_search", searchHistory.getKeySearch());
            ControllerUtil.trackScreen(mApplication, "keyword_search", data);
            refreshHistory();
        }
    }

    /**
     * Returns the raw, untrimmed field text, or "" when the field or its text is null.
     */
    public String getSearchKeyword() {
        if (editSearch != null && editSearch.getText() != null)
            return editSearch.getText().toString();
        return "";
    }

    @OnClick({R.id.button_clear, R.id.button_back})
    public void onClickView(View v) {
        SearchUtils.disableTemporarily(v);
        switch (v.getId()) {
            case R.id.button_clear:
                // Clearing the text also fires the text watcher, which hides the clear button and
                // shows the history.
                editSearch.setText("");
                showHistoryView();
                KeyboardUtils2.showKeyboard(this, editSearch);
                break;
            case R.id.button_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void hideKeyboard() {
        // The keyboard is left alone once the activity is finishing.
        if (!isFinishing()) {
            KeyboardUtils2.hideKeyboardForView(editSearch, this);
        }
    }

    @Override
    public void onBackPressed() {
        // When MediaBusiness reports this as the last activity, onInfoSaved runs instead of the
        // default back handling.
        if (MediaBusiness.getInstance().isLastActivity(getApplication(), SearchAllActivity.class.getName())) {
            onInfoSaved();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the whole stored search history and rebuilds the list, which then shows the
     * empty-history view.
     */
    @Override
    public void hideLoading() {
        SearchUtils.clearSearchHistory();
        refreshHistory();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    public boolean isShowingHistory() {
        return showingHistory;
    }

    /**
     * Every ThreadListSection row is removed, walking from the end so each removal leaves the
     * indexes still to visit unchanged. The newest section from SearchUtils is then inserted at
     * position 0 only if it has items. The adapter is notified, and the history layout is
     * re-applied only while history mode is on.
     */
    public void refreshHistory() {
        if (ListUtils.isNotEmpty(historyItems)) {
            for (int i = historyItems.size() - 1; i >= 0; i--) {
                Object item = historyItems.get(i);
                if (item instanceof ThreadListSection) {
                    historyItems.remove(i);
                }
            }
        }
        ThreadListSection threadListSection = SearchUtils.getSearchHistory();
        if (threadListSection != null && ListUtils.isNotEmpty(threadListSection.getItems())) {
            historyItems.add(0, threadListSection);
        }
        if (searchAdapter != null) searchAdapter.notifyDataSetChanged();
        if (isShowingHistory()) showHistoryView();
    }

    /**
     * Each select method follows one pattern: hide the keyboard, return if the page was not
     * created, then move the pager and only log an exception.
     */
    public void selectChannelTab() {
        hideKeyboard();
        if (channelTabIndex < 0) return;
        try {
            viewPager.setCurrentItem(channelTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectChatTab() {
        hideKeyboard();
        if (chatTabIndex < 0) return;
        try {
            viewPager.setCurrentItem(chatTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectMvTab() {
        hideKeyboard();
        if (mvTabIndex < 0) return;
        try {
            viewPager.setCurrentItem(mvTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectMoviesTab() {
        hideKeyboard();
        if (moviesTabIndex < 0) return;
        try {
            viewPager.setCurrentItem(moviesTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectMusicTab() {
        hideKeyboard();
        if (musicTabIndex < 0) return;
        try {
            viewPager.setCurrentItem(musicTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    public void selectNewsTab() {
        hideKeyboard();
        if (newsTabIndex < 0) return;
        try {
            viewPager.setCurrentItem(newsTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectTiinTab() {
        if (tiinTabIndex < 0) return;
        try {
            viewPager.setCurrentItem(tiinTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectVideoTab() {
        hideKeyboard();
        if (videoTabIndex < 0) return;
        try {
            viewPager.setCurrentItem(videoTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is hidden before super.onPause runs.
     */
    @Override
    protected void onPause() {
        hideKeyboard();
        super.onPause();
    }

    /**
     * Passes an empty key for every tab, which makes setTabTitle restore each page's plain name.
     * The suggest page's id 1 has no case, so its title is left unchanged.
     */
    public void resetTabTitles() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            int id = pagerAdapter.getIdAt(i);
            String key = "";
            setTabTitle(id, key);
        }
    }

    /**
     * Only records the mode. The views are switched by showResultView and showHistoryView.
     */
    public void setShowingHistory(boolean showingHistory) {
        this.showingHistory = showingHistory;
    }

    /**
     * Leaves history mode, hides the history list and the empty-history view, and shows the result
     * layout.
     */
    public void showResultView() {
        setShowingHistory(false);
        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);
        if (viewNoHistory != null)
            viewNoHistory.setVisibility(View.GONE);
        if (viewResult != null)
            viewResult.setVisibility(View.VISIBLE);
    }

    /**
     * The result layout is made INVISIBLE, not GONE, so it keeps its space. The history list is
     * shown when historyItems has rows, otherwise the empty-history view.
     */
    public void showHistoryView() {
        setShowingHistory(true);
        if (viewResult != null)
            viewResult.setVisibility(View.INVISIBLE);

        if (ListUtils.isEmpty(historyItems)) {
            if (recyclerView != null)
                recyclerView.setVisibility(View.GONE);
            if (viewNoHistory != null)
                viewNoHistory.setVisibility(View.VISIBLE);
        } else {
            if (recyclerView != null)
                recyclerView.setVisibility(View.VISIBLE);
            if (viewNoHistory != null)
                viewNoHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the tab from the page id through indexOfId and returns if no tab is found. An empty
     * key sets the page's plain name, otherwise the result string formatted with the key. key must
     * not be null, because isEmpty is called on it.
     */
    public void setTabTitle(int id, String key) {
        if (pagerAdapter == null || tabLayout == null) return;
        TabLayout.Tab tab = tabLayout.getTabAt(pagerAdapter.indexOfId(id));
        if (tab == null) return;
        switch (id) {
            case 2:
                tab.setText(key.isEmpty() ? getString(R.string.search_tab_chat)
                        : getString(R.string.search_tab_chat_result, key));
                break;
            case 3:
                tab.setText(key.isEmpty() ? getString(R.string.search_tab_video)
                        : getString(R.string.search_tab_video_result, key));
                break;
            case 5:
                tab.setText(key.isEmpty() ? getString(R.string.search_tab_movies)
                        : getString(R.string.search_tab_movies_result, key));
                break;
            case 6:
                tab.setText(key.isEmpty() ? getString(R.string.search_tab_music)
                        : getString(R.string.search_tab_music_result, key));
                break;
            case 7:
                tab.setText(key.isEmpty() ? getString(R.string.search_tab_news)
                        : getString(R.string.search_tab_news_result, key));
                break;
            case 8:
                tab.setText(key.isEmpty() ? getString(R.string.search_tab_mv)
                        : getString(R.string.search_tab_mv_result, key));
                break;
            case 9:
                tab.setText(key.isEmpty() ? getString(R.string.tab_tiin)
                        : getString(R.string.search_tab_tiin_result, key));
                break;
            case 4:
                tab.setText(key.isEmpty() ? getString(R.string.search_tab_channel)
                        : getString(R.string.search_tab_channel_result, key));
                break;
            default:
                break;
        }

    }
}
