/*
 * Shows a song list inside a search activity: top songs when no keyword is set, server search
 * results otherwise, and passes a long-pressed song to the hosting activity. Creating the view
 * starts a background task that reads the locally held songs and shows them, then asks the server
 * for page 1 of top songs; scrolling to the bottom asks for further pages. searchSongs sends a
 * query, and handleSearchResponse unpacks and sorts the result. Both display paths copy their list
 * into displayedSongs and post the adapter update through a Handler that exists only between
 * onStart/onResume and onPause/onStop, so results that arrive while the fragment is paused or
 * stopped are not shown.
 */
package app.nearby;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SearchSongActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.SearchQuery;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppLaunchHelper;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.SearchQueryUtils;
import com.jalrolix.mocha.restful.Groups;
import com.jalrolix.mocha.restful.ResfulSearchQueryObj;
import com.jalrolix.mocha.restful.RestTopModel;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.dialog.PermissionDialogFragment;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.UploadMusicAdapter;

import app.common.DimenUtils;

import app.ui.common.SpacingItemDecoration;

import app.callback2.ClickItemListener;

import app.ui.widget.ItemEventListener;

import app.valtelix.api.ValtelixApi;

import app.backend.MediaDetailLoader;

import java.util.ArrayList;

/**
 * The host must be a SearchSongActivity that also implements OnSongSelectedListener, which
 * onAttach enforces.
 */
public class SearchSongFragment extends Fragment implements ClickItemListener {
    private static final String TAG;
    /**
     * Last top-song page received with data; it starts at 1 and changes only when a non-empty page
     * arrives, so loadMoreIfNeeded asks for page + 1.
     */
    private int page;
    private final int initialValue;
    /**
     * topSongs is the accumulated top-song list, displayedSongs is a copy of whatever the adapter
     * shows (top songs or search results), and searchResults is the last sorted search result.
     * Long-press looks items up in displayedSongs by position.
     */
    private ArrayList topSongs, displayedSongs, searchResults;
    private SharedPreferences preferences;
    private ApplicationController app;
    private ClickItemListener itemListener;
    private LoadTopSongsTask loadTask;
    private Handler handler;
    private Resources resources;
    /**
     * Read from the "MUSIC_OFFLINE" preference with a default of -2 when the view is created;
     * clearOfflineMark sets it to -1.
     */
    private long musicOfflineFlag;
    private OnSongSelectedListener songSelectedListener;
    /**
     * Written by the scroll listener on each downward scroll.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;
    private MusicManager mediaBusiness;
    private SearchSongActivity activity;
    private RecyclerView recyclerView;
    private UploadMusicAdapter adapter;
    private ProgressLoading progressBar;
    private TextView emptyNote, notFoundNote;
    private String keyword;
    /**
     * Each top-song response that has data sets hasNextPage true and noMoreData false, and an
     * empty one sets noMoreData true. The start values keep scroll loading off until the first
     * page arrives.
     */
    private boolean hasNextPage = false;
    private boolean noMoreData = true;
    private boolean loadingMore = false;
    private View rootView;

    /**
     * Used for pages after the first. It adds to topSongs instead of replacing it, and refreshes
     * the screen only when no keyword is set, so a search keeps its results on screen while the
     * list grows.
     */
    private void appendTopSongs(ArrayList list) {
        progressBar.setVisibility(View.GONE);
        topSongs.addAll(list);
        if (keyword == null || keyword.isEmpty()) {
            showTopSongs(topSongs);
        }
    }

    public interface OnSongSelectedListener {
        void onMediaSelected(MediaModel media);
    }

    /**
     * The adapter is bound to displayedSongs and the current itemListener. The progress bar stays
     * visible until local or server songs arrive.
     */
    private void initViews(View view, LayoutInflater inflater) {
        recyclerView = view.findViewById(R.id.search_song_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                app, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DimenUtils.dpToPx(15)));
        adapter = new UploadMusicAdapter(activity, displayedSongs, itemListener);
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.search_song_progressbar);
        emptyNote = view.findViewById(R.id.search_song_note_empty);
        notFoundNote = view.findViewById(R.id.search_song_note_not_found);
        progressBar.setVisibility(View.VISIBLE);
        KeyboardUtils2.attachHideKeyboardListener(view, activity);
    }

    /**
     * Pages are fetched only for a logged-in account. Every path that does not fetch resets
     * loadingMore, so the scroll listener can check again.
     */
    private void loadMoreIfNeeded() {
        if (app.getAccountBusiness().isLoggedIn()) {
            if (!noMoreData && hasNextPage) {
                loadTopSongs(page + 1);
            } else {
                loadingMore = false;
            }
        } else {
            loadingMore = false;
        }
    }

    /**
     * Cancels pending requests tagged "TAG_GET_TOP_SONG" before asking for 30 songs of page
     * newPage. For example, page 1 replaces the list, a scroll then appends page 2, and if page 3
     * comes back empty, noMoreData stops further scroll loads. Errors are only logged and leave
     * the flags unchanged.
     */
    private void loadTopSongs(final int newPage) {
        RequestManager.getInstance(app).cancelPendingRequests("TAG_GET_TOP_SONG");
        ValtelixApi valtelixApi = new ValtelixApi();
        valtelixApi.getTopSongs(30, newPage,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object obj) {
                        handleTopSongsResponse((RestTopModel) obj);
                    }

                    void handleTopSongsResponse(RestTopModel result) {
                        Logger.logDebug(TAG, "getListTopSong:repone");
                        // A null or empty page marks the end of the data without touching page or
                        // the list on screen.
                        if (result == null || result.getData() == null || result.getData().isEmpty()) {
                            noMoreData = true;
                            loadingMore = false;
                            return;
                        }
                        ArrayList songs = result.getData();
                        page = newPage;
                        hasNextPage = true;
                        noMoreData = false;
                        // Page 1 goes through onTopSongsLoaded, which also replaces the songs held
                        // by mediaBusiness. Later pages only append.
                        if (newPage == 1) {
                            onTopSongsLoaded(songs);
                        } else {
                            appendTopSongs(songs);
                            loadingMore = false;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.logErrorWithThrowable(TAG, "VolleyError", volleyError);
                    }
                });
    }

    /**
     * The keyword parameter is the query that produced this response, not the field. If grouped,
     * type or groups is missing, only the progress bar is hidden and the screen keeps what it
     * showed. If the first group, its doclists or its result list is missing, an empty list is
     * shown and the not-found note appears. Only the first group is ever read.
     */
    private void handleSearchResponse(ResfulSearchQueryObj resfulSearchQueryObj, String keyword) {
        progressBar.setVisibility(View.GONE);
        if (resfulSearchQueryObj.getGrouped() == null) {
            return;
        }
        if (resfulSearchQueryObj.getGrouped().getType() == null) {
            return;
        }
        if (resfulSearchQueryObj.getGrouped().getType().getGroups() == null) {
            return;
        }
        if (resfulSearchQueryObj.getGrouped().getType().getGroups().isEmpty() ||
                resfulSearchQueryObj.getGrouped().getType().getGroups().get(0) == null) {
            showSearchResults(new ArrayList<>());
            return;
        }
        if (resfulSearchQueryObj.getGrouped().getType().getGroups().get(0).getDoclists() == null) {
            showSearchResults(new ArrayList<>());
            return;
        }
        if (resfulSearchQueryObj.getGrouped().getType().getGroups().get(0).getDoclists().getResSearchQuerys() == null) {
            showSearchResults(new ArrayList<>());
            return;
        }
        ArrayList<SearchQuery> groups = resfulSearchQueryObj.getGrouped().getType().getGroups().get(0).getDoclists().getResSearchQuerys();
        // An empty result list clears the display and shows the not-found note.
        if (groups.isEmpty()) {
            showSearchResults(new ArrayList<>());
            return;
        }
        searchResults.clear();
        // Sorting depends on the query text. searchResults is replaced by the list the sort
        // returns.
        searchResults = SearchQueryUtils.sortSearchResults(keyword, groups);
        showSearchResults(searchResults);
    }

    /**
     * The preferences opened here are read by onCreateView right after this call. Any earlier task
     * is cancelled so that re-creating the view does not run two local loads at once.
     */
    private void initData() {
        Logger.logDebug(TAG, "initDataAndView");
        preferences = app.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        searchResults = new ArrayList();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadTopSongsTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private boolean isUploadSongEnabled() {
        // A service path of "-" means uploads are disabled. Any other value, null included, counts
        // as enabled.
        return !"-".equals(DomainConfig.getInstance(app).getServicePath(AppConstants.ServiceKey.MEDIA_UPLOAD_SONG));
    }

    /**
     * Asks the activity to show its song list, and writes -1 to preferences only when the stored
     * flag differs, so repeated calls do not rewrite it.
     */
    private void clearOfflineMark() {
        activity.showSongList(true);
        if (-1 != musicOfflineFlag) {
            musicOfflineFlag = -1;
            preferences.edit().putLong("MUSIC_OFFLINE", musicOfflineFlag).apply();
            Logger.logVerbose(TAG, "putlong finish");
        }
    }

    /**
     * Does nothing when handler is null, that is before onStart or after onPause/onStop. The list
     * is copied, so later additions to topSongs do not reach the adapter until the next call. A
     * null list becomes an empty one and shows the empty note.
     */
    private void showTopSongs(final ArrayList songs) {
        if (handler == null) {
            return;
        }
        Logger.logDebug(TAG, "Flag1");
        if (songs == null) {
            Logger.logDebug(TAG, "Flag2");
            displayedSongs = new ArrayList();
        } else {
            Logger.logDebug(TAG, "Flag3");
            displayedSongs = new ArrayList(songs);
        }
        handler.post(new Runnable() {
            public void run() {
                if (adapter == null) {
                    Logger.logDebug(TAG, "Flag4");
                    adapter = new UploadMusicAdapter(activity, displayedSongs, itemListener);
                    recyclerView.setAdapter(adapter);
                } else {
                    Logger.logDebug(TAG, "Flag5");
                    // Top songs re-set the adapter on the RecyclerView before replacing its items.
                    // showSearchResults only replaces the items.
                    recyclerView.setAdapter(adapter);
                    adapter.setItems(displayedSongs);
                    adapter.notifyDataSetChanged();
                }
                // The not-found note belongs only to search results, so it is always hidden here.
                notFoundNote.setVisibility(View.GONE);
                if (displayedSongs == null || displayedSongs.isEmpty()) {
                    Logger.logDebug(TAG, "Flag6");
                    emptyNote.setVisibility(View.VISIBLE);
                    emptyNote.setText(resources.getString(R.string.search_song_nodata));
                } else {
                    Logger.logDebug(TAG, "Flag7");
                    emptyNote.setVisibility(View.GONE);

                }

            }
        });
    }

    /**
     * Works like showTopSongs, but an empty result shows the not-found note and hides the empty
     * note.
     */
    private void showSearchResults(ArrayList results) {
        if (handler == null) {
            return;
        }
        if (results == null) {
            displayedSongs = new ArrayList();
        } else {
            displayedSongs = new ArrayList(results);
        }
        handler.post(new Runnable() {
            public void run() {
                if (adapter == null) {
                    adapter = new UploadMusicAdapter(activity, displayedSongs, itemListener);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setItems(displayedSongs);
                    adapter.notifyDataSetChanged();
                }
                emptyNote.setVisibility(View.GONE);
                if (displayedSongs == null || displayedSongs.isEmpty()) {
                    notFoundNote.setVisibility(View.VISIBLE);
                    notFoundNote.setText(resources.getString(R.string.search_song_not_found));
                } else {
                    notFoundNote.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public void onItemClick2(View itemView, Object id, int pos) {

    }


    /**
     * The selection is dropped after onDetach has cleared the listener.
     */
    private void onSongChosen(MediaModel media) {
        if (songSelectedListener == null) {
            return;
        }
        songSelectedListener.onMediaSelected(media);
    }

    private void setupAnimations() {
    }

    private void setupReceivers() {
    }

    private void setupListeners() {
        // Returning false hides the keyboard without consuming the touch, so the list still
        // scrolls.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                KeyboardUtils2.hideKeyboard(activity);
                return false;
            }
        });
        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {

            }

            @Override
            public void onItemLongClick(View view, int pos, Object item) {
                if (songSelectedListener == null) {
                    return;
                }
                // Selection needs a live XMPP connection. Without one a toast is shown and nothing
                // is selected.
                if (!app.getXmppConnection().isConnected()) {
                    activity.showToastResAsync(R.string.connect_server_error);
                    return;
                }
                Object obj = displayedSongs.get(pos);
                if (obj instanceof MediaModel) {
                    MediaModel song = (MediaModel) obj;
                    if (TextUtils.isEmpty(song.getMedia_url()) || TextUtils.isEmpty(song.getImage())) {
                        fetchSong(song.getIdInt(), song.getIdentify(), false);
                    } else {
                        Logger.logVerbose(TAG, "found song --> don't need to request");
                        onSongChosen(song);
                        activity.showDialogResText(R.string.ga_category_top_together_listening, song.getName(), String.format(resources.getString(R.string.ga_label_song_item), song.getId()));
                    }
                } else if (obj instanceof SearchQuery) {
                    final SearchQuery query = (SearchQuery) obj;
                    fetchSong(query.getId(), query.getIdentify(), false);
                }
            }
        });

    }

    /**
     * Checks only on downward scrolls. With 30 items, 6 visible and the first visible at position
     * 24, 6 + 24 >= 30, so the next page is requested unless a load is running or the data has
     * ended.
     */
    private void setupScrollLoading() {
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) SearchSongFragment.this.recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (visibleItemCount + firstVisibleItem >= totalItemCount && !loadingMore && !noMoreData) {
                        Logger.logVerbose(TAG, "needToLoad");
                        loadMoreIfNeeded();
                    }
                }
            }
        };
        // The listener is wrapped by the application before it is attached to the list.
        recyclerView.addOnScrollListener(app.createRecyclerScrollListener(scrollListener));
    }

    private void setupRecords() {
    }

    private void setupDefaults() {
    }

    /**
     * Runs after initViews, because setupListeners and setupScrollLoading use the recyclerView and
     * adapter created there.
     */
    private void setupAll(){
        setupListeners();
        setupAnimations();
        setupDefaults();
        setupRecords();
        setupReceivers();
        setupScrollLoading();
    }

    private void playSong(MediaModel media) {
        AppLaunchHelper.playMedia(activity, media, app, true);
    }

    /**
     * Replaces topSongs with the given list itself, not a copy. The list is shown only when no
     * keyword is set, and it always replaces the songs held by mediaBusiness. searchSongs also
     * calls this with an empty query to bring back the top list.
     */
    private void onTopSongsLoaded(final ArrayList songs) {
        progressBar.setVisibility(View.GONE);
        topSongs = songs;
        if (keyword == null || keyword.isEmpty()) {
            showTopSongs(topSongs);
        }
        mediaBusiness.clearSongs();
        mediaBusiness.setSongs(topSongs);
    }

    /**
     * Stores the keyword first, so top-song pages that arrive during a search do not replace the
     * results. Pending "TAG_SEARCH_SONG" requests are cancelled. A null or empty query restores
     * the top songs instead of searching. On a search error the progress bar is hidden and the
     * screen is left as it was.
     */
    public void searchSongs(final String query) {
        keyword = query;
        emptyNote.setVisibility(View.GONE);
        notFoundNote.setVisibility(View.GONE);
        RequestManager.getInstance(app).cancelPendingRequests("TAG_SEARCH_SONG");
        if (!TextUtils.isEmpty(query)) {
            progressBar.setVisibility(View.VISIBLE);
            ValtelixApi valtelixApi = new ValtelixApi();
            valtelixApi.searchSong(query, new Response.Listener() {
                public void onResponse(Object obj) {
                    handleSearchResponse((ResfulSearchQueryObj) obj, query);
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    Logger.logErrorWithThrowable(TAG, "VolleyError", volleyError);
                    progressBar.setVisibility(View.GONE);
                }
            });
            return;
        }
        progressBar.setVisibility(View.GONE);
        onTopSongsLoaded(topSongs);
    }

    /**
     * The progress bar is shown after the request is issued, and the callbacks null-check the
     * views because they may run after the fragment has changed state. With playSong true, a valid
     * song is played. Otherwise it goes to the listener. An invalid song or an error shows a
     * generic error toast.
     */
    public void fetchSong(long songId, String token, final boolean playSong) {
        MediaDetailLoader.getInstance(app).getDetail(songId, token, new MediaDetailLoader.MediaDetailCallback() {
            @Override
            public void onSuccess(MediaModel media) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (media.isValid()) {
                    if (playSong) {
                        playSong(media);
                    } else {
                        onSongChosen(media);
                    }
                } else {
                    if (activity != null) activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }

            @Override
            public void onError(String error) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (activity != null) activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        }, "GET_SONG");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The direct cast requires a SearchSongActivity. A host that does not implement
        // OnSongSelectedListener gets a ClassCastException with a descriptive message.
        // onCreateView relies on app, resources and mediaBusiness, which are all set here.
        this.activity = (SearchSongActivity) activity;
        app = (ApplicationController) this.activity.getApplication();
        try {
            songSelectedListener = (OnSongSelectedListener) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        resources = this.activity.getResources();
        mediaBusiness = app.getPushBusiness();
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.logDebug(TAG, "onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initViews must run before initData, because the task's onPreExecute uses progressBar.
        // musicOfflineFlag is read after initData, which opens the preferences.
        rootView = inflater.inflate(R.layout.fragment_top_song, container, false);
        initViews(rootView, inflater);
        initData();
        setupAll();
        musicOfflineFlag = preferences.getLong("MUSIC_OFFLINE", -2);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        Logger.logDebug(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops selections from reaching a detached activity.
        songSelectedListener = null;
    }

    @Override
    public void onPause() {
        Logger.logDebug(TAG, "OnPause");
        handler = null;
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }

        itemListener = null;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionDialogFragment.dismissExisting(getFragmentManager());
        // Request code 16 counts only when both the read and the write storage permissions were
        // granted. It then clears the offline mark and creates the app directories.
        if (requestCode == 16) {
            if (PermissionHelper.isPermissionGranted(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    && PermissionHelper.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                clearOfflineMark();
                app.createAppDirectories();
            }
        }
    }

    @Override
    public void onResume() {
        Logger.logDebug(TAG, "OnResume");
        if (handler == null) {
            handler = new Handler();
        }
        if (loadTask != null && loadTask.isCancelled()) {
            loadTask = new LoadTopSongsTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // The fragment is registered as itemListener only while resumed, and onPause clears it.
        itemListener = this;
        if (isUploadSongEnabled() && ListUtils.isMusicOfflineMarked(musicOfflineFlag)) {
            new Object() {};
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        handler = new Handler();
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.logDebug(TAG, "onStop");
        handler = null;
        RequestManager.getInstance(app).cancelPendingRequests("TAG_SEARCH_SONG");
        RequestManager.getInstance(app).cancelPendingRequests("TAG_GET_TOP_SONG");
        super.onStop();
    }

    static {
        TAG = "x";
    }

    /**
     * Starts at page 1 with no next page and noMoreData set, so scrolling loads nothing until a
     * server page arrives.
     */
    public SearchSongFragment() {
        page = 1;
        initialValue = 0;
        hasNextPage = false;
        noMoreData = true;
        loadingMore = false;
    }

    /**
     * Loads songs off the main thread: doInBackground reads the songs held by mediaBusiness, and
     * the result is shown on the main thread before the server request for page 1 starts.
     */
    private class LoadTopSongsTask extends AsyncTask<Void, Void, ArrayList<MediaModel>> {

        private LoadTopSongsTask() {
        }

        protected ArrayList doInBackground(Void... params) {
            return mediaBusiness.getLocalSongs();
        }

        protected void onPostExecute(ArrayList result) {
            showLoadedSongs(result);
        }

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        protected void showLoadedSongs(ArrayList songs) {
            // The progress bar is hidden only when local songs exist, so it stays visible while
            // the server page is awaited. A null result is shown as an empty list.
            if (songs != null && !songs.isEmpty()) {
                progressBar.setVisibility(View.GONE);
            }
            topSongs = songs;
            onTopSongsLoaded(topSongs);
            loadTopSongs(1);
            super.onPostExecute(songs);
        }
    }
}
