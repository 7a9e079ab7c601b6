/*
 * Caches the user's point balances and the task, gift and history lists, and calls the backend to
 * load, convert and log them. A single lazily created instance holds this state:
 * getAccumulateDetail fills it from one GET response. The conversion calls update the point value,
 * notify registered listeners, then reload the detail. Each network method checks connectivity
 * first (code -2 when offline), re-reads the account object and signs its parameters with msisdn,
 * request fields, token and a timestamp. Volley responses map to callbacks by their "code" field,
 * with -1 for parse or transport failures.
 */
package com.jalrolix.mocha.helper;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.accumulate.AccumulatePointItem;
import crypto.CryptoHelper;
import app.backend.SecurityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SpointManager {
    /**
     * Besides logging, this value is the queue tag for both convert requests.
     */
    private static final String TAG = "b";
    /**
     * Created on the first getInstance call and kept for the process; clear() empties its data but
     * not the instance.
     */
    private static SpointManager instance;
    private ApplicationController application;
    private Resources resources;
    /**
     * Re-read from the application at the start of every network method, so a changed account is
     * picked up by the next request.
     */
    private AccountBusiness accountInfo;

    /**
     * Null until a detail load or a conversion response sets it; getPoint turns null or empty into
     * "0".
     */
    private String point;
    private String vtPoint;
    /**
     * The three lists stay null until getAccumulateDetail succeeds, and clear() sets them back to
     * null.
     */
    private ArrayList taskList;
    private ArrayList giftList;
    private ArrayList historyList;
    /**
     * Copy-on-write iteration lets a listener add or remove listeners from inside
     * onAccumulateChanged without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<AccumulateListener> listeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList observers = new CopyOnWriteArrayList<>();

    /**
     * Reads resources from the current activity, so an activity must exist when the first
     * getInstance call runs; the resources supply the localized error strings.
     */
    private SpointManager(ApplicationController app) {
        this.application = app;
        this.resources = app.getCurrentActivity().getResources();
        this.accountInfo = application.getAccountBusiness();
    }

    /**
     * Synchronized so two threads cannot both create an instance; the app argument of every call
     * after the first is ignored.
     */
    public static synchronized SpointManager getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new SpointManager(app);
        }
        return instance;
    }

    /**
     * After this, isLoaded() returns false and the getters return "0"; registered listeners are
     * kept.
     */
    public void clear() {
        point = null;
        vtPoint = null;
        taskList = null;
        giftList = null;
        historyList = null;
    }

    /**
     * Only sets the value; no listener is notified.
     */
    public void setVtPoint(String vtPoint) {
        this.vtPoint = vtPoint;
    }

    /**
     * The contains check keeps a listener from being registered twice and so receiving each
     * notification twice.
     */
    public void addListener(AccumulateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccumulateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns the cached list itself, which is null before a successful load; any type other than
     * 0 or 1, e.g. 5, yields the history list.
     */
    public ArrayList getListByType(int type) {
        /* 0. Tasks
           1. Gifts
           2. History */
        if (type == 0) {
            return taskList;
        } else if (type == 1) {
            return giftList;
        }

        return historyList;
    }

    /**
     * Both null and "" give "0", so callers always get a displayable number string.
     */
    public String getPoint() {
        if (TextUtils.isEmpty(this.point)) {
            return "0";
        }

        return point;
    }


    public String getVtPoint() {
        if (TextUtils.isEmpty(this.vtPoint)) {
            return "0";
        }

        return vtPoint;
    }

    /**
     * vtPoint and historyList are not checked; a successful getAccumulateDetail sets all five
     * fields together.
     */
    public boolean isLoaded() {
        return this.point != null
                && this.taskList != null
                && this.giftList != null;
    }

    public void openListGames(BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, ListGamesActivity.class);
        intent.putExtra("id_game", 1);
        activity.startActivityWithIntent(intent, true);
    }

    /**
     * Result mapping: code 200 calls onSuccess(desc); any other server code calls onError(code,
     * desc). An offline device gets -2, and a parse or Volley failure gets -1, both with the
     * localized generic error text.
     */
    public void requestReadSponsor(String id, SponsorCallback callback) {
        if (!NetworkHelper.isNetworkAvailable(application)) {
            callback.onError(-2, resources.getString(R.string.e601_error_but_undefined));
            return;
        }
        accountInfo = application.getAccountBusiness();

        String baseUrl = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.SPONSOR_READ_SUCCESS);
        StringRequest request = new StringRequest(Request.Method.POST,
                baseUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG, "requestReadSponsorSuccess onResponse: " + response);

                        try {
                            JSONObject object = new JSONObject(response);
                            // optInt and optString fall back to 0 and "", so a body without "code"
                            // ends in onError(0, "").
                            int code = object.optInt("code");
                            String desc = object.optString("desc");

                            if (code == 200) {
                                callback.onSuccess(desc);
                            } else {
                                callback.onError(code, desc);
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                        callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                    }
                }
        ) {
            @Override
            public Map getParams() {
                // Timestamp, msisdn and id are concatenated with the token in that fixed order,
                // then passed to SecurityUtils.getSecurity keyed by the token. The same timestamp
                // is also sent as a field, so both match.
                long timeStamp = TimeHelper.getCurrentTimeMillis();
                HashMap myMap = new HashMap<>();
                String msisdn = accountInfo.getMsisdn();
                String security = msisdn + id + accountInfo.getToken() + timeStamp;
                String encrypt = SecurityUtils.getSecurity(application, security, accountInfo.getToken());
                myMap.put("msisdn", accountInfo.getMsisdn());
                myMap.put("id", String.valueOf(id));
                myMap.put("timestamp", String.valueOf(timeStamp));
                myMap.put("security", encrypt);

                return myMap;
            }
        };

        // Queued under its own tag, so it can be cancelled separately from the other requests.
        RequestManager.getInstance(application).addToRequestQueue(request, "READ_SPONSOR_SUCCESS", false);

    }

    /**
     * Result mapping: 200 calls onSuccess(desc), then applies a returned "point", notifies
     * listeners with false and reloads the detail. 201 calls onError(201, desc). Other codes call
     * onError(code, null); offline gives -2 and failures give -1, all without text.
     */
    public void convertGiftPoint(AccumulatePointItem gift, ConvertCallback callback) {
        if (!NetworkHelper.isNetworkAvailable(application)) {
            callback.onError(-2, null);
            return;
        }
        accountInfo = application.getAccountBusiness();

        String baseUrl = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.ACCUMULATE_CONVERT);
        Logger.logVerbose(TAG, "convertGiftPoint: " + baseUrl);
        StringRequest request = new StringRequest(Request.Method.POST,
                baseUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG, "convertGiftPoint onResponse: " + response);

                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            String desc = object.optString("desc");

                            if (code == 200) {
                                callback.onSuccess(desc);
                                // JSONObject.getString also accepts a numeric point and returns
                                // its text.
                                if (object.has("point")) {
                                    point = object.getString("point");
                                    // Listeners first see the new balance with back=false;
                                    // refreshDetail then notifies again with true once the lists
                                    // are reloaded.
                                    notifyListeners(false);
                                }

                                // Runs on every 200, even when no "point" field came back.
                                refreshDetail();
                            } else if (code == 201) {
                                callback.onError(code, desc);
                            } else {
                                callback.onError(code, null);
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            callback.onError(-1, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                        callback.onError(-1, null);
                    }
                }
        ) {
            @Override
            public Map getParams() {
                long timeStamp = TimeHelper.getCurrentTimeMillis();
                HashMap myMap = new HashMap<>();
                String msisdn = accountInfo.getMsisdn();
                // Signed string order: msisdn, gift id, "Android", revision, token, timestamp; the
                // id field carries the same gift id.
                String security = msisdn + gift.getId() + "Android"
                        + AppConstants.REVISION + accountInfo.getToken() + timeStamp;
                String encrypt = SecurityUtils.getSecurity(application, security, accountInfo.getToken());
                myMap.put("msisdn", accountInfo.getMsisdn());
                myMap.put("id", String.valueOf(gift.getId()));
                myMap.put("clientType", "Android");
                myMap.put("revision", AppConstants.REVISION);
                myMap.put("timestamp", String.valueOf(timeStamp));
                myMap.put("security", encrypt);

                return myMap;
            }
        };

        RequestManager.getInstance(application).addToRequestQueue(request, TAG, false);
    }

    /**
     * Result mapping: 200 behaves like convertGiftPoint. 201, 202 and other codes go to
     * onConvertResult; 202 may carry a transId from "data". onError is used only for the offline
     * case (-2). The otp and transId arguments are sent only when non-empty.
     */
    public void convertPointToViettel(String vtPoint, AccumulatePointItem gift, String otp, String transId, ConvertCallback callback) {
        if (!NetworkHelper.isNetworkAvailable(application)) {
            callback.onError(-2, null);
            return;
        }
        accountInfo = application.getAccountBusiness();

        // Built from the file domain plus a fixed path instead of through getFileUrl.
        String baseUrl = DomainConfig.getInstance(application).getFileDomain() + "/ReengBackendBiz/accumulate/convertPointToViettelAdd";
        Logger.logVerbose(TAG, "convertSpointToViettelPlus: " + baseUrl);
        StringRequest request = new StringRequest(Request.Method.POST,
                baseUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG, "convertGiftPoint onResponse: " + response);

                        try {
                            // get("code") or get("desc") returns null when the field is absent,
                            // and the resulting exception is caught below, reporting -1.
                            JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                            int code = object.get("code").getAsInt();
                            String desc = object.get("desc").getAsString();

                            if (code == 200) {
                                callback.onSuccess(desc);
                                if (object.has("point")) {
                                    point = object.get("point").getAsString();
                                    notifyListeners(false);
                                }

                                refreshDetail();
                            } else if (code == 201) {
                                callback.onConvertResult(code, desc, null);
                            } else if (code == 202) {
                                // Local variable that shadows the transId parameter; it holds only
                                // the value parsed from this response.
                                String transId = "";
                                if (object.has("data")) {
                                    JsonObject data = object.getAsJsonObject("data");
                                    // The isJsonNull check matters because getAsString on a JSON
                                    // null throws.
                                    if (data.has("transId") && !data.get("transId").isJsonNull()) {
                                        transId = data.get("transId").getAsString();
                                    }
                                }
                                // An empty or missing transId is reported as null rather than "".
                                if (TextUtils.isEmpty(transId)) {
                                    if (callback != null)
                                        callback.onConvertResult(202, desc, null);
                                } else {
                                    if (callback != null)
                                        callback.onConvertResult(202, desc, transId);
                                }
                            } else {
                                callback.onConvertResult(code, null, null);
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            callback.onConvertResult(-1, null, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                        callback.onConvertResult(-1, null, null);
                    }
                }
        ) {
            @Override
            public Map getParams() {
                long timeStamp = TimeHelper.getCurrentTimeMillis();
                HashMap myMap = new HashMap<>();
                String msisdn = accountInfo.getMsisdn();
                // Only vtPoint is signed, together with the fixed fields; otp and transId are sent
                // unsigned.
                String security = msisdn + vtPoint + "Android"
                        + AppConstants.REVISION + accountInfo.getToken() + timeStamp;
                String encrypt = SecurityUtils.getSecurity(application, security, accountInfo.getToken());
                myMap.put("msisdn", accountInfo.getMsisdn());
                myMap.put("vtPoint", vtPoint);
                myMap.put("clientType", "Android");
                myMap.put("revision", AppConstants.REVISION);
                myMap.put("timestamp", String.valueOf(timeStamp));
                myMap.put("security", encrypt);
                if (!TextUtils.isEmpty(otp)) {
                    myMap.put("otp", otp);
                }
                if (!TextUtils.isEmpty(transId)) {
                    myMap.put("transId", transId);
                }

                return myMap;
            }
        };

        RequestManager.getInstance(application).addToRequestQueue(request, TAG, false);
    }


    /**
     * Result mapping: 200 with "data" stores balances and all three lists, then calls onSuccess. A
     * missing code or data gives onError(-1, null); another server code gives onError(code, null).
     * Listeners are not notified here; refreshDetail does that.
     */
    public void getAccumulateDetail(DetailCallback callback) {
        if (!NetworkHelper.isNetworkAvailable(application)) {
            callback.onError(-2, null);
            return;
        }

        // Cancelling any pending load under the same tag keeps an older in-flight response from
        // overwriting newer state.
        RequestManager.getInstance(application).cancelPendingRequests("ACCUMULATE_GET_DETAIL");
        accountInfo = application.getAccountBusiness();

        long timeStamp = TimeHelper.getCurrentTimeMillis();
        String language = accountInfo.getCurrentLanguage();
        String msisdn = accountInfo.getMsisdn();
        // Signed string order: msisdn, "Android", revision, language, token, timestamp; the same
        // timestamp goes into the query.
        String sign = msisdn + "Android"
                + AppConstants.REVISION + language + accountInfo.getToken() + timeStamp;
        String securityParam = SecurityUtils.getSecurity(application, sign, accountInfo.getToken());
        // GET carries everything in the query string; only msisdn and the security value are
        // URL-encoded.
        String baseUrl = DomainConfig.getInstance(application).getFileDomain() + "/ReengBackendBiz/accumulate/getListAccumulate/v5" +
                "?msisdn=" + SecurityUtils.encode(accountInfo.getMsisdn()) +
                "&clientType=Android" +
                "&revision=" + AppConstants.REVISION +
                "&languageCode=" + language +
                "&timestamp=" + timeStamp +
                "&security=" + SecurityUtils.encode(securityParam);

        Logger.logVerbose(TAG, "getAccumulateDetail: " + baseUrl);
        StringRequest request = new StringRequest(Request.Method.GET,
                baseUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG, "getAccumulateDetail onResponse: " + response);
                        try {
                            JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                            // Stays -1 unless both "code" and "data" exist, so a response lacking
                            // either reaches onError(-1, null).
                            int code = -1;

                            if (object.has("code") && object.has("data")) {
                                code = object.get("code").getAsInt();
                            }

                            if (code == 200) {
                                JsonObject data = object.getAsJsonObject("data");
                                // A missing point or vtPoint is stored as "0".
                                if (data.has("point")) {
                                    point = data.get("point").getAsString();
                                } else {
                                    point = "0";
                                }
                                if (data.has("vtPoint")) {
                                    vtPoint = data.get("vtPoint").getAsString();
                                } else {
                                    vtPoint = "0";
                                }

                                // If a parser throws, fields assigned before it keep their new
                                // values while later ones keep the old lists, and the callback
                                // receives -1.
                                taskList = parseTasks(data);
                                giftList = parseGifts(data);
                                historyList = parseHistory(data);

                                callback.onSuccess();
                            } else {
                                callback.onError(code, null);
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            callback.onError(-1, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                        callback.onError(-1, null);
                    }
                }
        );

        RequestManager.getInstance(application).addToRequestQueue(request, "ACCUMULATE_GET_DETAIL", false);
    }

    /**
     * Each task gets order 0. A "new" INSTALLAPP task whose app is already installed is dropped
     * from the list, and its app id is reported with the INSTALLED action. Example: three tasks,
     * one of which is such an installed app, give a list of two and one log request with one id.
     */
    private ArrayList parseTasks(JsonObject data) {
        ArrayList list = new ArrayList<AccumulatePointItem>();
        ArrayList<String> packageList = new ArrayList<>();

        if (data.has("listTask")) {
            JsonArray pointArr = data.getAsJsonArray("listTask");
            if (pointArr != null && pointArr.size() > 0) {
                int size = pointArr.size();
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    AccumulatePointItem point = gson.fromJson(pointArr.get(i), AccumulatePointItem.class);
                    point.setOrder(0);
                    // Constants on the left keep a null mission type or status from throwing.
                    if ("INSTALLAPP".equals(point.getMissionType())
                            && "new".equals(point.getMissionStatus())) {
                        if (ListUtils.isInstalled(application, point.getAppId())) {
                            packageList.add(point.getAppId());
                        } else {
                            list.add(point);
                        }
                    } else {
                        list.add(point);
                    }
                }
            }
        }

        // The log request is only sent when something was found, and its outcome is only logged.
        if (!packageList.isEmpty()) {
            // report installed app
            logAccumulate(AccumulatePointItem.MissionAction.INSTALLED, packageList, new LogCallback() {
                @Override
                public void onLogSuccess(String desc) {
                    Logger.logVerbose(TAG, "onLogSuccess: " + desc);
                }

                @Override
                public void onLogError(int code, String desc) {
                    Logger.logVerbose(TAG, "onLogError: " + code + " desc: " + desc);
                }
            });

        }

        return list;
    }

    /**
     * Each history entry is deserialized directly and marked with order 2.
     */
    private ArrayList parseHistory(JsonObject data) {
        ArrayList list = new ArrayList<AccumulatePointItem>();

        if (data.has("listHis")) {
            JsonArray pointArr = data.getAsJsonArray("listHis");
            if (pointArr != null && pointArr.size() > 0) {
                int size = pointArr.size();
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    AccumulatePointItem point = gson.fromJson(pointArr.get(i), AccumulatePointItem.class);
                    point.setOrder(2);
                    list.add(point);
                }
            }
        }

        return list;
    }

    /**
     * Flattens gift groups into one list, all with order 1. Each group gives a hand-built header
     * item (type, title, balance, point_desc, optional label), then its cards with progress 0,
     * point gifts with progress 2 and vtpoint gifts with progress 3. Example: a group with two
     * cards and one point gift yields four items: header, card, card, point gift.
     */
    private ArrayList parseGifts(JsonObject data) {
        ArrayList list = new ArrayList<AccumulatePointItem>();

        if (data.has("listGifChange")) {
            JsonArray giftArray = data.getAsJsonArray("listGifChange");
            if (giftArray != null && giftArray.size() > 0) {
                int size = giftArray.size();
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    JsonObject object = giftArray.get(i).getAsJsonObject();

                    // gif_type, title, balance and point_desc must all be present; a missing one
                    // throws, and getAccumulateDetail turns that into error -1.
                    int giftType = object.get("gif_type").getAsInt();
                    String title = object.get("title").getAsString();
                    String balance = object.get("balance").getAsString();
                    String desc = object.get("point_desc").getAsString();
                    AccumulatePointItem item = new AccumulatePointItem();
                    item.setGiftType(giftType);
                    item.setTitle(title);
                    item.setBalance(balance);
                    item.setDesc(desc);

                    if (object.has("label")) {
                        String label = object.get("label").getAsString();
                        item.setLabelButton(label);
                    }

                    // The header gets no progress value, unlike the gift items that follow it.
                    item.setOrder(1);
                    list.add(item);

                    if (object.has("lst_gif_card")) {
                        JsonArray list1 = object.getAsJsonArray("lst_gif_card");
                        if (list1 != null && list1.size() > 0) {
                            int size1 = list1.size();
                            for (int j = 0; j < size1; j++) {
                                AccumulatePointItem gift = gson.fromJson(list1.get(j), AccumulatePointItem.class);
                                gift.setOrder(1);
                                gift.setProgress(0);
                                list.add(gift);
                            }
                        }
                    }

                    if (object.has("lst_gif_point")) {
                        JsonArray list2 = object.getAsJsonArray("lst_gif_point");
                        if (list2 != null && list2.size() > 0) {
                            int size2 = list2.size();
                            for (int k = 0; k < size2; k++) {
                                AccumulatePointItem gift = gson.fromJson(list2.get(k), AccumulatePointItem.class);
                                gift.setOrder(1);
                                gift.setProgress(2);
                                list.add(gift);
                            }
                        }
                    }

                    if (object.has("lst_gif_vtpoint")) {
                        JsonArray list3 = object.getAsJsonArray("lst_gif_vtpoint");
                        if (list3 != null && list3.size() > 0) {
                            int size3 = list3.size();
                            for (int k = 0; k < size3; k++) {
                                AccumulatePointItem gift = gson.fromJson(list3.get(k), AccumulatePointItem.class);
                                gift.setOrder(1);
                                gift.setProgress(3);
                                list.add(gift);
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Reloads the detail and, on success, notifies listeners with back=true and calls
     * ControllerUtil.setOnlineStatus. Load errors are ignored.
     */
    private void refreshDetail() {
        getAccumulateDetail(new DetailCallback() {
            @Override
            public void onSuccess() {
                notifyListeners(true);
                ControllerUtil.setOnlineStatus(application, false);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Builds a JSON payload such as {"action":"INSTALLED","info":["p1","p2"]}; an empty list gives
     * "info":[]. The payload is encrypted with CryptoHelper using the token. Callback codes: 200
     * calls onLogSuccess(desc); other server codes call onLogError(code, desc); offline gives -2
     * and failures -1, both with the localized generic error text.
     */
    public void logAccumulate(AccumulatePointItem.MissionAction action, ArrayList<String> list, LogCallback callback) {
        if (!NetworkHelper.isNetworkAvailable(application)) {
            callback.onLogError(-2, resources.getString(R.string.e601_error_but_undefined));
            return;
        }

        accountInfo = application.getAccountBusiness();

        String baseUrl = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.LOG_ACCUMULATE);
        StringRequest request = new StringRequest(Request.Method.POST,
                baseUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG, "logAccumulate onResponse: " + response);

                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            String desc = object.optString("desc");

                            if (code == 200) {
                                callback.onLogSuccess(desc);
                            } else {
                                callback.onLogError(code, desc);
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            callback.onLogError(-1, resources.getString(R.string.e601_error_but_undefined));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                        callback.onLogError(-1, resources.getString(R.string.e601_error_but_undefined));
                    }
                }
        ) {
            @Override
            public Map getParams() {
                long timeStamp = TimeHelper.getCurrentTimeMillis();
                HashMap myMap = new HashMap<>();

                StringBuilder sb = new StringBuilder();
                sb.append("[");
                // Each id is inserted as-is between quotes, with a comma after every element
                // except the last.
                for (int i = 0; i < list.size(); i++) {
                    sb.append("\"");
                    sb.append(list.get(i));
                    sb.append("\"");
                    if (i != list.size() - 1) {
                        sb.append(",");
                    }
                }
                sb.append("]");

                String str = "{" +
                        "\"action\":" + "\"" + action.name() + "\"," +
                        "\"info\":" + sb.toString() +
                        "}";

                // The encrypted text, not the plain JSON, is what goes into the signed string and
                // the "data" field.
                String data = CryptoHelper.encrypt(str, accountInfo.getToken());
                String security = accountInfo.getMsisdn() + data +
                        "Android" + AppConstants.REVISION + accountInfo.getToken() + timeStamp;
                String encrypt = SecurityUtils.getSecurity(application, security, accountInfo.getToken());

                myMap.put("msisdn", accountInfo.getMsisdn());
                myMap.put("data", data);
                myMap.put("clientType", "Android");
                myMap.put("revision", AppConstants.REVISION);
                myMap.put("timestamp", String.valueOf(timeStamp));
                myMap.put("security", encrypt);

                return myMap;
            }
        };

        RequestManager.getInstance(application).addToRequestQueue(request, "TAG_LOG_ACCUMULATE", false);
    }

    /**
     * The back flag is false after a conversion updates the point, and true after a full reload.
     */
    public void notifyListeners(boolean back) {
        if (listeners == null || listeners.isEmpty()) {
            Logger.logVerbose(TAG, "no listener for AccumulateChanged");
            return;
        }
        for (AccumulateListener listener : listeners) {
            listener.onAccumulateChanged(back);
        }
    }

    /**
     * Loads the detail again; on success listeners get the given back flag. Errors are ignored.
     */
    public void refreshDetail(boolean back) {
        getAccumulateDetail(new DetailCallback() {
            @Override
            public void onSuccess() {
                notifyListeners(back);
                ControllerUtil.setOnlineStatus(application, false);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * onError receives -2 when offline, -1 on parse or transport failure, or the server's code.
     */
    public interface DetailCallback {
        void onSuccess();

        void onError(int code, String desc);
    }

    /**
     * convertGiftPoint uses onSuccess and onError; convertPointToViettel uses onSuccess,
     * onConvertResult, and onError only for -2.
     */
    public interface ConvertCallback {
        void onSuccess(String desc);

        void onError(int code, String desc);

        void onConvertResult(int code, String desc, String transId);
    }

    public interface LogCallback {
        void onLogSuccess(String desc);

        void onLogError(int code, String desc);
    }

    public interface AccumulateListener {
        void onAccumulateChanged(boolean back);
    }

    public interface SponsorCallback {
        void onSuccess(String desc);

        void onError(int code, String desc);
    }
}
