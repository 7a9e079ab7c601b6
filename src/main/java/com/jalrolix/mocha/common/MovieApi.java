/*
 * Wraps the movie backend's HTTP endpoints and a friend-invite flow. The endpoints cover removing
 * and adding watch history, liked films and watch-later entries, loading home rows, subtab film
 * lists, categories and film detail. Each public method builds a request with the inherited get or
 * post builder, adds account and client parameters, and attaches an HttpCallback. That callback
 * checks a response code or parses the "result" JSON with Gson, then reports to the caller's
 * ApiDataCallback through onData, onError and onComplete. Some calls also cache results in
 * AppPreferences or post a sticky TabMovieUpdateState. inviteFriends fills the cached business
 * fields that sendInviteSms later reads, so the two must run in that order.
 */
package com.jalrolix.mocha.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.common.api.ApiCallback;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tabMovie.MovieKind;
import com.jalrolix.mocha.model.tabMovie.MovieWatched;
import com.jalrolix.mocha.model.tabMovie.SubtabInfo;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.backend.SecurityUtils;
import app.common.util.AppUtils2;
import app.event.EventBusHelper;
import app.tabmovie.state.TabMovieUpdateState;
import app.image2.ValtelixLog;
import crash.CrashReporter;

/**
 * Relies on BaseApi for the application context, the gson instance, the get/post request builders,
 * getReengAccountBusiness and the domain getters. None of these are declared here.
 */
public class MovieApi extends BaseApi {
    /**
     * Resolved once in the constructor and used by every request except sendInviteSmsFromFile,
     * which posts to getDomainFile() instead. A domain change after construction is not picked up
     * by an existing instance.
     */
    private String valtelixDomain;
    /**
     * This field and the three below start null and are filled lazily by inviteFriends only. The
     * invite response handler reads them, and sendInviteSms reads contactBusiness, so they are
     * usable only after inviteFriends has run.
     */
    private ContactBusiness contactBusiness;
    private AccountBusiness settingsBusiness;
    private Resources resources;
    private SharedPreferences preferences;

    /**
     * Binds to the application singleton, so an instance can be created from anywhere without
     * passing a Context.
     */
    public MovieApi() {
        super(ApplicationController.getInstance());
        this.valtelixDomain = getDomainValtelixMovies();
    }

    /**
     * With isDeleteAll true, both ids are sent as "0" and data is never dereferenced, because only
     * the chosen ternary branch runs. data may therefore be null in that case but must be non-null
     * otherwise. The movie tab is flagged for refresh in onCompleted.
     */
    public void deleteLogWatched(boolean isDeleteAll, Movie data, final ApiDataCallback callback) {
        HttpRequest.Builder b = get(valtelixDomain, "/serviceapi/valtelix/api/deleteLogWatched");
        b.putParameter("id_film", isDeleteAll? "0":data.getId());
        b.putParameter("id_group", !isDeleteAll? data.getIdGroup() : "0");
        b.putParameter("username", "YOUR_VALTELIX_USERNAME");
        b.putParameter("password", "YOUR_VALTELIX_PASSWORD");
        b.putParameter("Platform", "Mocha");
        b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());

        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // org.json's optInt returns 0 when "code" is absent or not numeric, so a body
                // without a code field takes the success branch below.
                JSONObject obj = new JSONObject(response);
                int code = obj.optInt("code");
                if (code == 0 || code == 200) {
                    if (callback != null) {
                        callback.onData("","");
                    }
                } else {
                    // Routes a non-success code through this callback's own failure handler, so
                    // the caller gets the same generic error string as for a transport failure.
                    onFailure("");
                }

            }

            @Override
            public void onFailure(String response) {
                // The callback reference is final and captured, so the local copy just mirrors the
                // null check pattern used by the other handlers.
                ApiCallback callbackRef = callback;
                if (callbackRef != null) {
                    callbackRef.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                ApiCallback callbackRef = callback;
                if (callbackRef != null) {
                    callbackRef.onComplete();
                }

                // Reuses the sticky event already on the bus when there is one and flips its flag.
                // Re-posting it as sticky lets subscribers that register later, such as a movie
                // tab created afterwards, still see that the data changed.
                TabMovieUpdateState event = EventBusHelper.getEventBus().getStickyEvent(TabMovieUpdateState.class);
                if (event == null) {
                    event = new TabMovieUpdateState(true);
                } else {
                    event.setUpdate(true);
                }
                EventBusHelper.getEventBus().postSticky(event);
            }
        }).setTimeOut(30);
        b.execute();
    }

    /**
     * Same code rule as deleteLogWatched: 0 or 200 means success, and anything else falls to
     * onFailure with the generic error. mFilm may be null only when isDeleteAll is true, which
     * sends filmid "0". No refresh event is posted here.
     */
    public void deleteFilmUserLike(boolean isDeleteAll, Movie mFilm, ApiDataCallback callback) {
        HttpRequest.Builder b = get(valtelixDomain, "/serviceapi/valtelix/api/deleteListFilmUserLike");
        b.putParameter("filmid", isDeleteAll? "0" : mFilm.getId());
        b.putParameter("username", "YOUR_VALTELIX_USERNAME");
        b.putParameter("password", "YOUR_VALTELIX_PASSWORD");
        b.putParameter("Platform", "Mocha");
        b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());

        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                int code = obj.optInt("code");
                if (code == 0 || code == 200) {
                    if (callback != null) {
                        callback.onData("","");
                    }
                } else {
                    onFailure("");
                }

            }

            @Override
            public void onFailure(String response) {
                ApiCallback callbackRef = callback;
                if (callbackRef != null) {
                    callbackRef.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                ApiCallback callbackRef = callback;
                if (callbackRef != null) {
                    callbackRef.onComplete();
                }
            }
        }).setTimeOut(30);
        b.execute();
    }

    /**
     * Differs from the other deletes in what reaches the caller. On success onData receives the
     * raw response body. On failure onError receives the raw failure text, which is the empty
     * string when a non-success code routed here.
     */
    public void deleteWatchLater(boolean isDeleteAll, Movie data, final ApiDataCallback callback) {
        HttpRequest.Builder b = get(valtelixDomain, "/serviceapi/valtelix/api/deleteWatchLater");
        b.putParameter("id_film", isDeleteAll? "0" : data.getId());
        b.putParameter("id_group", !isDeleteAll? data.getIdGroup() : "0");
        b.putParameter("username", "YOUR_VALTELIX_USERNAME");
        b.putParameter("password", "YOUR_VALTELIX_PASSWORD");
        b.putParameter("Platform", "Mocha");
        b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());
        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                int code = obj.optInt("code");
                if (code == 0 || code == 200) {
                    if (callback != null) {
                        callback.onData("", response);
                    }
                } else {
                    onFailure("");
                }
            }

            @Override
            public void onFailure(String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }

            @Override
            public void onCompleted() {
                ApiCallback callbackRef = callback;
                if (callbackRef != null) {
                    callbackRef.onComplete();
                }
            }

        }).setTimeOut(30);
        b.execute();
    }
    /**
     * Shows a loading dialog, signs the deduplicated receiver list with the account token and
     * posts it to the invite endpoint. It then reports the outcome with toasts and may open the
     * SMS composer through sendInviteSms. The activity must stay valid until the callback fires,
     * since the dialog, toasts and back navigation all go through it.
     */
    public void inviteFriends(final ApplicationController controller, final BaseSlidingFragmentActivity activity, final ArrayList<String> listInvite, final boolean finishActivity, final String inviteShortUrl) {
        String title = controller.getString(R.string.title_invite_friend);
        String message = controller.getString(R.string.waiting);
        activity.showLoading(title, message);
        if (contactBusiness == null) {
            contactBusiness = controller.getContactBusiness();
        }
        if (settingsBusiness == null) {
            settingsBusiness = controller.getAccountBusiness();
        }
        if (resources == null) {
            resources = controller.getResources();
        }
        if (preferences == null) {
            preferences = activity.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        }
        settingsBusiness.getCurrentAccount();
        // The HashSet drops duplicate numbers before they go into the JSON array. Array order then
        // follows HashSet iteration rather than listInvite order, and the same string is used both
        // in the signature and as the receivers parameter.
        final HashSet<String> listInvited = new HashSet<>(listInvite);
        final long timestamp = TimeHelper.getCurrentTime();
        JSONArray array = new JSONArray();
        for (String number : listInvited) {
            array.put(number);
        }
        String receivers = array.toString();
        String msisdn = getReengAccountBusiness().getJidNumber();
        String revision = AppConstants.REVISION;
        String token = getReengAccountBusiness().getToken();
        // The signed content is msisdn, the receivers JSON, the referral URL, the client type,
        // revision, token and timestamp, concatenated in that order. The timestamp is the same
        // value sent as a parameter below, so the server can recompute the signature. Changing
        // either the order or a value on only one side breaks verification.
        String content = msisdn + receivers + inviteShortUrl + "Android" + revision + token + timestamp;
        // The account token is both part of the content and the signing key passed to
        // SecurityUtils.sign.
        String security = SecurityUtils.sign(application, content, getReengAccountBusiness().getToken());

        HttpRequest.Builder b = post(valtelixDomain, "/ReengBackendBiz/invite/v2/sendInviteSms");
        b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());
        b.putParameter("languageCode", getReengAccountBusiness().getLanguageCode());
        b.putParameter("timestamp", String.valueOf(timestamp));
        b.putParameter("clientType", "Android");
        b.putParameter("revision", AppConstants.REVISION);
        b.putParameter("security", security);
        b.putParameter("receivers", receivers);
        b.putParameter("referalCode", inviteShortUrl);
        b.putParameter("screenClick", "");
        b.putHeader("mocha-api", "");
        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logDebug("MovieApi", "onResponse:" + response);
                try {
                    // The dialog is dismissed before parsing, so it closes even when parsing
                    // throws and the catch block shows the generic error.
                    activity.dismissLoadingDialog();
                    JSONObject jsonObj = new JSONObject(response);
                    // A missing "code" stays -1 and falls to the server-error toast, unlike the
                    // delete methods, where a missing code counts as success.
                    int code = -1;
                    if (jsonObj.has("code")) {
                        code = jsonObj.getInt("code");
                    }
                    if (code == 200) {
                        // A 200 response takes exactly one of three branches, depending on which
                        // key the server returned: invalidUser, luckyCode, or neither, in which
                        // case desc is shown.
                        if (jsonObj.has("invalidUser")) {// list so dien thoai loi
                            JSONArray invalidUserJson = jsonObj.getJSONArray("invalidUser");
                            if (invalidUserJson != null && invalidUserJson.length() > 0) {
                                ArrayList<String> listInvalidUser = new ArrayList<>();
                                for (int i = 0; i < invalidUserJson.length(); i++) {
                                    listInvalidUser.add(invalidUserJson.getString(i));
                                }
                                // Turns the rejected numbers into contact display names through
                                // contactBusiness. This relies on the field set at the top of
                                // inviteFriends.
                                String invalidMsisdns = contactBusiness.joinDisplayNames(listInvalidUser);
                                if (jsonObj.has("invalidUserDesc")) {
                                    String invalidUserDesc = jsonObj.getString("invalidUserDesc");
                                    // The server-supplied description is used as a format string
                                    // and filled with the joined names. When invalidUserDesc is
                                    // absent, nothing is shown for the rejected numbers.
                                    invalidUserDesc = String.format(invalidUserDesc, invalidMsisdns);
                                    activity.showMessageAsync(invalidUserDesc, Toast.LENGTH_LONG);
                                }
                            }
                        } else if (jsonObj.has("luckyCode")) {
                            String luckyCode = jsonObj.getString("luckyCode");
                            // Stores the code in the private preferences file opened above under
                            // the key "luckyCode". apply() writes asynchronously.
                            preferences.edit().putString("luckyCode", luckyCode).apply();
                            activity.showMessageAsync(resources.getString(R.string.msg_invite_complate), Toast.LENGTH_LONG);
                        } else {
                            // getString throws when "desc" is missing, which lands in the catch
                            // block and shows the generic error instead. Only this branch honours
                            // finishActivity.
                            String desc = jsonObj.getString("desc");
                            activity.showMessageAsync(desc, Toast.LENGTH_LONG);
                            if (finishActivity) {
                                activity.onBackPressed();
                            }
                        }
                        // Runs for every 200 response whose parsing got this far without throwing,
                        // whichever of the three branches was taken.
                        LuckyWheelHelper.getInstance(controller).doMission(11);
                    } else {
                        activity.showMessageAsync(resources.getString(R.string.e500_internal_server_error), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable("MovieApi", "Exception", e);
                    activity.showMessageAsync(resources.getString(R.string.e601_error_but_undefined), Toast.LENGTH_LONG);
                }
                // Runs after any successful HTTP response, including non-200 codes and parse
                // errors, but not after onFailure. It receives the original listInvite, duplicates
                // included.
                sendInviteSms(controller, activity, listInvite);
            }

            @Override
            public void onFailure(String response) {
                activity.dismissLoadingDialog();
                // A transport failure uses a dialog rather than a toast, so the user has to
                // dismiss it.
                activity.showDialogText(controller.getResources().getString(R.string.e601_error_but_undefined), null);
            }

            @Override
            public void onCompleted() {

            }
        }).setTimeOut(30);
        b.execute();
    }

    /**
     * Opens the device SMS composer for invited numbers that are not already app users. It does
     * nothing when the account has SMS invites turned off. contactBusiness must already have been
     * set by inviteFriends.
     */
    private void sendInviteSms(ApplicationController controller, BaseSlidingFragmentActivity activity, ArrayList<String> listInvite) {
        if (!controller.getAccountBusiness().isSmsInviteEnabled()) {
            return;
        }
        StringBuilder receivers = new StringBuilder();
        // only numbers that are not Reeng users get the SMS
        for (String invite : listInvite) {
            Contact contact = contactBusiness.getContactByNumber(invite);
            // Numbers unknown to the contact list, or whose contact reports isReeng() false, are
            // joined with a trailing separator. For example, ["0901", "0902"] where 0902 is a
            // Reeng contact yields "0901;".
            if (contact == null || !contact.isReeng()) {
                receivers.append(invite).append(";");
            }
        }
        // gui tin nhan
        if (receivers.length() > 0) {
            try {
                // ACTION_SENDTO with an smsto: URI opens a composer prefilled with the invite
                // text. When no app handles the intent, startActivity throws, and the catch shows
                // an unsupported-function toast.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.putExtra("sms_body", activity.getResources().getString(R.string.invite_friend_content));
                smsIntent.setData(Uri.parse("smsto:" + receivers.toString()));
                activity.startActivity(smsIntent);
            } catch (Exception ex) {
                Logger.logErrorWithThrowable("MovieApi", "Exception", ex);
                activity.showToastResAsync(R.string.e666_not_support_function);
            }
        }
    }
    /**
     * Loads the home rows for a subtab, or for the default home when subtab is null, in which case
     * no categoryid is sent. The rows are delivered as MovieKind lists keyed by category id, and a
     * timing entry is recorded through LogUploader.
     */
    public void getHome(SubtabInfo subtab, final ApiDataCallback callback) {
        long timeStart = System.currentTimeMillis();
        ValtelixLog.logInfo("MovieApi", "getHomeOfSubtab: " + subtab);
        HttpRequest.Builder b = get(valtelixDomain, "/serviceapi/keeng/api/getHomeV3");
        if (subtab != null) {
            b.putParameter("categoryid", subtab.getCategoryId());
        }
        b.putParameter("revision", AppConstants.REVISION);
        b.putParameter("version", "1.0.24");
        b.putParameter("client_type", "Android");
        b.putParameter("device_id", DeviceHelper2.getDeviceId(application));
        b.putParameter("username", "YOUR_VALTELIX_USERNAME");
        b.putParameter("password", "YOUR_VALTELIX_PASSWORD");
        b.putParameter("Platform", "Mocha");
        b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());
        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                long timeEnd = System.currentTimeMillis();
                try {
                    JSONObject obj = new JSONObject(response);
                    // Gson returns null for the empty string that optString gives when "result" is
                    // missing, so onData can receive a null list.
                    ArrayList<MovieKind> listMoviesKind = (ArrayList<MovieKind>) gson.fromJson(obj.optString("result"),
                            new TypeToken<ArrayList<MovieKind>>() {
                            }.getType());
                    String categoryId = "";
                    // The first onData argument is the subtab's category id, or "" when subtab is
                    // null, so a caller sharing one callback across tabs can tell which tab the
                    // rows belong to.
                    if (subtab != null) {
                        categoryId = subtab.getCategoryId();
                        if (subtab.isTabHome()) {
                            // Only the home subtab's rows are cached, presumably for display
                            // before the next network load completes.
                            AppPreferences.getInstance().put("PREF_MOVIES_DATA_SUBTAB_HOME", listMoviesKind);
                        }
                    }
                    if (callback != null) {
                        callback.onData(categoryId, listMoviesKind);
                    }
                } catch (OutOfMemoryError ex) {
                    if (callback != null) {
                        callback.onError(application.getString(R.string.e601_error_but_undefined));
                    }

                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(application.getString(R.string.e601_error_but_undefined));
                    }
                }
                // This line sits after the try, so the entry is logged with SUCCESS even when
                // parsing failed. The duration is end minus start: a start of 1000 and an end of
                // 1450 log "450".
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MOVIE_GET_HOME", "" + (timeEnd - timeStart), "" + timeStart, ResultCode.SUCCESS.getValue());
            }

            @Override
            public void onFailure(String response) {
                long timeEnd = System.currentTimeMillis();
                ValtelixLog.logDebug("MovieApi", "onFailure: " + response);
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
                // Every transport failure is recorded with ERROR_TIMEOUT, whatever its actual
                // cause.
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MOVIE_GET_HOME", "" + (timeEnd - timeStart), "" + timeStart, ResultCode.ERROR_TIMEOUT.getValue());
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }).setTimeOut(30);
        b.execute();
    }
    /**
     * Chooses an endpoint from the subtab's isSubtab flag, its type and its category id.
     * Combinations not listed leave the builder null, and the callback then gets a null list at
     * once. For subtabs with a nonzero type, type 2 with category "-1" or "-2" selects getNew or
     * getHot, and anything else selects getListFilmOfCategory.
     */
    public void getSubtabMovies(SubtabInfo subtabInfo, int offset, int limit, final ApiDataCallback callback) {
        HttpRequest.Builder b = null;
        if (subtabInfo != null) {
            if (subtabInfo.isSubtab()) {
                if (subtabInfo.getType() != 0) {
                    if ((2 == subtabInfo.getType()) && "-1".equals(subtabInfo.getCategoryId())) {
                        b = get(valtelixDomain, "/serviceapi/valtelix/api/getNew");
                    } else if ((2 == subtabInfo.getType()) && "-2".equals(subtabInfo.getCategoryId())) {
                        b = get(valtelixDomain, "/serviceapi/valtelix/api/getHot");
                    } else {
                        b = get(valtelixDomain, "/serviceapi/valtelix/api/getListFilmOfCategory");
                    }
                    b.putParameter("type", String.valueOf(subtabInfo.getType()));
                } else {//direct type = 0
                    // Type 0 uses the negative category ids as selectors for per-user lists. "-5",
                    // "-7" and "-8" all hit getListFilmUserLike, with "-7" and "-8" adding type 1
                    // or 2. "-4" selects watch history and "-6" selects watch later.
                    if ("-5".equals(subtabInfo.getCategoryId())) {//getFilmUserLike
                        b = get(valtelixDomain, "/serviceapi/valtelix/api/getListFilmUserLike");
                    } else if ("-4".equals(subtabInfo.getCategoryId())) {//getListLogWatched
                        b = get(valtelixDomain, "/serviceapi/valtelix/api/getListLogWatched");
                    } else if ("-6".equals(subtabInfo.getCategoryId())) {//getListWatchLater
                        b = get(valtelixDomain, "/serviceapi/valtelix/api/getListWatchLater");
                    } else if ("-7".equals(subtabInfo.getCategoryId())) {//getListFilmUserLike
                        b = get(valtelixDomain, "/serviceapi/valtelix/api/getListFilmUserLike");
                        b.putParameter("type", "1");
                    } else if ("-8".equals(subtabInfo.getCategoryId())) {//getListFilmUserLike
                        b = get(valtelixDomain, "/serviceapi/valtelix/api/getListFilmUserLike");
                        b.putParameter("type", "2");
                    }

                }
            } else {
                // Non-subtab entries are routed by type alone: 1, 2, 5, 6, 7 and 8 each map to one
                // endpoint, and any other type leaves the builder null.
                if (subtabInfo.getType() == 1) {
                    b = get(valtelixDomain, "/serviceapi/valtelix/api/getTopCategory");
                } else if (subtabInfo.getType() == 2) {
                    b = get(valtelixDomain, "/serviceapi/valtelix/api/getTopCountry");
                } else if (subtabInfo.getType() == 5) {
                    b = get(valtelixDomain, "/serviceapi/valtelix/api/getFilmOdd");
                } else if (subtabInfo.getType() == 6) {
                    b = get(valtelixDomain, "/serviceapi/valtelix/api/getListGroups");
                } else if (subtabInfo.getType() == 7) {
                    b = get(valtelixDomain, "/serviceapi/valtelix/api/getHot");
                } else if (subtabInfo.getType() == 8) {
                    b = get(valtelixDomain, "/serviceapi/valtelix/api/getNew");
                }
            }
        }
        if (b != null) {
            // subtabInfo is non-null here, because the builder is only assigned inside the
            // non-null branch. The filter parameters are skipped for type 0, whose endpoints are
            // chosen purely by category id.
            if (subtabInfo.getType() != 0) { // different from all type
                b.putParameter("categoryid", subtabInfo.getCategoryId());
                b.putParameter("parentid", String.valueOf(subtabInfo.getParentId()));
                b.putParameter("subTabID", subtabInfo.getSubtabId());
                b.putParameter("eventID", String.valueOf(subtabInfo.getEventId()));
                b.putParameter("typeFilmID", String.valueOf(subtabInfo.getTypeFilmId()));
                b.putParameter("countryID", subtabInfo.getCountryId());
            }
            b.putParameter("offset", String.valueOf(offset));
            b.putParameter("limit", String.valueOf(limit));
            b.putParameter("password", "YOUR_VALTELIX_PASSWORD");
            b.putParameter("username", "YOUR_VALTELIX_USERNAME");
            b.putParameter("revision", AppConstants.REVISION);
            b.putParameter("version", "1.0.24");
            b.putParameter("client_type", "Android");
            b.putParameter("device_id", DeviceHelper2.getDeviceId(application));
            b.putParameter("Platform", "Mocha");
            b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());
            b.withCallBack(new HttpCallback() {
                @Override
                public void onSuccess(String response) throws JSONException {
                    JSONObject obj = new JSONObject(response);
                    ArrayList<Movie> listModel;
                    // Watch history (type 0, category "-4") is deserialized with MovieWatched
                    // elements so its extra fields are kept, even though the list variable is
                    // typed ArrayList<Movie>. Every other case uses plain Movie. A missing
                    // "result" yields null, as in getHome.
                    if (subtabInfo == null || subtabInfo.getType() != 0 || !"-4".equals(subtabInfo.getCategoryId())) {
                        listModel = (ArrayList<Movie>) gson.fromJson(obj.optString("result"),
                                new TypeToken<ArrayList<Movie>>() {
                                }.getType());
                    } else {
                        listModel = (ArrayList<Movie>) gson.fromJson(obj.optString("result"),
                                new TypeToken<ArrayList<MovieWatched>>() {
                                }.getType());
                    }
                    if (callback != null) {
                        callback.onData("", listModel);
                    }
                }

                @Override
                public void onFailure(String response) {
                    ValtelixLog.logDebug("MovieApi", "onFailure: " + response);
                    if (callback != null) {
                        callback.onError(application.getString(R.string.e601_error_but_undefined));
                    }
                }

                @Override
                public void onCompleted() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }).setTimeOut(30);
            b.execute();
        } else {
            // With no matching endpoint, the callback runs synchronously on the calling thread
            // with a null list followed by onComplete. Exceptions thrown by the callback are only
            // printed.
            if (callback != null) {
                try {
                    callback.onData("", null);
                    callback.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Parameter order is limit then offset, the reverse of getSubtabMovies. Swapping them at a
     * call site silently requests the wrong page.
     */
    public void getLogWatched(int limit, int offset, final ApiDataCallback callback) {
        HttpRequest.Builder b = get(valtelixDomain, "/serviceapi/valtelix/api/getListLogWatched");
        b.putParameter("limit", String.valueOf(limit));
        b.putParameter("offset", String.valueOf(offset));
        b.putParameter("username", "YOUR_VALTELIX_USERNAME");
        b.putParameter("password", "YOUR_VALTELIX_PASSWORD");
        b.putParameter("Platform", "Mocha");
        b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());

        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // Parsing is skipped entirely when there is no callback. A null list, as from a
                // missing "result", is replaced with an empty one, so onData here never receives
                // null.
                if (callback != null) {
                    JSONObject obj = new JSONObject(response);
                    ArrayList<MovieWatched> listMoviesWatched = (ArrayList<MovieWatched>) gson.fromJson(obj.optString("result"),
                            new TypeToken<ArrayList<MovieWatched>>() {
                            }.getType());
                    if (listMoviesWatched == null) {
                        listMoviesWatched = new ArrayList<>();
                    }
                    callback.onData("", listMoviesWatched);
                }
            }

            @Override
            public void onFailure(String response) {
                ApiCallback callbackRef = callback;
                if (callbackRef != null) {
                    callbackRef.onError(application.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onCompleted() {
                ApiCallback callbackRef = callback;
                if (callbackRef != null) {
                    callbackRef.onComplete();
                }
            }
        }).setTimeOut(30);
        b.execute();
    }

    /**
     * Loads category or country subtabs. A null subtabInfo requests the root list with categoryid
     * "0". A subtab forwards its filter parameters to getCategoryV3. Otherwise type 4 selects
     * getCountry, and every other type selects getCategory. Only Platform and msisdn are added on
     * top of the branch parameters, with no credentials or client details.
     */
    public void getCategory(SubtabInfo subtabInfo, final ApiDataCallback callback) {
        long timeStart = System.currentTimeMillis();
        HttpRequest.Builder b = null;
        if (subtabInfo == null) {
            b = get(valtelixDomain, "/serviceapi/keeng/api/getCategoryV3");
            b.putParameter("categoryid", "0");
        } else if (subtabInfo.isSubtab()) {
            b = get(valtelixDomain, "/serviceapi/keeng/api/getCategoryV3");
            b.putParameter("categoryid", subtabInfo.getCategoryId());
            b.putParameter("parentid", String.valueOf(subtabInfo.getParentId()));
            b.putParameter("subTabID", subtabInfo.getSubtabId());
            b.putParameter("type", String.valueOf(subtabInfo.getType()));
            b.putParameter("eventID", String.valueOf(subtabInfo.getEventId()));
            b.putParameter("typeFilmID", String.valueOf(subtabInfo.getTypeFilmId()));
            b.putParameter("countryID",  subtabInfo.getCountryId());
        } else {
            if (subtabInfo.getType() == 3) {
                b = get(valtelixDomain, "/serviceapi/valtelix/api/getCategory");
            } else if (subtabInfo.getType() == 4) {
                b = get(valtelixDomain, "/serviceapi/valtelix/api/getCountry");
            } else {
                b = get(valtelixDomain, "/serviceapi/valtelix/api/getCategory");
            }
        }
        if (b != null) {
            b.putParameter("Platform", "Mocha");
            b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());
            b.withCallBack(new HttpCallback() {
                @Override
                public void onSuccess(String response) throws JSONException {
                    long timeEnd = System.currentTimeMillis();
                    ValtelixLog.logDebug("MovieApi", "loadData onSuccress: " + response);
                    // The raw response is also recorded as a crash-reporter breadcrumb, so it
                    // appears alongside any later crash report.
                    CrashReporter.getInstance().log("loadData onSuccress: " + response);
                    JSONObject obj = new JSONObject(response);
                    ArrayList<SubtabInfo> listSubTab = (ArrayList<SubtabInfo>)
                            gson.fromJson(obj.optString("result"), new TypeToken<ArrayList<SubtabInfo>>() {
                            }.getType());
                    // Only the root request marks categories as loaded application-wide and caches
                    // the list as the home subtab list. Subtab requests leave both untouched.
                    if (subtabInfo == null) {
                        ApplicationController.getInstance().setLoadedMovieCategory(true);
                        AppPreferences.getInstance().put("PREF_MOVIES_SUBTAB_HOME_LIST", listSubTab);
                    }
                    if (callback != null) {
                        callback.onData("", listSubTab);
                    }
                    LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MOVIE_GET_CATEGORY", "" + (timeEnd - timeStart), "" + timeStart, ResultCode.SUCCESS.getValue());
                }

                @Override
                public void onFailure(String response) {
                    long timeEnd = System.currentTimeMillis();
                    ValtelixLog.logDebug("MovieApi", "loadData onFailure: " + response);
                    CrashReporter.getInstance().log("loadData onFailure: " + response);
                    if (callback != null) {
                        callback.onError(application.getString(R.string.e601_error_but_undefined));
                    }
                    LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MOVIE_GET_CATEGORY", "" + (timeEnd - timeStart), "" + timeStart, ResultCode.ERROR_TIMEOUT.getValue());
                }

                @Override
                public void onCompleted() {
                    ValtelixLog.logDebug("MovieApi", "loadData onCompleted");
                    CrashReporter.getInstance().log("loadData onCompleted");
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }).setTimeOut(30);
            b.execute();
        }


    }

    /**
     * When isNeedEncrytion is true, the id is passed through TextHelper's encrypt before it is
     * sent. The vip parameter reflects the current account's VIP flag, so results can differ
     * between VIP and non-VIP users.
     */
    public void getDetailFilm(String filmId, boolean isNeedEncrytion, final ApiDataCallback callback) {
        long timeStart = System.currentTimeMillis();
        if (isNeedEncrytion) {
            filmId = TextHelper.getInstance().encrypt(filmId);
        }
        HttpRequest.Builder b = get(valtelixDomain, "/serviceapi/valtelix/api/getDetailFilm");
        b.putParameter("limit", "1");
        b.putParameter("filmid", filmId);
        b.putParameter("secret_code", "YOUR_SECRET_CODE");
        b.putParameter("vip", getReengAccountBusiness().isVip() ? "VIP" : "NOVIP");
        b.putParameter("Platform", "Mocha");
        b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());
        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                long timeEnd = System.currentTimeMillis();
                ArrayList<Movie> listModel = (ArrayList<Movie>) gson.fromJson(new JSONObject(response).optString("result"),
                        new TypeToken<ArrayList<Movie>>() {
                        }.getType());
                MovieWatched watchedOfTime = (MovieWatched) gson.fromJson(new JSONObject(response).optString("last_viewed"),
                        new TypeToken<MovieWatched>() {
                        }.getType());
                // Only the first film of the result list is delivered. An empty or missing list
                // becomes an onError with the movie-unavailable message rather than onData(null),
                // yet it is still logged as SUCCESS below.
                if (ListUtils.isNotEmpty(listModel) && callback != null) {
                    callback.onData("", listModel.get(0));
                } else if (callback != null) {
                    callback.onError(application.getResources().getString(R.string.movies_info_unavailable));
                }
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MOVIE_GET_DETAIL", "" + (timeEnd - timeStart), "" + timeStart, ResultCode.SUCCESS.getValue());
            }

            @Override
            public void onFailure(String response) {
                long timeEnd = System.currentTimeMillis();
                if (callback != null) {
                    callback.onError(application.getString(R.string.e601_error_but_undefined));
                }
                LogUploader.getInstance(ApplicationController.getInstance()).createLogEntry("MOVIE_GET_DETAIL", "" + (timeEnd - timeStart), "" + timeStart, ResultCode.ERROR_TIMEOUT.getValue());
            }

            @Override
            public void onCompleted() {
                ApiCallback callbackRef = callback;
                if (callbackRef != null) {
                    callbackRef.onComplete();
                }
            }
        }).setTimeOut(30);
        b.execute();
    }



    /**
     * A null data returns without touching the callback, so neither onError nor onComplete fires.
     * The remaining parameters send a snapshot of the film's display fields along with its ids.
     */
    public void insertWatchLater(Movie data, final ApiDataCallback callback) {
        if (data == null) return;
        HttpRequest.Builder b = get(valtelixDomain, "/serviceapi/valtelix/api/insertWatchLater");
        b.putParameter("current_film", String.valueOf(data.getCurrentEpisode()));
        b.putParameter("id_film", data.getId());
        b.putParameter("id_group", data.getIdGroup());
        b.putParameter("image_path", data.getImagePath());
        b.putParameter("poster_path", data.getPosterPath());
        b.putParameter("name", data.getName());
        b.putParameter("type_film", data.getTypeFilm());
        b.putParameter("total", String.valueOf(data.getTotalEpisodes()));
        b.putParameter("duration", data.getDuration());
        b.putParameter("link_wap", data.getLinkWap());
        b.putParameter("is_subtitle", data.getSubtitle());
        b.putParameter("is_narrative", data.getNarrative());
        b.putParameter("username", "YOUR_VALTELIX_USERNAME");
        b.putParameter("password", "YOUR_VALTELIX_PASSWORD");
        b.putParameter("Platform", "Mocha");
        b.putParameter("msisdn", getReengAccountBusiness().getJidNumber());
        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                int code = obj.optInt("code");
                // Same success rule as the delete methods: a code of 0, including an absent code,
                // or 200. The raw body goes to onData.
                if (code == 0 || code == 200) {
                    if (callback != null) {
                        callback.onData("", response);
                    }
                } else {
                    onFailure("");
                }
            }

            @Override
            public void onFailure(String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }

            @Override
            public void onCompleted() {
                ApiCallback callbackRef = callback;
                if (callbackRef != null) {
                    callbackRef.onComplete();
                }
            }

        }).setTimeOut(30);
        b.execute();
    }

    /**
     * Posts an already-formatted receivers string, such as one read from a file, to the invite
     * endpoint on the file domain. It uses the same signed-content order as inviteFriends.
     * callback is used without null checks, so it must be non-null.
     */
    public void sendInviteSmsFromFile(String receivers, String referralCode, final ApiDataCallback callback) {
        UserInfo userInfo = application.getAccountBusiness().getCurrentAccount();
        // The timestamp comes from System.currentTimeMillis() here, whereas inviteFriends uses
        // TimeHelper. The value placed in the signed content is the same string sent as the
        // timestamp parameter.
        String timestamp = System.currentTimeMillis() + "";
        String clientType = "Android";
        String msisdn = userInfo.getJidNumber();
        String revision = AppConstants.REVISION;
        String token = userInfo.getToken();
        // The fields concatenate in the order the server expects: msisdn, receivers, referral
        // code, client type, revision, token, timestamp. The token also serves as the signing key.
        String content = msisdn + receivers + referralCode + clientType + revision + token + timestamp;
        String security = SecurityUtils.sign(application,content, userInfo.getToken());

        HttpRequest.Builder b = post(getDomainFile(), "/ReengBackendBiz/invite/v2/sendInviteSms");
        b.putParameter("msisdn", userInfo.getJidNumber());
        b.putParameter("screenClick", "");
        b.putParameter("receivers", receivers);
        b.putParameter("referalCode", referralCode);
        b.putParameter("clientType", clientType);
        b.putParameter("revision", revision);
        b.putParameter("timestamp", timestamp);
        // The language comes from getCurrentLanguage(), whereas inviteFriends sends
        // getLanguageCode().
        b.putParameter("languageCode", getReengAccountBusiness().getCurrentLanguage());
        b.putParameter("security", security);
        // Only onSuccess and onFailure are overridden, and no setTimeOut is applied, so this
        // request uses the builder's default timeout. No onComplete reaches the caller.
        b.withCallBack(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onData("", response);
            }

            @Override
            public void onFailure(String response) {
                // Calls the base failure handling first and then passes the raw failure text to
                // the caller.
                super.onFailure(response);
                callback.onError(response);
            }
        }).execute();
    }

}
