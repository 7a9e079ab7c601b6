/*
 * Singleton client for the lucky wheel backend plus the dialogs that go with it. Each network
 * method checks login, builds a security string by signing a concatenation of request fields and
 * one timestamp, then sends a GET or POST through BaseApi and reports back through one of the
 * callback interfaces at the end of the class. The shared state is lastSpin, the popup config from
 * the most recent successful spin, and lottPoint, the last known point balance; both are persisted
 * in preferences and restored in the constructor. spin must succeed before doMission,
 * requestRewardTurn or showExistMissionPopup have a mission to act on. A successful reward-turn
 * clears lastSpin again.
 */
package com.jalrolix.mocha.helper;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.PopupConfig;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.fragment.game.lucky_wheel.PopupMissionDialog;
import com.jalrolix.mocha.model.luckywheel.LuckyMissionModel;
import com.jalrolix.mocha.ui.dialog.LuckyWheelDialog;
import com.jalrolix.mocha.util.Logger;
import app.image2.PrefsStore;
import app.backend.SecurityUtils;
import luckywheel.MissionListener;
import app.luckywheel.SpinCountEvent;
import app.ui.common.ToastUtil;
import events.EventDispatcher;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyWheelHelper extends BaseApi {
    private static final String TAG = "j0";

    /**
     * Fifteen mission codes kept as a static table.
     */
    private static final int[] MISSION_CODES = new int[]{113, 104, 111, 114, 110, 101, 103, 115, 105, 106, 108, 109, 112, 102, 107};

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LuckyWheelHelper instance;

    private ApplicationController app;
    private AppPreferences preferences;
    private Resources resources;
    private AccountBusiness luckyWheelBusiness;
    /**
     * Holds the mission popup currently shown so the next showMissionPopup can dismiss it first.
     */
    private PopupMissionDialog missionDialog;

    private String baseUrl;
    /**
     * Reset to -1 at the start of every spin and set to the popup id only when a spin response
     * carries data, so a failed spin leaves -1.
     */
    private int currentTaskId = -1;
    /**
     * Popup config of the last spin, or null when nothing is stored, parsing failed, or the reward
     * turn has already been claimed.
     */
    private PopupConfig lastSpin;
    /**
     * Cached point balance, updated only from server values that are zero or above and written to
     * preferences each time.
     */
    private int lottPoint = 0;

    private LuckyWheelHelper(ApplicationController app) {
        super(app);
        this.app = app;
        resources = app.getResources();
        preferences = AppPreferences.getInstance();
        baseUrl = "https://api.operator.example";
        // Restores lastSpin and lottPoint so that a pending mission survives an app restart.
        loadLastSpin();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; after that the app
     * argument is ignored.
     */
    public static synchronized LuckyWheelHelper getInstance(ApplicationController app) {
        if (instance == null) instance = new LuckyWheelHelper(app);
        return instance;
    }

    public boolean hasNoPopup() {
        return false;
    }

    public void openListGames(BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, ListGamesActivity.class);
        intent.putExtra("id_game", 0);
        activity.startActivityWithIntent(intent, true);
    }

    public void showMissionPopup(BaseSlidingFragmentActivity activity) {
        // Dismisses the previous popup so that only one is open at a time;
        // dismissAllowingStateLoss also works after the activity has saved its state.
        if (missionDialog != null) {
            missionDialog.dismissAllowingStateLoss();
        }
        missionDialog = PopupMissionDialog.newInstance(activity, new MissionListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onOpenListGames() {
                openListGames(activity);
            }
        });
        missionDialog.show(activity.getSupportFragmentManager(), "dialog");

    }

    // Runs the share, contact or deep-link action that belongs to the mission type
    private void handleMissionAction(BaseSlidingFragmentActivity activity, int missionType) {
        // Picks an action from the mission type. Types 11 and 101 open the contact chooser, 12 and
        // 13 open a fixed contact link, 21 shares only the image, 22 to 46 prefer the share link
        // and fall back to the image, and 103 to 113 prefer the image and fall back to the deep
        // link. Other types do nothing. Every share branch dereferences lastSpin, so it must be
        // non-null. For example, type 104 with an empty image URL and a non-empty deep link opens
        // that deep link.
        switch (missionType) {
            case 11:
            case 101:
                ContactHelper.openChooseContactEmpty(activity, 25);
                break;
            case 12:
            case 13:
                DeepLinkRouter.getInstance().openHaloLink(activity, "operator://contact");
                break;
            case 21: {
                String urlShare = lastSpin.getShareFbImage();
                if (!TextUtils.isEmpty(urlShare)) {
                    ShareUtils.shareBitmapToFacebook(activity, urlShare, lastSpin.getServiceCode(), missionType);
                }
                break;
            }
            case 22:
            case 31:
            case 32:
            case 33:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46: {
                // A non-empty link wins; the image is tried only when the link is empty, and when
                // both are empty nothing happens.
                String urlShare = lastSpin.getShareFbLink();
                if (!TextUtils.isEmpty(urlShare)) {
                    ShareUtils.shareToFacebookWithType(activity, urlShare, lastSpin.getServiceCode(), missionType);
                } else {
                    urlShare = lastSpin.getShareFbImage();
                    if (!TextUtils.isEmpty(urlShare)) {
                        ShareUtils.shareBitmapToFacebook(activity, urlShare, lastSpin.getServiceCode(), missionType);
                    }
                }
                break;
            }
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113: {
                String urlShare = lastSpin.getShareFbImage();
                if (!TextUtils.isEmpty(urlShare)) {
                    ShareUtils.shareBitmapToFacebook(activity, urlShare, lastSpin.getServiceCode(), missionType);
                } else {
                    String deepLink = lastSpin.getDeepLink();
                    if (!TextUtils.isEmpty(deepLink)) {
                        DeepLinkRouter.getInstance().openHaloLink(activity, deepLink);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private void loadLastSpin() {
        // The stored value is cast straight to int; spin and loadValueBudget are the only places
        // in this class that write this key.
        lottPoint = (int) preferences.getValue("PREF_LUCKEY_WHEEL_LAST_LOTTPOINT", Integer.class);
        String json = (String) preferences.getValue("PREF_LUCKEY_WHEEL_LAST_SPIN", String.class);
        // An empty or null string means no pending spin. saveLastSpin(null, null) stores null, so
        // the next load lands here.
        if (TextUtils.isEmpty(json)) {
            lastSpin = null;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            lastSpin = new PopupConfig(jsonObject);
        } catch (Exception e) {
            lastSpin = null;
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * Updates memory and preferences together so that loadLastSpin after a restart sees the same
     * state; passing nulls clears both.
     */
    private void saveLastSpin(PopupConfig config, String json) {
        app.logNotificationError("----LUCKYWHEEL---- insertMission: " + json);
        lastSpin = config;
        preferences.putValue("PREF_LUCKEY_WHEEL_LAST_SPIN", json);
    }

    /**
     * Claims the reward for the stored spin. It does nothing when the user is not logged in or no
     * spin is stored, and it reports problems only by toast.
     */
    private void requestRewardTurn() {
        luckyWheelBusiness = app.getAccountBusiness();
        if (!luckyWheelBusiness.isLoggedIn()) {
            return;
        }
        if (lastSpin == null) return;
        // The same timestamp goes into the signed string and into the timestamp parameter, so both
        // carry one value.
        long timeStamp = TimeHelper.now();
        UserInfo2 userInfo = luckyWheelBusiness.getUserInfo();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        int taskId = lastSpin.getPopupId();
        String language = getReengAccountBusiness().getLanguage();
        String token = userInfo.getToken();
        // The signed string is the fields concatenated with no separators, in the order msisdn,
        // "Android", revision, taskId, language, token, timestamp; a taskId of 104 contributes the
        // characters "104" between revision and language.
        String raw = msisdn + "Android" + revision + taskId + language + token + timeStamp;
        String security = SecurityUtils.sign(app, raw, userInfo.getToken());
        post(baseUrl, "/ReengBackendBiz/game/luckywheel/operator/reward-turn")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("timestamp", String.valueOf(timeStamp))
                .addParam("taskId", String.valueOf(lastSpin.getPopupId()))
                .addParam("security", security)
                .addParam("countryCode", getReengAccountBusiness().getCountryCode())
                .addParam("languageCode", getReengAccountBusiness().getLanguage())
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        // On failure lastSpin is kept, so a later doMission with the same id can
                        // try again.
                        ToastUtil.show(application, application.getString(R.string.e601_error_but_undefined));
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Unlike the spin and budget responses, this one is parsed as plain
                            // JSON without decryption.
                            JSONObject responseObject = new JSONObject(response);
                            String errorCode = responseObject.optString("code");
                            String data = responseObject.optString("data");
                            // optInt returns 0 when "turn" is missing or not a number, so no
                            // SpinCountEvent is posted in that case.
                            int remainingTurns = responseObject.optInt("turn");
                            Logger.logInfo(TAG, "onResponse: logDoneMission" + errorCode);
                            // The code is compared as a string, so a numeric 200 also matches
                            // because optString turns it into "200".
                            if (errorCode.equals("200")) {
                                // send message mission
                                ThreadBusiness messageBusiness = app.getMessageBusiness();
                                ChatThread chatThread = messageBusiness.createOfficialThread();
                                String msisdn = app.getAccountBusiness().getMsisdn();

                                // Only popup id 101 sends a deep-link message into the official
                                // thread; every other id skips straight to clearing the spin.
                                if (LuckyWheelConstants.MissionTypes.isSpecialMission(lastSpin.getPopupId())) {
                                    String message = lastSpin.getSuccessExtendContent();
                                    // TIME_MISSION is written by spin; when it is missing the
                                    // default is now, which counts as today.
                                    long timeMission = PrefsStore.open(app).getLong("TIME_MISSION", System.currentTimeMillis());
                                    boolean isCacheFirstDay = TimeHelper.isToday(timeMission);
                                    // When the spin happened today the user gets the success text;
                                    // otherwise the extended text chosen above is kept.
                                    if (isCacheFirstDay) {
                                        message = lastSpin.getSuccessContent();
                                    }

                                    String buttonText = resources.getString(R.string.lucky_wheel_continue);
                                    String deepLink = resources.getString(R.string.deep_link_lucky_wheel);

                                    ChatMessage msg = messageBusiness.createDeepLinkMessage(
                                            chatThread.getThreadId(),
                                            chatThread.getGroupId(),
                                            msisdn,
                                            message,
                                            buttonText,
                                            deepLink, "", ""
                                    );
                                    messageBusiness.sendMessageSimple(app, chatThread, msg, 2);
                                }
                                // reset
                                saveLastSpin(null, null);
                                if (remainingTurns > 0) {
                                    EventDispatcher.getDefault().post(new SpinCountEvent(remainingTurns));
                                }
                            } else {
                                // Any code other than 200 keeps lastSpin, so the mission can still
                                // be claimed later.
                                ToastUtil.show(application, application.getString(R.string.e601_error_but_undefined));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(application, application.getString(R.string.e601_error_but_undefined));
                        }
                    }

                }).start();
    }

    /**
     * Acts only when popupId matches the stored spin; with 104 stored, doMission(105) returns
     * without a request.
     */
    public void doMission(int popupId) {
        if (lastSpin == null || lastSpin.getPopupId() != popupId) {
            return;
        }
        app.logNotificationError("----LUCKYWHEEL----doMission : " + popupId);
        requestRewardTurn();
        // The analytics event is logged as soon as the request is started, before its outcome is
        // known.
        app.logSelectContentByIds(R.string.ga_category_lucky_wheel,
                R.string.ga_action_interaction, R.string.ga_label_lucky_wheel_do_mission);
    }

    public void spin(SpinCallback callback) {
        currentTaskId = -1;
        luckyWheelBusiness = app.getAccountBusiness();
        if (!luckyWheelBusiness.isLoggedIn()) {
            // Not logged in reports onError(-1, null) and never calls onComplete.
            callback.onError(-1, null);
            return;
        }
        long timeStamp = TimeHelper.now();
        UserInfo2 userInfo = luckyWheelBusiness.getUserInfo();
        String languageCode = luckyWheelBusiness.getCurrentLanguage();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String name = userInfo.getName();
        String token = userInfo.getToken();
        // Signs msisdn, "Android", revision, language code, name, token and timestamp concatenated
        // in that order, keyed with the token.
        String security = SecurityUtils.sign(this.app,
                msisdn + "Android" + revision + languageCode + name + token + timeStamp, userInfo.getToken());
        post(baseUrl, "/ReengBackendBiz/game/luckywheel/operator/spin-v2")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("languageCode", languageCode)
                .addParam("countryCode", getReengAccountBusiness().getCountryCode())
                .addParam("name", userInfo.getName())
                .addParam("timestamp", String.valueOf(timeStamp))
                .addParam("security", security)
                .execute(new HttpCallback() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Only this callback path checks for null; every other path calls callback
                        // directly, so it must not be null.
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        callback.onError(-1, null);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.logDebug(TAG, "response: " + response);
                        // The body is decrypted with the account secret key before parsing; output
                        // that does not parse as JSON ends in the catch below as onError(-1,
                        // null).
                        String responseDecrypt = SecurityUtils.decrypt(response, luckyWheelBusiness.getSecretKey());
                        Logger.logDebug(TAG, "responseDecrypt: " + responseDecrypt);
                        try {
                            JSONObject responseObject = new JSONObject(responseDecrypt);
                            int code = responseObject.optInt("code", -1);
                            if (code == 200) {
                                // -1 marks a missing lottpoint; the cached lottPoint is then kept
                                // and reported instead.
                                int newLottPoint = responseObject.optInt("lottpoint", -1);
                                int turnCount = responseObject.optInt("turn", 0);

                                JSONObject dataObject = responseObject.optJSONObject("data");
                                // A code of 200 with no data object is reported as onError(-1,
                                // null) and leaves lastSpin unchanged.
                                if (dataObject != null) {
                                    PopupConfig config = new PopupConfig(dataObject);
                                    currentTaskId = config.getPopupId();
                                    application.logNotificationError("----LUCKYWHEEL---- request wheel spin: " + currentTaskId);

                                    // save time mission
                                    PrefsStore.open(app).putLong("TIME_MISSION", System.currentTimeMillis());
                                    // save last mission
                                    saveLastSpin(config, dataObject.toString());

                                    if (newLottPoint >= 0) {
                                        lottPoint = newLottPoint;
                                        preferences.putValue("PREF_LUCKEY_WHEEL_LAST_LOTTPOINT", lottPoint);
                                    }
                                    // lottPoint is the new value when the server sent a value of
                                    // zero or more, and the previously cached value otherwise.
                                    callback.onSpinSuccess(config, lottPoint, turnCount);
                                } else {
                                    callback.onError(-1, null);
                                }
                            } else {
                                // 201 means the limit was reached, 410 carries the server
                                // description, and any other code is passed on with a null
                                // message.
                                if (code == 201) {
                                    callback.onLimitReached();
                                } else if (code == 410) {
                                    callback.onError(410, responseObject.optString("desc"));
                                } else {
                                    callback.onError(code, null);
                                }
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            callback.onError(-1, null);
                        }
                    }
                }).start();
        app.logSelectContentByIds(R.string.ga_category_lucky_wheel, R.string.ga_action_interaction, R.string.ga_label_lucky_wheel_spin);
    }

    public void askForHelp(ArrayList<String> nominateList, HelpCallback callback) {
        luckyWheelBusiness = app.getAccountBusiness();
        if (!luckyWheelBusiness.isLoggedIn()) {
            callback.onError(-1);
            return;
        }
        long timeStamp = TimeHelper.now();
        UserInfo2 userInfo = luckyWheelBusiness.getUserInfo();
        // A HashSet removes duplicates, so ["a", "b", "a"] sends two numbers; the array then
        // follows set iteration order, not input order, and the same string is both signed and
        // sent.
        HashSet<String> uniqueSet = new HashSet<>(nominateList);
        JSONArray jsonArray = new JSONArray();
        for (String item : uniqueSet) {
            jsonArray.put(item);
        }
        String otherMsisdns = jsonArray.toString();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String token = userInfo.getToken();
        // Signs msisdn, "Android", revision, the JSON list of numbers, token and timestamp
        // concatenated in that order.
        String security = SecurityUtils.sign(this.app,
                msisdn + "Android" + revision + otherMsisdns + token + timeStamp, userInfo.getToken());
        post(baseUrl, "/ReengBackendBiz/game/luckywheel/turn/askingHelp/v4")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("otherMsisdns", otherMsisdns)
                .addParam("timestamp", String.valueOf(timeStamp))
                .addParam("security", security)
                .addParam("countryCode", getReengAccountBusiness().getCountryCode())
                .addParam("languageCode", getReengAccountBusiness().getLanguage())
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        callback.onError(-1);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.logDebug(TAG, "response: " + response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            int errorCode = responseObject.optInt("code", -1);
                            // On 200 the server's desc text is passed to onSuccess; any other code
                            // goes to onError unchanged.
                            if (errorCode == 200) {
                                String errorDesc = responseObject.optString("desc");
                                callback.onSuccess(errorDesc);
                            } else {
                                callback.onError(errorCode);
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            callback.onError(-1);
                        }
                    }
                }).start();
    }

    public void loadValueBudget(ValueBudgetCallback callback) {
        String tag = "ValueBudget";
        // Any earlier budget request still in flight is cancelled before the login check, so only
        // the latest call can answer.
        HttpRequest.cancelRequest(tag);
        luckyWheelBusiness = app.getAccountBusiness();
        if (!luckyWheelBusiness.isLoggedIn()) {
            if (callback != null) {
                callback.onBudgetError(-1, null);
            }
            return;
        }
        long timeStamp = TimeHelper.now();
        String msisdn = app.getAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String secretKey = app.getAccountBusiness().getSecretKey();
        // Unlike the other requests, this signature takes the secret key both inside the signed
        // string and as the key, and the token is not used.
        String security = SecurityUtils.sign(this.app, msisdn + "Android" + revision + secretKey + timeStamp
                , app.getAccountBusiness().getSecretKey());

        get(baseUrl, "/ReengBackendBiz/game/luckywheel/operator/getMochalott")
                .addParam("msisdn", app.getAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("timestamp", String.valueOf(timeStamp))
                .addParam("security", security)
                .addParam("countryCode", getReengAccountBusiness().getCountryCode())
                .addParam("languageCode", getReengAccountBusiness().getLanguage())
                .addTag(tag)
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        Logger.logInfo(TAG, "VolleyError " + error);
                        if (callback != null) {
                            callback.onBudgetError(-1, null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.logDebug(TAG, "response: " + response);
                        String responseDecrypt = SecurityUtils.decrypt(response, luckyWheelBusiness.getSecretKey());
                        Logger.logDebug(TAG, "responseDecrypt: " + responseDecrypt);
                        try {
                            JSONObject responseObject = new JSONObject(responseDecrypt);
                            int newLottPoint = responseObject.optInt("lottpoint", -1);
                            int turnCount = responseObject.optInt("turn", 0);
                            // With a null callback the response is parsed but lottPoint is neither
                            // updated nor saved.
                            if (callback != null) {
                                if (newLottPoint >= 0) {
                                    lottPoint = newLottPoint;
                                    preferences.putValue("PREF_LUCKEY_WHEEL_LAST_LOTTPOINT", lottPoint);
                                    callback.onBudgetLoaded(lottPoint, turnCount);
                                } else {
                                    // A missing or negative lottpoint is reported as error 0 with
                                    // the server description.
                                    callback.onBudgetError(0, responseObject.optString("desc"));
                                }
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            if (callback != null) {
                                callback.onBudgetError(-1, null);
                            }
                        }
                    }
                }).start();
    }

    public void listQuests(QuestListCallback callback) {
        luckyWheelBusiness = app.getAccountBusiness();
        if (!luckyWheelBusiness.isLoggedIn()) {
            callback.onError(-1, null);
            return;
        }
        long timeStamp = TimeHelper.now();
        UserInfo2 userInfo = luckyWheelBusiness.getUserInfo();
        // Language comes from getCurrentLanguage here, while reward-turn, help and budget requests
        // use getReengAccountBusiness().getLanguage().
        String languageCode = luckyWheelBusiness.getCurrentLanguage();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String token = userInfo.getToken();
        String security = SecurityUtils.sign(this.app, msisdn + "Android" + revision + languageCode + token + timeStamp
                , userInfo.getToken());
        get(baseUrl, "/ReengBackendBiz/game/luckywheel/operator/list-quest")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("language", languageCode)
                .addParam("timestamp", String.valueOf(timeStamp))
                .addParam("security", security)
                .execute(new HttpCallback() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        callback.onError(-1, null);
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        Logger.logDebug(TAG, "response: " + response);
                        JSONObject responseObject = new JSONObject(response);
                        int errorCode = responseObject.optInt("code", -1);
                        if (errorCode == 200) {
                            String dataJsonString = responseObject.optString("data");
                            // Gson maps the data string into a LuckyMissionModel, which reaches
                            // the caller as a plain Object.
                            LuckyMissionModel result = new Gson().fromJson(dataJsonString, LuckyMissionModel.class);
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    }
                }).start();
    }

    /**
     * When not logged in it shows an error toast and returns without calling the callback; the
     * callback is invoked only on a 200 response.
     */
    public void acceptHelp(BaseSlidingFragmentActivity activity, String otherMsisdn, SimpleCallback callback) {
        luckyWheelBusiness = app.getAccountBusiness();
        if (!luckyWheelBusiness.isLoggedIn()) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        long timeStamp = TimeHelper.now();
        UserInfo2 userInfo = luckyWheelBusiness.getUserInfo();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String token = userInfo.getToken();
        String security = SecurityUtils.sign(this.app, msisdn + "Android" + revision + otherMsisdn + token
                + timeStamp, userInfo.getToken());

        // The loading dialog is shown before the request starts and dismissed in both onFailure
        // and onSuccess.
        activity.showLoadingRes(null, R.string.waiting);
        post(baseUrl, "/ReengBackendBiz/game/luckywheel/turn/acceptHelp/v4")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("otherMsisdn", otherMsisdn)
                .addParam("timestamp", String.valueOf(timeStamp))
                .addParam("security", security)
                .addParam("countryCode", getReengAccountBusiness().getCountryCode())
                .addParam("languageCode", getReengAccountBusiness().getLanguage())
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        activity.dismissLoadingDialog();
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.logDebug(TAG, "response: " + response);
                        activity.dismissLoadingDialog();
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            int errorCode = responseObject.optInt("code", -1);
                            if (errorCode == 200) {
                                activity.showToastResAsync(R.string.request_success);
                                callback.onSuccess();
                            } else {
                                activity.showToastResAsync(R.string.e601_error_but_undefined);
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            activity.showToastResAsync(R.string.e601_error_but_undefined);
                        }
                    }
                }).start();
        app.logSelectContentByIds(R.string.ga_category_lucky_wheel, R.string.ga_action_interaction, R.string.ga_label_lucky_wheel_help);
    }

    /**
     * Fire-and-forget report of a quest click; the outcome is only logged, and nothing is reported
     * back to the caller.
     */
    public void logQuestClick(String code) {
        luckyWheelBusiness = app.getAccountBusiness();
        if (!luckyWheelBusiness.isLoggedIn()) {
            return;
        }
        long timeStamp = TimeHelper.now();
        UserInfo2 userInfo = luckyWheelBusiness.getUserInfo();
        String languageCode = luckyWheelBusiness.getCurrentLanguage();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String token = userInfo.getToken();
        String security = SecurityUtils.sign(this.app, msisdn + "Android" + revision + languageCode + token + timeStamp
                , userInfo.getToken());
        get(baseUrl, "/ReengBackendBiz/game/luckywheel/operator/click-quest")
                .addParam("msisdn", userInfo.getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("language", languageCode)
                .addParam("code", code)
                .addParam("timestamp", String.valueOf(timeStamp))
                .addParam("security", security)
                .execute(new HttpCallback() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        Logger.logInfo(TAG, "Log Mission Fail");
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        Logger.logDebug(TAG, "response: " + response);
                        JSONObject responseObject = new JSONObject(response);
                        int errorCode = responseObject.optInt("code", -1);
                        if (errorCode == 200) {
                            Logger.logInfo(TAG, "Log Mission Done");
                        }
                    }
                }).start();
    }


    /**
     * Builds the mission dialog from lastSpin, which must be non-null here. Confirming runs
     * handleMissionAction with the popup id as the mission type.
     */
    public void showExistMissionPopup(BaseSlidingFragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new LuckyWheelDialog(activity)
                .setImageUrl(null)
                .setTitleText(resources.getString(R.string.lucky_wheel_title_mission))
                .setDescription(lastSpin.getAlertContent())
                .setPositiveAction(lastSpin.getActionButtonText(), new LuckyWheelDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // lastSpin is read when the button is pressed, not when the dialog is
                        // built, so a reward-turn that cleared it in between leaves null here.
                        handleMissionAction(activity, lastSpin.getPopupId());
                    }
                }).show();
        app.logNotificationError("----LUCKYWHEEL---- showPopupExistMission: " + lastSpin.getPopupId());
    }

    public void showMessageDialog(BaseSlidingFragmentActivity activity, String desc) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog with only a close button whose listener does nothing.
        new LuckyWheelDialog(activity)
                .setDescription(desc)
                .setPositiveAction(resources.getString(R.string.lucky_wheel_close), new LuckyWheelDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                }).show();
    }

    /**
     * Results of spin: onError gets -1 for no login, network failure, missing data or unparsable
     * responses, and the server code otherwise; onLimitReached is for code 201.
     */
    public interface SpinCallback {
        void onSpinSuccess(PopupConfig popup, int lottPoint, int turnCount);

        void onError(int code, String message);

        void onLimitReached();

        void onComplete();

    }

    /**
     * Results of askForHelp; -1 covers no login, network failure and unparsable responses.
     */
    public interface HelpCallback {

        void onSuccess(String message);

        void onError(int code);
    }

    /**
     * onError is raised only for no login and network failure; onComplete is forwarded from the
     * request's completion.
     */
    public interface QuestListCallback {
        void onSuccess(Object result);

        void onError(int code, String message);

        void onComplete();
    }

    public interface SimpleCallback {
        void onSuccess();
    }

    /**
     * onBudgetError gets -1 for no login, network failure or parse errors, and 0 when the response
     * has no valid lottpoint.
     */
    public interface ValueBudgetCallback {
        void onBudgetLoaded(int point, int turn);

        void onBudgetError(int errorCode, String errorDesc);
    }

}
