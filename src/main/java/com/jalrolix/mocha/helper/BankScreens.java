/*
 * Sends signed HTTP requests through Volley for virtual-number search and registration, call-out
 * packages, agency transfers, savings reports, scratch-card payment and contact broadcast, and
 * turns the JSON replies into callback calls. Most public methods follow the same path: check the
 * network, cancel pending requests under a queue tag, build a security value with
 * SecurityUtils.encryptSecurity over a fixed concatenation of the sent values ending in token and
 * timestamp, then queue a GET (parameters in the URL) or a POST (parameters from getParams).
 * Response listeners read a "code" field, where 200 means success, and some first decrypt the body
 * with either the account decrypt key or the user token. parseAvnoInfo and parsePackageList build
 * the model that getInfoAvno delivers. The only shared state is the application and resources pair
 * held by the singleton.
 */
package com.jalrolix.mocha.helper;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.module.saving.model.SavingDetailModel;
import com.jalrolix.mocha.module.saving.model.SavingStatisticsModel;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import crypto.RSAEncrypt;
import org.greenrobot.eventbus.EventBus;
import app.callback2.ResultCallback;
import app.backend.SecurityUtils;

/**
 * Every request method reads the account, language and country through the application field at
 * the time it runs, so results always reflect the account that is current when the request is
 * built, not when the singleton was created.
 */
public class BankScreens {
    /**
     * Serves as the log tag for every message here and also as the queue tag for several requests
     * (register number, scratch card, delete number, free package), so those four share one queue
     * tag.
     */
    private static final String TAG = "a";

    /**
     * Set once by the private constructor; all request methods use it for account data, network
     * checks, domain lookup and the request queue.
     */
    private ApplicationController application;
    /**
     * Cached from the application at construction so listeners can resolve error strings without
     * going back through the application; requestBroadcastChangeNumberAvno refills it if it is
     * ever null.
     */
    private Resources resources;
    private static BankScreens instance;

    /**
     * Only reachable through getInstance, which guarantees a single instance.
     */
    private BankScreens(ApplicationController application) {
        this.application = application;
        this.resources = application.getResources();
    }

    /**
     * Static accessor so the anonymous listener and getParams classes below can log under the same
     * tag as the outer class.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Lazy singleton guarded by the class lock, so two threads calling it at once still get one
     * instance; the application argument only matters on the first call and is ignored afterwards.
     */
    public static synchronized BankScreens getInstance(ApplicationController application) {
        if (instance == null) instance = new BankScreens(application);
        return instance;
    }

    /**
     * Turns each object of a package array into a model2.Form and returns them in array order;
     * missing keys fall back to the opt defaults (0 for numbers, empty text for strings), while a
     * non-object element makes getJSONObject throw JSONException out to the caller. The index
     * argument is an offset mixed into each entry's position so that two lists parsed one after
     * the other can be told apart.
     */
    private ArrayList parsePackageList(JSONArray listPackage, int index) throws JSONException {
        ArrayList listDump = new ArrayList();
        for (int i = 0; i < listPackage.length(); i++) {
            JSONObject obj = listPackage.getJSONObject(i);
            // Server keys and model setters do not line up by name: avatar goes to hint, minute to
            // tag, number to icon, price to label, maxNumb to level and expiredTime to url, so
            // check the setter calls below before renaming either side.
            int id = obj.optInt("id");
            String title = obj.optString("title");
            String desc = obj.optString("desc");
            String avatar = obj.optString("avatar");
            // in_use defaults to 0 when the key is absent, which becomes the form's count.
            int inUse = obj.optInt("in_use", 0);
            String label = obj.optString("minute");
            String number = obj.optString("number");
            String codeMinute = obj.optString("price");
            int payment_status = obj.optInt("maxNumb");
            String hints = obj.optString("expiredTime");

            // listNumber stays null when the key is absent or the array is empty, so consumers of
            // getMedia receive null rather than an empty list in both cases.
            JSONArray listNumberJSONArray = obj.optJSONArray("listNumber");
            ArrayList<String> listNumber = null;
            if (listNumberJSONArray != null && listNumberJSONArray.length() != 0) {
                listNumber = new ArrayList<>();
                for (int index1 = 0; index1 < listNumberJSONArray.length(); index1++) {
                    listNumber.add(listNumberJSONArray.optString(index1));
                }
            }

            model2.Form currentModel = new model2.Form();
            currentModel.setHint(avatar);
            currentModel.setId(id);
            currentModel.setTitle(title);
            currentModel.setDescription(desc);
            currentModel.setCount(inUse);
            currentModel.setTag(label);
            currentModel.setIcon(number);
            currentModel.setLabel(codeMinute);
            currentModel.setLevel(payment_status);
            currentModel.setMedia(listNumber);
            currentModel.setPosition(index + i % 9);
            currentModel.setUrl(hints);

            // Optional deeplinks: each object gives label, url and state_button (0 when missing),
            // plus next_label stored as the item note; when the key is absent setItems is never
            // called and the form keeps whatever default it has.
            JSONArray jsonItems = obj.optJSONArray("deeplinks");
            if (jsonItems != null) {
                ArrayList<model2.Item> items = new ArrayList<>();
                for (int i1 = 0; i1 < jsonItems.length(); i1++) {
                    String label1 = jsonItems.getJSONObject(i1).optString("label");
                    String url = jsonItems.getJSONObject(i1).optString("url");
                    int stateButton = jsonItems.getJSONObject(i1).optInt("state_button");
                    model2.Item item = new model2.Item(label1, url, stateButton);
                    String note = jsonItems.getJSONObject(i1).optString("next_label");
                    item.setNote(note);
                    items.add(item);
                }
                currentModel.setItems(items);
            }

            // Optional fake_mo rows: label becomes the record description, desc the note, cmd the
            // url and content the content; the Record constructor takes them in the order
            // description, note, url, content, state, so keep that order when editing.
            JSONArray jsonRows = obj.optJSONArray("fake_mo");
            if (jsonRows != null) {
                ArrayList<model2.Record> rows = new ArrayList<>();
                for (int i1 = 0; i1 < jsonRows.length(); i1++) {
                    String description = jsonRows.getJSONObject(i1).optString("label");
                    String note = jsonRows.getJSONObject(i1).optString("desc");
                    String content = jsonRows.getJSONObject(i1).optString("content");
                    String url = jsonRows.getJSONObject(i1).optString("cmd");
                    int stateButton = jsonRows.getJSONObject(i1).optInt("state_button");
                    model2.Record record = new model2.Record(description, note, url, content, stateButton);
                    // A row may carry a confirm object; its label, desc and url are passed to
                    // Triple in the order label, desc, url, and rows without it keep no triple.
                    JSONObject confirmObject = jsonRows.getJSONObject(i1).optJSONObject("confirm");
                    if (confirmObject != null) {
                        String confirmDescription = confirmObject.optString("desc");
                        String confirmMode = confirmObject.optString("label");
                        String confirmAction = confirmObject.optString("url");
                        record.setTriple(new model2.Triple(confirmMode, confirmDescription, confirmAction));
                    }
                    rows.add(record);
                }
                currentModel.setRows(rows);
            }
            listDump.add(currentModel);
        }
        return listDump;
    }

    /**
     * Builds the top-level result for getInfoAvno from the decrypted data object: balance becomes
     * the subtitle, virtualNumber the title, active the count (default 1), topup the page size and
     * is_tranfer the page index (both default 0), then adds package lists, gifts and
     * account-type-specific extras.
     */
    private model2.Result parseAvnoInfo(JSONObject data) throws JSONException {
        model2.Result result = new model2.Result();
        result.setSubtitle(data.optString("balance"));
        result.setCount(data.optInt("active", 1));
        result.setTitle(data.optString("virtualNumber"));
        result.setPageSize(data.optInt("topup", 0));
        result.setPageIndex(data.optInt("is_tranfer", 0));

        ArrayList results = null;
        // Regular packages are parsed with offset 0 and only set when the array has at least one
        // element; otherwise results stays null and extras are left unset.
        JSONArray jsonArrayExtras = data.optJSONArray("package");
        if (jsonArrayExtras != null && jsonArrayExtras.length() != 0) {
            results = parsePackageList(jsonArrayExtras, 0);
            result.setExtras(results);
        }

        // Hot packages are parsed with the count of regular packages as their position offset, so
        // with 4 regular packages the hot list starts from offset 4.
        JSONArray jsonArrayHistory = data.optJSONArray("packageHot");
        if (jsonArrayHistory != null && jsonArrayHistory.length() != 0) {
            result.setHistory(parsePackageList(jsonArrayHistory, result.getExtras().size()));
        }

        // Each gift keeps only title, deeplink_label and deeplink, with a null description;
        // setOptions is skipped when there are no gifts, leaving the empty list unused.
        JSONArray jsonGift = data.optJSONArray("gifts");
        ArrayList<model2.AvnoIntro> gifts = new ArrayList<>();

        if (jsonGift != null && jsonGift.length() != 0) {
            for (int i = 0; i < jsonGift.length(); i++) {
                JSONObject object = jsonGift.getJSONObject(i);
                String title = object.optString("title");
                String deeplinkLabel = object.optString("deeplink_label");
                String deeplinkUrl = object.optString("deeplink");
                gifts.add(new model2.AvnoIntro(title, null, deeplinkLabel, deeplinkUrl));
            }
            result.setOptions(gifts);
        }

        // The reply is read differently by account type: accounts that are not virtual-number
        // users get an optional more_info entry added to the package list, while users get intro
        // items, a footer and an intro payload.
        if (!application.getAccountBusiness().isAvnoUser()) {
            JSONObject jsonObject = data.optJSONObject("more_info");
            if (jsonObject != null) {
                String title = jsonObject.optString("title");
                String avatar = jsonObject.optString("avatar");
                String introduction = jsonObject.optString("desc");
                // The more_info entry is only built when both title and desc are non-empty; it
                // becomes a Form with id -1, so code iterating packages can recognise it as an
                // informational card rather than a real package.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(introduction)) {
                    model2.Form moreInfoPackage = new model2.Form(-1, title, introduction, 0);
                    moreInfoPackage.setHint(avatar);
                    results.add(moreInfoPackage);
                }
            }
        } else {
            // introPackage is read up front and set as the footer even when absent, in which case
            // optString yields empty text.
            String footer = data.optString("introPackage");
            ArrayList<model2.AvnoIntro> items = new ArrayList<>();
            JSONArray jsonMoreInfo = data.optJSONArray("more_info_avno");
            if (jsonMoreInfo != null && jsonMoreInfo.length() > 0) {
                for (int i = 0; i < jsonMoreInfo.length(); i++) {
                    JSONObject object = jsonMoreInfo.getJSONObject(i);
                    String title = object.optString("title");
                    String summary = object.optString("desc");
                    // Entries without a title or description are dropped silently, so the items
                    // list may be shorter than the JSON array.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(summary))
                        items.add(new model2.AvnoIntro(title, summary, null, null));
                }
                result.setItems(items);
            }

            // The intro object becomes the payload with title, desc and label, leaving the
            // deeplink part null.
            JSONObject objectIntro = data.optJSONObject("intro");
            result.setFooter(footer);
            if (objectIntro != null) {
                String introTitle = objectIntro.optString("title");
                String introDescription = objectIntro.optString("desc");
                String introLabel = objectIntro.optString("label");
                model2.AvnoIntro intro = new model2.AvnoIntro(introTitle, introDescription, introLabel, null);
                result.setPayload(intro);
            }
        }

        return result;
    }

    /**
     * Parses a JSON array string into NumberInfo entries, skipping any entry whose virtualNumber
     * is empty; it never returns null, giving an empty list for empty input and a partial list
     * when parsing fails midway.
     */
    private ArrayList parseNumberList(String listSuggestion) {
        ArrayList<model2.NumberInfo> numberInfos = new ArrayList<>();
        if (TextUtils.isEmpty(listSuggestion))
            return numberInfos;

        try {
            JSONArray suggestionArray = new JSONArray(listSuggestion);
            JSONObject jSuggestionObject;
            for (int j = 0; j < suggestionArray.length(); j++) {
                jSuggestionObject = suggestionArray.getJSONObject(j);
                String virtualNumber = jSuggestionObject.optString("virtualNumber");
                String price = jSuggestionObject.optString("price");
                // The alert field is what ends up as the NumberInfo description.
                String desc = jSuggestionObject.optString("alert");
                model2.NumberInfo numberInfo;
                if (!TextUtils.isEmpty(virtualNumber)) {
                    numberInfo = new model2.NumberInfo(virtualNumber, price, desc);
                    numberInfos.add(numberInfo);
                }
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "JSONException", ex);
        }
        return numberInfos;
    }

    /**
     * Searches virtual numbers matching query for a page, sending a GET and returning the parsed
     * listSearch entries through onResults or a message through onError, always with status -1.
     */
    public void searchAvnoNumber(String query, SearchCallback callback, int page) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onError(-1, resources.getString(R.string.error_internet_disconnect));
            return;
        }

        // The tag passed here is the same one the request is queued under at the end, so a new
        // search is issued against a queue that no longer holds the previous search.
        RequestManager.getInstance(application).cancelPendingRequests("TAG_AVNO_SEARCH");

        String url = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.AVNO_SEARCH);

        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
        // Timestamp is taken once and used both inside the security input and as the sent
        // timestamp parameter, so the two always match.
        long timestamp = TimeHelper.getCurrentTime();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String lang = application.getAccountBusiness().getCurrentLanguage();
        String country = application.getAccountBusiness().getCountryCode();
        String token = userInfo.getToken();
        // The security input joins msisdn, query, the literal client type, revision, page,
        // language, country, token and timestamp with no separators, in this order, keyed by the
        // token; adding or reordering a parameter means changing this string the same way.
        String security = SecurityUtils.encryptSecurity(application, msisdn + query + "Android" + revision + page + lang + country + token + timestamp, userInfo.getToken());

        // ResfulString assembles the GET URL, so every value travels in the query string instead
        // of a body.
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", userInfo.getMsisdn());
        resfulString.addParam("virtual_number", query);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", revision);
        resfulString.addParam("page", String.valueOf(page));
        resfulString.addParam("languageCode", application.getAccountBusiness().getCurrentLanguage());
        resfulString.addParam("countryCode", application.getAccountBusiness().getCountryCode());
        resfulString.addParam("timestamp", String.valueOf(timestamp));
        resfulString.addParam("security", security);

        Logger.logVerbose(TAG, "searchNumberAVNO: " + resfulString.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, resfulString.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(getTag(), "searchNumberAVNO onResponse: " + response);
                // The body is decrypted with the account decrypt key before any JSON parsing; if
                // decryption yields unparseable text the exception path below reports the generic
                // error.
                String decryptResponse = SecurityUtils.decryptResponse(response, application.getAccountBusiness().getDecryptKey());
                Logger.logVerbose(getTag(), "searchNumberAVNO decryptResponse: " + decryptResponse);
                try {
                    JSONObject result = new JSONObject(decryptResponse);
                    int code = result.optInt("code");
                    // desc falls back to the generic error text when the server omits it, so
                    // onError never receives a missing message from this branch.
                    String desc = result.optString("desc", resources.getString(R.string.e601_error_but_undefined));
                    if (code == 200) {
                        ArrayList<model2.NumberInfo> infos = parseNumberList(result.optString("listSearch"));
                        if (infos != null) callback.onResults(infos);
                        else callback.onError(-1, "");
                    } else {
                        callback.onError(-1, desc);
                    }
                } catch (Exception exception) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", exception);
                    callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        });
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_AVNO_SEARCH", false);
    }

    /**
     * Sets a call limit for a contact on a package with a POST; the reply is plain JSON, code 200
     * forwards desc to onSuccess and everything else to onError with status -1, including the
     * no-network case.
     */
    public void setCallLimited(String packageId, String contact, String operator, ResultCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_SET_LIMITED");

        String url = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.CALLOUT_SET_CALL_LIMITED);
        Logger.logVerbose(TAG, "setCalledLimited: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(getTag(), "setCalledLimited onResponse: " + response);
                // An empty body is treated as a failure before attempting to parse, avoiding a
                // JSONException on empty input.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject result = new JSONObject(response);
                        int code = result.optInt("code");
                        String desc = result.optString("desc", resources.getString(R.string.e601_error_but_undefined));
                        if (code == 200) callback.onSuccess(desc);
                        else callback.onError(-1, desc);
                    } catch (Exception exception) {
                        Logger.logErrorWithThrowable(getTag(), "Exception", exception);
                        callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                    }
                } else {
                    callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                    Logger.logInfo(getTag(), "error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            // Parameters are built inside getParams, so the account, call-out state, timestamp and
            // security are read when the request body is produced rather than when setCallLimited
            // was called.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
                int callout = application.getAccountBusiness().getCallOutState();
                long timestamp = TimeHelper.getCurrentTime();
                String msisdn = userInfo.getMsisdn();
                String revision = AppConstants.REVISION;
                String lang = application.getAccountBusiness().getCurrentLanguage();
                String country = application.getAccountBusiness().getCountryCode();
                String token = userInfo.getToken();
                // Security order for this endpoint is msisdn, packageId, callout, contact,
                // operator, client type, revision, language, country, token, timestamp; the params
                // below must send the same values.
                String security = SecurityUtils.encryptSecurity(application, msisdn + packageId + callout + contact + operator + "Android" + revision + lang + country + token + timestamp, userInfo.getToken());

                params.put("msisdn", userInfo.getMsisdn());
                params.put("packageId", packageId);
                params.put("contact", contact);
                params.put("callout", String.valueOf(callout));
                params.put("currOperator", operator);
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("languageCode", application.getAccountBusiness().getCurrentLanguage());
                params.put("countryCode", application.getAccountBusiness().getCountryCode());
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                Logger.logDebug(BankScreens.getTag(), "params: " + params.toString());
                return params;
            }
        };
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_SET_LIMITED", false);
    }

    /**
     * Performs an agency money transfer for a session created by createSessionAgency, confirmed
     * with an OTP; the reply is decrypted with the user token and a code of 200 calls
     * onTransferSuccess, any other outcome calls onFailure with status 0.
     */
    public void transferMoneyAgency(String sessionId, String otp, AgencyCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onFailure(-1, resources.getString(R.string.no_connectivity_check_again));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_AGENCY_TRANSFER");

        // The endpoint path is appended to the base domain directly instead of going through the
        // endpoint table used by other methods.
        String url = DomainConfig.getInstance(application).getBaseDomain() + "/ReengBackendBiz/callout/tranferMoney";
        // The account is captured once here and reused by both the listener and getParams, so the
        // same token encrypts the request and decrypts the reply.
        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();

        Logger.logVerbose(TAG, "transferMoneyAgency: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // desc lives outside the try so that a decrypted non-200 reply can still report
                // the server message; it stays null when decryption returned empty text.
                String desc = null;
                try {
                    String decryptResponse = SecurityUtils.decryptResponse(response, userInfo.getToken());
                    if (!TextUtils.isEmpty(decryptResponse)) {
                        JSONObject jsonObject = new JSONObject(decryptResponse);
                        desc = jsonObject.optString("desc");
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            callback.onTransferSuccess(desc);
                            return;
                        }
                    }
                    // Reached when decryption returned empty text or the code is not 200; a blank
                    // desc is replaced with the generic error text.
                    callback.onFailure(0, TextUtils.isEmpty(desc) ? resources.getString(R.string.e601_error_but_undefined) : desc);
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", ex);
                    callback.onFailure(0, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onFailure(0, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String token = userInfo.getToken();
                long timestamp = TimeHelper.getCurrentTime();
                String msisdn = userInfo.getMsisdn();
                String lang = application.getAccountBusiness().getCurrentLanguage();
                String country = application.getAccountBusiness().getCountryCode();
                int callout = application.getAccountBusiness().getCallOutState();
                String revision = AppConstants.REVISION;
                // Security order here is msisdn, callout, sessionId, otp, client type, revision,
                // language, country, token, timestamp.
                String security = SecurityUtils.encryptSecurity(application, msisdn + callout + sessionId + otp + "Android" + revision + lang + country + token + timestamp, token);

                params.put("msisdn", userInfo.getMsisdn());
                // The call-out state is read again from the account rather than using the local
                // value; both come from the same getter within the same getParams call.
                params.put("callout", String.valueOf(application.getAccountBusiness().getCallOutState()));
                params.put("ssid", sessionId);
                params.put("otp", otp);
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("languageCode", application.getAccountBusiness().getCurrentLanguage());
                params.put("countryCode", application.getAccountBusiness().getCountryCode());
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                // Only parameter names are logged for this request, whereas several other methods
                // log the full map.
                Logger.logDebug(BankScreens.getTag(), "params: " + params.keySet());
                return params;
            }
        };
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_AGENCY_TRANSFER", false);
    }

    /**
     * Registers or cancels a package depending on isRegister, which picks between the two
     * endpoints; no network gives status -2, any server or parse failure gives -1.
     */
    public void actionPackageAvno(boolean isRegister, String packageId, ActionCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onError(-2, resources.getString(R.string.error_internet_disconnect));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_AVNO_ACTION_PACKAGE");

        // Both endpoints take the same parameters and security input, so only the URL differs
        // between register and cancel.
        String url = isRegister ? DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.CALLOUT_REGISTER_PACKAGE)
                : DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.CALLOUT_CANCEL_PACKAGE);
        Logger.logVerbose(TAG, "actionPackageAVNO: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(getTag(), "onResponse: " + response);
                try {
                    JSONObject result = new JSONObject(response);
                    int code = result.optInt("code");
                    String desc = result.optString("desc", resources.getString(R.string.e601_error_but_undefined));
                    if (code == 200) callback.onSuccess(desc);
                    else callback.onError(-1, desc);
                } catch (Exception exception) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", exception);
                    callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                long timestamp = TimeHelper.getCurrentTime();
                Map<String, String> params = new HashMap<String, String>();
                UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
                int callout = application.getAccountBusiness().getCallOutState();
                String msisdn = userInfo.getMsisdn();
                String revision = AppConstants.REVISION;
                String lang = application.getAccountBusiness().getCurrentLanguage();
                String country = application.getAccountBusiness().getCountryCode();
                String token = userInfo.getToken();
                // Security order is msisdn, packageId, callout, client type, revision, language,
                // country, token, timestamp.
                String security = SecurityUtils.encryptSecurity(application, msisdn + packageId + callout + "Android" + revision + lang + country + token + timestamp, userInfo.getToken());

                params.put("msisdn", userInfo.getMsisdn());
                params.put("packageId", String.valueOf(packageId));
                params.put("callout", String.valueOf(callout));
                params.put("revision", revision);
                params.put("clientType", "Android");
                params.put("languageCode", application.getAccountBusiness().getCurrentLanguage());
                params.put("countryCode", application.getAccountBusiness().getCountryCode());
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                Logger.logDebug(BankScreens.getTag(), "params: " + params.toString());
                return params;
            }
        };
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_AVNO_REMOVE_IC", false);
    }

    /**
     * Buys a package after OTP entry, using the session id returned by createOtp; the reply is
     * plain JSON and its code decides the callback status.
     */
    public void buyPackageByOtp(String otp, String sessionId, String packageId, OtpCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onFailure(-2, resources.getString(R.string.error_internet_disconnect));
            return;
        }

        // Account and call-out state are captured at call time, unlike methods that read them
        // inside getParams.
        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
        int callout = application.getAccountBusiness().getCallOutState();

        RequestManager.getInstance(application).cancelPendingRequests("TAG_BUY_PACKAGE_BY_OTP");
        String url = DomainConfig.getInstance(application).getBaseDomain() + "/ReengBackendBiz/avno/buyPackageByOTPCode";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(getTag(), "onResponse: " + response);
                try {
                    JSONObject result = new JSONObject(response);
                    int code = result.optInt("code");
                    String desc = result.optString("desc");
                    // An empty desc is filled in by outcome: the OTP purchase success text for
                    // code 200, otherwise the generic error text.
                    if (TextUtils.isEmpty(desc))
                        desc = code == 200 ? resources.getString(R.string.buy_package_success_otp_avno) : resources.getString(R.string.e601_error_but_undefined);
                    model2.Tag tag = new model2.Tag(code, desc);
                    // Code 200 delivers a Tag holding code and desc, code 0 is reported with
                    // status 0 and any other code with status -1, so callers can tell a
                    // server-side 0 from other failures.
                    if (code == 200) callback.onOtpSuccess(tag);
                    else if (code == 0) callback.onFailure(0, desc);
                    else callback.onFailure(-1, desc);
                } catch (Exception exception) {
                    Logger.logErrorWithThrowable(getTag(), "VolleyError", exception);
                    callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String token = userInfo.getToken();
                long timestamp = TimeHelper.getCurrentTime();
                String languageCode = application.getAccountBusiness().getCurrentLanguage();
                String countryCode = application.getAccountBusiness().getCountryCode();
                String msisdn = userInfo.getMsisdn();
                String revision = AppConstants.REVISION;
                // Security order is msisdn, packageId, otp, sessionId, client type, revision,
                // language, country, token, timestamp.
                String security = SecurityUtils.encryptSecurity(application, msisdn + packageId + otp + sessionId + "Android" + revision + languageCode + countryCode + token + timestamp, token);

                params.put("msisdn", userInfo.getMsisdn());
                params.put("packageId", packageId);
                params.put("otp", otp);
                params.put("session_id", sessionId);
                params.put("callout", String.valueOf(callout));
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("languageCode", languageCode);
                params.put("countryCode", countryCode);
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                Logger.logDebug(BankScreens.getTag(), "params: " + params.keySet());
                return params;
            }
        };
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_BUY_PACKAGE_BY_OTP", false);
    }

    /**
     * Buys a virtual number confirmed by OTP; the reply is checked twice, first its plain code and
     * then, for 200, the decrypted body, whose own code selects success, opening the payment site,
     * or an error.
     */
    public void registerAvnoNumber(BaseSlidingFragmentActivity activity, model2.NumberInfo numberInfo, String otp, String sessionId, RegisterCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("AVNO_REGISTER");
        String url = DomainConfig.getInstance(application).getBaseDomain() + "/ReengBackendBiz/avno/buyVirtualNumberByOTPCode";
        Logger.logVerbose(TAG, "registerAVNONumber: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(getTag(), "registerAVNONumber onResponse: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt is strict, so a reply without a numeric code throws and lands in the
                    // outer catch with status -1.
                    int resultCode = object.getInt("code");
                    if (resultCode == 200) {
                        // The same response text that passed the plain check is decrypted with the
                        // account decrypt key and parsed again for the inner code and desc.
                        String decryptResponse = SecurityUtils.decryptResponse(response, application.getAccountBusiness().getDecryptKey());
                        Logger.logVerbose(getTag(), "registerAVNONumber decryptResponse: " + decryptResponse);
                        try {
                            JSONObject result = new JSONObject(decryptResponse);
                            int code = result.optInt("code");
                            String desc = result.optString("desc");
                            if (TextUtils.isEmpty(desc)) {
                                desc = code == 200 ? resources.getString(R.string.buy_package_success_otp_avno) : resources.getString(R.string.e601_error_but_undefined);
                            }
                            if (code == 200) {
                                // On success the chosen number is stored on the account before
                                // notifying the callback, so code run from onSuccess already sees
                                // the new number.
                                application.getAccountBusiness().setAvnoNumber(numberInfo.getVirtualNumber());
                                callback.onSuccess(desc);
                            } else if (code == 201) openPaymentWebsite(activity);
                            else callback.onError(-1, desc);
                        } catch (Exception exception) {
                            Logger.logErrorWithThrowable(getTag(), "Exception", exception);
                            callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                        }
                    } else if (resultCode == 0) {
                        callback.onError(0, resources.getString(R.string.e601_error_but_undefined));
                    } else {
                        callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                    }
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", ex);
                    callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                long timestamp = TimeHelper.getCurrentTime();
                Map<String, String> params = new HashMap<String, String>();
                UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
                int callout = application.getAccountBusiness().getCallOutState();
                String msisdn = userInfo.getMsisdn();
                String revision = AppConstants.REVISION;
                String lang = application.getAccountBusiness().getCurrentLanguage();
                String country = application.getAccountBusiness().getCountryCode();
                String token = userInfo.getToken();
                // Security order is msisdn, otp, sessionId, virtual number, current operator,
                // client type, revision, language, country, token, timestamp.
                String security = SecurityUtils.encryptSecurity(application, msisdn + otp + sessionId + numberInfo.getVirtualNumber() + application.getAccountBusiness().getOperator() + "Android" + revision + lang + country + token + timestamp, token);

                params.put("msisdn", userInfo.getMsisdn());
                params.put("otp", otp);
                params.put("virtual_number", numberInfo.getVirtualNumber());
                params.put("currOperator", application.getAccountBusiness().getOperator());
                params.put("session_id", sessionId);
                params.put("callout", String.valueOf(callout));
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("languageCode", application.getAccountBusiness().getCurrentLanguage());
                params.put("countryCode", application.getAccountBusiness().getCountryCode());
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                Logger.logDebug(BankScreens.getTag(), "params: " + params.keySet());
                return params;
            }
        };
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, TAG, false);
    }

    /**
     * Changes or resets the agency password for a session with an OTP; it mirrors
     * transferMoneyAgency in parameters, decryption with the user token and status 0 on failure,
     * but reports success through onChangePassSuccess.
     */
    public void changeOrResetPassAgency(String sessionId, String otp, AgencyCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onFailure(-1, resources.getString(R.string.no_connectivity_check_again));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_AGENCY_CHANGE_PASS");

        String url = DomainConfig.getInstance(application).getBaseDomain() + "/ReengBackendBiz/callout/changePass";

        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
        Logger.logVerbose(TAG, "changeOrResetPassAgency: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String desc = null;
                try {
                    // The reply is decrypted with the token captured when the method was called,
                    // not with the account decrypt key.
                    String decryptResponse = SecurityUtils.decryptResponse(response, userInfo.getToken());
                    if (!TextUtils.isEmpty(decryptResponse)) {
                        JSONObject jsonObject = new JSONObject(decryptResponse);
                        desc = jsonObject.optString("desc");
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            callback.onChangePassSuccess(desc);
                            return;
                        }
                    }
                    callback.onFailure(0, TextUtils.isEmpty(desc) ? resources.getString(R.string.e601_error_but_undefined) : desc);
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", ex);
                    callback.onFailure(0, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onFailure(0, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String token = userInfo.getToken();
                long timestamp = TimeHelper.getCurrentTime();
                String msisdn = userInfo.getMsisdn();
                int callout = application.getAccountBusiness().getCallOutState();
                String revision = AppConstants.REVISION;
                String lang = application.getAccountBusiness().getCurrentLanguage();
                String country = application.getAccountBusiness().getCountryCode();
                // Same security order as the transfer request: msisdn, callout, sessionId, otp,
                // client type, revision, language, country, token, timestamp.
                String security = SecurityUtils.encryptSecurity(application, msisdn + callout + sessionId + otp + "Android" + revision + lang + country + token + timestamp, token);

                params.put("msisdn", userInfo.getMsisdn());
                params.put("callout", String.valueOf(application.getAccountBusiness().getCallOutState()));
                params.put("ssid", sessionId);
                params.put("otp", otp);
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("languageCode", application.getAccountBusiness().getCurrentLanguage());
                params.put("countryCode", application.getAccountBusiness().getCountryCode());
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                Logger.logDebug(BankScreens.getTag(), "params: " + params.keySet());
                return params;
            }
        };
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_AGENCY_CHANGE_PASS", false);
    }

    /**
     * Charges a scratch card identified by pincode and serial, showing a loading dialog on the
     * activity for the duration of the request.
     */
    public void chargePaymentScratchCard(BaseSlidingFragmentActivity activity, String pincode, String serial, ChargeCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onError(-1, resources.getString(R.string.error_internet_disconnect));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_AVNO_PAYMENT_SCRATCH_CARD");

        String url = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.AVNO_PAYMENT_SCRATCH_CARD);
        Logger.logVerbose(TAG, "chargePaymentScratchCard: " + url);

        // The dialog is shown before queuing; both listeners dismiss it, so every delivered
        // response or error closes it.
        activity.showLoadingRes("", R.string.loading);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing comes first in the success listener so the dialog closes even when
                // parsing below throws.
                activity.dismissLoadingDialog();
                Logger.logVerbose(getTag(), "chargePaymentScratchCard onResponse: " + response);
                try {
                    JSONObject result = new JSONObject(response);
                    int code = result.optInt("code");
                    String desc = result.optString("desc", resources.getString(R.string.e601_error_but_undefined));
                    if (code == 200) callback.onSuccess(desc);
                    else callback.onError(-1, desc);
                } catch (Exception e1) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", e1);
                    callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                activity.dismissLoadingDialog();
                callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                long timestamp = TimeHelper.getCurrentTime();
                Map<String, String> params = new HashMap<String, String>();
                UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
                String msisdn = userInfo.getMsisdn();
                String revision = AppConstants.REVISION;
                String lang = application.getAccountBusiness().getCurrentLanguage();
                String country = application.getAccountBusiness().getCountryCode();
                String token = userInfo.getToken();
                // Security input places serial before pincode although the parameters list pincode
                // first; the map has no order, but this string does.
                String security = SecurityUtils.encryptSecurity(application, msisdn + serial + pincode + "Android" + revision + lang + country + token + timestamp, token);

                params.put("msisdn", userInfo.getMsisdn());
                params.put("pincode", pincode);
                params.put("serial", serial);
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("languageCode", application.getAccountBusiness().getCurrentLanguage());
                params.put("countryCode", application.getAccountBusiness().getCountryCode());
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                Logger.logDebug(BankScreens.getTag(), "params: " + params.keySet());
                return params;
            }
        };
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, TAG, false);
    }

    /**
     * Asks the server to send an OTP for a package id or a virtual number; on success the Tag
     * carries the code, message and the session_id later passed to buyPackageByOtp or
     * registerAvnoNumber.
     */
    public void createOtp(String packageIdOrNumber, OtpCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onFailure(-2, resources.getString(R.string.error_internet_disconnect));
            return;
        }

        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();

        RequestManager.getInstance(application).cancelPendingRequests("TAG_CREATE_OTP");

        String url = DomainConfig.getInstance(application).getBaseDomain() + "/ReengBackendBiz/avno/createOtp";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(getTag(), "onResponse: " + response);
                try {
                    JSONObject result = new JSONObject(response);
                    // This endpoint uses different keys from the others: result for the code,
                    // error_msg for the message and session_id for the session.
                    int code = result.optInt("result");
                    String desc = result.optString("error_msg");
                    String ssid = result.optString("session_id");
                    // desc is replaced with the generic error text whenever error_msg is empty,
                    // including on a successful reply, so the success Tag may carry that text.
                    if (TextUtils.isEmpty(desc)) desc = resources.getString(R.string.e601_error_but_undefined);
                    model2.Tag tag = new model2.Tag(code, desc, ssid);
                    if (code == 200) callback.onOtpSuccess(tag);
                    else callback.onFailure(-1, desc);
                } catch (Exception exception) {
                    Logger.logErrorWithThrowable(getTag(), "VolleyError", exception);
                    callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String token = userInfo.getToken();
                long timestamp = TimeHelper.getCurrentTime();
                String languageCode = application.getAccountBusiness().getCurrentLanguage();
                String countryCode = application.getAccountBusiness().getCountryCode();
                String msisdn = userInfo.getMsisdn();
                String revision = AppConstants.REVISION;
                // Security order is msisdn, packageIdOrNumber, client type, revision, language,
                // country, token, timestamp.
                String security = SecurityUtils.encryptSecurity(application, msisdn + packageIdOrNumber + "Android" + revision + languageCode + countryCode + token + timestamp, token);

                params.put("msisdn", userInfo.getMsisdn());
                params.put("packageIdOrVirtualNumber", packageIdOrNumber);
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("languageCode", languageCode);
                params.put("countryCode", countryCode);
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                Logger.logDebug(BankScreens.getTag(), "params: " + params.toString());
                return params;
            }
        };

        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_CREATE_OTP", false);
    }

    /**
     * Creates an agency session for a transfer to phoneNumber with type, password, amount and
     * note; a reply with code 200 and a non-empty ssid calls onSessionCreated, which the caller
     * then passes to transferMoneyAgency or changeOrResetPassAgency.
     */
    public void createSessionAgency(String phoneNumber, String transfer, String pass, String amount, String content, AgencyCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onFailure(-1, resources.getString(R.string.no_connectivity_check_again));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_AGENCY_CREATE_SESSION");

        String url = DomainConfig.getInstance(application).getBaseDomain() + "/ReengBackendBiz/callout/createSession";
        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();

        Logger.logVerbose(TAG, "createSessionAgency: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String desc = null;
                try {
                    String decryptResponse = SecurityUtils.decryptResponse(response, userInfo.getToken());
                    if (!TextUtils.isEmpty(decryptResponse)) {
                        JSONObject jsonObject = new JSONObject(decryptResponse);
                        desc = jsonObject.optString("desc");
                        int code = jsonObject.optInt("code");
                        // Code 200 alone is not enough: an empty ssid falls through to onFailure
                        // with the server desc or the generic text.
                        if (code == 200) {
                            String ssid = jsonObject.optString("ssid");
                            if (!TextUtils.isEmpty(ssid)) {
                                callback.onSessionCreated(ssid);
                                return;
                            }
                        }
                    }
                    callback.onFailure(0, TextUtils.isEmpty(desc) ? resources.getString(R.string.e601_error_but_undefined) : desc);
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", ex);
                    callback.onFailure(0, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onFailure(0, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                String token = userInfo.getToken();
                long timestamp = TimeHelper.getCurrentTime();
                String msisdn = userInfo.getMsisdn();
                // The locals below are aliases of the method arguments used only to assemble the
                // security input; avno_number holds amount and avno_content holds content.
                String friend = phoneNumber;
                int callout = application.getAccountBusiness().getCallOutState();
                String type = transfer;
                String password = pass;
                String revision = AppConstants.REVISION;
                String lang = application.getAccountBusiness().getCurrentLanguage();
                String country = application.getAccountBusiness().getCountryCode();
                String avno_number = amount;
                String avno_content = content;
                // Security order is msisdn, friend, callout, type, password, amount, note, client
                // type, revision, language, country, token, timestamp.
                String security = SecurityUtils.encryptSecurity(application, msisdn + friend + callout + type + password + avno_number + avno_content + "Android" + revision + lang + country + token + timestamp, token);

                params.put("msisdn", userInfo.getMsisdn());
                params.put("friend", phoneNumber);
                params.put("callout", String.valueOf(application.getAccountBusiness().getCallOutState()));
                params.put("type", transfer);
                params.put("password", pass);
                params.put("amount", amount);
                params.put("note", content);
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("languageCode", application.getAccountBusiness().getCurrentLanguage());
                params.put("countryCode", application.getAccountBusiness().getCountryCode());
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                Logger.logDebug(BankScreens.getTag(), "params: " + params.keySet());
                return params;
            }
        };
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_AGENCY_CREATE_SESSION", false);
    }

    /**
     * Releases a virtual number with a POST; a plain JSON reply with code 200 gives
     * onSuccess(desc), anything else onError with status -1.
     */
    public void deleteAvnoNumber(String number, ResultCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("AVNO_ABORT");
        String url = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.AVNO_ABORT);
        Logger.logVerbose(TAG, "deleteAVNONumber: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(getTag(), "deleteAVNONumber onResponse: " + response);
                try {
                    JSONObject result = new JSONObject(response);
                    int code = result.optInt("code");
                    String desc = result.optString("desc", resources.getString(R.string.e601_error_but_undefined));
                    if (code == 200) callback.onSuccess(desc);
                    else callback.onError(-1, desc);
                } catch (Exception exception) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", exception);
                    callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                long ts = TimeHelper.getCurrentTime();
                Map<String, String> params = new HashMap<String, String>();
                UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
                String msisdn = userInfo.getMsisdn();
                String revision = AppConstants.REVISION;
                String lang = application.getAccountBusiness().getCurrentLanguage();
                String country = application.getAccountBusiness().getCountryCode();
                String token = userInfo.getToken();
                // Security order is msisdn, number, current operator, client type, revision,
                // language, country, token, ts.
                String security = SecurityUtils.encryptSecurity(application, msisdn + number + application.getAccountBusiness().getOperator() + "Android" + revision + lang + country + token + ts, token);

                params.put("msisdn", userInfo.getMsisdn());
                params.put("virtual_number", number);
                params.put("currOperator", application.getAccountBusiness().getOperator());
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("languageCode", application.getAccountBusiness().getCurrentLanguage());
                params.put("countryCode", application.getAccountBusiness().getCountryCode());
                params.put("timestamp", String.valueOf(ts));
                params.put("security", security);
                Logger.logDebug(BankScreens.getTag(), "params: " + params.toString());
                return params;
            }
        };
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, TAG, false);
    }

    /**
     * Loads a page of agency transfer history with a GET; security and parameters are computed at
     * call time, and the reply is decrypted with the user token.
     */
    public void getHistoryAgency(int page, AgencyCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onFailure(-1, resources.getString(R.string.no_connectivity_check_again));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_AGENCY_GET_HISTORY");

        String url = DomainConfig.getInstance(application).getBaseDomain() + "/ReengBackendBiz/callout/getHistory";
        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();

        String token = userInfo.getToken();
        long timestamp = TimeHelper.getCurrentTime();
        String msisdn = userInfo.getMsisdn();
        int callout = application.getAccountBusiness().getCallOutState();
        String revision = AppConstants.REVISION;
        String lang = application.getAccountBusiness().getCurrentLanguage();
        String country = application.getAccountBusiness().getCountryCode();
        // Security order is msisdn, callout, page, client type, revision, language, country,
        // token, timestamp.
        String security = SecurityUtils.encryptSecurity(application, msisdn + callout + page + "Android" + revision + lang + country + token + timestamp, token);

        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", userInfo.getMsisdn());
        resfulString.addParam("callout", application.getAccountBusiness().getCallOutState());
        resfulString.addParam("page", String.valueOf(page));
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", revision);
        resfulString.addParam("languageCode", application.getAccountBusiness().getCurrentLanguage());
        resfulString.addParam("countryCode", application.getAccountBusiness().getCountryCode());
        resfulString.addParam("timestamp", String.valueOf(timestamp));
        resfulString.addParam("security", security);
        Logger.logVerbose(TAG, "getHistoryAgency: " + resfulString.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, resfulString.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String decryptResponse = SecurityUtils.decryptResponse(response, userInfo.getToken());
                    if (!TextUtils.isEmpty(decryptResponse)) {
                        JSONObject jsonObject = new JSONObject(decryptResponse);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            // An empty lst_his array still produces onHistoryLoaded with an empty
                            // list.
                            JSONArray history = jsonObject.optJSONArray("lst_his");
                            if (history != null) {
                                ArrayList<model2.Details> list = new ArrayList<>();
                                if (history.length() != 0) {
                                    for (int i = 0; i < history.length(); i++) {
                                        JSONObject object = history.getJSONObject(i);
                                        model2.Details details = new model2.Details();
                                        // Field mapping is id to name, name to label, msisdn to
                                        // code, amount to title, unit to summary, last_avatar to
                                        // extra and created_date to subtitle; apart from id these
                                        // use getString, so one entry missing any of them aborts
                                        // the whole page into onFailure.
                                        details.setName(object.optString("id"));
                                        String name = object.getString("name");
                                        details.setLabel(name);
                                        String msisdn = object.getString("msisdn");
                                        details.setCode(msisdn);
                                        // When the number matches a local contact with a non-empty
                                        // name, that name replaces the server name as the label.
                                        Contact contact = application.getContactBusiness().getContactByNumber(msisdn);
                                        if (contact != null) {
                                            String contactName = contact.getName();
                                            if (!TextUtils.isEmpty(contactName)) {
                                                details.setLabel(contactName);
                                            }
                                        }
                                        details.setTitle(object.getString("amount"));
                                        details.setSummary(object.getString("unit"));
                                        details.setExtra(object.getString("last_avatar"));
                                        details.setSubtitle(object.getString("created_date"));
                                        list.add(details);
                                    }
                                }
                                callback.onHistoryLoaded(list);
                            }
                            return;
                        }
                    }
                    callback.onFailure(0, resources.getString(R.string.e601_error_but_undefined));
                } catch (Exception exception) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", exception);
                    callback.onFailure(0, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
            }
        });
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_AGENCY_GET_HISTORY", false);
    }

    /**
     * Loads the virtual-number account info with a GET, where isgetNewList is sent as type; on
     * success the parsed model goes to onInfoLoaded and any balance_callout value is saved and
     * broadcast.
     */
    public void getInfoAvno(AvnoInfoCallback callback, int isgetNewList) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onFailure(-2, resources.getString(R.string.error_internet_disconnect));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_AVNO_GET_INFO");

        String url = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.CALLOUT_GET_INFO);
        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
        long timestamp = TimeHelper.getCurrentTime();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String lang = application.getAccountBusiness().getCurrentLanguage();
        String country = application.getAccountBusiness().getCountryCode();
        String token = userInfo.getToken();
        // Security order is msisdn, isgetNewList, client type, revision, language, country, token,
        // timestamp.
        String security = SecurityUtils.encryptSecurity(application, msisdn + isgetNewList + "Android" + revision + lang + country + token + timestamp, userInfo.getToken());

        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", userInfo.getMsisdn());
        resfulString.addParam("type", String.valueOf(isgetNewList));
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", revision);
        resfulString.addParam("timestamp", String.valueOf(timestamp));
        resfulString.addParam("security", security);
        resfulString.addParam("languageCode", application.getAccountBusiness().getCurrentLanguage());
        resfulString.addParam("countryCode", application.getAccountBusiness().getCountryCode());

        Logger.logVerbose(TAG, "getInfoAVNO: " + resfulString.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, resfulString.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(getTag(), "getInfoAVNOV3 onResponse: " + response);
                try {
                    // The plain code is compared as text; optString renders a numeric 200 as
                    // "200", so both a number and a string pass.
                    String subcode = new JSONObject(response).optString("code");
                    if ("200".equals(subcode)) {
                        String decryptResponse = SecurityUtils.decryptResponse(response, application.getAccountBusiness().getDecryptKey());
                        Logger.logVerbose(getTag(), "getInfoAVNO decryptResponse: " + decryptResponse);

                        JSONObject jsonObject = new JSONObject(decryptResponse);
                        int code = jsonObject.optInt("code");
                        // Only after the plain check passes is the decrypted body parsed, and its
                        // own code must also be 200.
                        String desc = jsonObject.optString("desc", resources.getString(R.string.e601_error_but_undefined));
                        if (code == 200) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                model2.Result result = parseAvnoInfo(data);
                                // The callback runs before the remaining time is saved and posted,
                                // so handlers of onInfoLoaded that read the preference may still
                                // see the previous value.
                                callback.onInfoLoaded(result);

                                String timeAgency = data.optString("balance_callout", "");
                                if (!TextUtils.isEmpty(timeAgency)) {
                                    // The remaining call-out time is stored under
                                    // PREF_TIME_CALLOUT_REMAIN and posted as a SubTabCallEvent on
                                    // the default EventBus, but only when balance_callout is
                                    // non-empty.
                                    application.getSharedPreferences2()
                                            .edit().putString("PREF_TIME_CALLOUT_REMAIN", timeAgency)
                                            .apply();
                                    TabMobileFragment.SubTabCallEvent callEvent = new TabMobileFragment.SubTabCallEvent();
                                    callEvent.setTimeRemain(timeAgency);
                                    EventBus.getDefault().post(callEvent);
                                }
                            } else if (jsonObject.has("desc")) {
                                String message = jsonObject.getString("desc");
                                callback.onFailure(code, message);
                            } else {
                                callback.onFailure(-1, desc);
                            }
                        } else {
                            callback.onFailure(-1, desc);
                        }
                    } else {
                        callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
                    }
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", ex);
                    callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        });
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_AVNO_GET_INFO", false);
    }

    /**
     * Loads saving details between from and to for a page; callback may be null and every path
     * checks it before use.
     */
    public void getSavingDetail(String from, String to, int page, SavingDetailCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            if (callback != null) {
                callback.onFailure(-2, resources.getString(R.string.error_internet_disconnect));
            }
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_SAVING_DETAIL");

        String url = DomainConfig.getInstance(application).getBaseDomain() + "/ReengBackendBiz/callout/getSavingDetail";
        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
        String msisdn = userInfo.getMsisdn();
        String token = userInfo.getToken();
        long timestamp = TimeHelper.getCurrentTime();
        int callout = application.getAccountBusiness().getCallOutState();
        String revision = AppConstants.REVISION;
        String languageCode = application.getAccountBusiness().getCurrentLanguage();
        String countryCode = application.getAccountBusiness().getCountryCode();
        // Security order is msisdn, callout, from, to, page, client type, revision, language,
        // country, token, timestamp.
        String security = SecurityUtils.encryptSecurity(application, msisdn + callout + from + to + page + "Android" + revision + languageCode + countryCode + token + timestamp, token);

        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", msisdn);
        resfulString.addParam("callout", application.getAccountBusiness().getCallOutState());
        resfulString.addParam("startDate", from);
        resfulString.addParam("endDate", to);
        resfulString.addParam("page", page);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", revision);
        resfulString.addParam("languageCode", application.getAccountBusiness().getCurrentLanguage());
        resfulString.addParam("countryCode", application.getAccountBusiness().getCountryCode());
        resfulString.addParam("timestamp", String.valueOf(timestamp));
        resfulString.addParam("security", security);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, resfulString.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String subcode = new JSONObject(response).optString("code");
                    if ("200".equals(subcode)) {
                        String decryptResponse = SecurityUtils.decryptResponse(response, application.getAccountBusiness().getDecryptKey());
                        Logger.logVerbose(getTag(), "getSavingDetail decryptResponse: " + decryptResponse);
                        JSONObject jsonObject = new JSONObject(decryptResponse);
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            // Gson maps the data object onto SavingDetailModel; a reply without
                            // data gives onDetailLoaded(null), so callers must handle null as an
                            // empty result.
                            if (callback != null)
                                callback.onDetailLoaded(new Gson().fromJson(data.toString(), SavingDetailModel.class));
                        } else {
                            if (callback != null) callback.onDetailLoaded(null);
                        }
                    } else {
                        if (callback != null) callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
                    }
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", ex);
                    if (callback != null) callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                if (callback != null) callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        });
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_SAVING_DETAIL", false);
    }

    /**
     * Loads saving statistics for the current operator; unlike getSavingDetail the callback is
     * required, and a missing data object is delivered as onStatisticLoaded(null).
     */
    public void getSavingStatistic(SavingStatisticCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onFailure(-2, resources.getString(R.string.error_internet_disconnect));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_SAVING_STATISTIC");

        String url = DomainConfig.getInstance(application).getBaseDomain() + "/ReengBackendBiz/callout/getSavingStatistic";
        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
        String token = userInfo.getToken();
        long timestamp = TimeHelper.getCurrentTime();
        String msisdn = userInfo.getMsisdn();
        int callout = application.getAccountBusiness().getCallOutState();
        String currOperator = application.getAccountBusiness().getOperator();
        String revision = AppConstants.REVISION;
        String languageCode = application.getAccountBusiness().getCurrentLanguage();
        String countryCode = application.getAccountBusiness().getCountryCode();
        // Security order is msisdn, callout, current operator, client type, revision, language,
        // country, token, timestamp.
        String security = SecurityUtils.encryptSecurity(application, msisdn + callout + currOperator + "Android" + revision + languageCode + countryCode + token + timestamp, token);

        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", userInfo.getMsisdn());
        resfulString.addParam("callout", application.getAccountBusiness().getCallOutState());
        resfulString.addParam("currOperator", application.getAccountBusiness().getOperator());
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", revision);
        resfulString.addParam("languageCode", application.getAccountBusiness().getCurrentLanguage());
        resfulString.addParam("countryCode", application.getAccountBusiness().getCountryCode());
        resfulString.addParam("timestamp", String.valueOf(timestamp));
        resfulString.addParam("security", security);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, resfulString.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String subcode = new JSONObject(response).optString("code");
                    if ("200".equals(subcode)) {
                        String decryptResponse = SecurityUtils.decryptResponse(response, application.getAccountBusiness().getDecryptKey());
                        Logger.logVerbose(getTag(), "getSavingStatistic decryptResponse: " + decryptResponse);
                        JSONObject jsonObject = new JSONObject(decryptResponse);
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            callback.onStatisticLoaded(new Gson().fromJson(data.toString(), SavingStatisticsModel.class));
                        } else {
                            callback.onStatisticLoaded(null);
                        }
                    } else {
                        callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
                    }
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", ex);
                    callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onFailure(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        });
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_SAVING_STATISTIC", false);
    }

    /**
     * Loads suggested virtual numbers for a page through the same search callback, reading the
     * listSuggestion array from the decrypted reply.
     */
    public void getSuggestNumberAvno(SearchCallback callback, int page) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onError(-1, resources.getString(R.string.error_internet_disconnect));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_AVNO_SUGGEST");

        String url = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.AVNO_SUGGEST);

        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
        long timestamp = TimeHelper.getCurrentTime();
        String msisdn = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String lang = application.getAccountBusiness().getCurrentLanguage();
        String country = application.getAccountBusiness().getCountryCode();
        String token = userInfo.getToken();
        // Security order puts page after revision: msisdn, client type, revision, page, language,
        // country, token, timestamp.
        String security = SecurityUtils.encryptSecurity(application, msisdn + "Android" + revision + page + lang + country + token + timestamp, userInfo.getToken());

        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", userInfo.getMsisdn());
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", revision);
        resfulString.addParam("languageCode", application.getAccountBusiness().getCurrentLanguage());
        resfulString.addParam("countryCode", application.getAccountBusiness().getCountryCode());
        resfulString.addParam("page", String.valueOf(page));
        resfulString.addParam("timestamp", String.valueOf(timestamp));
        resfulString.addParam("security", security);

        Logger.logVerbose(TAG, "getSuggestNumberAVNO: " + resfulString.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, resfulString.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(getTag(), "getSuggestNumberAVNO onResponse: " + response);
                String decryptResponse = SecurityUtils.decryptResponse(response, application.getAccountBusiness().getDecryptKey());
                Logger.logVerbose(getTag(), "getSuggestNumberAVNO decryptResponse: " + decryptResponse);
                try {
                    JSONObject result = new JSONObject(decryptResponse);
                    int code = result.optInt("code");
                    String desc = result.optString("desc", resources.getString(R.string.e601_error_but_undefined));
                    if (code == 200) {
                        ArrayList<model2.NumberInfo> listItems = parseNumberList(result.optString("listSuggestion"));
                        if (listItems == null && listItems.isEmpty()) {
                            callback.onError(-1, "");
                        } else {
                            callback.onResults(listItems);
                        }
                    } else {
                        callback.onError(-1, desc);
                    }
                } catch (Exception e1) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", e1);
                    callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        });
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_AVNO_SUGGEST", false);
    }

    /**
     * Opens the payment page from the avno.payment.wapsite config value in a full-screen web view,
     * passing the phone number encrypted with RSAEncrypt as the search query value.
     */
    public void openPaymentWebsite(BaseSlidingFragmentActivity activity) {
        String url = application.getValtelixBusiness().getConfig("avno.payment.wapsite");
        // With an empty config and an activity present, a toast is shown and nothing is opened.
        if (TextUtils.isEmpty(url) && activity != null) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        RSAEncrypt encryptHelper = RSAEncrypt.getInstance(application);
        // Uri.encode percent-escapes reserved characters in the encrypted text so it stays a
        // single query value after the ?search= prefix.
        url = url + "?search=" + Uri.encode(encryptHelper.encrypt(application, application.getAccountBusiness().getPhoneNumber()));
        Logger.logVerbose(TAG, "URL: " + url);
        DomainConfig.openFullscreenWebView(application, activity, url);
    }

    /**
     * Registers a free package for a contact, using the contact's phone number and operator rather
     * than the account's.
     */
    public void registerFreeNumberPackage(Contact member, String packageId, ResultCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            return;
        }
        RequestManager.getInstance(application).cancelPendingRequests("AVNO_REGISTER");
        String url = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.CALLOUT_REGISTER_FREE);
        Logger.logVerbose(TAG, "registerFreeNumberPackage: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(getTag(), "registerFreeNumberPackage onResponse: " + response);
                try {
                    JSONObject result = new JSONObject(response);
                    int code = result.optInt("code");
                    String desc = result.optString("desc", resources.getString(R.string.e601_error_but_undefined));
                    if (code == 200) callback.onSuccess(desc);
                    else callback.onError(-1, desc);
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", ex);
                    callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                long timestamp = TimeHelper.getCurrentTime();
                Map<String, String> params = new HashMap<String, String>();

                UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
                int callout = application.getAccountBusiness().getCallOutState();
                String currOperator = member.getOperator();
                String msisdn = userInfo.getMsisdn();
                String revision = AppConstants.REVISION;
                String lang = application.getAccountBusiness().getCurrentLanguage();
                String country = application.getAccountBusiness().getCountryCode();
                String token = userInfo.getToken();
                // Security order is msisdn, packageId, callout, contact number, contact operator,
                // client type, revision, language, country, token, timestamp.
                String security = SecurityUtils.encryptSecurity(application, msisdn + packageId + callout + member.getPhoneNumber() + currOperator + "Android" + revision + lang + country + token + timestamp, token);

                params.put("msisdn", userInfo.getMsisdn());
                params.put("packageId", packageId);
                params.put("callout", String.valueOf(callout));
                params.put("contact", member.getPhoneNumber());
                params.put("currOperator", currOperator);
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("languageCode", application.getAccountBusiness().getCurrentLanguage());
                params.put("countryCode", application.getAccountBusiness().getCountryCode());
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                Logger.logDebug(BankScreens.getTag(), "params: " + params.toString());
                return params;
            }
        };
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, TAG, false);
    }

    /**
     * Removes or verifies the identity card depending on isVerify, sent as type 1 for verify and 2
     * otherwise; the endpoint comes from getImageUrl instead of getFileUrl.
     */
    public void removeIdentifyCard(boolean isVerify, RemoveIdentifyCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onError(-2, resources.getString(R.string.error_internet_disconnect));
            return;
        }

        RequestManager.getInstance(application).cancelPendingRequests("TAG_AVNO_REMOVE_IC");

        String url = DomainConfig.getInstance(application).getImageUrl(AppConstants.ApiEndpoint.AVNO_REMOVE_IC);
        Logger.logVerbose(TAG, "removeIdentifyCard: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(getTag(), "onResponse: " + response);
                try {
                    JSONObject result = new JSONObject(response);
                    int code = result.optInt("code");
                    String desc = result.optString("desc", resources.getString(R.string.e601_error_but_undefined));
                    if (code == 200) callback.onSuccess();
                    else callback.onError(-1, desc);
                } catch (Exception exception) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", exception);
                    callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(getTag(), "VolleyError", error);
                callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                long timestamp = TimeHelper.getCurrentTime();
                Map<String, String> params = new HashMap<String, String>();
                UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
                // This security input is shorter than the others: msisdn, type, client type, token
                // and timestamp, with no revision, language or country, matching the smaller
                // parameter set below.
                String hash = userInfo.getMsisdn() + (isVerify ? 1 : 2) + "Android" + userInfo.getToken() + timestamp;
                String security = SecurityUtils.encryptSecurity(application, hash, userInfo.getToken());

                params.put("msisdn", userInfo.getMsisdn());
                params.put("type", String.valueOf(isVerify ? 1 : 2));
                params.put("clientType", "Android");
                params.put("timestamp", String.valueOf(timestamp));
                params.put("security", security);
                Logger.logDebug(BankScreens.getTag(), "params: " + params.toString());
                return params;
            }
        };
        RequestManager.getInstance(application).addToRequestQueue(stringRequest, "TAG_AVNO_REMOVE_IC", false);
    }

    /**
     * Tells a list of contacts about the account's virtual number, showing a waiting dialog
     * meanwhile; the application argument is used for the network check and strings, while
     * getParams reads the account through the singleton's own application field.
     */
    public void requestBroadcastChangeNumberAvno(ApplicationController application, BaseSlidingFragmentActivity activity, ArrayList<String> listContactNumbers, ChangeNumberCallback callback) {
        if (!ChatHelper.isNetworkAvailable(application)) {
            callback.onError(-2, resources.getString(R.string.no_connectivity_check_again));
            return;
        }
        activity.showLoading(null, application.getString(R.string.waiting));
        if (resources == null) resources = application.getResources();
        String url = DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.BROADCAST_CHANGE_NUMBER_AVNO);
        Logger.logDebug(TAG, "requestBroadcastChangeNumberAVNO url: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logDebug(getTag(), "onResponse:" + response);
                // Starts at -1 so the catch reports -1 when parsing fails before the code is read,
                // or the server code when a later step throws.
                int code = -1;
                try {
                    activity.dismissLoadingDialog();
                    JSONObject object = new JSONObject(response);
                    code = object.optInt("code");
                    String message = object.optString("desc", resources.getString(R.string.e601_error_but_undefined));
                    if (code == 200) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(code, message);
                    }
                } catch (Exception exception) {
                    Logger.logErrorWithThrowable(getTag(), "Exception", exception);
                    callback.onError(code, resources.getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.dismissLoadingDialog();
                callback.onError(-1, resources.getString(R.string.e601_error_but_undefined));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                UserInfo2 userInfo = BankScreens.this.application.getAccountBusiness().getCurrentAccount();
                String msisdn = userInfo.getMsisdn();
                String name = userInfo.getName();
                String avno = userInfo.getAvnoNumber();
                // The HashSet removes duplicate numbers, so ["111", "222", "111"] sends two
                // entries; the JSON array then follows the set's iteration order, not the input
                // order.
                HashSet<String> listSingle = new HashSet<>(listContactNumbers);
                long time = TimeHelper.getCurrentTime();
                JSONArray listNumber = new JSONArray();
                Iterator<String> iterator = listSingle.iterator();
                while (iterator.hasNext()) {
                    String number = iterator.next();
                    listNumber.put(number);
                }
                // The same JSON array text is both sent as contacts and placed in the security
                // input, so they always agree.
                String contactsName = listNumber.toString();
                String revision = AppConstants.REVISION;
                String lang = BankScreens.this.application.getAccountBusiness().getCurrentLanguage();
                String country = BankScreens.this.application.getAccountBusiness().getCountryCode();
                String token = userInfo.getToken();
                // Security order is msisdn, name, virtual number, contacts JSON, client type,
                // revision, language, country, token, time.
                String security = SecurityUtils.encryptSecurity(application, msisdn + name + avno + contactsName + "Android" + revision + lang + country + token + time, userInfo.getToken());

                Map<String, String> params = new HashMap<String, String>();
                params.put("msisdn", userInfo.getMsisdn());
                params.put("name", userInfo.getName());
                params.put("virtual_number", userInfo.getAvnoNumber());
                params.put("contacts", contactsName);
                params.put("languageCode", BankScreens.this.application.getAccountBusiness().getCurrentLanguage());
                params.put("countryCode", BankScreens.this.application.getAccountBusiness().getCountryCode());
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("timestamp", String.valueOf(time));
                params.put("security", security);

                Logger.logDebug(BankScreens.getTag(), "requestBroadcastChangeNumberAVNO params: " + params.toString());
                return params;
            }
        };
        // The queue is looked up through the activity's application object instead of the stored
        // field.
        RequestManager.getInstance((ApplicationController) activity.getApplication()).addToRequestQueue(stringRequest, "DeepLinkCampaign", false);
    }

    /**
     * Callback for agency requests where only onFailure is required; each success hook is an empty
     * default, so a caller overrides just the one its request reports through (transfer, password
     * change, session or history).
     */
    public abstract static class AgencyCallback {
        /**
         * Receives -1 when there is no network and 0 for server, decryption or parse failures.
         */
        public abstract void onFailure(int failureStatus, String err);

        public void onTransferSuccess(String msg) {
        }

        public void onChangePassSuccess(String message) {
        }

        public void onSessionCreated(String ssId) {
        }

        /**
         * Receives a list of model2.Details built from lst_his, possibly empty.
         */
        public void onHistoryLoaded(ArrayList history) {
        }
    }

    public interface AvnoInfoCallback {
        void onInfoLoaded(model2.Result result);

        /**
         * Status is -2 for no network, -1 for most failures, or the server code when the reply has
         * a desc but no data.
         */
        void onFailure(int status, String err);
    }

    public interface ActionCallback {
        void onSuccess(String message);

        void onError(int status, String err);
    }

    public interface RegisterCallback {
        void onSuccess(String message);

        void onError(int status, String desc);
    }

    public interface SearchCallback {
        void onError(int status, String message);

        /**
         * Receives NumberInfo entries from parseNumberList; search and suggestion failures always
         * use status -1.
         */
        void onResults(ArrayList results);
    }

    public interface ChangeNumberCallback {
        void onSuccess(String message);

        void onError(int status, String desc);
    }

    public interface OtpCallback {
        /**
         * Status is -2 for no network; buyPackageByOtp uses 0 for a server code of 0, and every
         * other failure uses -1.
         */
        void onFailure(int status, String message);

        void onOtpSuccess(model2.Tag tag);
    }

    public interface SavingDetailCallback {
        void onFailure(int status, String message);

        /**
         * savingDetail is null when the server reply has no data object.
         */
        void onDetailLoaded(SavingDetailModel savingDetail);
    }

    public interface SavingStatisticCallback {
        void onFailure(int status, String message);

        /**
         * statistics is null when the server reply has no data object.
         */
        void onStatisticLoaded(SavingStatisticsModel statistics);
    }

    public interface ChargeCallback {
        void onError(int status, String s);

        void onSuccess(String message);
    }

    public interface RemoveIdentifyCallback {
        void onSuccess();

        void onError(int status, String err);
    }

    public interface PackageActionListener {
        void onPackageSelected(model2.Form data);

        void onPackageRemoved(model2.Form pack);
    }

    public interface PackageListener {
        void onPackageParsed(model2.Form pack);

        void onGiftParsed(model2.AvnoIntro intro);
    }

    public interface DeeplinkListener {
        void onDeeplinkParsed(model2.Item item);

        void onFakeMoParsed(model2.Record record);
    }
}
