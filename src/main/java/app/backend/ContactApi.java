/*
 * Wraps the contact, block-list, user-search, fortune and social-friend HTTP endpoints behind one
 * shared instance, turning each call into a Volley StringRequest that is queued through
 * RequestManager. Each request method first checks the account state. It then signs its values
 * into a "security" parameter, in most cases over a concatenation that ends with the token and the
 * current timestamp. GET calls put their parameters in the query string, and POST calls build them
 * in an overridden getParams. Most responses are decrypted with the account token, parsed as JSON
 * whose "code" must be 200, turned into Contact objects by the parse helpers, and reported through
 * one of the nested callback interfaces, with -1 standing for local, transport and parse failures.
 */
package app.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.BlockRequest;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppConstants.ApiEndpoint;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves the whole process through getInstance; the account helper and the
 * preferences it reads are taken from the controller passed on the first call.
 */
public class ContactApi {

    private static final String TAG = ContactApi.class.getSimpleName();
    /**
     * Created lazily by the first getInstance call and never replaced afterwards, so a controller
     * passed to any later call is ignored.
     */
    private static ContactApi instance;
    private ApplicationController controller;
    /**
     * Cached from the controller in the constructor and read by every request method;
     * requestSocialFriend reloads it from the controller before it checks the account.
     */
    private AccountBusiness accountBusiness;
    private SharedPreferences preferences;

    /**
     * Private so that instances come only from getInstance; it resolves the account helper and the
     * preference file once, and both are then reused by every request.
     */
    private ContactApi(ApplicationController controller) {
        this.controller = controller;
        accountBusiness = this.controller.getAccountBusiness();
        // getBlockList writes its "pref_get_list_block" flag to this file.
        preferences = controller.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads racing on the very first call still end up sharing a single
     * instance instead of each building one.
     */
    public static synchronized ContactApi getInstance(ApplicationController controller) {
        if (instance == null) {
            instance = new ContactApi(controller);
        }
        return instance;
    }

    /**
     * Builds the JSON body for phone-only requests as a list of {"cmsisdn": number} objects,
     * dropping duplicate numbers; null or empty input gives null, which getContactInfo and
     * removeContacts read as "nothing to send".
     */
    private JSONArray toPhoneJsonArray(ArrayList<String> phoneNumbers) {
        if (phoneNumbers == null || phoneNumbers.isEmpty())
            return null;
        JSONArray jsonArray = new JSONArray();
        // The HashSet removes repeats but does not keep input order: ["a", "b", "a"] yields two
        // objects, for "a" and "b", in whatever order the set iterates.
        HashSet<String> uniquePhoneNumbers = new HashSet<>(phoneNumbers);
        try {
            for (String phoneNumber : uniquePhoneNumbers) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cmsisdn", phoneNumber);
                jsonArray.put(jsonObject);
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
            // A failure while building also returns null, so callers cannot tell it apart from
            // empty input and treat both as invalid.
            return null;
        }
        return jsonArray;
    }

    /**
     * Serialises contacts for upload, unlike toPhoneJsonArray returning an empty array (never
     * null) for null or empty input, so callers must check the list themselves.
     */
    private JSONArray toContactJsonArray(ArrayList<Contact> contactArrayList, boolean setPrivacy) {
        JSONArray jsonArray = new JSONArray();
        if(contactArrayList == null || contactArrayList.isEmpty())
            return jsonArray;
        // Duplicates are judged by Contact's equals and hashCode, and the order of the output
        // array follows the set, not the input list.
        HashSet<Contact> uniquePhoneNumbers = new HashSet<>(contactArrayList);
        Logger.logDebug(TAG, "request getJsonArrayFromListPhoneNumber size : "
                + uniquePhoneNumbers.size());
        for (Contact contact : uniquePhoneNumbers) {
            // The privacy flag is passed straight to Contact.toJson; every caller in this class
            // passes true.
            jsonArray.put(contact.toJson(setPrivacy));
        }
        return jsonArray;
    }

    /**
     * Formats block requests the way List.toString would, using each BlockRequest's own toString:
     * null gives "null", an empty list gives "[]", and two items give "[x, y]".
     */
    private String blockListToString(ArrayList<BlockRequest> blockRequests) {
        if (blockRequests == null)
            return "null";

        int iMax = blockRequests.size() - 1;
        if (iMax == -1)
            return "[]";

        StringBuilder b = new StringBuilder();
        b.append('[');
        // The loop has no condition on purpose; it ends through the return once i reaches iMax,
        // which is at least 0 here because the empty case has already returned.
        for (int i = 0; ; i++) {
            b.append(blockRequests.get(i).toString());
            if (i == iMax)
                return b.append(']').toString();
            b.append(", ");
        }
    }

    /**
     * Produces the small JSON description of this client that requestSocialFriend sends for
     * request and accept actions; on any failure it returns an empty string rather than null.
     */
    private String getUserInfoJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("client_type", "Android");
            object.put("revision", AppConstants.REVISION);
            object.put("language", controller.getAccountBusiness().getCurrentLanguage());
            object.put("name", controller.getAccountBusiness().getUserName());
            return object.toString();
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }
        return "";
    }

    /**
     * Maps the action code to its endpoint: 0 request friend, 1 cancel request, 2 accept request,
     * 3 unfriend; any other value leaves the empty string, which requestSocialFriend rejects with
     * -1.
     */
    private String getSocialFriendUrl(int type) {
        String url = "";
        if (type == 0)
            url = DomainConfig.getInstance(controller).getDomainOnMediaV1() + "/onMediaBackendBiz/onmedia/relationship/sender/requestFriend";
        else if (type == 1)
            url = DomainConfig.getInstance(controller).getDomainOnMediaV1() + "/onMediaBackendBiz/onmedia/relationship/sender/cancelRequest";
        else if (type == 2)
            url = DomainConfig.getInstance(controller).getDomainOnMediaV1() + "/onMediaBackendBiz/onmedia/relationship/receiver/acceptRequest";
        else if (type == 3)
            url = DomainConfig.getInstance(controller).getDomainOnMediaV1() + "/onMediaBackendBiz/onmedia/relationship/cancelFriend";
        return url;
    }

    /**
     * Turns the "contacts" array of a success response into Contacts; it returns null, not an
     * empty list, when the array is missing or empty, so listeners may receive null.
     */
    private ArrayList<Contact> parseContactList(JSONObject jsonObject) throws JSONException {
        long timeStamp = 0L;
        if (jsonObject.has("timestamps"))
            timeStamp = TimeHelper.convertServerTime(jsonObject.getLong("timestamps"));
        JSONArray contactArray = jsonObject.optJSONArray("contacts");
        ArrayList<Contact> contactArrayList = null;
        if (contactArray != null && contactArray.length() > 0) {
            contactArrayList = new ArrayList<>();
            int count = contactArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject object = contactArray.getJSONObject(i);
                Contact contact = new Contact();
                contact.parseFromJson(object, timeStamp);
                // Every contact parsed here is given contact type 1, whatever the JSON says.
                contact.setContactType(1);
                contactArrayList.add(contact);
            }
        }
        return contactArrayList;
    }

    /**
     * Same shape as parseContactList, but reads "listStrangerSearch" with parseFromStrangerJson
     * and always returns a list, empty when nothing matched.
     */
    private ArrayList<Contact> parseStrangerList(JSONObject jsonObject) throws JSONException {
        long timeStamp = 0L;
        if (jsonObject.has("timestamps")) {
            timeStamp = TimeHelper.convertServerTime(jsonObject.getLong("timestamps"));
        }
        JSONArray contactArray = jsonObject.optJSONArray("listStrangerSearch");
        ArrayList<Contact> contactArrayList = new ArrayList<>();
        if (contactArray != null && contactArray.length() > 0) {
            int count = contactArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject object = contactArray.getJSONObject(i);
                Contact contact = new Contact();
                contact.parseFromStrangerJson(object, timeStamp);
                contact.setContactType(1);
                contactArrayList.add(contact);
            }
        }
        return contactArrayList;
    }

    /**
     * Searches users by free text for one result page; an empty query or invalid account fails at
     * once with -1, otherwise a signed GET is queued and the result comes back on the main
     * listener.
     */
    public void searchUser(final String content, int page, final ContactListListener listener) {
        if (TextUtils.isEmpty(content) || !accountBusiness.isValidAccount()) {
            listener.onError(-1);
            return;
        }
        String url = DomainConfig.getInstance(controller).getFileUrl(ApiEndpoint.SEARCH_USER_MOCHA);
        long timestamp = TimeHelper.getCurrentTime();
        String number = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", accountBusiness.getMsisdn());
        resfulString.addParam("content", content);
        resfulString.addParam("page", page);
        resfulString.addParam("timestamp", timestamp);
        // The signed text is msisdn, content, page, token and timestamp joined with no separators:
        // msisdn "A", content "bob", page 2, token "T" and timestamp 100 give "Abob2T100".
        resfulString.addParam("security", SecurityUtils.createSecurity(controller, number + content + page + token + timestamp, accountBusiness.getToken()));
        Logger.logVerbose(TAG, "url: " + resfulString.toString());
        StringRequest request = new StringRequest(Request.Method.GET,
                resfulString.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The token is read again when the response arrives, so decryption uses
                        // whatever token the account holds at that moment.
                        String xmlDecrypt = SecurityUtils.decrypt(response, accountBusiness.getToken());
                        Logger.logVerbose(TAG, "response: " + xmlDecrypt);
                        try {
                            JSONObject jsonObject = new JSONObject(xmlDecrypt);
                            // A missing "code" defaults to -1, so a reply without it reaches
                            // onError(-1) instead of being treated as success.
                            int code = jsonObject.optInt("code", -1);
                            if (code == 200) {
                                ArrayList<Contact> contacts = parseStrangerList(jsonObject);
                                listener.onSuccess(contacts);
                            } else
                                listener.onError(code);
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            listener.onError(-1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.logInfo(TAG, "error: " + volleyError.toString());
                        listener.onError(-1);
                    }
                }
        );
        RequestManager.getInstance(controller).addToRequestQueue(request, TAG, false);
    }

    /**
     * Used by searchUser, addContacts and removeContacts; onSuccess may receive null, because
     * parseContactList can return null and removeContacts always passes null.
     */
    public interface ContactListListener {
        void onSuccess(ArrayList<Contact> contactArrayList);

        void onError(int errorCode);
    }

    /**
     * Used by getContactFromNumber; onSuccess only ever receives a non-null contact.
     */
    public interface ContactInfoCallback {
        void onSuccess(Contact contact);

        void onError(int errorCode);
    }

    /**
     * Used by setAllContacts, whose list comes from parseContactList and may therefore be null.
     */
    public interface ContactSyncCallback {
        void onSuccess(ArrayList<Contact> contactArrayList);

        void onError(int errorCode);
    }

    /**
     * Used by getContactInfo; as with the others, -1 covers local, transport and parse failures,
     * and any other code is the server's own.
     */
    public interface ContactsCallback {
        void onSuccess(ArrayList<Contact> contactArrayList);

        void onError(int errorCode);
    }

    /**
     * Uploads the device's current phone contacts and hands back the server's view of them; the
     * callback may be null, and every call into it is guarded.
     */
    public void setAllContacts(final ContactSyncCallback callback) {
        // the contact data of now: the app builds it anew when the account changes
        ArrayList<Contact> phones = controller.getContactBusiness().getPhoneNumbers();
        // The upload needs a valid, non-anonymous account and at least one contact; otherwise no
        // request is made and the callback gets -1.
        if (accountBusiness.isValidAccount() && phones != null && !phones.isEmpty() && !accountBusiness.isAnonymousLogin()) {
            // Serialised once, before queuing, with the privacy flag set, so later changes to the
            // contact list do not reach this request.
            final JSONArray jsonArray = toContactJsonArray(phones, true);
            String url = DomainConfig.getInstance(controller).getFileUrl(ApiEndpoint.SET_CONTACT);//use to upload list contact
            Logger.logDebug(TAG, "setInfoAllPhoneNumber url: " + url);
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Decrypts with the current user's token, read at response time rather than
                    // when the request was built.
                    String decrypt = SecurityUtils.decrypt(response, accountBusiness.getCurrentUser().getToken());
                    Logger.logVerbose(TAG, "onResponse: decrypt: " + decrypt);
                    try {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        int code = jsonObject.optInt("code", -1);
                        if (code == 200) {
                            ArrayList<Contact> contacts = parseContactList(jsonObject);
                            if (callback != null)
                                callback.onSuccess(contacts);
                        } else {
                            if(callback != null) callback.onError(code);
                        }
                    } catch (Exception ex) {
                        Logger.logErrorWithThrowable(TAG, "Exception", ex);
                        if(callback != null) callback.onError(-1);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Logger.logVerboseWithThrowable(TAG, "Error:", volleyError);
                    if(callback != null) callback.onError(-1);
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    long timeStamp = TimeHelper.getCurrentTime();
                    String contacts = jsonArray.toString();
                    UserInfo userInfo = accountBusiness.getCurrentUser();
                    String number = userInfo.getMsisdn();
                    String token = userInfo.getToken();
                    String revision = AppConstants.REVISION;
                    int desktop = controller.getAccountBusiness().getDesktopFlag();
                    // Signed text order is msisdn, contacts JSON, "Android", revision, desktop
                    // flag, token, timestamp; the params below must carry the same values for the
                    // signature to match them.
                    String security = SecurityUtils.createSecurity(controller, number + contacts + "Android" + revision + desktop + token + timeStamp, userInfo.getToken());
                    params.put("msisdn", userInfo.getMsisdn());
                    params.put("contacts", contacts);
                    params.put("timestamp", String.valueOf(timeStamp));
                    params.put("security", security);
                    params.put("clientType", "Android");
                    params.put("revision", revision);
                    params.put("desktop", String.valueOf(controller.getAccountBusiness().getDesktopFlag()));
                    return params;
                }
            };
            RequestManager.getInstance(controller).addToRequestQueue(request, TAG, false);
        } else {
            if (callback != null)
                callback.onError(-1);
        }
    }

    /**
     * Sends newly added contacts and returns the server's records for them through the listener.
     */
    public void addContacts(final ArrayList<Contact> newContactArrayList, final ContactListListener listener) {
        // Built before the check below; a null list is then rejected with -1, while an empty list
        // passes and sends "[]".
        final JSONArray addContactArray = toContactJsonArray(newContactArrayList, true);
        if (!accountBusiness.isValidAccount() || newContactArrayList == null) {
            listener.onError(-1);
            return;
        }
        String url = DomainConfig.getInstance(controller).getFileUrl(ApiEndpoint.ADD_CONTACT);
        Logger.logDebug(TAG, "url: " + url);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String xmlDecrypt = SecurityUtils.decrypt(response, accountBusiness.getToken());
                        Logger.logVerbose(TAG, "onResponse: decrypt: " + xmlDecrypt);
                        // An empty decryption result fails with -1 before any JSON parsing is
                        // tried.
                        if (TextUtils.isEmpty(xmlDecrypt))
                            listener.onError(-1);
                        else {
                            try {
                                JSONObject jsonObject = new JSONObject(xmlDecrypt);
                                int code = jsonObject.optInt("code", -1);
                                if (code == 200) {
                                    ArrayList<Contact> contacts = parseContactList(jsonObject);
                                    listener.onSuccess(contacts);
                                } else
                                    listener.onError(code);
                            } catch (Exception e) {
                                Logger.logErrorWithThrowable(TAG, "Exception", e);
                                listener.onError(-1);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.logErrorWithThrowable(TAG, "Error:", volleyError);
                        listener.onError(-1);
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                long timeStamp = TimeHelper.getCurrentTime();
                String contacts = addContactArray.toString();
                UserInfo userInfo = accountBusiness.getCurrentUser();
                String number = userInfo.getMsisdn();
                String token = userInfo.getToken();
                String revision = AppConstants.REVISION;
                int desktop = controller.getAccountBusiness().getDesktopFlag();
                String security = SecurityUtils.createSecurity(controller, number + contacts + "Android" + revision + desktop + token + timeStamp, userInfo.getToken());
                params.put("msisdn", userInfo.getMsisdn());
                params.put("contacts", contacts);
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", security);
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("desktop", String.valueOf(controller.getAccountBusiness().getDesktopFlag()));
                return params;
            }
        };
        RequestManager.getInstance(controller).addToRequestQueue(request, TAG, false);
    }

    /**
     * onSuccess carries the "percent" and "content" strings of the reply, both guaranteed
     * non-empty.
     */
    public interface FortuneCallback {
        void onSuccess(String score, String content);
        void onError(int errorCode);
    }

    /**
     * socialStatus is the reply's "friendStatus", -2 when that key is absent; rowIdRequest may be
     * null.
     */
    public interface SocialStatusCallback {
        void onSuccess(int socialStatus, String rowIdRequest);
        void onError(int errorCode);
    }

    /**
     * Fetches the server block list and merges it into the local block store; there is no
     * callback, and failures are only logged.
     */
    public void getBlockList() {
        // Skipped entirely for invalid or anonymous accounts.
        if (accountBusiness.isValidAccount() && !accountBusiness.isAnonymousLogin()) {
            long timeStamp = TimeHelper.getCurrentTime();
            String msisdn = accountBusiness.getMsisdn();
            String token = accountBusiness.getToken();
            String security = SecurityUtils.createSecurity(controller,
                    msisdn + "Android" + token + timeStamp, accountBusiness.getToken());
            ResfulString resfulString = new ResfulString(DomainConfig.getInstance(controller)
                    .getFileUrl(ApiEndpoint.GET_BLOCKLIST_V5));
            resfulString.addParam("msisdn", accountBusiness.getMsisdn());
            resfulString.addParam("clientType", "Android");
            resfulString.addParam("timestamp", String.valueOf(timeStamp));
            resfulString.addParam("security", security);
            StringRequest request = new StringRequest(Request.Method.GET,
                    resfulString.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Logger.logDebug(TAG, "getBlockListV5 onResponse : " + response);
                    String xmlDecrypt = SecurityUtils.decrypt(response, accountBusiness.getToken());
                    Logger.logVerbose(TAG, "onresponse decrypt: " + xmlDecrypt);
                    try {
                        JSONObject jsonObject = new JSONObject(xmlDecrypt);
                        // With no default given, a missing "code" reads as 0 and is therefore
                        // treated as not 200.
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            // The flag is written before "blockChat" is read, so it stays true
                            // even if reading the array fails afterwards.
                            preferences.edit().putBoolean("pref_get_list_block",
                                    true)
                                    .apply();
                            // getJSONArray throws when "blockChat" is missing; the catch below
                            // logs that and nothing is merged.
                            JSONArray blockArr = jsonObject.getJSONArray("blockChat");
                            if (blockArr != null && blockArr.length() != 0) {
                                ArrayList<String> listBlock = new ArrayList<>();
                                for (int i = 0; i < blockArr.length(); i++) {
                                    String blockNumber = (String) blockArr.get(i);
                                    listBlock.add(blockNumber);
                                }
                                // Duplicate numbers are dropped before the list is handed to the
                                // block store.
                                HashSet<String> hashSetBlock = new HashSet<>(listBlock);
                                controller.getBlockContactBusiness().addBlockListItems(new
                                        ArrayList<String>(hashSetBlock), true);
                            }
                        }
                    } catch (Exception ex) {
                        Logger.logErrorWithThrowable(TAG, "Exception getListBlockUser", ex);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Logger.logVerboseWithThrowable(TAG, "Error:", volleyError);
                }
            });
            RequestManager.getInstance(controller).addToRequestQueue(request, TAG, false);
        }
    }

    /**
     * Asks the server for a fortune result between the user and another number, using both
     * birthdays.
     */
    public void getFortune(String numberFriend, String births, final FortuneCallback callback) {
        if (TextUtils.isEmpty(numberFriend) || !accountBusiness.isValidAccount()) {
            callback.onError(-1);
            return;
        }
        // A null friend birthday becomes "", so both the signature and the parameter carry an
        // empty value instead of the text "null" that string concatenation would produce.
        if (births == null) births = "";
        long timeStamp = TimeHelper.getCurrentTime();
        String birthsUser = accountBusiness.getCurrentUser().getBirthday();
        String number = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        // Signed text order is msisdn, friend number, own birthday, friend birthday, token,
        // timestamp.
        String security = SecurityUtils.createSecurity(controller,
                number + numberFriend + birthsUser + births + token
                        + timeStamp, accountBusiness.getToken());
        ResfulString resfulString = new ResfulString(DomainConfig.getInstance(controller).getFileUrl(ApiEndpoint.GET_FORTUNE));
        resfulString.addParam("msisdn", accountBusiness.getMsisdn());
        resfulString.addParam("msisdnFriend", numberFriend);
        resfulString.addParam("birthday_msisdn", birthsUser);
        resfulString.addParam("birthday_friend", births);
        resfulString.addParam("timestamp", String.valueOf(timeStamp));
        resfulString.addParam("security", security);
        Logger.logDebug(TAG, "getDivineDetail url:" + resfulString.toString());
        StringRequest request = new StringRequest(Request.Method.GET,
                resfulString.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG, "onResponse: " + response);
                        try {
                            // This reply is parsed as JSON directly, with no decryption step.
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code", -1);
                            if (code == 200) {
                                String percent = jsonObject.optString("percent");
                                String content = jsonObject.optString("content");
                                // A 200 reply still counts as an error (-1) unless both "percent"
                                // and "content" are present and non-empty.
                                if (!TextUtils.isEmpty(percent) && !TextUtils.isEmpty(content))
                                    callback.onSuccess(percent, content);
                                else
                                    callback.onError(-1);
                            } else {
                                callback.onError(code);
                            }
                        } catch (Exception e) {
                            Logger.logVerboseWithThrowable(TAG, "Exception:", e);
                            callback.onError(-1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.logVerboseWithThrowable(TAG, "Error:", volleyError);
                        callback.onError(-1);
                    }
                }
        );
        RequestManager.getInstance(controller).addToRequestQueue(request, TAG, false);
    }

    /**
     * Looks up server records for a list of phone numbers; each call cancels any lookup still
     * pending from an earlier call.
     */
    public void getContactInfo(ArrayList<String> newContactPhoneNumbers, final ContactsCallback callback) {
        UserInfo userInfo = accountBusiness.getCurrentUser();
        final JSONArray jsonArray = toPhoneJsonArray(newContactPhoneNumbers);
        // A null array covers a null or empty list and a build failure; anonymous or invalid
        // accounts are rejected as well, all with -1.
        if (jsonArray == null || !accountBusiness.isValidAccount() || accountBusiness.isAnonymousLogin()) {
            callback.onError(-1);
            return;
        }
        // Pending requests under this tag are cancelled before the new one is queued under the
        // same tag, and Volley does not deliver responses for cancelled requests, so only the
        // latest lookup reports back.
        RequestManager.getInstance(controller).cancelPendingRequests("TAG_GET_INFO_NUMBER");
        long timeStamp = TimeHelper.getCurrentTime();
        String contacts = jsonArray.toString();
        String number = userInfo.getMsisdn();
        String revision = AppConstants.REVISION;
        String token = userInfo.getToken();
        // Signed text order is msisdn, contacts JSON, "Android", revision, token, timestamp;
        // unlike the POST calls, no desktop flag is included.
        String security = SecurityUtils.createSecurity(controller,
                number + contacts + "Android" + revision + token + timeStamp, userInfo.getToken());
        ResfulString resfulString = new ResfulString(DomainConfig.getInstance(controller).getFileUrl(ApiEndpoint.GET_CONTACT));
        resfulString.addParam("msisdn", userInfo.getMsisdn());
        // The whole contacts JSON travels in the query string of this GET.
        resfulString.addParam("contacts", contacts);
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", revision);
        resfulString.addParam("timestamp", timeStamp);
        resfulString.addParam("security", security);
        Logger.logDebug(TAG, "url:" + resfulString.toString());
        StringRequest req = new StringRequest(Request.Method.GET,
                resfulString.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String xmlDecrypt = SecurityUtils.decrypt(response, accountBusiness.getCurrentUser().getToken());
                        Logger.logVerbose(TAG, "onResponse: decrypt: " + xmlDecrypt);
                        try {
                            JSONObject jsonObject = new JSONObject(xmlDecrypt);
                            int code = jsonObject.optInt("code", -1);
                            if (code == 200) {
                                ArrayList<Contact> contacts = parseContactList(jsonObject);
                                callback.onSuccess(contacts);
                            } else {
                                callback.onError(code);
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            callback.onError(-1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.logErrorWithThrowable(TAG, "Error:", volleyError);
                        callback.onError(-1);
                    }
                }
        );
        RequestManager.getInstance(controller).addToRequestQueue(req, "TAG_GET_INFO_NUMBER", false);
    }
    /**
     * Fetches the profile for a single number, stores it through ContactBusiness, and returns it.
     */
    public void getContactFromNumber(String phoneNumber, final ContactInfoCallback callback) {
        final UserInfo userInfo = accountBusiness.getCurrentUser();
        if (TextUtils.isEmpty(phoneNumber) || !accountBusiness.isValidAccount()) {
            callback.onError(-1);
            return;
        }
        long timeStamp = TimeHelper.getCurrentTime();
        // Uses createProfileSecurity with separate arguments instead of one concatenated string.
        String security = SecurityUtils.createProfileSecurity(controller, userInfo.getMsisdn(), userInfo.getToken(), timeStamp, phoneNumber);
        // The endpoint is a format string filled positionally with msisdn, security, timestamp and
        // number; the three string values are URL-encoded first.
        String url = String.format(DomainConfig.getInstance(controller).getFileUrl(ApiEndpoint.GET_PROFILE_URL),
                SecurityUtils.urlEncode(userInfo.getMsisdn()), SecurityUtils.urlEncode(security), String.valueOf(timeStamp), SecurityUtils.urlEncode(phoneNumber));
        Logger.logDebug(TAG, "getInfoContactFromNumber url:" + url);
        StringRequest request = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG, "onResponse: " + response);
                        try {
                            String xmlDecrypt = SecurityUtils.decrypt(response, controller.getAccountBusiness().getToken());
                            // An empty decryption result is reported as -1 without any parsing.
                            if(!TextUtils.isEmpty(xmlDecrypt)) {
                                JSONObject jsonObject = new JSONObject(xmlDecrypt);
                                int code = jsonObject.optInt("code", -1);
                                if (code == 200) {
                                    Contact contact = null;
                                    JSONArray contactArray = jsonObject.optJSONArray("contacts");
                                    if (contactArray != null && contactArray.length() > 0) {
                                        // Only the first entry of "contacts" is used; any others
                                        // are ignored.
                                        JSONObject object = contactArray.getJSONObject(0);
                                        contact = new Contact();
                                        // Parsed with timestamp 0, unlike parseContactList, which
                                        // uses the server "timestamps" value.
                                        contact.parseFromJson(object, 0L);
                                        // The contact is saved locally before the callback runs,
                                        // so the store already holds it when onSuccess fires.
                                        controller.getContactBusiness().saveContact(contact, false, true);
                                    }
                                    // A 200 reply with no contacts array, or an empty one, leaves
                                    // contact null and ends in onError(-1).
                                    if (contact != null)
                                        callback.onSuccess(contact);
                                    else
                                        callback.onError(-1);
                                } else {
                                    callback.onError(code);
                                }
                            }else{
                                callback.onError(-1);
                            }
                        } catch (Exception e) {
                            Logger.logVerboseWithThrowable(TAG, "Exception:", e);
                            callback.onError(-1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.logVerboseWithThrowable(TAG, "Error:", volleyError);
                        callback.onError(-1);
                    }
                }
        );
        RequestManager.getInstance(controller).addToRequestQueue(request, TAG, false);
    }

    /**
     * Queries the friend relationship between the user and another number and reports the status
     * and any pending request row id.
     */
    public void getSocialStatus(String number, final SocialStatusCallback callback) {
        if (!accountBusiness.isValidAccount()) {
            callback.onError(-1);
            return;
        }
        long timeStamp = TimeHelper.getCurrentTime();
        String msisdn = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        // The signature is URL-encoded here because it goes directly into the formatted URL;
        // signed text order is msisdn, other number, token, timestamp.
        String security = SecurityUtils.urlEncode(SecurityUtils.createSecurity(controller,
                msisdn + number + token
                        + timeStamp, accountBusiness.getToken()));
        // Placeholders %1$s to %4$s are msisdn, other number, timestamp and security, filled in
        // that order.
        String url = String.format(
                DomainConfig.getInstance(controller).getDomainOnMediaV1() + "/onMediaBackendBiz/onmedia/relationship/status?msisdn=%1$s&otherMsisdn=%2$s&timestamp=%3$s&security=%4$s",
                SecurityUtils.urlEncode(accountBusiness.getMsisdn()),
                SecurityUtils.urlEncode(number), timeStamp, security);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logDebug(TAG, "getSocialDetail onResponse : " + response);
                try {
                    // Parsed directly as JSON, with no decryption step.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        // A 200 reply without a "data" object is an error here, whereas
                        // requestSocialFriend treats the same case as success with default values.
                        if (jsonData != null) {
                            int socialStatus = jsonData.optInt("friendStatus", -2);
                            String rowIdRequest = jsonData.optString("rowIdRequest", null);
                            callback.onSuccess(socialStatus, rowIdRequest);
                        } else {
                            callback.onError(-1);
                        }
                    } else {
                        callback.onError(code);
                    }
                } catch (Exception e) {
                    Logger.logVerboseWithThrowable(TAG, "Exception:", e);
                    callback.onError(-1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.logErrorWithThrowable(TAG, "VolleyError", volleyError);
                callback.onError(-1);
            }
        });
        RequestManager.getInstance(controller).addToRequestQueue(request, TAG, false);
    }

    /**
     * onResponse receives the raw response body; interpreting it is left to the caller.
     */
    public interface BlockListCallback {
        void onResponse(String response);
        void onError(int errorCode);
    }

    /**
     * Sends a batch of block changes; an empty list or invalid account gives -1, and no connection
     * gives -2, so callers can tell offline apart from other failures.
     */
    public void setBlockList(final ArrayList<BlockRequest> listBlock, final BlockListCallback callback) {
        if (listBlock == null || listBlock.isEmpty() || !accountBusiness.isValidAccount()) {
            callback.onError(-1);
            return;
        }
        if (!NetworkHelper.isConnectInternet(controller)) {
            callback.onError(-2);
            return;
        }
        String url = DomainConfig.getInstance(controller).getFileUrl(ApiEndpoint.SET_BLOCKLIST_V5);
        // Any block update still pending is cancelled before this one is queued under the same
        // tag, so only the latest batch is sent.
        RequestManager.getInstance(controller).cancelPendingRequests("TAG_SET_BLOCK");
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logVerbose(TAG, "onresponse " + response);
                        // The body is handed over unparsed and undecrypted; no "code" check is
                        // made for this call.
                        callback.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.logVerboseWithThrowable(TAG, "Error:", volleyError);
                callback.onError(-1);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                long timeStamp = TimeHelper.getCurrentTime();
                String number = accountBusiness.getMsisdn();
                String token = accountBusiness.getToken();
                // The list travels as its toString-style text, for example "[x, y]", built from
                // each BlockRequest.toString.
                String blockListString = blockListToString(listBlock);
                String revision = AppConstants.REVISION;
                String lang = controller.getAccountBusiness().getLanguageCode();
                String region = controller.getAccountBusiness().getRegionCode();
                int desktop = controller.getAccountBusiness().getDesktopFlag();
                // Signed text order is msisdn, "Android", block list text, revision, language,
                // region, desktop flag, token, timestamp; the same token value is also passed as
                // the key.
                String security = SecurityUtils.createSecurity(controller,
                        number + "Android" + blockListString + revision + lang + region + desktop + token + timeStamp, token);
                params.put("msisdn", number);
                params.put("blocklist", blockListString);
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("clientType", "Android");
                params.put("security", security);
                params.put("languageCode", lang);
                params.put("countryCode", region);
                params.put("revision", revision);
                params.put("desktop", String.valueOf(controller.getAccountBusiness().getDesktopFlag()));
                Logger.logVerbose(TAG, "params: " + params.toString());
                return params;
            }
        };
        RequestManager.getInstance(controller).addToRequestQueue(request, "TAG_SET_BLOCK", false);
    }

    /**
     * Removes numbers from the server contact list; on success the listener gets null rather than
     * a list.
     */
    public void removeContacts(ArrayList<String> removeContactArrayList, final ContactListListener listener) {
        final JSONArray removeContactArray = toPhoneJsonArray(removeContactArrayList);
        // When the account is invalid or the list is null or empty, nothing is sent and the
        // listener is not called.
        if (!accountBusiness.isValidAccount() || removeContactArrayList == null || removeContactArray == null)
            return;
        String url = DomainConfig.getInstance(controller).getFileUrl(ApiEndpoint.REMOVE_CONTACT);
        Logger.logDebug(TAG, "url: " + url);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String xmlDecrypt = SecurityUtils.decrypt(response, accountBusiness.getCurrentUser().getToken());
                        Logger.logVerbose(TAG, "onResponse: decrypt: " + xmlDecrypt);
                        try {
                            JSONObject jsonObject = new JSONObject(xmlDecrypt);
                            int code = jsonObject.optInt("code", -1);
                            if (code == 200) {
                                // Success carries no contact data, so onSuccess always receives
                                // null here.
                                listener.onSuccess(null);
                            } else {
                                listener.onError(code);
                            }
                        } catch (Exception ex) {
                            Logger.logErrorWithThrowable(TAG, "Exception", ex);
                            listener.onError(-1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.logErrorWithThrowable(TAG, "Error:", volleyError);
                        listener.onError(-1);
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                long timeStamp = TimeHelper.getCurrentTime();
                String contacts = removeContactArray.toString();
                UserInfo userInfo = accountBusiness.getCurrentUser();
                String number = userInfo.getMsisdn();
                String token = userInfo.getToken();
                String revision = AppConstants.REVISION;
                int desktop = controller.getAccountBusiness().getDesktopFlag();
                // Same signing order as addContacts, over the phone-only JSON built by
                // toPhoneJsonArray.
                String security = SecurityUtils.createSecurity(controller, number + contacts + "Android" + revision + desktop + token + timeStamp, userInfo.getToken());
                params.put("msisdn", userInfo.getMsisdn());
                params.put("contacts", contacts);
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", security);
                params.put("clientType", "Android");
                params.put("revision", revision);
                params.put("desktop", String.valueOf(controller.getAccountBusiness().getDesktopFlag()));
                return params;
            }
        };
        RequestManager.getInstance(controller).addToRequestQueue(request, TAG, false);
    }

    /**
     * @param type: 0: request friend; 1: cancel request; 2: accept friend; 3: unfriend
     */
    public void requestSocialFriend(final String otherNumber, final String friendName
            , final int source, final int type, final String rowIdRequest, final SocialStatusCallback callback) {
        // Reloaded from the controller on every call, which also updates the shared field that the
        // other methods read.
        accountBusiness = controller.getAccountBusiness();
        if (!accountBusiness.isValidAccount()) {
            callback.onError(-1);
            return;
        }
        // An unknown type gives an empty URL and fails with -1 before any request is built.
        String url = getSocialFriendUrl(type);
        if (TextUtils.isEmpty(url)) {
            callback.onError(-1);
            return;
        }
        Logger.logDebug(TAG, "url: " + url);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logDebug(TAG, "requestSocialFriend : " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code", -1);
                            if (code == 200) {
                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                // A 200 reply missing "data" still counts as success, with status
                                // -2 and a null row id.
                                int socialStatus = -2;
                                String rowId = null;
                                if (jsonData != null) {
                                    socialStatus = jsonData.optInt("friendStatus", -2);
                                    rowId = jsonData.optString("rowIdRequest", null);
                                }
                                callback.onSuccess(socialStatus, rowId);
                                // Only a successful friend request (type 0) reports mission 13 to
                                // LuckyWheelHelper, and only after the callback has returned.
                                if(type == 0) {
                                    LuckyWheelHelper.getInstance(controller).doMission(13);
                                }
                            } else {
                                callback.onError(code);
                            }
                        } catch (Exception e) {
                            Logger.logVerboseWithThrowable(TAG, "Exception:", e);
                            callback.onError(-1);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.logErrorWithThrowable(TAG, "VolleyError", volleyError);
                callback.onError(-1);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                long timeStamp = TimeHelper.getCurrentTime();
                // Signed text is msisdn, other number, then for type 0 only the user name, friend
                // name and source, then token and timestamp: for type 1 with "A", "B", token "T"
                // and time 100 it is "ABT100".
                StringBuilder contentHashMd5 = new StringBuilder();
                contentHashMd5.append(accountBusiness.getMsisdn());
                contentHashMd5.append(otherNumber);
                if(type == 0) {
                    contentHashMd5.append(accountBusiness.getUserName());
                    contentHashMd5.append(friendName);
                    contentHashMd5.append(source);
                }
                contentHashMd5.append(accountBusiness.getToken()).append(timeStamp);
                String security = SecurityUtils.createSecurity(controller, contentHashMd5.toString(), accountBusiness.getToken());
                params.put("msisdn", accountBusiness.getMsisdn());
                params.put("otherMsisdn", otherNumber);
                // The extra name and source parameters go out only for type 0, matching the extra
                // fields signed above.
                if(type == 0) {
                    params.put("requestorName", accountBusiness.getUserName());
                    params.put("requestedName", friendName);
                    params.put("source", String.valueOf(source));
                }
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", security);
                // The row id is sent only when it is non-empty and not the placeholder "_".
                if (!TextUtils.isEmpty(rowIdRequest) && !"_".equals(rowIdRequest))
                    params.put("rowIdRequest", rowIdRequest);
                // Client details are attached only to friend requests (0) and acceptances (2).
                if (type == 0 || type == 2)
                    params.put("userInfo", getUserInfoJson());
                Logger.logDebug(TAG, "requestSocialFriend params: " + params.toString());
                return params;
            }
        };
        RequestManager.getInstance(controller).addToRequestQueue(request, TAG, false);
    }

    public interface BaseListener {}

    public interface CompletionCallback {
        void onSuccess();
    }

    public interface CompleteCallback {
        void onComplete();
    }
}
