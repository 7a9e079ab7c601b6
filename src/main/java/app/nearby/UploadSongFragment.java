/*
 * Lists the music files found on the device, merges them with the songs this user has already
 * uploaded, filters the list by search words and uploads a chosen local song. onResume starts a
 * background scan and a profile request. onScanComplete shows the scan results and then fetches
 * the uploaded songs from the server to merge into the shared songs list. A click on an uploaded
 * song hands a MediaModel to the host. A click on a local song needs a profile with a session
 * token: if the token is missing, the upload waits in pendingUpload until the profile callback
 * resumes it. The upload resolves a file path on an IO thread, sends it with progress shown in a
 * TaskManager dialog, and passes the result to the host when that dialog is dismissed.
 */
package app.nearby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import response.PresenceManager;

import reactive.ApiCall;
import reactive.HomeViewModel;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SearchSongActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ValtelixProfileBusiness;
import com.jalrolix.mocha.common.api.http.HttpMethod2;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.common.api.http.ProgressCallback;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.SongModel;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.SearchQueryUtils;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.UploadProgressDialog;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import download.MusicScanTask;

import ui.dialog.TaskManager;

import functions.PermissionResultConsumer;

import listener.DialogListeners;

import app.adapter2.UploadMusicAdapter2;

import app.common.DimenUtils;

import app.ui.common.SpacingItemDecoration;

import app.callback2.ChatMediaListener;

import upload.UploadRequest;

import schedulers.IoScheduler;

import uithread.MainScheduler;

import httpclient.HttpRequestBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must be a SearchSongActivity that also implements MediaSelectListener. The
 * fragment is registered with PresenceManager only between onResume and onPause, so connection
 * callbacks arrive only while it is resumed.
 */
public class UploadSongFragment extends Fragment implements MusicScanTask.ScanCallback, UploadProgressDialog.UploadListener,
        ChatMediaListener, DialogListeners.ActionSheetListener {
    private static final String TAG = "b0";
    /**
     * Created lazily in onResume. onXMPPConnected ignores events while it is still null.
     */
    private Handler handler;
    private RecyclerView recyclerView;
    private UploadMusicAdapter2 songAdapter;
    private TextView noResultText;
    private AppCompatEditText searchEdit;
    private View loadingView;
    private View emptyView;
    /**
     * Replaced by startScanTask and cancelled in onDestroyView, so a running scan does not report
     * back to views that are gone.
     */
    private MusicScanTask scanTask;
    /**
     * Master list shown when the search is empty. It is filled by the scan, merged with the
     * uploaded songs, and copied for each filter run. onResume sets it to an empty list if it is
     * still null.
     */
    private ArrayList songs;
    private MediaSelectListener mediaListener;
    private ProgressDialog scanDialog;
    /**
     * Set false when a scan starts and true when it completes. onResume rescans only while this is
     * false, and the loading view is hidden only once both the scan and the profile request are
     * done.
     */
    private boolean scanFinished = false;
    private FilterTask filterTask;
    private ApplicationController application;
    /**
     * Raw search text. With no keyword an empty result shows the empty view; with a keyword it
     * shows the no-result text instead.
     */
    private String searchKeyword;
    private Resources resources;
    private SearchSongActivity activity;
    private AppCompatImageView backButton;
    private AppCompatImageView clearSearchButton;
    private View appBarLayout;
    private UploadRequest eventListener;
    /**
     * Progress dialog for the current upload. It is dismissed and recreated for each new upload,
     * and progress or results are pushed to it only while its dialog is showing.
     */
    private TaskManager uploadDialogFragment;
    public static UploadSongFragment newInstance() {
        return new UploadSongFragment();
    }
    private View rootView;

    private UserInfo userInfo;
    private ValtelixProfileBusiness userBusiness;
    /**
     * True while a click-started upload waits for a profile request. profileCallback.onSuccess
     * clears it and resumes the upload of selectedSong.
     */
    private boolean pendingUpload = false;
    /**
     * Set after any profile request finishes, whether it succeeded or failed, and when a recent
     * cached profile is reused. onResume and onXMPPConnected then stop requesting it.
     */
    private boolean profileLoaded = false;
    /**
     * True while a profile request is in flight. onScanComplete leaves the loading view up in that
     * case so the callback can hide it.
     */
    private boolean requestingProfile = false;
    private String valtelixUserId = "";

    /**
     * Remembered so the profile callback can resume the upload of this song.
     */
    private SongModel selectedSong;
    /**
     * Scratch list of songs parsed from the server response. It is cleared again after the merge.
     */
    private ArrayList uploadedSongs;
    private SharedPreferences preferences;
    /**
     * The uploaded song's media, kept until the upload dialog is dismissed with action 1.
     */
    private MediaModel pendingMedia;
    /**
     * The upload in flight. A new upload cancels it first, and onCancel cancels and clears it.
     */
    private HttpRequest uploadRequest;

    @Override
    public void onScanStart() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        scanFinished = false;
    }

    @Override
    public void onScanProgress(int i) {
    }

    @Override
    public void onActionSheetDismissed() {
    }

    /**
     * Hides the scan dialog and chooses between the empty view and the no-result text, as
     * showSongs does. A non-empty result replaces songs and then asks the server for uploaded
     * songs to merge in.
     */
    @Override
    public void onScanComplete(ArrayList songList) {
        scanDialog.hide();
        Logger.logDebug(TAG, "scan song file finish");
        if (songList.size() <= 0) {
            if (searchKeyword == null || searchKeyword.isEmpty()) {
                showEmptyView();
                noResultText.setVisibility(View.GONE);
            } else {
                noResultText.setVisibility(View.VISIBLE);
                hideEmptyView();
            }
        } else {
            noResultText.setVisibility(View.GONE);
            hideEmptyView();
            songs = songList;
            updateAdapter();
            loadUploadedSongs();
        }
        scanFinished = true;
        // Hiding is left to the profile callback while a profile request is still running, so the
        // spinner covers both jobs.
        if (loadingView != null && !requestingProfile) {
            loadingView.setVisibility(View.GONE);
        }
    }
    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onXMPPConnected() {
        // Ignored once a profile is loaded or before onResume has created the handler.
        if (profileLoaded || handler == null) {
            return;
        }
        // Posting to the handler moves the request onto the thread that created the handler in
        // onResume, which is the one that touches the views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestUserProfile(false);
            }
        });
    }
    private void requestUserProfile(final boolean showDialog) {
        // A profile fetched within the last five minutes with a session token is reused
        long diff = (System.currentTimeMillis() - userBusiness.getLastUpdateTime()) / 1000;
        if (diff < 5 * 60 && userInfo != null &&
                !TextUtils.isEmpty(userInfo.getSessionToken())) {
            profileLoaded = true;
            return;
        }

        requestingProfile = true;
        // A request started by a click blocks with the activity's loading dialog. A background
        // request only shows the inline loading view.
        if (showDialog) {
            activity.showLoadingRes(null, R.string.waiting);
        } else if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        userBusiness.requestValtelixProfile(profileCallback, showDialog);
    }

    /**
     * Both outcomes dismiss the loading dialog, clear requestingProfile and hide the loading view
     * if the scan has finished.
     */
    private ValtelixProfileBusiness.GetUserInfoCallback profileCallback = new ValtelixProfileBusiness.GetUserInfoCallback() {
        @Override
        public void onSuccess(UserInfo user) {
            activity.dismissLoadingDialog();
            Logger.logDebug(TAG, "User id" + user.getId());
            Logger.logDebug(TAG, "SessionToken present: " + !TextUtils.isEmpty(user.getSessionToken()));
            userInfo = user;
            profileLoaded = true;
            requestingProfile = false;
            if (loadingView != null && scanFinished) {
                loadingView.setVisibility(View.GONE);
            }
            if (pendingUpload) {
                pendingUpload = false;
                // Passing false makes a profile that still has no session token end in a toast
                // instead of another profile request.
                uploadSelected(selectedSong, false);
            }
        }

        @Override
        public void onFailure(boolean notify) {
            Logger.logInfo(TAG, "onRequestProfileFail");
            activity.dismissLoadingDialog();
            activity.setPlaybackState(R.string.ga_category_upload_music, R.string.ga_action_interaction,
                    R.string.ga_label_get_user_valtelix_fail);
            requestingProfile = false;
            // Set even on failure, so onResume and onXMPPConnected do not retry on their own. A
            // later click still retries through uploadSelected.
            profileLoaded = true;
            if (loadingView != null && scanFinished) {
                loadingView.setVisibility(View.GONE);
            }
            if (notify) {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        }
    };

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels the previous upload and shows a fresh progress dialog. It then resolves the file to
     * send on an IO thread and continues on the main thread, where handleResolvedUrl starts the
     * upload and handleLinkError reports a failure.
     */
    private void startUpload(final UserInfo userInfo, final SongModel songModel) {
        if (uploadRequest != null) {
            uploadRequest.cancel();
        }
        // Show progress
        if (uploadDialogFragment != null) {
            uploadDialogFragment.dismiss();
            uploadDialogFragment = null;
        }
        uploadDialogFragment = TaskManager.newInstance();
        uploadDialogFragment.setListener(this);
        uploadDialogFragment.show(getChildFragmentManager(), TaskManager.class.getName());

        ApiCall.<String>create(emit -> resolveSongUrl(songModel, emit))
                .subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(
                        s -> handleResolvedUrl(userInfo, songModel, s),
                        throwable -> handleLinkError(throwable)
                );
    }

    /**
     * Songs match by exact, case-sensitive name only, so a local and an uploaded song with the
     * same name but different singers count as one.
     */
    private boolean containsSong(SongModel item, ArrayList uploadedSongs) {
        String name = item.getName();
        for (Object o : uploadedSongs) {
            SongModel e = (SongModel) o;
            if (name.equals(e.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        Logger.logDebug(TAG, "onAttach");
        // The cast runs outside the try, so a host that is not a SearchSongActivity fails with the
        // platform's ClassCastException.
        activity = (SearchSongActivity) context;
        application = (ApplicationController) activity.getApplication();
        resources = activity.getResources();
        userBusiness = application.getRoomBusiness();
        // Business objects and preferences are taken before super.onAttach, so every later
        // lifecycle call can use them.
        preferences = application.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        valtelixUserId = preferences.getString("PREF_VALTELIX_USER_ID", "");

        try {
            mediaListener = (MediaSelectListener) context;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.logDebug(TAG, "onCreateView");
        // initViews must run first, because the RecyclerView set up below is found there.
        rootView = inflater.inflate(R.layout.fragment_upload_song, container, false);
        initViews();
        // Starts from the cached profile, which requestUserProfile may reuse if it is fresh and
        // has a session token.
        userInfo = userBusiness.getUserInfo();
        // When onResume finds the scan unfinished, startScanTask replaces this task with a new one
        // before anything runs.
        scanTask = new MusicScanTask(this, application);
        songAdapter = new UploadMusicAdapter2(getActivity());
        songAdapter.getPresenter().setOnItemClickListener(new PermissionResultConsumer<SongModel>() {
            @Override
            public void accept(SongModel song) {
                onSongClicked(song);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DimenUtils.dpToPx(15)));
        recyclerView.setAdapter(songAdapter);
        return rootView;
    }

    private void initViews() {
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
        // With no arguments the search bar is shown. With arguments that lack the key, the default
        // true hides it. With hide_appbar false it is shown.
        boolean hideSearch =  getArguments() != null && getArguments().getBoolean("hide_appbar", true);
        if (hideSearch) {
            appBarLayout.setVisibility(View.GONE);
        } else {
            // These views and their listeners exist only when the bar is shown. Otherwise
            // searchEdit and the buttons stay null.
            searchEdit = (AppCompatEditText) appBarLayout.findViewById(R.id.edtSearch);
            backButton = (AppCompatImageView) appBarLayout.findViewById(R.id.icBackToolbar);
            clearSearchButton = (AppCompatImageView) appBarLayout.findViewById(R.id.icDeleteSearch);
            initToolbarListeners();

        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        noResultText = (TextView) rootView.findViewById(R.id.search_song_note_not_found);
        loadingView = rootView.findViewById(R.id.progressLoading);
        emptyView = rootView.findViewById(R.id.viewEmpty);
        // Created hidden. The scan and request callbacks only ever call hide on it.
        scanDialog = new ProgressDialog(activity);
        scanDialog.setCancelable(true);
        scanDialog.setTitle("SCANNING SONG");
        scanDialog.hide();
    }

    /**
     * Fetches the songs already uploaded for this msisdn, with fixed page, num and type
     * parameters. It marks them as downloaded, so clicking one plays it instead of uploading it,
     * and merges them into songs.
     */
    private void loadUploadedSongs() {
        ResfulString restful = new ResfulString(DomainConfig.getInstance(activity).getFileDomain()
                + "/ReengBackendBiz/musicRoom/mocha/getSongUpload");
        restful.addParam("msisdn", ListUtils.getMsisdn(application));
        restful.addParam("page", 1);
        restful.addParam("num", 20);
        restful.addParam("type", 1);
        Logger.logVerbose(TAG, "url: " + restful.toString());
        StringRequest request = new StringRequest(Request.Method.GET, restful.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG, "onResponse: " + response);
                        scanDialog.hide();
                        loadingView.setVisibility(View.GONE);
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            JSONArray array = responseObj.optJSONArray("data");
                            if (array != null && array.length() > 0) {
                                uploadedSongs = new ArrayList();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.optJSONObject(i);
                                    if (item != null) {
                                        SongModel songModel = new SongModel();
                                        songModel.setId(item.optInt("id"));
                                        songModel.setSinger(item.optString("singer"));
                                        songModel.setName(item.optString("name"));
                                        songModel.setMediaUrl(item.optString("media_url"));
                                        songModel.setDownloaded(true);
                                        songModel.setSize(0);
                                        songModel.setAlbum("");
                                        songModel.setThumbnailUrl("");
                                        Logger.logDebug(TAG, songModel.toString());
                                        uploadedSongs.add(songModel);
                                    }
                                }
                                Logger.logDebug(TAG, "song upload: " + uploadedSongs.size());
                                if (uploadedSongs.size() > 0) {
                                    // Merge order: server songs first, then local songs whose
                                    // names are not among them. For example, server [A, B] and
                                    // local [B, C] give [A, B, C], with B taken from the server.
                                    if (songs.isEmpty()) {
                                        songs.addAll(uploadedSongs);

                                    } else {
                                        for (Object item : songs) {
                                            SongModel songModel = (SongModel) item;
                                            if (!containsSong(songModel, uploadedSongs)) {
                                                uploadedSongs.add(songModel);
                                            }
                                        }
                                        // songs is refilled in place, so the adapter's list and
                                        // any future filter copies see the merged order.
                                        songs.clear();
                                        songs.addAll(uploadedSongs);
                                        uploadedSongs.clear();
                                        updateAdapter();
                                    }
                                }
                                Logger.logVerbose(TAG, "song list: " + songs.size());
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the list shown is the scan result alone.
                        loadingView.setVisibility(View.GONE);
                        scanDialog.hide();
                        updateAdapter();
                    }
                }
        );
        RequestManager.getInstance(application).addToRequestQueue(request, null, false);
    }

    // Emits the path of the file to upload; "false" means it could not be prepared
    private void resolveSongUrl(SongModel item, HomeViewModel emitter) {
        // The song's thumbnail URL field is what gets handed over as its source file.
        final String uri = ListUtils.prepareUploadFile(item.getThumbnailUrl(), getContext(), true);
        if (uri != null && uri.equals("false")) {
            emitter.onError(new Throwable());
        } else {
            emitter.onNext(uri);
            emitter.onComplete();
        }
    }

    // A null or "true" result means the song's own file is uploaded
    private void handleResolvedUrl(UserInfo userInfo, SongModel songModel, String uri) {
        // Any other string is the path of a prepared copy. uploadFile deletes it afterwards
        // because it differs from the thumbnail URL.
        if (uri != null && !uri.equals("true")) {
            uploadFile(userInfo, songModel, uri);
        } else {
            uploadFile(userInfo, songModel, songModel.getThumbnailUrl());
        }
    }


    private void handleLinkError(Throwable ex) {
        // Failure code -1 always reaches the dialog error display in onUploadFailed.
        onUploadFailed(-1, getContext().getString(R.string.e500_internal_server_error));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        application.getMochaBusiness().removeUploadRequest(eventListener);
        if (scanTask != null) {
            // If the scan is stopped before it completes, scanFinished stays false, so the next
            // onResume scans again.
            scanTask.cancel(true);
            scanTask = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug(TAG, "onPause");
        // Paired with addListener in onResume.
        PresenceManager.removeListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "onResume");
        // The handler is made before the listener is registered, so a connection event right after
        // registration can be posted.
        if (handler == null) {
            handler = new Handler();
        }
        PresenceManager.addListener(this);
        if (!scanFinished) {
            startScanTask();
        }
        if (!profileLoaded) {
            requestUserProfile(false);
        }
        if (songs == null) {
            songs = new ArrayList();
        }
    }

    @Override
    public void onStop() {
        Logger.logDebug(TAG, "onStop");
        super.onStop();
    }

    /**
     * Puts the list in the adapter and toggles the empty view and the no-result text. A null or
     * empty list counts as empty.
     */
    private void showSongs(ArrayList list) {
        songAdapter.setItems(list);
        if (list == null || list.isEmpty()) {
            if (searchKeyword == null || searchKeyword.isEmpty()) {
                showEmptyView();
                noResultText.setVisibility(View.GONE);
            } else {
                noResultText.setVisibility(View.VISIBLE);
                hideEmptyView();
            }
        } else {
            noResultText.setVisibility(View.GONE);
            hideEmptyView();
        }
    }

    /**
     * Shows the master list without touching the empty view or the no-result text. It does nothing
     * before songs exists.
     */
    private void updateAdapter() {
        if (songs == null) {
            return;
        }
        songAdapter.setItems(songs);
    }

    /**
     * Songs marked downloaded are uploaded ones: song type 1 with the server media URL goes
     * straight to the host. Other songs are uploaded only when the network is available; otherwise
     * an error dialog appears.
     */
    public void onSongClicked(SongModel item) {
        if (item.isDownloaded()) {
            activity.setPlaybackState(R.string.ga_category_upload_music, R.string.ga_action_interaction,
                    R.string.ga_label_click_listen);

            MediaModel song = new MediaModel();
            song.setSongType(1);
            song.setId(String.valueOf(item.getId()));
            song.setMedia_url(item.getMediaUrl());
            song.setName(item.getName());
            song.setSinger(item.getSinger());
            song.setUrl(null);
            song.setImage("");
            if (mediaListener != null) {
                mediaListener.onMediaSelected(song);
            }
        } else {
            activity.setPlaybackState(R.string.ga_category_upload_music, R.string.ga_action_interaction,
                    R.string.ga_label_click_upload);
            if (ChatHelper.isNetworkAvailable(activity.getApplicationContext())) {
                uploadSelected(item, true);
            } else {
                activity.showDialogResTitle(R.string.e500_internal_server_error, resources.getString(R.string.error));
            }
        }
    }

    private void uploadSelected(final SongModel songModel, final boolean reRequestProfile) {
        selectedSong = songModel;
        // Without a session token, a click requests the profile and leaves the upload pending. A
        // resumed upload that still lacks a token only shows a toast.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getSessionToken())) {
            if (reRequestProfile) {
                pendingUpload = true;
                requestUserProfile(true);
            } else {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
            return;
        }
        startUpload(userInfo, songModel);
    }

    private void uploadFile(final UserInfo userInfo, final SongModel songModel, final String filePath) {
        String url = DomainConfig.getInstance(application).getFileDomain()
                + "/ReengBackendBiz/upload/uploadFile";
        // Splits the endpoint at the last slash. For example,
        // "…/ReengBackendBiz/upload/uploadFile" gives base "…/ReengBackendBiz/upload/" and path
        // "uploadFile".
        String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
        String urlServer = url.substring(url.lastIndexOf("/") + 1);
        // The userid parameter stays empty when there is no current account.
        String partner = "";
        if (application.getAccountBusiness().getCurrentAccount() != null) {
            partner = application.getAccountBusiness().getUserId();
        }
        uploadRequest = HttpRequestBuilder.with(application)
                .setBaseUrl(baseUrl)
                .setPath(urlServer)
                .setMethod(HttpMethod2.FILE)
                .addFile("file", filePath)
                .addParam("userid", partner)
                .addParam("sessiontoken", userInfo.getSessionToken())
                .addParam("media_name", songModel.getName())
                .addParam("singer_name", songModel.getSinger())
                .setCallback(new ProgressCallback() {
                    @Override
                    public void onProgress(int transferredBytes, int totalSize, int percentage) {
                        Logger.logDebug(TAG, "percentage: " + percentage);
                        // Progress is dropped once the dialog is gone or no longer showing.
                        if (uploadDialogFragment != null && uploadDialogFragment.getDialog() != null && uploadDialogFragment.getDialog().isShowing()) {
                            uploadDialogFragment.setProgress(percentage);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        onUploadFailed(-1, message);
                        // A prepared copy is deleted on failure. The song's own file is kept
                        // because it equals the thumbnail URL.
                        if (!songModel.getThumbnailUrl().equals(filePath)) {
                            FileUtils2.deleteFile(application, filePath);
                            Logger.logDebug(TAG, "deleted file copy");
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.logDebug(TAG, "onUploadComplete: " + response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            int status = responseObject.optInt("status");
                            String songId = responseObject.optString("song_id");
                            String imgContent = responseObject.optString("content");
                            // Success needs status 1, a non-empty song_id and a non-empty content.
                            // content becomes the media URL of both the new MediaModel and the
                            // list item.
                            if (status == 1 && !TextUtils.isEmpty(songId) && !TextUtils.isEmpty(imgContent)) {
                                String singerImage = responseObject.optString("singer_image");
                                activity.setPlaybackState(R.string.ga_category_upload_music, R.string.ga_action_interaction,
                                        R.string.ga_label_upload_success);
                                pendingUpload = false;
                                MediaModel song = new MediaModel();
                                song.setId(songId);
                                song.setSongType(1);
                                song.setMedia_url(imgContent);
                                song.setUrl(null);
                                song.setImage(singerImage);
                                song.setName(songModel.getName());
                                song.setSinger(songModel.getSinger());
                                // Marking the item downloaded makes its next click play it instead
                                // of uploading it again.
                                songModel.setDownloaded(true);
                                songModel.setMediaUrl(imgContent);
                                if (uploadDialogFragment != null && uploadDialogFragment.getDialog() != null && uploadDialogFragment.getDialog().isShowing()) {
                                    // The media is kept for onDialogDismissed only while the
                                    // dialog is showing to report success.
                                    pendingMedia = song;
                                    uploadDialogFragment.showUploadSuccess();
                                }
                                updateAdapter();
                            } else {
                                onUploadFailed(-1, "status != 1 || songId<0 || media null");
                            }
                        } catch (final Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            onUploadFailed(-1, "JSONException");
                        } finally {
                            // A temporary copy made for the upload is removed
                            if (!songModel.getThumbnailUrl().equals(filePath)) {
                                FileUtils2.deleteFile(application, filePath);
                                Logger.logDebug(TAG, "deleted file copy");
                            }
                        }
                    }
                }).execute();
    }

    private void startScanTask() {
        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }
        scanTask = new MusicScanTask(this, application);
        // Runs on the thread pool, so the scan does not wait behind other AsyncTasks on the serial
        // executor.
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only the newest query's filter runs: an earlier task is cancelled. The task holds a copy of
     * songs taken on the main thread.
     */
    private void startFilterTask(String query) {
        if (filterTask != null) {
            filterTask.cancel(true);
            filterTask = null;
        }
        filterTask = new FilterTask();
        // If songs is null the filter returns null, and showSongs then shows the empty view or the
        // no-result text.
        filterTask.setSongs(songs == null ? null : new ArrayList(songs));
        filterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    private void initToolbarListeners() {
        // Only set up when initViews shows the search bar, since these views are otherwise null.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keyboard
                KeyboardUtils2.hideKeyboardForView(searchEdit, activity);
                // Go back
                activity.onBackPressed();
            }
        });

        setupSearchEdit();

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
    }

    private void setupSearchEdit() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the converted query, while filtering uses the raw text
                // passed on below.
                String newQuery = SearchQueryUtils.convertQuery(s.toString());

                if (newQuery != null && !newQuery.isEmpty()) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    clearSearchButton.setVisibility(View.GONE);
                }
                onSearchTextChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils2.hideKeyboardForView(searchEdit, activity);
                }
                // Returning false lets the editor's default action handling continue after the
                // keyboard is hidden.
                return false;
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils2.showKeyboard(activity, searchEdit);
                // Returning false lets the touch still reach the field for focus and cursor
                // placement.
                return false;
            }
        });
    }

    /**
     * Text that is blank after normalising and trimming shows the full list at once. For example,
     * "   " shows every song, and anything else is filtered in the background.
     */
    public void onSearchTextChanged(String text) {
        searchKeyword = text;
        noResultText.setVisibility(View.GONE);
        String q = ListUtils.normalizeText(text);
        q = q.trim();
        if (!TextUtils.isEmpty(q)) {
            startFilterTask(q);
        } else {
            showSongs(songs);
        }
    }

    /**
     * Every word must appear: each word narrows the previous result. For example, "love song"
     * keeps only names whose normalized form contains both "love" and "song". A query that
     * normalises to nothing returns the input list itself.
     */
    private ArrayList filterSongs(String query, ArrayList allSongs) {
        if (allSongs == null) {
            return null;
        }

        query = TextHelper.getInstance().normalize(query.trim());
        if (query == null || query.length() <= 0) {
            return allSongs;
        }

        ArrayList<SongModel> results = new ArrayList(allSongs);
        String[] words = query.split("\\s+");
        for (String word : words) {
            if (word.trim().length() > 0) {
                results = getContainedSongs(word, results);
            }
        }
        return results;
    }

    /**
     * Songs with a null name are skipped. Matching is a substring test on the normalized name.
     */
    private ArrayList<SongModel> getContainedSongs(String query, ArrayList allSongs) {
        ArrayList<SongModel> results = new ArrayList();
        for (Object object : allSongs) {
            SongModel song = (SongModel) object;
            String versionName = song.getName();
            if (versionName != null) {
                if (song.getNormalizedName().contains(query)) {
                    results.add(song);
                }
            }
        }
        return results;
    }

    @Override
    public void onCancel() {
        activity.setPlaybackState(R.string.ga_category_upload_music, R.string.ga_action_interaction,
                R.string.ga_label_upload_cancel);
        Logger.logDebug(TAG, "onBtnNoClicked");
        // Cancelling here clears the reference, unlike startUpload, which only cancels the old
        // request before replacing it.
        application.getMochaBusiness().removeUploadRequest(eventListener);
        if (uploadRequest != null) {
            uploadRequest.cancel();
            uploadRequest = null;
        }
    }

    public interface MediaSelectListener {
        void onMediaSelected(MediaModel media);
    }

    /**
     * Code 1008 skips the error display. Any other code shows a fixed server error while the
     * dialog is showing, and message is only logged.
     */
    public void onUploadFailed(int resultCode, String message) {
        Logger.logInfo(TAG, "onUploadFailed: " + message);
        activity.setPlaybackState(R.string.ga_category_upload_music, R.string.ga_action_interaction,
                R.string.ga_label_upload_fail);
        pendingUpload = false;
        if (uploadDialogFragment != null && resultCode != 1008) {
            if (uploadDialogFragment != null && uploadDialogFragment.getDialog() != null && uploadDialogFragment.getDialog().isShowing()) {
                uploadDialogFragment.showUploadError(getString(R.string.connect_server_error));
            }
        }
    }

    /**
     * Filtering runs off the main thread on the copy given by setSongs. Because AsyncTask does not
     * deliver onPostExecute for a cancelled task, a superseded query never overwrites newer
     * results.
     */
    private class FilterTask extends AsyncTask<String, ArrayList, ArrayList> {
        private ArrayList songs;

        @Override
        protected ArrayList doInBackground(String... params) {
            return runFilter(params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList result) {
            applyResults(result);
        }

        public void setSongs(ArrayList songs) {
            this.songs = songs;
        }

        protected ArrayList runFilter(String query) {
            return filterSongs(query, songs);
        }

        protected void applyResults(ArrayList results) {
            showSongs(results);
            super.onPostExecute(results);
        }
    }

    @Override
    public void onConfirm(MediaModel song) {
        if (mediaListener != null) {
            mediaListener.onMediaSelected(song);
        }
    }

    /**
     * Action 1 hands the media saved from a successful upload to the host. Action 0 does nothing.
     */
    @Override
    public void onDialogDismissed(int action) {
        if (action == 0) {

        } else if (action == 1) {
            if (mediaListener != null && pendingMedia != null) {
                mediaListener.onMediaSelected(pendingMedia);
            }
        }
    }

    @Override
    public void onXMPPDisconnected() {

    }

    @Override
    public void onConnecting() {
    }
}
