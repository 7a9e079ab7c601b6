/*
 * An abstract base for the result tabs hosted by SearchAllActivity. It holds the current keyword,
 * one loading flag and one SearchResultListener per category, and the shared list, empty, error
 * and progress view states. onSearchKeyUpdated accepts only newer keywords, calls
 * resetSearchState, and then either calls performSearch at once or, when the tab is hidden, flags
 * it so setUserVisibleHint searches later. The load* methods cancel the caller's previous
 * HttpRequest and start a paged query through a lazily built SearchApi. startSearchTask runs a
 * contact search on the thread pool using the comparators from initComparators. Item callbacks
 * hide the keyboard, open the matching screen and save a SearchHistory through the activity.
 */
package com.jalrolix.mocha.module.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.listener.CategoryView;
import app.listener.ChannelView;
import app.listener.ContentView;
import app.listener.ListView2;
import app.listener.MovieView;
import app.listener.SearchView;
import app.listener.VideoTabView;

import reactive.ApiCall;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.model.SearchModel;
import com.jalrolix.mocha.module.search.activity.SearchAllActivity;
import com.jalrolix.mocha.module.search.network.SearchApi;
import com.jalrolix.mocha.module.search.network.SearchResultListener;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.search.model.ContactProvisional;
import searchmodel.PhoneNumberItem;
import app.search.model.SearchHistory;
import app.search.task.SearchContactsTask;
import app.home.model.Article;
import app.feed2.MixedFeedAdapter;
import app.image2.ModelConverter;
import app.base3.BaseFragment2;
import app.callback2.AdapterListener;
import app.contacts.ContactManager;
import app.backend.ContactApi;
import app.backend.InviteManager;
import app.event2.KeySearchChangeEvent;
import schedulers.IoScheduler;
import uithread.MainScheduler;
import newsmodel.NewsItem2;
import com.jalrolix.mocha.module.newdetails.activity.NewsDetailActivity;
import com.jalrolix.mocha.module.tiin.activitytiin.TiinDetailActivity;
import app.callback2.ContactChangeListener;

import java.util.ArrayList;
import music.MusicStateManager;
import java.util.Comparator;
import java.util.Locale;

/**
 * Besides the view and task callbacks, several interface methods only ask the host activity to
 * switch to a tab, such as showContent, showLoading and hideVideos, while the channel and
 * subscription callbacks do nothing.
 */
public abstract class SearchFragment extends BaseFragment2 implements ChannelView, VideoTabView, ContentView, MovieView, SearchView, ContactChangeListener, CategoryView, ListView2,
        MusicStateManager.OnChannelChangedListener {
    /**
     * These are per-category in-flight flags, and isAnyLoading ORs all seven of them. Each loader
     * sets one fixed flag before it issues its request: loadChannels sets loadingResults,
     * loadMovies sets loadingArtist, loadClips sets isLoadingMovie, loadNews sets loadingSubTab
     * and loadTiin sets loadingPlaylist. The three music loaders share loadingVideoOrSong.
     * hideCategories sets isLoadingSong.
     */
    protected boolean isLoadingSong;
    protected boolean isLoadingMovie;
    protected boolean loadingResults;
    protected boolean loadingSubTab;
    protected boolean loadingArtist;
    protected boolean loadingVideoOrSong;
    protected boolean loadingPlaylist;

    /**
     * Each listener is passed as-is to SearchApi by one loader. loadClips uses clipCallback,
     * loadChannels songCallback, loadNews subTabCallback, loadMovies artistCallback,
     * loadSongOrVideo songOrVideoCallback, loadSongs songOnlyCallback, loadVideos videoCallback
     * and loadTiin playlistCallback. songCallback, which feeds channels, is not used by loadSongs.
     */
    protected SearchResultListener clipCallback;
    protected SearchResultListener songCallback;
    protected SearchResultListener subTabCallback;
    protected SearchResultListener artistCallback;
    protected SearchResultListener songOrVideoCallback;
    protected SearchResultListener songOnlyCallback;
    protected SearchResultListener videoCallback;
    protected SearchResultListener playlistCallback;

    /**
     * The keyword starts empty, so nothing is searched until onSearchKeyUpdated stores a non-empty
     * one. Every loader sends whatever value this field holds when it is called.
     */
    protected String keySearch = "";
    /**
     * Set to true before every performSearch call made from this class: on retry, on a key change
     * and on a deferred refresh when the tab becomes visible.
     */
    protected boolean shouldReload = true;
    /**
     * Holds the event time of the last accepted KeySearchChangeEvent. Starting at 0 means the
     * first event with a positive time is accepted.
     */
    protected long lastKeyUpdateTime = 0;
    protected ApplicationController app;
    /**
     * Read from the "POSITION" argument in onActivityCreated; it stays 0 when no arguments are
     * given.
     */
    protected int position;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which the
     * bound view fields below are set back to null.
     */
    protected Unbinder unbinder;

    /**
     * The views are null until onCreateView binds them and again after onDestroyView unbinds them,
     * which is why each view-state method checks every field for null before touching it.
     */
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_text) TextView tvEmpty;
    @BindView(R.id.tvEmptyTitle) TextView tvEmptyTitle;
    @BindView(R.id.icEmpty) ImageView icEmpty;
    @BindView(R.id.empty_retry_button) ImageView btnEmptyRetry;
    @BindView(R.id.empty_retry_text1) TextView tvEmptyRetry1;
    @BindView(R.id.empty_retry_text2) TextView tvEmptyRetry2;
    @BindView(R.id.progress_loading) View progressLoading;
    @BindView(R.id.empty_progress) View progressEmpty;
    @BindView(R.id.empty_layout) View viewEmpty;
    @BindView(R.id.llEmptyLayout) LinearLayout llEmptyLayout;
    @BindView(R.id.rvRecent) RecyclerView rvRecent;
    @BindView(R.id.llRecent) LinearLayout llRecent;
    @BindView(R.id.tvResultCount) TextView tvResultCount;

    /**
     * The contact search currently running. startSearchTask detaches and cancels it before
     * replacing it.
     */
    protected SearchContactsTask searchTask;

    protected ArrayList keywordHistory;

    /**
     * Set in onAttach by casting the context, so any other host activity fails at attach with a
     * ClassCastException.
     */
    protected SearchAllActivity searchActivity;
    /**
     * Read from the "TYPE" argument. showLoadedEmpty uses it to choose the empty-state icon.
     */
    protected int searchType;

    private MixedFeedAdapter recentAdapter;
    private SearchApi searchApiClient;
    /**
     * Set when a new keyword arrives while the tab is not visible to the user; setUserVisibleHint
     * then runs the search.
     */
    protected boolean needsRefreshOnVisible;

    /**
     * Builds the recent-contacts list with an empty adapter that initData fills later. Clicks and
     * long clicks both go to ContactManager.onItemClick, profile taps go to openProfile, friend
     * actions expect a Contact, and invites act only on Contact items.
     */
    private void setupRecentList() {
        recentAdapter = new MixedFeedAdapter(app, new ArrayList<>());
        recentAdapter.setListener(new AdapterListener() {
            @Override
            public void onItemClick(Object object) {
                super.onItemClick(object);
                ContactManager.getInstance(app).onItemClick(searchActivity, object);
            }

            @Override
            public void onFriendAction(Object object) {
                super.onFriendAction(object);
                app.getFriendBusiness().openFriendOptions(searchActivity, (Contact) object, false);
            }

            @Override
            public void onItemLongClick(Object object) {
                super.onItemLongClick(object);
                ContactManager.getInstance(app).onItemClick(searchActivity, object);
            }

            @Override
            public void onProfileClick(Object object) {
                super.onProfileClick(object);
                ContactManager.getInstance(app).openProfile(searchActivity, object);
            }

            @Override
            public void onInviteClick(Object object) {
                super.onInviteClick(object);
                if (object instanceof Contact) {
                    Contact contact = (Contact) object;
                    InviteManager.getInstance().showInviteDialog(app, searchActivity, contact.getName(), contact.getNumber(), false);
                }
            }
        });
        rvRecent.setLayoutManager(new LinearLayoutManager(searchActivity, LinearLayoutManager.VERTICAL, false));
        rvRecent.setItemAnimator(new DefaultItemAnimator());
        rvRecent.setAdapter(recentAdapter);
    }

    /**
     * Runs on the IO scheduler through initData, so the contact business read stays off the main
     * thread.
     */
    private ArrayList getRecentHistory() {
        return app.getContactBusiness().getRecentContacts();
    }

    /**
     * Hands the adapter a new list rather than the caller's, then redraws every row.
     */
    private void updateRecentList(ArrayList contacts) {
        recentAdapter.setItems(new ArrayList(contacts));
        recentAdapter.notifyDataSetChanged();
    }

    /**
     * Loads recent contacts on the IO scheduler and delivers them on the main thread to
     * updateRecentList. That method needs recentAdapter, which is why startLoading calls
     * setupRecentList first.
     */
    private void initData() {
        ApiCall.fromCallable(this::getRecentHistory)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(this::updateRecentList, SearchFragment::onLoadError);
    }

    /**
     * Load errors are consumed without action, so the recent list keeps whatever items it already
     * had.
     */
    private static void onLoadError(Throwable throwable) {
    }

    /**
     * Wired to btnEmptyRetry in setupViews. It forces a reload and repeats the subclass search
     * with the current keyword.
     */
    private void onRetryClicked(View view) {
        shouldReload = true;
        performSearch();
    }

    @Override
    public void showContent() {
        if (searchActivity != null) {
            searchActivity.selectNewsTab();
        }
    }

    @Override
    public void onChannelCreated(Channel item) {

    }

    /**
     * Opens a chat or contact picked from the contact results, then finishes the search screen. A
     * ChatThread is opened directly. A Contact opens its existing thread, found by number, or its
     * detail screen when there is no thread. A ContactProvisional is unwrapped and handled the
     * same way. Any other item type does nothing.
     */
    @Override
    public void showChannel(Object item) {
        if (searchActivity == null || app == null) return;
        searchActivity.hideKeyboard();
        if (item instanceof ChatThread) {
            ChatThread chatThread = (ChatThread) item;
            AppNavigator.openThread(searchActivity, chatThread);
            // Only one-to-one threads are stored in the keyword history; other thread types open
            // without a history entry.
            if (chatThread.getThreadType() == ThreadBusiness.TYPE_SOLO) {
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setTarget(item);
                searchActivity.saveKeywordHistory(searchHistory);
            }
            searchActivity.finish();
        } else if (item instanceof Contact) {
            ThreadBusiness messageBusiness = app.getMessageBusiness();
            Contact contact = (Contact) item;
            ChatThread chatThread = messageBusiness.getThreadByNumber(contact.getNumber());
            if (chatThread == null) {
                AppNavigator.openContactDetail(searchActivity, contact);
            } else {
                AppNavigator.openThread(activity, chatThread);
            }
            // A contact is always saved to history, whether it led to a thread or to the detail
            // screen.
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setTarget(item);
            searchActivity.saveKeywordHistory(searchHistory);
            searchActivity.finish();
        } else if (item instanceof ContactProvisional) {
            Object providerData = ((ContactProvisional) item).getContact();
            if (providerData instanceof ChatThread) {
                ChatThread chatThread = (ChatThread) providerData;
                AppNavigator.openThread(searchActivity, chatThread);
                if (chatThread.getThreadType() == ThreadBusiness.TYPE_SOLO) {
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setTarget(providerData);
                    searchActivity.saveKeywordHistory(searchHistory);
                }
                searchActivity.finish();
            } else if (providerData instanceof Contact) {
                ThreadBusiness messageBusiness = app.getMessageBusiness();
                Contact contact = (Contact) providerData;
                ChatThread chatThread = messageBusiness.getThreadByNumber(contact.getNumber());
                if (chatThread == null) {
                    AppNavigator.openContactDetail(searchActivity, contact);
                } else {
                    AppNavigator.openThread(activity, chatThread);
                }
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setTarget(providerData);
                searchActivity.saveKeywordHistory(searchHistory);
                searchActivity.finish();
            }
        }
    }

    @Override
    public void onChannelSubscribeChanged(Channel item) {

    }

    @Override
    public void showItems(Article article) {
        // A Tiin article is sent under the "module" extra, unlike news items, which use
        // "KEY_NEWS_ITEM_SELECT".
        openResult(new Intent(searchActivity, TiinDetailActivity.class).putExtra("module", article));
    }

    /** Opens a news or Tiin result on its article screen (as their lists do) and keeps the keyword. */
    private void openResult(Intent intent) {
        if (searchActivity == null) return;
        searchActivity.hideKeyboard();
        searchActivity.startActivity(intent);
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setTarget(keySearch);
        searchActivity.saveKeywordHistory(searchHistory);
    }

    /**
     * The client is built on first use and reused by every loader. The method is synchronized on
     * this fragment, so concurrent first calls end up with one instance.
     */
    public synchronized SearchApi getSearchApiClient() {
        if (searchApiClient == null) {
            synchronized (SearchApi.class) {
                searchApiClient = new SearchApi();
            }
        }
        return searchApiClient;
    }

    /**
     * Routes a music, video or movie result to the activity by its type code. Codes 2 and 101
     * convert with searchToAllModel and open an album, 20 and 100 open a playlist, 4 opens a
     * topic, 3 plays a video, 1 plays a song, and 909 converts to a Movie and plays it. For
     * example, type 100 goes through searchToPlayList into openValtelixPlaylist. An unlisted code
     * opens nothing but still saves the keyword.
     */
    @Override
    public void showSearchResult(SearchModel searchModel) {
        if (searchActivity != null && !searchActivity.isFinishing() && searchModel != null) {
            searchActivity.hideKeyboard();
            switch (searchModel.getType()) {
                case 2:
                    searchActivity.openValtelixAlbum(ModelConverter.searchToAllModel(searchModel, DomainConfig.getInstance(searchActivity).getThumbUrl()));
                    break;
                case 3:
                    searchActivity.playVideo(ModelConverter.searchToAllModel(searchModel, DomainConfig.getInstance(searchActivity).getThumbUrl()));
                    break;
                case 4:
                    searchActivity.openValtelixTopic(ModelConverter.searchToTopic(searchModel, DomainConfig.getInstance(searchActivity).getThumbUrl()));
                    break;
                case 20:
                    searchActivity.openValtelixPlaylist(ModelConverter.searchToPlayList(searchModel));
                    break;
                case 100:
                    searchActivity.openValtelixPlaylist(ModelConverter.searchToPlayList(searchModel));
                    break;
                case 101:
                    searchActivity.openValtelixAlbum(ModelConverter.searchToAllModel(searchModel, DomainConfig.getInstance(searchActivity).getThumbUrl()));
                    break;
                case 909:
                    Movie movie = ModelConverter.searchToMovie(searchModel);
                    searchActivity.playMovie(movie);
                    break;
                case 1:
                    searchActivity.playMusicSong(ModelConverter.searchToAllModel(searchModel, DomainConfig.getInstance(searchActivity).getThumbUrl()), true);
                    break;
            }
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setTarget(keySearch);
            searchActivity.saveKeywordHistory(searchHistory);
        }
    }

    protected Comparator descendingNameComparator;
    protected Comparator descendingTitleComparator;
    protected Comparator nameComparator;
    protected Comparator idComparator;

    /**
     * Fills the four comparators that startSearchTask hands to the contact search task. It has to
     * run before that method, or the task receives null comparators.
     */
    protected void initComparators() {
        // Sorts strings in reverse, ignoring case. compare("alpha", "beta") returns
        // "beta".compareToIgnoreCase("alpha"), which is positive, so "beta" is ordered ahead of
        // "alpha".
        descendingNameComparator = new Comparator<String>() {
            @Override
            public int compare(String s, String s1) {
                return s1.compareToIgnoreCase(s);
            }
        };
        descendingTitleComparator = new Comparator<String>() {
            @Override
            public int compare(String s, String s1) {
                return s1.compareToIgnoreCase(s);
            }
        };
        // Sorts ascending by contact name after trimming and lowercasing it. For example, " Bob"
        // and "alice" compare as "bob" and "alice", so alice comes first. Items that are not
        // ContactProvisional, or that have a null name, compare as "" and therefore sort before
        // every named item.
        nameComparator = new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                String name1 = "";
                String name2 = "";
                if (o1 instanceof ContactProvisional) {
                    String contactName = ((ContactProvisional) o1).getContactName();
                    if (contactName != null) {
                        name1 = contactName.trim().toLowerCase(Locale.US);
                    }
                }
                if (o2 instanceof ContactProvisional) {
                    String contactName = ((ContactProvisional) o2).getContactName();
                    if (contactName != null) {
                        name2 = contactName.trim().toLowerCase(Locale.US);
                    }
                }
                return name1.compareToIgnoreCase(name2);
            }
        };
        // Newest thread first; anything without a thread counts as time 0
        idComparator = new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                try {
                    Long time1 = 0L;
                    Long time2 = 0L;
                    if (o1 instanceof ContactProvisional) {
                        if (((ContactProvisional) o1).getContact() instanceof ChatThread) {
                            time1 = ((ChatThread) ((ContactProvisional) o1).getContact()).getLatestMessageTime();
                        }
                    }
                    if (o2 instanceof ContactProvisional) {
                        if (((ContactProvisional) o2).getContact() instanceof ChatThread) {
                            time2 = ((ChatThread) ((ContactProvisional) o2).getContact()).getLatestMessageTime();
                        }
                    }
                    // Arguments are swapped for descending order: with time1 = 100 and time2 = 200
                    // the result is positive, so o2, the newer thread, is placed first.
                    return time2.compareTo(time1);
                } catch (Exception e) {

                }
                // Any exception while reading the times makes the pair compare as equal instead of
                // aborting the sort.
                return 0;
            }
        };
    }

    /**
     * Registers this fragment with the application callback handler, disables pull-to-refresh,
     * makes touches on the list and on the empty view hide the keyboard, and wires the retry
     * button. It is called from onActivityCreated after app is set; onDestroyView removes the same
     * listener.
     */
    protected void setupViews() {
        if (app != null) {
            app.getCallbackHandler().addListener(this);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
        KeyboardUtils2.attachHideKeyboardListener(recyclerView, searchActivity);
        KeyboardUtils2.attachHideKeyboardListener(viewEmpty, searchActivity);
        if (btnEmptyRetry != null) {
            btnEmptyRetry.setOnClickListener(this::onRetryClicked);
        }
    }

    /**
     * Opens the video through the push facade utilities and stores the typed keyword, not the
     * video, as history.
     */
    @Override
    public void showVideo(Video video) {
        if (searchActivity != null && app != null) {
            searchActivity.hideKeyboard();
            app.getPushFacade().getUtils().openVideo(searchActivity, video);
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setTarget(keySearch);
            searchActivity.saveKeywordHistory(searchHistory);
        }
    }

    /**
     * The order matters, because initData delivers into the adapter that setupRecentList creates.
     */
    public void startLoading() {
        setupRecentList();
        initData();
    }

    @Override
    public void showVideoLoading() {
        if (searchActivity != null) {
            searchActivity.selectVideoTab();
        }
    }

    protected boolean isAnyLoading() {
        return isLoadingSong || loadingResults || isLoadingMovie || loadingArtist || loadingVideoOrSong || loadingSubTab || loadingPlaylist;
    }

    /**
     * Unlike video and movie picks, this stores the Channel object itself as the history target.
     */
    @Override
    public void showChannelVideos(Channel channel) {
        if (searchActivity != null && app != null) {
            searchActivity.hideKeyboard();
            app.getPushFacade().getUtils().openChannel(searchActivity, channel);
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setTarget(channel);
            searchActivity.saveKeywordHistory(searchHistory);
        }
    }

    /**
     * Only restores the tab titles, and only while this fragment is still added to the activity.
     */
    protected void hideLoadingIndicator() {
        if (searchActivity != null && isAdded()) {
            searchActivity.resetTabTitles();
        }
    }

    /**
     * Each loader cancels the given previous request, then queries only if that feature is
     * enabled, and returns the new request (null when the feature is off) for the caller to keep,
     * so that the next load or a reset can cancel it. Pages are 20 items, so page i starts at
     * offset i*20; for example, page 2 covers offsets 40 to 59.
     */
    protected HttpRequest loadChannels(HttpRequest httpRequest, int i) {
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        if (app != null && app.getValtelixBusiness().isVideoEnabled()) {
            loadingResults = true;
            // Channels go to searchChannels with songCallback, offset i * 20 and the flag
            // loadingResults.
            return getSearchApiClient().searchChannels(keySearch, 20, i * 20, songCallback, true);
        }
        return null;
    }

    /**
     * Clears the previous task's listener and cancels it with interruption before building a new
     * one bound to this fragment. It uses nameComparator for prefix matches, idComparator for
     * exact matches, and the two descending comparators for keyword and word matches. Unregistered
     * contacts are included and invite entries are shown. The task runs on THREAD_POOL_EXECUTOR,
     * so it does not wait behind other AsyncTasks.
     */
    protected void startSearchTask() {
        if (searchTask != null) {
            searchTask.setListener(null);
            searchTask.cancel(true);
            searchTask = null;
        }
        if (app == null) return;
        searchTask = new SearchContactsTask(app);
        searchTask.setListener(this);
        searchTask.setPrefixComparator(nameComparator);
        searchTask.setExactComparator(idComparator);
        searchTask.setKeyWordComparator(descendingTitleComparator);
        searchTask.setWordComparator(descendingNameComparator);
        searchTask.setOnlyRegistered(false);
        searchTask.setShowInvite(true);
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, keySearch);
    }

    /**
     * Video results come from the music search, filtered to "video", and are gated by the music
     * feature rather than the video feature.
     */
    protected HttpRequest loadVideos(HttpRequest httpRequest, int i) {
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        if (app != null && app.getValtelixBusiness().isMusicEnabled()) {
            loadingVideoOrSong = true;
            return getSearchApiClient().searchMusic(keySearch, 20, i * 20, "video", videoCallback, true);
        }
        return null;
    }

    /**
     * Gated by the movie feature. It reports through artistCallback and sets loadingArtist.
     */
    protected HttpRequest loadMovies(HttpRequest httpRequest, int i) {
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        if (app != null && app.getValtelixBusiness().isMovieEnabled()) {
            loadingArtist = true;
            return getSearchApiClient().searchMovies(keySearch, 20, i * 20, artistCallback, true);
        }
        return null;
    }

    /**
     * Calls the suggest endpoint with no offset, so the page index i is ignored and each call asks
     * for the first 20 song or video matches.
     */
    protected HttpRequest loadSongOrVideo(HttpRequest httpRequest, int i) {
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        if (app != null && app.getValtelixBusiness().isMusicEnabled()) {
            loadingVideoOrSong = true;
            return getSearchApiClient().searchMusicSuggest(keySearch, 20, "(song or video)", songOrVideoCallback, true);
        }
        return null;
    }

    @Override
    public void hideChannel() {
        if (searchActivity != null) {
            searchActivity.showLoginPrompt();
        }
    }

    protected HttpRequest loadNews(HttpRequest httpRequest, int i) {
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        if (app != null && app.getValtelixBusiness().isNewsEnabled()) {
            loadingSubTab = true;
            // News sends the page index i itself instead of an offset, so page 2 is sent as 2, not
            // 40.
            return getSearchApiClient().searchNews(keySearch, 20, i, subTabCallback, true);
        }
        return null;
    }

    /**
     * Shares loadingVideoOrSong with loadVideos and loadSongOrVideo, so the flag does not tell
     * which of the three set it.
     */
    protected HttpRequest loadSongs(HttpRequest httpRequest, int i) {
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        if (app != null && app.getValtelixBusiness().isMusicEnabled()) {
            loadingVideoOrSong = true;
            return getSearchApiClient().searchMusic(keySearch, 20, i * 20, "song", songOnlyCallback, true);
        }
        return null;
    }

    protected HttpRequest loadTiin(HttpRequest httpRequest, int i) {
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        if (app != null && app.getValtelixBusiness().isTiinEnabled()) {
            loadingPlaylist = true;
            // Like news, Tiin sends the raw page index i rather than i * 20.
            return getSearchApiClient().searchTiin(keySearch, 20, i, playlistCallback, true);
        }
        return null;
    }

    protected HttpRequest loadClips(HttpRequest httpRequest, int i) {
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        if (app != null && app.getValtelixBusiness().isVideoEnabled()) {
            isLoadingMovie = true;
            // Clips use searchVideos with clipCallback and mark isLoadingMovie.
            return getSearchApiClient().searchVideos(keySearch, 20, i * 20, clipCallback, true);
        }
        return null;
    }

    @Override
    public void hideItems() {
        if (searchActivity != null) {
            searchActivity.selectTiinTab();
        }
    }

    /**
     * Called on every keyword change and from onDestroyView, so it must cope with views that are
     * already unbound.
     */
    public abstract void resetSearchState();

    /**
     * Called on retry, on a key change while visible, and on a deferred refresh once the tab
     * becomes visible. Each of these sets shouldReload to true first.
     */
    public abstract void performSearch();

    @Override
    public void showMovie(Movie movie) {
        if (searchActivity != null && app != null) {
            searchActivity.hideKeyboard();
            searchActivity.playMovie(movie);
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setTarget(keySearch);
            searchActivity.saveKeywordHistory(searchHistory);
        }
    }

    @Override
    public void showSearchEmpty() {
        if (searchActivity != null) {
            searchActivity.selectMvTab();
        }
    }

    @Override
    public void showLoading() {
        if (searchActivity != null) {
            searchActivity.selectMoviesTab();
        }
    }

    @Override
    public void hideSearchResult() {
        if (searchActivity != null) {
            searchActivity.selectMusicTab();
        }
    }

    @Override
    public void showChannelLoading() {
        if (searchActivity != null) {
            searchActivity.selectChatTab();
        }
    }

    /**
     * Hides the list and shows the not-found message with an icon chosen by searchType. Types 3
     * and 8 share the video icon, and 7 and 9 share the news icon. Every other type falls to the
     * default branch, which swaps to the no-history texts when the activity's keyword is empty.
     * The retry controls and both progress views are hidden.
     */
    protected void showLoadedEmpty() {
        Logger.logVerbose(this.screenName, "showLoadedEmpty");
        if (searchActivity != null && isAdded() && !searchActivity.isShowingHistory()) {
            searchActivity.showResultView();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.VISIBLE);
        }
        if (llEmptyLayout != null) {
            llEmptyLayout.setVisibility(View.VISIBLE);
            // These are the default texts. Only the default branch with an empty keyword
            // overwrites them.
            tvEmpty.setText(R.string.not_found_search_hint);
            tvEmptyTitle.setText(R.string.not_find);
            switch (searchType) {
                case 2:
                    icEmpty.setImageResource(R.drawable.ic_empty_contact);
                    break;
                case 3:
                case 8:
                    icEmpty.setImageResource(R.drawable.ic_empty_video);
                    break;
                case 4:
                    icEmpty.setImageResource(R.drawable.ic_empty_channel);
                    break;
                case 5:
                    icEmpty.setImageResource(R.drawable.ic_empty_film);
                    break;
                case 6:
                    icEmpty.setImageResource(R.drawable.ic_empty_music);
                    break;
                case 7:
                case 9:
                    icEmpty.setImageResource(R.drawable.ic_empty_news);
                    break;
                default:
                    String keyword = searchActivity.getSearchKeyword();
                    if (keyword.isEmpty()) {
                        tvEmpty.setText(R.string.no_history_search_hint);
                        tvEmptyTitle.setText(R.string.no_history_search);
                    }
                    icEmpty.setImageResource(R.drawable.ic_drama_empty_history);
                    break;
            }
        }
        if (progressEmpty != null) {
            progressEmpty.setVisibility(View.GONE);
        }
        if (tvEmptyRetry1 != null) {
            tvEmptyRetry1.setVisibility(View.GONE);
        }
        if (tvEmptyRetry2 != null) {
            tvEmptyRetry2.setVisibility(View.GONE);
        }
        if (btnEmptyRetry != null) {
            btnEmptyRetry.setVisibility(View.GONE);
        }
        if (progressLoading != null) {
            progressLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideVideos() {
        if (searchActivity != null) {
            searchActivity.selectChannelTab();
        }
    }

    /**
     * Shows the retry button inside the empty container and hides the empty message. NetworkHelper
     * picks the line: the first retry text when connected, the second when offline.
     */
    protected void showLoadedError() {
        Logger.logVerbose(this.screenName, "showLoadedError");
        if (searchActivity != null && isAdded() && !searchActivity.isShowingHistory()) {
            searchActivity.showResultView();
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.VISIBLE);
        }
        if (btnEmptyRetry != null) {
            btnEmptyRetry.setVisibility(View.VISIBLE);
        }
        if (progressEmpty != null) {
            progressEmpty.setVisibility(View.GONE);
        }
        if (llEmptyLayout != null) {
            llEmptyLayout.setVisibility(View.GONE);
        }
        if (NetworkHelper.isConnectedInternet(activity)) {
            if (tvEmptyRetry1 != null) {
                tvEmptyRetry1.setVisibility(View.VISIBLE);
            }
            if (tvEmptyRetry2 != null) {
                tvEmptyRetry2.setVisibility(View.GONE);
            }
        } else {
            if (tvEmptyRetry1 != null) {
                tvEmptyRetry1.setVisibility(View.GONE);
            }
            if (tvEmptyRetry2 != null) {
                tvEmptyRetry2.setVisibility(View.VISIBLE);
            }
        }
        if (progressLoading != null) {
            progressLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list and hides the empty container and progress. The view switch does not depend
     * on checkEmpty.
     */
    protected void showLoadedSuccess(boolean checkEmpty) {
        Logger.logVerbose(this.screenName, "showLoadedSuccess");
        if (searchActivity != null && isAdded() && !searchActivity.isShowingHistory()) {
            searchActivity.showResultView();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.GONE);
        }
        if (progressLoading != null) {
            progressLoading.setVisibility(View.GONE);
        }
    }

    public void onSearchKeyUpdated(KeySearchChangeEvent event) {
        Logger.logDebug(screenName, "updateKeySearch: " + event);
        // Ignore events that are not newer than the last one handled
        if (lastKeyUpdateTime >= event.getTime()) {
            return;
        }
        // The new time and keyword are stored before resetSearchState runs, so the reset and any
        // search that follows see the new keyword.
        lastKeyUpdateTime = event.getTime();
        keySearch = event.getKeySearch();
        resetSearchState();
        shouldReload = true;
        // Only SearchAllSubmitFragment restores the tab titles on a key change.
        if (this instanceof SearchAllSubmitFragment) {
            hideLoadingIndicator();
        }
        if (ListUtils.isNotEmpty(keySearch)) {
            // A visible tab searches now and clears the flag. A hidden tab sets the flag and waits
            // for setUserVisibleHint. For example, typing "abc" while the tab is hidden sets
            // needsRefreshOnVisible to true, and no request is sent yet.
            needsRefreshOnVisible = !getUserVisibleHint();
            if (getUserVisibleHint()) {
                performSearch();
            }
        } else {
            // An empty keyword cancels nothing here beyond resetSearchState and shows the subclass
            // hint instead.
            showSearchHint();
        }
    }

    public void updateRecentVisibility(boolean isSubmit) {
        if (llRecent != null && recentAdapter != null) {
            // The recent list appears only in submit mode and only when the adapter has at least
            // one contact.
            llRecent.setVisibility(recentAdapter.getItemCount() > 0 && isSubmit ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hideCategories() {
        isLoadingSong = true;
    }

    /**
     * Caps the displayed count and updates the tab title. For example, 21 shows
     * R.string.search_max_result, 1 uses the singular string, and 5 uses the plural one. The
     * banner appears only on SearchAllSubmitFragment with a count above 0; 0 hides it, but the tab
     * still gets "0". fromHtml renders markup in the formatted string.
     */
    protected void updateResultCount(int count, int tabPosition) {
        if (searchActivity == null || !isAdded()) {
            return;
        }
        String countStr = String.valueOf(count);
        if (count > 20) {
            countStr = getString(R.string.search_max_result);
        }
        if (tvResultCount != null) {
            if (count > 0 && this instanceof SearchAllSubmitFragment) {
                tvResultCount.setVisibility(View.VISIBLE);
                int resId = count == 1 ? R.string.search_tab_result : R.string.search_tab_results;
                tvResultCount.setText(Html.fromHtml(getString(resId, countStr)));
            } else {
                tvResultCount.setVisibility(View.GONE);
            }
        }
        searchActivity.setTabTitle(tabPosition, countStr);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // app comes from the activity here, so it is null during onAttach and onCreateView.
        // Missing arguments leave position and searchType at 0.
        app = (ApplicationController) activity.getApplication();
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("POSITION");
            searchType = args.getInt("TYPE");
        }
        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchActivity = (SearchAllActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs on the view the base class returns, which sets every @BindView field.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding comes first, so resetSearchState runs with the bound views already null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (app != null) {
            app.getCallbackHandler().removeListener(this);
        }
        resetSearchState();
        super.onDestroyView();
    }

    /**
     * Shows the empty container holding only its progress indicator; the message, retry controls
     * and the other progress view are hidden.
     */
    protected void showLoading2() {
        Logger.logVerbose(this.screenName, "showLoading");
        if (searchActivity != null && isAdded() && !searchActivity.isShowingHistory()) {
            searchActivity.showResultView();
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.VISIBLE);
        }
        if (progressEmpty != null) {
            progressEmpty.setVisibility(View.VISIBLE);
        }
        if (llEmptyLayout != null) {
            llEmptyLayout.setVisibility(View.GONE);
        }
        if (tvEmptyRetry1 != null) {
            tvEmptyRetry1.setVisibility(View.GONE);
        }
        if (tvEmptyRetry2 != null) {
            tvEmptyRetry2.setVisibility(View.GONE);
        }
        if (btnEmptyRetry != null) {
            btnEmptyRetry.setVisibility(View.GONE);
        }
        if (progressLoading != null) {
            progressLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContentItem(NewsItem2 newsItem) {
        openResult(new Intent(searchActivity, NewsDetailActivity.class).putExtra("KEY_NEWS_ITEM_SELECT", newsItem));
    }

    /**
     * Opens a chat for a number typed as a search result. The number first gets its prefix
     * converted, falling back to the raw number when the conversion is empty. It is then parsed
     * with the account's region, formatted as E.164 and turned into a local number. An unparsable
     * number, the user's own number, or an invalid number only shows a toast. Otherwise the
     * contact info is fetched behind a loading dialog.
     */
    @Override
    public void onPhoneNumberSelected(PhoneNumberItem phoneNumberItem) {
        if (searchActivity != null && app != null) {
            searchActivity.hideKeyboard();
            String convertedNumber = RulesDialogFactory.getInstance(app).convertNewPrefix(phoneNumberItem.getNumber());
            String inputNumber = ListUtils.isEmpty(convertedNumber) ? phoneNumberItem.getNumber() : convertedNumber;
            String regionCode = app.getAccountBusiness().getRegionCode();
            Phonenumber.PhoneNumber phoneNumber = PhoneNumberHelper.getInstance().parseNumber(app.getPhoneNumberUtil(), inputNumber, regionCode);
            if (phoneNumber == null) {
                searchActivity.showToast(searchActivity.getString(R.string.msg_not_phone_number), Toast.LENGTH_SHORT);
            } else {
                String jidNumber = PhoneNumberHelper.getInstance().toLocalNumber(app.getPhoneNumberUtil().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164));
                String myNumber = app.getAccountBusiness().getJidNumber();
                if (ListUtils.isNotEmpty(jidNumber) && jidNumber.equals(myNumber)) {
                    searchActivity.showToast(searchActivity.getString(R.string.msg_not_send_me), Toast.LENGTH_SHORT);
                } else if (!PhoneNumberHelper.getInstance().isValidNumber(app.getPhoneNumberUtil(), phoneNumber)) {
                    searchActivity.showToast(searchActivity.getString(R.string.msg_not_phone_number), Toast.LENGTH_SHORT);
                } else {
                    ArrayList numbers = new ArrayList<>();
                    numbers.add(jidNumber);
                    searchActivity.showLoadingDialog(null, R.string.waiting);
                    ContactApi.getInstance(app).getContactInfo(numbers, new ContactApi.ContactsCallback() {
                        private void finishActivity() {
                            if (searchActivity != null && !searchActivity.isFinishing()) {
                                searchActivity.finish();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (searchActivity != null) {
                                searchActivity.hideLoadingDialog();
                                searchActivity.showToast(searchActivity.getString(R.string.e500_internal_server_error), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onSuccess(ArrayList contacts) {
                            if (searchActivity != null && app != null) {
                                searchActivity.hideLoadingDialog();
                                ContactBusiness contactBusiness = app.getContactBusiness();
                                // When the server returns a contact, the first one is saved and
                                // its thread is opened. Otherwise a contact with state 0 is saved
                                // locally, and its existing thread is unhidden and opened, or its
                                // detail screen is shown.
                                if (contacts != null && !contacts.isEmpty()) {
                                    contactBusiness.saveContact((Contact) contacts.get(0), true, true);
                                    AppNavigator.openThread(searchActivity, app.getMessageBusiness().getThreadByNumber(jidNumber));
                                } else {
                                    Contact contact = new Contact();
                                    contact.setNumber(jidNumber);
                                    contact.setState(0);
                                    contactBusiness.saveContactInfo(contact, true);
                                    ChatThread chatThread = app.getMessageBusiness().getThreadByNumber(jidNumber);
                                    if (chatThread == null) {
                                        AppNavigator.openContactDetail(searchActivity, contact);
                                    } else {
                                        chatThread.setHidden(false);
                                        AppNavigator.openThread(searchActivity, chatThread);
                                    }
                                }
                                // The search screen finishes 150 ms after navigation has been
                                // started.
                                new Handler().postDelayed(this::finishActivity, 150L);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs the pending search whenever the flag is set and the keyword is non-empty. The flag is
     * not cleared here; it is reset only by the next onSearchKeyUpdated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (needsRefreshOnVisible && ListUtils.isNotEmpty(keySearch)) {
            shouldReload = true;
            performSearch();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    public void onChannelUpdated(Channel item) {

    }

    /**
     * Called by onSearchKeyUpdated when the new keyword is empty.
     */
    protected abstract void showSearchHint();
}
