/*
 * Keeps the app's call history: a singleton holds an in-memory list of summary records, newest
 * first, which starts with only the newest database row until loadData runs a background thread
 * that swaps in the whole table and tells listeners it has loaded. Each finished call given to
 * insertCall becomes a detail row on a background task, either merged into the newest summary or
 * starting a new one, after which listeners hear the data changed, though only once the full load
 * is done. The load thread and the insert task take the same lock on the manager, so the list and
 * database change in step. The class also sends three signed HTTP requests through the shared
 * request queue: two fetch the remaining call-out balance and one marks a contact free from the
 * call-out guide.
 */
package com.jalrolix.mocha.business;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.AppLogger;

import app.callhistory2.CallHistory;
import app.callhistory2.CallHistoryDetail;
import app.callhistory2.BaseEntity;
import app.database.CallHistoryDatabase;
import app.backend.SecurityUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class CallHistoryManager {
    private static final String TAG = "k";

    /**
     * Created lazily by getInstance; the constructor reads the database, so the first call does
     * that read on the calling thread.
     */
    private static CallHistoryManager instance;
    private ApplicationController app;
    /**
     * Copy-on-write, so a notification loop iterates over a snapshot and does not fail if a
     * listener is added or removed while it runs.
     */
    private CopyOnWriteArrayList<HistoryListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Ordered newest first: index 0 is what getLatestCall returns and where new summaries are
     * inserted. Holds at most the newest row plus fresh inserts until the load thread assigns the
     * full list.
     */
    private ArrayList<CallHistory> callHistory = new ArrayList<>();
    private CallHistoryDatabase callHistoryDao;
    /**
     * isLoading keeps loadData from starting another thread while one runs; loaded turns true only
     * after the full list is in place and gates change notifications.
     */
    private boolean isLoading = false;
    private boolean loaded = false;


    private LoadDataThread loadThread;
    private Resources resources;

    /**
     * Reached only through getInstance. Reading the newest row here lets inserts merge into it
     * before loadData has ever run.
     */
    private CallHistoryManager(ApplicationController application) {
        app = application;
        callHistoryDao = CallHistoryDatabase.getInstance(app);
        resources = app.getResources();
        loadCallHistory();
    }

    /**
     * Returns early until the full load has finished, so listeners get no change event for the
     * partial list; they get onDataLoaded instead when the load ends.
     */
    private void notifyHistoryChanged() {
        if (!isLoaded()) return;
        if (listeners == null || listeners.isEmpty()) {
            AppLogger.logVerbose(TAG, "no listener call historyChanged");
            return;
        }
        for (HistoryListener listener : listeners) {
            listener.onDataChanged();
        }
    }

    /**
     * Called by the load thread while it holds the manager lock, so listeners run on that
     * background thread.
     */
    private void notifyDataLoaded() {
        if (listeners == null || listeners.isEmpty()) return;
        for (HistoryListener listener : listeners) {
            listener.onDataLoaded();
        }
    }

    /**
     * Decides whether a detail starts a new summary instead of merging. Example: latest is with
     * the same friend today in state 1 and the detail is state 3, so only one side is 3 and the
     * result is true; both state 1 on the same day gives false. A latest summary with no friend
     * always gives true.
     */
    private boolean needsNewRecord(CallHistory latestCall, CallHistoryDetail detail) {
        // khac so
        boolean needsNewRecord = latestCall.getFriend() == null || !latestCall.getFriend().equals(detail.getFriend());
        if (needsNewRecord) {
            return true;
        } else {
            // khac ngay
            if (!TimeUtil.isSameDay(latestCall.getCallTime(), detail.getCallTime())) {
                return true;
            }
            // call state 3 on only one of the two sides
            if (latestCall.getCallState() == 3
                    && detail.getCallState() != 3) {
                return true;
            }
            if (latestCall.getCallState() != 3
                    && detail.getCallState() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depends on the newest-first order; null when no history exists yet.
     */
    private CallHistory getLatestCall() {
        return callHistory.isEmpty() ? null : callHistory.get(0);
    }

    /**
     * Synchronized so concurrent first calls build a single instance.
     */
    public static synchronized CallHistoryManager getInstance() {
        if (instance == null) {
            instance = new CallHistoryManager(ApplicationController.getInstance());
        }
        return instance;
    }

    /**
     * Adds nothing when the database is empty, leaving the list empty so the first insert starts a
     * new summary.
     */
    private void loadCallHistory() {
        CallHistory callHistoryLast = callHistoryDao.getLatestHistory();
        if (callHistoryLast != null) {
            callHistory.add(callHistoryLast);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing once loaded or while a load is running; completion is reported through
     * onDataLoaded rather than a return value.
     */
    public void loadData() {
        AppLogger.logDebug(TAG, "[perform] initData");
        if (!isLoaded() && !isLoading) {
            loadThread = null;
            loadThread = new LoadDataThread();
            loadThread.setPriority(Thread.NORM_PRIORITY);
            loadThread.start();
        }
    }

    public void removeListener(HistoryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Requests the remaining call-out allowance. Any pending request under the same tag is
     * cancelled first; requestRemainTime uses that tag too, so each method cancels the other's
     * pending request.
     */
    public void fetchRemainCall(ErrorCallback callback) {
        AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!accountBusiness.isValidAccount()) {
            callback.onError(resources.getString(R.string.e601_error_but_undefined));
            return;
        }
        RequestManager.getInstance(app).cancelPendingRequests("get_remain_call");
        long timeStamp = TimeUtil.getCurrentTime();
        int callout = accountBusiness.getCallOutState();
        String msisdn = accountBusiness.getMsisdn();

        String appKey = accountBusiness.getToken();
        // The signed input is msisdn, callout state, token and timestamp concatenated in that
        // order and keyed with the token; reordering changes the resulting value.
        String securityKey = SecurityUtils.encrypt(app, msisdn + callout + appKey + timeStamp, accountBusiness.getToken());
        ResfulString url = new ResfulString(WebHelper.getInstance(app).getUrl(AppConstants.ApiEndpoint.CALL_SUBSCRIPTION_GET_REMAIN));
        url.addParam("msisdn", msisdn);
        url.addParam("callout", callout);
        url.addParam("timestamp", String.valueOf(timeStamp));
        url.addParam("security", securityKey);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseCallOutRemainResponse((String) response);
                    }

                    public void parseCallOutRemainResponse(String s) {
                        AppLogger.logDebug(TAG, "requestGetCallOutRemain onResponse : " + s);
                        // Stays -1 when the body has no code field, which falls into the else
                        // branch.
                        int code = -1;
                        JsonObject data = null;
                        // A body that is not a JSON object, or a code that is not a number, throws
                        // and ends in the catch.
                        try {
                            JsonParser parser = new JsonParser();
                            JsonElement responseObj = parser.parse(s);
                            JsonObject returnObj = responseObj.getAsJsonObject();
                            if (returnObj.has("code")) {
                                JsonElement element = returnObj.get("code");
                                code = element.getAsInt();
                            }
                            if (returnObj.has("data")) {
                                data = returnObj.getAsJsonObject("data");
                            }
                            if (code == 200 && data != null) {
                                Gson gson = new Gson();
                                BaseEntity otherBaseModel = gson.fromJson(data, BaseEntity.class);
                                callback.onError(resources.getString(R.string.e601_error_but_undefined));
                            } else {
                                callback.onError(resources.getString(R.string.e601_error_but_undefined));
                            }
                        } catch (Exception ex) {
                            AppLogger.logErrorWithThrowable(TAG, "Exception", ex);
                            callback.onError(resources.getString(R.string.e601_error_but_undefined));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.logErrorWithThrowable(TAG, "VolleyError", error);
                        callback.onError(resources.getString(R.string.e601_error_but_undefined));
                    }
                });
        // The tag is what cancelPendingRequests matches on later calls.
        RequestManager.getInstance(app).addToRequestQueue(stringRequest, "get_remain_call", false);
    }


    /** The call-out guide's "call for free" choice (see setUserFree). */
    public void callOutGuide(String phoneNumber, String name, String callType, ResultCallback callback) {
        setUserFree(phoneNumber, name, callType, callback);
    }

    /**
     * Posts the chosen contact; the callback gets the server's desc through onSuccess on code 200
     * and through onError otherwise. An invalid account fails at once without a request.
     */
    public void setUserFree(String phoneNumber, String name, String callType, ResultCallback callback) {
        AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!accountBusiness.isValidAccount()) {
            callback.onError(resources.getString(R.string.e601_error_but_undefined));
            return;
        }
        StringRequest req = new StringRequest(Request.Method.POST,
                WebHelper.getInstance(app).getUrl(AppConstants.ApiEndpoint.CALL_SUBSCRIPTION_SET_FREE_FROM_CALLOUTGUIDE),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseSetFreeResponse((String) response);
                    }

                    public void parseSetFreeResponse(String s) {
                        AppLogger.logVerbose(TAG, "requestSetCallOutFromCalloutGuide" + s);
                        try {
                            JSONObject result = new JSONObject(s);
                            int code = result.optInt("code", -1);
                            // Falls back to the generic error text when the body has no desc, so a
                            // 200 without desc passes that text to onSuccess.
                            String desc = result.optString("desc", resources.getString(R.string.e601_error_but_undefined));
                            if (code == 200) {
                                callback.onSuccess(desc);
                            } else {
                                callback.onError(desc);
                            }
                        } catch (Exception ex) {
                            callback.onError(resources.getString(R.string.e601_error_but_undefined));
                            AppLogger.logError(TAG, ex);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logErrorWithThrowable(TAG, "VolleyError", error);
                callback.onError(resources.getString(R.string.e601_error_but_undefined));
            }
        }) {

            @Override
            public Map getParams() {
                long timeStamp = TimeUtil.getCurrentTime();
                final AccountBusiness accountBusiness1 = app.getAccountBusiness();
                UserInfo userInfo = accountBusiness1.getUserInfo();
                int callout = accountBusiness1.getCallOutState();
                String msisdn = userInfo.getMsisdn();
                String destination = phoneNumber;
                String calleeName = name;
                String src = callType;
                String currOperator = accountBusiness1.getOperator();
                String security = userInfo.getToken();
                // Signed input joins msisdn, destination, name, callout, source, operator, token
                // and timestamp in this order, keyed with the token; the same values go into the
                // form fields below.
                String securityCode = SecurityUtils.encrypt(app,
                        msisdn + destination + calleeName + callout + src + currOperator + security + timeStamp,
                        userInfo.getToken());
                Map<String, String> params = new HashMap<>();
                params.put("msisdn", userInfo.getMsisdn());
                params.put("contact", phoneNumber);
                params.put("callout", String.valueOf(callout));
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", securityCode);
                params.put("currOperator", accountBusiness1.getOperator());
                params.put("src", callType);
                params.put("contact_name", name);
                return params;
            }
        };
        RequestManager.getInstance(app).addToRequestQueue(req, "set_user_free", false);
    }

    /**
     * Assigns the full database list under the manager lock, so an insert task waits instead of
     * merging into a list that is being swapped.
     */
    private class LoadDataThread extends Thread {
        @Override
        public void run() {
            long time = System.currentTimeMillis();
            // Set before the lock is taken, so loadData refuses a second start even while this
            // thread waits for an insert to finish.
            isLoading = true;
            synchronized (CallHistoryManager.this) {
                // load list call history from db
                callHistory = callHistoryDao.getAllHistory();
                AppLogger.logVerbose(TAG, "[perform] initData take: " + (System.currentTimeMillis() - time));
                // Listeners are told before loaded is set, so one that checks isLoaded inside
                // onDataLoaded still sees false.
                notifyDataLoaded();
                isLoading = false;
                loaded = true;
            }
            // Cleared so the field holds a thread only while a load runs.
            loadThread = null;
        }
    }

    /**
     * Empties only the in-memory list; database rows stay and loaded is unchanged, so loadData
     * will not reload them.
     */
    public void clearHistory() {
        callHistory = new ArrayList<>();
    }

    public void addListener(HistoryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Deletes the database row first, then the list entry; with an empty list only the database is
     * touched. Listeners hear of it only after the full load, and on the calling thread.
     */
    public void deleteCall(CallHistory call) {
        if (call == null) return;
        // delete in db
        callHistoryDao.deleteHistory(call);

        //remove out list
        if (!callHistory.isEmpty()) {
            callHistory.remove(call);
        }
        notifyHistoryChanged();
    }

    /**
     * Returns the live list, not a copy; a caller holding it keeps the old list after the load
     * thread assigns a new one.
     */
    public ArrayList<CallHistory> getCallHistory() {
        return callHistory;
    }

    /**
     * Linear scan over the in-memory list; a negative id or an empty list gives null at once.
     */
    public CallHistory getCallById(long id) {
        if (id < 0 || callHistory.isEmpty()) return null;
        for (CallHistory call : callHistory) {
            if (call.getId() == id)
                return call;
        }
        return null;
    }

    /**
     * Reads straight from the database, not from the in-memory list.
     */
    public ArrayList<CallHistoryDetail> getCallHistoryByContact(long id) {
        return callHistoryDao.getDetails(id);
    }


    /**
     * Width left for video is the screen width in pixels minus the call_div_size_enable_video
     * dimension, e.g. a 1080 px screen minus 200 px gives 880.
     */
    public int getVideoCallWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int seekWidth = (int) resources.getDimension(R.dimen.call_div_size_enable_video);
        return screenWidth - seekWidth;
    }

    /**
     * Fetches the call-out balance with no callback: on code 200 with a non-empty balance it saves
     * the value to shared preferences and posts it in an event; errors are only logged. An invalid
     * account returns without a request.
     */
    public void requestRemainTime() {
        final AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!accountBusiness.isValidAccount()) {
            return;
        }
        RequestManager.getInstance(app).cancelPendingRequests("get_remain_call");
        long timeStamp = TimeUtil.getCurrentTime();
        int callout = accountBusiness.getCallOutState();
        String msisdn = accountBusiness.getMsisdn();

        // Signed input joins msisdn, callout, client type, revision, language, country, token and
        // timestamp in this order, matching the query parameters below.
        String security = accountBusiness.getMsisdn() + callout + "Android" + AppConstants.REVISION + accountBusiness.getLanguageCode() + accountBusiness.getCountryCode() + accountBusiness.getToken() + timeStamp;
        String securityCode = SecurityUtils.encrypt(app, security, accountBusiness.getToken());
        ResfulString url = new ResfulString(WebHelper.getInstance(app).getFileDomain() + "/ReengBackendBiz/callout/getBalance");
        url.addParam("msisdn", msisdn);
        url.addParam("callout", callout);
        url.addParam("languageCode", accountBusiness.getLanguageCode());
        url.addParam("countryCode", accountBusiness.getCountryCode());
        url.addParam("clientType", "Android");
        url.addParam("revision", AppConstants.REVISION);
        url.addParam("timestamp", String.valueOf(timeStamp));
        url.addParam("security", securityCode);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseRemainTimeResponse((String) response);
                    }

                    public void parseRemainTimeResponse(String s) {
                        AppLogger.logDebug(TAG, "requestRemainTime onResponse : " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing code defaults to 0, so such a body is ignored like any
                            // other non-200 answer.
                            int code = jsonObject.optInt("code", 0);
                            if (code == 200) {
                                // An empty or missing balance leaves the stored preference and the
                                // screen as they were.
                                String balance = jsonObject.optString("balance", "");
                                if (!TextUtils.isEmpty(balance)) {
                                    app.getSharedPreferences2().edit().putString("PREF_TIME_CALLOUT_REMAIN", balance).apply();
                                    TabMobileFragment.SubTabCallEvent event = new TabMobileFragment.SubTabCallEvent();
                                    event.setTimeRemain(balance);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.logErrorWithThrowable(TAG, "VolleyError", error);
                    }
                });
        RequestManager.getInstance(app).addToRequestQueue(stringRequest, "get_remain_call", false);
    }

    /**
     * direction is 1 for incoming and 2 for outgoing, and callTo becomes the detail's account
     * field. The write happens on InsertCallHistoryTask, so history changes after this method
     * returns.
     */
    public void insertCall(String friend, String callTo, int callState, int duration, boolean incomingCall, long callDate, int callout) {
        String pAccount = callTo;
        int direction = incomingCall ? 1 : 2;
        CallHistoryDetail callHistoryDetail = new CallHistoryDetail(friend, pAccount, callState, duration, direction, callDate, callout);
        new InsertCallHistoryTask().execute(callHistoryDetail);
    }

    /**
     * Runs on a background thread. The read of the latest row, the decision, the database write
     * and the list update are done under the manager's lock, shared with the full load.
     */
    private class InsertCallHistoryTask extends AsyncTask<CallHistoryDetail, Void, Void> {
        @Override
        protected Void doInBackground(CallHistoryDetail... details) {
            CallHistoryDetail detail = details[0];
            synchronized (CallHistoryManager.this) {
                // lay cuoc goi moi nhat
                CallHistory latestCall = getLatestCall();
                // No summary yet also takes the new-record path.
                if (latestCall == null ||// chua co du lieu
                        needsNewRecord(latestCall, detail)) {
                    // tao moi
                    latestCall = new CallHistory(detail, 1);
                    callHistoryDao.insertHistory(latestCall);
                    // Before the full load finishes, the row also goes to the front of the partial
                    // list so later inserts merge against it. The load thread then replaces the
                    // list with everything from the database, including this row.
                    callHistory.add(0, latestCall);
                    // True only when this task took the lock after the load thread set isLoading
                    // but before it entered its synchronized block; it only logs.
                    if (!isLoaded() && isLoading) {
                        AppLogger.logDebug(TAG, "insert callHistory when loading data ??");
                    }
                } else {
                    // Same friend, same day and both on the same side of state 3: the detail is
                    // folded into the existing summary and that row is updated.
                    latestCall.applyDetail(detail);
                    // update
                    callHistoryDao.updateHistory(latestCall);
                }
                // Links the detail to the summary it was merged into or just created; the detail
                // is written last so it carries that summary's id.
                detail.setCallId(latestCall.getId());
                // add history detail
                callHistoryDao.insertDetail(detail);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, so change listeners are called there; before the full load
            // it does nothing.
            notifyHistoryChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * onDataLoaded comes once from the load thread; onDataChanged follows inserts and deletes, but
     * only after that load.
     */
    public interface HistoryListener {
        void onDataLoaded();

        void onDataChanged();
    }

    /**
     * Only an error path is offered; fetchRemainCall reports every outcome through it.
     */
    public interface ErrorCallback {
        void onError(String error);
    }

    /**
     * onSuccess and onError both receive the message text to show, the server's desc when present.
     */
    public interface ResultCallback {
        void onSuccess(String msg);

        void onError(String error);
    }
}
