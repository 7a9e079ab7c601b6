/*
 * Holds the client-side state of the guest book feature and wraps its HTTP API. Screens call the
 * request methods, which sign each call with the account's msisdn, token and a timestamp, queue it
 * through RequestManager and report back through one of the small callback interfaces. Successful
 * list responses are parsed with Gson into lists kept in fields, and the getters hand those out
 * later, so a getter returns empty or null data until its matching request has succeeded. The
 * current book and page are kept here as well: setCurrentBook numbers the pages,
 * setCurrentPageEditor pushes an edited page back into the current book, the assigned pages and
 * the book list, and saveBookInfo and savePage both post through sendSaveRequest. uploadFile is
 * the only call that runs synchronously, on OkHttp, and returns the server link directly.
 */
package app.backend;

import android.content.Intent;
import android.content.res.Resources;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.GuestBookActivity;
import com.jalrolix.mocha.activity.GuestBookEditorActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.AppLogger;

import app.model.BoundsRect;
import app.model.ExtraPayload;
import app.model.PageData;
import app.model.SerializableEntity;
import app.model.SerializableModel;
import app.model.SerializableNode;
import app.model.ThreadContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * All state lives in this one instance, so anything cached here is shared by every screen that
 * calls getInstance until the process ends or a later request overwrites it.
 */
public class GuestBookManager {
    private static final String TAG = GuestBookManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and never cleared, so the application passed on the first call
     * is the one used for the rest of the process.
     */
    private static GuestBookManager instance;
    private ApplicationController app;
    private Resources mRes;
    /**
     * Holds SerializableEntity items from parseStickers, replaced in full on each successful
     * requestStickers call; starts empty, not null.
     */
    private ArrayList stickers = new ArrayList<>();
    /**
     * Holds BoundsRect items from parseBackgrounds, replaced in full on each successful
     * requestBackgrounds call; starts empty.
     */
    private ArrayList backgrounds = new ArrayList<>();
    /**
     * Holds ExtraPayload items from parseMusics, replaced in full on each successful requestMusics
     * call; starts empty.
     */
    private ArrayList musics = new ArrayList<>();
    /**
     * Stays null until requestBooks succeeds with keepResult set to true, so getBooks and
     * updateBookInBooks must handle null.
     */
    private ArrayList<ThreadContent> books = null;
    /**
     * Stays null until requestPagesAssigned succeeds; after that it is a list, possibly empty,
     * never null again.
     */
    private ArrayList<PageData> pagesAssigned = null;
    /**
     * Both vote lists start null and are written only by requestVotes when refresh is 1: type 0
     * writes votesOther, any other type writes votesOwn.
     */
    private ArrayList votesOwn;
    private ArrayList votesOther;
    /**
     * Null until requestTemplates succeeds; getTemplates returns it without a null guard.
     */
    private ArrayList templates;
    /**
     * Set by setCurrentBook; read by isBookEmpty, saveBookInfo's success path and
     * setCurrentPageEditor. It is never fetched here, so callers must set it after loading a book.
     */
    private ThreadContent currentBook;
    /**
     * Set by openEditor or setCurrentPageEditor and read back through getCurrentPage.
     */
    private PageData currentPage;
    /**
     * Page size in pixels, computed once in the constructor from the screen size and not
     * recomputed afterwards, for example after a rotation.
     */
    private int pageWidth;
    private int pageHeight;
    private int defaultSize;
    /**
     * Half of the page size, handed out by getEditWidth and getEditHeight.
     */
    private int halfWidthPage;
    private int halfHeightPage;
    /**
     * Only changed through setBookEdited; nothing in this class sets it on its own.
     */
    private boolean bookEdited = false;
    /**
     * Turned on by setCurrentPageEditor and turned off only through setPageEditing(false).
     */
    private boolean pageEditing = false;

    /** The screens implement onSuccess/onError; the manager reports through onLoaded/onFailure. */
    public interface BookListCallback {
        void onSuccess(ArrayList<ThreadContent> books);

        void onError(int code);

        /**
         * The request methods call onLoaded and onFailure, so a screen can override these defaults
         * to intercept results; by default they forward to onSuccess and onError unchanged.
         */
        default void onLoaded(ArrayList<ThreadContent> books) {
            onSuccess(books);
        }

        default void onFailure(int code) {
            onError(code);
        }
    }

    /** The screens implement onSuccess/onError; the manager reports through onLoaded/onFailure. */
    public interface BookDetailCallback {
        void onSuccess(ThreadContent book);

        void onError(int code);

        default void onLoaded(ThreadContent book) {
            onSuccess(book);
        }

        default void onFailure(int code) {
            onError(code);
        }
    }

    /**
     * onFailure receives -2 when there is no network, -1 for a transport error, a missing code
     * field or an unparsable body, and otherwise the server's own code.
     */
    public interface SimpleCallback {
        void onSuccess();

        void onFailure(int code);
    }

    /**
     * Receives the freshly parsed list even when it is not cached, which happens when refresh is
     * not 1.
     */
    public interface VoteListCallback {
        void onLoaded(ArrayList<SerializableModel> votes);

        void onFailure(int code);
    }

    /**
     * Both values default to 0 when the response has no data object or lacks the field.
     */
    public interface VoteDetailCallback {
        void onLoaded(int countLike, int isLike);

        void onFailure(int code);
    }

    /**
     * Same code convention as SimpleCallback: -2 offline, -1 transport or parse failure, otherwise
     * the server code.
     */
    public interface ActionCallback {
        void onSuccess();

        void onFailure(int code);
    }

    /**
     * Carries text rather than codes: the server's desc field when present, otherwise the
     * request_send_error string resource.
     */
    public interface StringCallback {
        void onSuccess(String message);

        void onError(String message);
    }

    /**
     * Runs once through getInstance. Field initializers such as the empty sticker, background and
     * music lists run before this body.
     */
    private GuestBookManager(ApplicationController application) {
        this.app = application;
        mRes = this.app.getResources();
        defaultSize = mRes.getDimensionPixelOffset(R.dimen.guest_book_item_default);
        // The available page height is the screen's long side minus the status bar and action bar,
        // so the page fits below the bar in portrait regardless of the current orientation.
        int pageHeight = app.getScreenLongSide() - app.getStatusBarHeight() - mRes.getDimensionPixelOffset(R.dimen.action_bar_height);
        //hien thi doc, ratio: 5:8.4
        int pageWidth = (int) (pageHeight * 0.5952f);
        halfWidthPage = pageWidth / 2;
        halfHeightPage = pageHeight / 2;

        // The locals above shadow the fields of the same names, so the fields are only filled
        // here.
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        // minSize is declared further down; a field assignment in the constructor works no matter
        // where the field is declared in the class.
        minSize = mRes.getDimensionPixelOffset(R.dimen.guest_min_size);

        AppLogger.logDebug(TAG, "pageWidth: " + pageWidth + "***" + pageHeight);
    }

    /**
     * Synchronized so that two threads calling it first cannot build two instances. The argument
     * is ignored once the instance exists.
     */
    public static synchronized GuestBookManager getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new GuestBookManager(app);
        }
        return instance;
    }

    /**
     * Pattern shared by the parse helpers: a new list is always returned, empty when the key is
     * missing or the array is empty. A key holding a non-array value makes getAsJsonArray throw
     * ClassCastException, which reaches the caller's catch block and is reported as -1.
     */
    private ArrayList<BoundsRect> parseBackgrounds(JsonObject response) {
        ArrayList<BoundsRect> list = new ArrayList<BoundsRect>();
        if (response.has("lst_bg")) {
            JsonArray jsonArray = response.getAsJsonArray("lst_bg");
            if (jsonArray != null && jsonArray.size() > 0) {
                int size = jsonArray.size();
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    JsonElement element = jsonArray.get(i);
                    BoundsRect item = gson.fromJson(element, BoundsRect.class);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Reads the lstVote array, the only key in these helpers written in camel case, into
     * SerializableModel items.
     */
    private ArrayList<SerializableModel> parseVotes(JsonObject response) {
        ArrayList<SerializableModel> list = new ArrayList<SerializableModel>();
        if (response.has("lstVote")) {
            JsonArray jsonArray = response.getAsJsonArray("lstVote");
            if (jsonArray != null && jsonArray.size() > 0) {
                int size = jsonArray.size();
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    JsonElement element = jsonArray.get(i);
                    SerializableModel item = gson.fromJson(element, SerializableModel.class);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Reads lst_result as an array here; requestBookDetail reads the same key as a single object
     * instead.
     */
    private ArrayList<ThreadContent> parseBooks(JsonObject response) {
        ArrayList<ThreadContent> list = new ArrayList<ThreadContent>();
        if (response.has("lst_result")) {
            JsonArray jsonArray = response.getAsJsonArray("lst_result");
            if (jsonArray != null && jsonArray.size() > 0) {
                int size = jsonArray.size();
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    JsonElement element = jsonArray.get(i);
                    ThreadContent item = gson.fromJson(element, ThreadContent.class);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Reads lst_sticker into SerializableEntity items for the stickers field.
     */
    private ArrayList<SerializableEntity> parseStickers(JsonObject response) {
        ArrayList<SerializableEntity> list = new ArrayList<SerializableEntity>();
        if (response.has("lst_sticker")) {
            JsonArray jsonArray = response.getAsJsonArray("lst_sticker");
            if (jsonArray != null && jsonArray.size() > 0) {
                int size = jsonArray.size();
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    JsonElement element = jsonArray.get(i);
                    SerializableEntity item = gson.fromJson(element, SerializableEntity.class);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Reads lst_song into ExtraPayload items for the musics field.
     */
    private ArrayList<ExtraPayload> parseMusics(JsonObject response) {
        ArrayList<ExtraPayload> list = new ArrayList<ExtraPayload>();
        if (response.has("lst_song")) {
            JsonArray jsonArray = response.getAsJsonArray("lst_song");
            if (jsonArray != null && jsonArray.size() > 0) {
                int size = jsonArray.size();
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    JsonElement element = jsonArray.get(i);
                    ExtraPayload item = gson.fromJson(element, ExtraPayload.class);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Takes the array itself rather than the response object; a null array yields an empty list.
     */
    private ArrayList<PageData> parsePages(JsonArray jsonArray) {
        ArrayList<PageData> list = new ArrayList<PageData>();
        if (jsonArray != null && jsonArray.size() > 0) {
            int size = jsonArray.size();
            Gson gson = new Gson();
            for (int i = 0; i < size; i++) {
                JsonElement element = jsonArray.get(i);
                PageData item = gson.fromJson(element, PageData.class);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Reads lst_template into SerializableNode items for the templates field.
     */
    private ArrayList<SerializableNode> parseTemplates(JsonObject response) {
        ArrayList<SerializableNode> list = new ArrayList<SerializableNode>();
        if (response.has("lst_template")) {
            JsonArray jsonArray = response.getAsJsonArray("lst_template");
            if (jsonArray != null && jsonArray.size() > 0) {
                int size = jsonArray.size();
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    JsonElement element = jsonArray.get(i);
                    SerializableNode item = gson.fromJson(element, SerializableNode.class);
                    list.add(item);
                }
            }
        }
        return list;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Common POST for both save calls: savePage passes type 1 with a single-page book JSON,
     * saveBookInfo passes type 2 with the book's info JSON. The server's desc text, not a code,
     * goes to the callback.
     */
    private void sendSaveRequest(final String jsonString, final String idMemory, final int type,
                                 final StringCallback callback) {
        // Offline is reported at once, on the calling thread, before any request is built.
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onError(mRes.getString(R.string.request_send_error));
            return;
        }

        String url = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_SAVE);

        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestSave response: " + response);
                // Fallback message used when the response has no desc field or cannot be parsed.
                String desc = mRes.getString(R.string.request_send_error);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    // A body without code counts as failure: {"desc":"x"} gives -1, so
                    // onError("x") is called.
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (json.has("desc")) {
                        desc = json.get("desc").getAsString();
                    }
                    if (code == 200) {
                        callback.onSuccess(desc);
                    } else {
                        callback.onError(desc);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onError(desc);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onError(mRes.getString(R.string.request_send_error));
            }
        };

        // Timestamp and signature are computed inside getParams, so they reflect when the request
        // builds its body, not when sendSaveRequest was called.
        StringRequest request = new StringRequest(Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                AccountBusiness accountBusiness = app.getAccountBusiness();
                long timeStamp = TimeHelper.getCurrentTime();
                String msisdnStr = accountBusiness.getMsisdn();
                String token = accountBusiness.getToken();
                // Because msisdnStr is a String the whole expression is string concatenation: type
                // 2 appends the character "2". The fields and their order here define the
                // signature input, so any change to this line or to the sent values changes the
                // signature.
                String secureStr = msisdnStr + idMemory + type + jsonString + token + timeStamp;
                String security = SecurityUtils.signData(app, secureStr, accountBusiness.getToken());
                Map<String, String> params = new HashMap<String, String>();
                params.put("msisdn", accountBusiness.getMsisdn());
                params.put("id_memory", idMemory);
                params.put("type", String.valueOf(type));
                params.put("json_string", jsonString);
                params.put("timestamp", String.valueOf(timeStamp));
                // In the POST bodies the signature is sent as returned by signData; the GET calls
                // below pass it through SecurityUtils.encodeUrl because it goes into the URL.
                params.put("security", security);
                return params;
            }
        };
        // The tag given here is what cancelRequest matches, so cancelRequest("saveDetail") would
        // drop all pending saves.
        RequestManager.getInstance(app).addToRequestQueue(request, "saveDetail", false);
    }


    /**
     * Type 1 returns the own list and every other value the other list; either may be null before
     * requestVotes has cached it.
     */
    public ArrayList<SerializableModel> getVotes(int type) {
        return type == 1 ? votesOwn : votesOther;
    }

    /**
     * Read from the guest_min_size dimension once in the constructor.
     */
    public int getMinSize() {
        return minSize;
    }

    private int minSize;

    /**
     * Never returns null; an empty list means requestMusics has not succeeded yet or the server
     * sent no songs.
     */
    public ArrayList<ExtraPayload> getMusics() {
        if (musics == null) {
            musics = new ArrayList<ExtraPayload>();
        }
        return musics;
    }

    /**
     * May return null; see the books field.
     */
    public ArrayList<ThreadContent> getBooks() {
        return books;
    }

    /**
     * May return null until requestPagesAssigned succeeds.
     */
    public ArrayList<PageData> getPagesAssigned() {
        return pagesAssigned;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    /**
     * May return null until requestTemplates succeeds.
     */
    public ArrayList<SerializableNode> getTemplates() {
        return templates;
    }

    /**
     * Treats a missing book, a null page list and an empty page list alike as empty.
     */
    public boolean isBookEmpty() {
        if (currentBook == null) return true;
        if (currentBook.getChildren() == null) return true;
        if (currentBook.getChildren().isEmpty()) return true;
        return false;
    }

    public boolean isPageEditing() {
        return pageEditing;
    }

    public boolean isBookEdited() {
        return bookEdited;
    }

    /**
     * currentPage is set before the activity starts, so getCurrentPage already returns this page
     * when the editor screen is created.
     */
    public void openEditor(BaseSlidingFragmentActivity activity, PageData pageData) {
        this.currentPage = pageData;
        Intent intent = new Intent(activity, GuestBookEditorActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the list screen, type 1, with the given type string and url carried in the
     * main_fragment_number and main_fragment_name extras.
     */
    public void openGuestBookWithFragment(BaseSlidingFragmentActivity activity, String type, String url) {
        Intent intent = new Intent(activity, GuestBookActivity.class);
        intent.putExtra("main_fragment_type", 1);
        intent.putExtra("main_fragment_number", type);
        intent.putExtra("main_fragment_name", url);
        activity.startActivity(intent);
    }

    /**
     * Type 1 opens the book list, as openGuestBookWithFragment does, but without the extra values.
     */
    public void openBookList(BaseSlidingFragmentActivity c) {
        Intent i = new Intent(c, GuestBookActivity.class);
        i.putExtra("main_fragment_type", 1);
        c.startActivity(i);
    }

    /**
     * Type 2 is the only other main_fragment_type value used here.
     */
    public void openMyBooks(BaseSlidingFragmentActivity c) {
        Intent i = new Intent(c, GuestBookActivity.class);
        i.putExtra("main_fragment_type", 2);
        c.startActivity(i);
    }

    //api

    public void requestAssignPage(final String idMemory, final int idPage, final String assignedIsdn, final ActionCallback callback) {
        // Offline callers get -2 synchronously, inside this call.
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onFailure(-2);
            return;
        }

        String url = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_ASSIGN_PAGE);

        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestAssignFriend response: " + response);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    // Only code 200 counts as success; any other code, including a missing one
                    // mapped to -1, goes to onFailure unchanged.
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code == 200) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onFailure(-1);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onFailure(-1);
            }
        };

        StringRequest assignRequest = new StringRequest(Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                AccountBusiness accountBusiness = app.getAccountBusiness();
                long timeStamp = TimeHelper.getCurrentTime();
                String msisdnStr = accountBusiness.getMsisdn();
                String token = accountBusiness.getToken();
                // Signature input is msisdn, book id, page id, assigned number, token and
                // timestamp, concatenated as strings in that order.
                String secureStr = msisdnStr + idMemory + idPage + assignedIsdn + token + timeStamp;
                String security = SecurityUtils.signData(app, secureStr, accountBusiness.getToken());
                Map<String, String> params = new HashMap<String, String>();
                params.put("msisdn", accountBusiness.getMsisdn());
                params.put("id_memory", idMemory);
                params.put("id_page", String.valueOf(idPage));
                // String.valueOf on a String returns it unchanged, except that null becomes the
                // text "null".
                params.put("assigned", String.valueOf(assignedIsdn));
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", security);
                AppLogger.logDebug(TAG, "requestAssignFriend: " + params.toString());
                return params;
            }
        };
        // Fixed tag "assign": cancelRequest("assign") cancels every pending assignment at once.
        RequestManager.getInstance(app).addToRequestQueue(assignRequest, "assign", false);
    }

    // <editor-fold defaultstate="collapsed" desc="APIssss">
    public void requestBackgrounds(final SimpleCallback callback) {
        // GET calls carry all their values in the URL, so the signature is computed right here, at
        // call time, unlike the POST calls.
        AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onFailure(-2);
            return;
        }
        // The URL receives the encoded msisdn while the signature below is computed over the raw
        // one.
        String msisdn = SecurityUtils.encodeUrl(accountBusiness.getMsisdn());
        long timeStamp = TimeHelper.getCurrentTime();
        String msisdnStr = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        // Signature input for calls without a resource id: msisdn, token and timestamp only.
        String secureStr = msisdnStr + token + timeStamp;
        String security = SecurityUtils.encodeUrl(SecurityUtils.signData(app, secureStr, accountBusiness.getToken()));
        // The template from DomainConfig takes its placeholders in the order msisdn, timestamp,
        // security; the argument order must match it.
        String url = String.format(DomainConfig
                .getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_GET_BACKGROUND), msisdn, String.valueOf(timeStamp), security);

        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestBackgrounds response: " + response);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code == 200) {
                        // The cached list is replaced only on success, so a failed call leaves the
                        // previous backgrounds in place.
                        backgrounds = parseBackgrounds(json);
                        callback.onSuccess();
                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onFailure(-1);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onFailure(-1);
            }
        };

        StringRequest request = new StringRequest(Method.GET, url, responseListener, errorListener);
        RequestManager.getInstance(app).addToRequestQueue(request, "getBackgrounds", false);
    }

    /**
     * Same flow as requestBackgrounds, but against the sticker endpoint and caching into stickers.
     */
    public void requestStickers(final SimpleCallback callback) {
        AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onFailure(-2);
            return;
        }
        String msisdn = SecurityUtils.encodeUrl(accountBusiness.getMsisdn());
        long timeStamp = TimeHelper.getCurrentTime();
        String msisdnStr = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        String secureStr = msisdnStr + token + timeStamp;
        String security = SecurityUtils.encodeUrl(SecurityUtils.signData(app, secureStr, accountBusiness.getToken()));
        String url = String.format(DomainConfig
                .getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_GET_STICKERS), msisdn, String.valueOf(timeStamp), security);

        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestEmoCollection response: " + response);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code == 200) {
                        stickers = parseStickers(json);
                        callback.onSuccess();
                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onFailure(-1);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onFailure(-1);
            }
        };

        StringRequest request = new StringRequest(Method.GET, url, responseListener, errorListener);
        RequestManager.getInstance(app).addToRequestQueue(request, "getStickers", false);
    }

    /**
     * Loads one book by id and hands it to the callback without storing it; callers that need it
     * as the current book must pass it to setCurrentBook.
     */
    public void requestBookDetail(String idMemory, final BookDetailCallback callback) {
        AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onFailure(-2);
            return;
        }
        String msisdn = SecurityUtils.encodeUrl(accountBusiness.getMsisdn());
        long timeStamp = TimeHelper.getCurrentTime();
        String msisdnStr = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        // The raw id is signed while the URL receives it encoded.
        String secureStr = msisdnStr + idMemory + token + timeStamp;
        String security = SecurityUtils.encodeUrl(SecurityUtils.signData(app, secureStr, accountBusiness.getToken()));
        String url = String.format(DomainConfig
                        .getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_GET_BOOK_DETAIL),
                msisdn, SecurityUtils.encodeUrl(idMemory), String.valueOf(timeStamp), security);

        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestGetBookDetail response: " + response);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code == 200) {
                        // Here lst_result is a single object, not the array that parseBooks reads.
                        if (json.has("lst_result")) {
                            JsonObject res = json.getAsJsonObject("lst_result");
                            Gson gson = new Gson();
                            ThreadContent book = gson.fromJson(res, ThreadContent.class);
                            // A book with no pages is reported as a failure carrying code 200, as
                            // is a 200 response without lst_result, so onFailure(200) means the
                            // call worked but returned no usable book.
                            if (book.getChildren() == null || book.getChildren().isEmpty()) {
                                callback.onFailure(code);
                            } else {
                                callback.onLoaded(book);
                            }
                        } else {
                            callback.onFailure(code);
                        }
                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onFailure(-1);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onFailure(-1);
            }
        };

        StringRequest request = new StringRequest(Method.GET, url, responseListener, errorListener);
        RequestManager.getInstance(app).addToRequestQueue(request, "getBookDetail", false);
    }

    /**
     * idMemories is signed raw and sent encoded; keepResult decides whether the result also
     * replaces the cached books list.
     */
    public void requestBooks(String idMemories, final boolean keepResult, final BookListCallback callback) {
        AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onFailure(-2);
            return;
        }
        long timeStamp = TimeHelper.getCurrentTime();
        String msisdnStr = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        String secureStr = msisdnStr + idMemories + token + timeStamp;
        String security = SecurityUtils.encodeUrl(SecurityUtils.signData(app, secureStr, accountBusiness.getToken()));
        final String url = String.format(DomainConfig
                        .getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_GET_LIST_BOOK),
                SecurityUtils.encodeUrl(accountBusiness.getMsisdn()), SecurityUtils.encodeUrl(idMemories), String.valueOf(timeStamp), security);

        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestGetListBooks response: " + response);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code == 200) {
                        ArrayList<ThreadContent> newBooks = parseBooks(json);
                        // With keepResult false the cached list, and what getBooks returns, stays
                        // as it was, and the new list only reaches the callback.
                        if (keepResult) books = newBooks;
                        callback.onLoaded(newBooks);
                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onFailure(-1);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onFailure(-1);
            }
        };

        StringRequest request = new StringRequest(Method.GET, url, responseListener, errorListener);
        RequestManager.getInstance(app).addToRequestQueue(request, "getBooks", false);
    }

    /**
     * Fills pagesAssigned; the callback gets no data and must read getPagesAssigned afterwards.
     */
    public void requestPagesAssigned(final SimpleCallback callback) {
        AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onFailure(-2);
            return;
        }
        String msisdn = SecurityUtils.encodeUrl(accountBusiness.getMsisdn());
        long timeStamp = TimeHelper.getCurrentTime();
        String msisdnStr = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        String secureStr = msisdnStr + token + timeStamp;
        String security = SecurityUtils.encodeUrl(SecurityUtils.signData(app, secureStr, accountBusiness.getToken()));
        final String url = String.format(DomainConfig
                        .getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_GET_PAGES_ASSIGNED),
                msisdn, String.valueOf(timeStamp), security);

        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestGetMyPagesAssigned response: " + response);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code == 200) {
                        if (json.has("lst_result")) {
                            JsonArray jsonArray = json.getAsJsonArray("lst_result");
                            ArrayList<PageData> newBooks = parsePages(jsonArray);
                            pagesAssigned = newBooks;
                        } else {
                            // A 200 response without lst_result still counts as success and leaves
                            // an empty list rather than null.
                            pagesAssigned = new ArrayList<PageData>();
                        }
                        callback.onSuccess();
                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onFailure(-1);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onFailure(-1);
            }
        };

        StringRequest request = new StringRequest(Method.GET, url, responseListener, errorListener);
        RequestManager.getInstance(app).addToRequestQueue(request, "getPagesAssign", false);
    }

    /**
     * Loads a vote list of the given type; only refresh == 1 results are cached for getVotes.
     */
    public void requestVotes(final int type, final int refresh, final VoteListCallback callback) {
        String requestId = "requestListVotes" + type + refresh;
        // Cancelling comes before the network check, so even an offline call drops the pending
        // request with the same type and refresh. For type 1 and refresh 0 the tag is
        // "requestListVotes10".
        cancelRequest(requestId);

        AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onFailure(-2);
            return;
        }
        String msisdn = SecurityUtils.encodeUrl(accountBusiness.getMsisdn());
        long timeStamp = TimeHelper.getCurrentTime();
        String msisdnStr = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        // String concatenation again: type 1 and refresh 0 add "1" then "0", not the sum 1.
        String secureStr = msisdnStr + type + refresh + token + timeStamp;
        String security = SecurityUtils.encodeUrl(SecurityUtils.signData(app, secureStr, accountBusiness.getToken()));
        String url = String.format(DomainConfig
                        .getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_VOTE_GET_LIST),
                msisdn, String.valueOf(type), String.valueOf(refresh), String.valueOf(timeStamp), security);

        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestListVotes response: " + response);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code == 200) {
                        ArrayList<SerializableModel> data = parseVotes(json);
                        // Any other refresh value hands the list to the callback without touching
                        // the cached lists.
                        if (refresh == 1) {
                            if (type == 0) {
                                votesOther = data;
                            } else {
                                votesOwn = data;
                            }
                        }
                        callback.onLoaded(data);
                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onFailure(-1);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onFailure(-1);
            }
        };

        StringRequest request = new StringRequest(Method.GET, url, responseListener, errorListener);
        RequestManager.getInstance(app).addToRequestQueue(request, requestId, false);
    }

    /**
     * Same flow as requestBackgrounds, but the msisdn is encoded inline in the format call and the
     * result is cached into musics.
     */
    public void requestMusics(final SimpleCallback callback) {
        AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onFailure(-2);
            return;
        }
        long timeStamp = TimeHelper.getCurrentTime();
        String msisdnStr = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        String secureStr = msisdnStr + token + timeStamp;
        String security = SecurityUtils.encodeUrl(SecurityUtils.signData(app, secureStr, accountBusiness.getToken()));
        final String url = String.format(DomainConfig
                        .getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_GET_MUSIC),
                SecurityUtils.encodeUrl(accountBusiness.getMsisdn()), String.valueOf(timeStamp), security);

        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestMusics response: " + response);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code == 200) {
                        musics = parseMusics(json);
                        callback.onSuccess();
                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onFailure(-1);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onFailure(-1);
            }
        };

        StringRequest request = new StringRequest(Method.GET, url, responseListener, errorListener);
        RequestManager.getInstance(app).addToRequestQueue(request, "getMusics", false);
    }

    /**
     * Posts a book state change; step is sent under the id_page key and statusPage under status.
     * Results arrive as text through StringCallback.
     */
    public void requestProcessBook(final String idMemory, final int step, final int statusPage, final int type, final StringCallback callback) {
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onError(mRes.getString(R.string.request_send_error));
            return;
        }
        String url = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_PROCESS_BOOK);
        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestProcess response: " + response);
                String desc = mRes.getString(R.string.request_send_error);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (json.has("desc"))
                        desc = json.get("desc").getAsString();
                    if (code == 200) {
                        callback.onSuccess(desc);
                    } else {
                        callback.onError(desc);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onError(desc);
                }
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onError(mRes.getString(R.string.request_send_error));
            }
        };

        StringRequest request = new StringRequest(Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                AccountBusiness accountBusiness = app.getAccountBusiness();
                long timeStamp = TimeHelper.getCurrentTime();
                String msisdnStr = accountBusiness.getMsisdn();
                String token = accountBusiness.getToken();
                // The signature follows the same order as the parameters: msisdn, book id, step,
                // status, type, token, timestamp.
                String secureStr = msisdnStr + idMemory + step + statusPage + type + token + timeStamp;
                String security = SecurityUtils.signData(app, secureStr, accountBusiness.getToken());
                Map<String, String> params = new HashMap<String, String>();
                params.put("msisdn", accountBusiness.getMsisdn());
                params.put("id_memory", idMemory);
                params.put("id_page", String.valueOf(step));
                params.put("status", String.valueOf(statusPage));
                params.put("type", String.valueOf(type));
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", security);
                return params;
            }
        };
        RequestManager.getInstance(app).addToRequestQueue(request, "process", false);
    }

    /**
     * Sends the book's info fields as a ThreadContent with no pages, using save type 2.
     */
    public void saveBookInfo(final String idMemory, final int flags, final String book_name, final String quote,
                             final ExtraPayload bg, final int typeBook, final StringCallback callback) {
        AccountBusiness accountBusiness = app.getAccountBusiness();
        ThreadContent book = new ThreadContent();
        book.setOwnerName(book_name);
        book.setDescription(quote);
        // The book id goes into title and the owner's msisdn into subtitle; setCurrentPageEditor
        // and updateBookInBooks also match books by title.
        book.setTitle(idMemory);
        book.setSubtitle(accountBusiness.getMsisdn());
        book.setChildren(new ArrayList<PageData>());
        book.setExtra(bg);
        book.setCount(typeBook);
        book.setFlags(flags);
        Gson gson = new Gson();
        // Serialized once here, so later changes to bg or the other inputs do not change the
        // request that was built.
        final String jsonString = gson.toJson(book);
        AppLogger.logDebug(TAG, "requestSaveBookInfo info: " + jsonString);
        // The wrapper updates the cached current book only after the server reports code 200, so a
        // failed save leaves it untouched. The books list is not updated here; updateBookInBooks
        // does that separately.
        sendSaveRequest(jsonString, idMemory, 2, new StringCallback() {
            @Override
            public void onSuccess(String message) {
                // On success the cached current book is updated so the screens reflect the change
                // without a reload. Its extra is set to bg.
                if (currentBook != null) {
                    currentBook.setFlags(flags);
                    currentBook.setOwnerName(book_name);
                    currentBook.setDescription(quote);
                    currentBook.setCount(typeBook);
                    currentBook.setExtra(bg);
                }
                callback.onSuccess(message);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Wraps the single page in a book with one child and posts it with save type 1.
     */
    public void savePage(PageData pageData, StringCallback callback) {
        ArrayList children = new ArrayList();
        children.add(pageData);
        ThreadContent book = new ThreadContent();
        book.setChildren(children);
        Gson gson = new Gson();
        final String jsonString = gson.toJson(book);
        AppLogger.logDebug(TAG, "requestSavePage info: " + jsonString);
        // The page's text is sent as id_memory, because a page's text carries the id of the book
        // it belongs to, the same value as the book's title.
        sendSaveRequest(jsonString, pageData.getText(), 1, callback);
    }

    /**
     * Same flow as requestBackgrounds, caching into templates and reading the lst_template key.
     */
    public void requestTemplates(final SimpleCallback callback) {
        AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onFailure(-2);
            return;
        }
        String msisdn = SecurityUtils.encodeUrl(accountBusiness.getMsisdn());
        long timeStamp = TimeHelper.getCurrentTime();
        String msisdnStr = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        String secureStr = msisdnStr + token + timeStamp;
        String security = SecurityUtils.encodeUrl(SecurityUtils.signData(app, secureStr, accountBusiness.getToken()));
        String url = String.format(DomainConfig
                .getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_GET_TEMPLATES), msisdn, String.valueOf(timeStamp), security);

        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestTemplates response: " + response);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code == 200) {
                        templates = parseTemplates(json);
                        callback.onSuccess();
                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onFailure(-1);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onFailure(-1);
            }
        };

        StringRequest request = new StringRequest(Method.GET, url, responseListener, errorListener);
        RequestManager.getInstance(app).addToRequestQueue(request, "getTemplates", false);
    }

    /**
     * Uploads an image file and returns the server link, "" when the success reply has no link, or
     * null on any failure. It blocks the calling thread until the server answers and does not
     * check for a network first.
     */
    public String uploadFile(File at) {
        AppLogger.logDebug(TAG, "requestUploadFile: " + at.getName() + " *** " + at.getPath());
        String serverPath = null;
        try {
            AccountBusiness mAccountBusiness = app.getAccountBusiness();
            String url = DomainConfig.getInstance(app).getImageUrl(AppConstants.ApiEndpoint.BOOK_UPLOAD_IMAGE);
            // Multipart form with msisdn, type "image", token and the file itself; the MIME type
            // comes from FileUtils2 for the given file.
            MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("msisdn", mAccountBusiness.getMsisdn())
                    .addFormDataPart("type", "image")
                    .addFormDataPart("token", mAccountBusiness.getToken())
                    .addFormDataPart("uploadfile", at.getName(), RequestBody.create(MediaType.parse(FileUtils2.getMimeType(at)), at));
            Request request = new Request.Builder()//request voi cac param
                    .url(url)
                    .post(multiPartBuilder.build())
                    .build();
            // A new OkHttpClient is built for every upload; the call is executed synchronously
            // through the Firebase Performance wrapper.
            OkHttpClient client = new OkHttpClient();
            // On Android's main thread this throws NetworkOnMainThreadException, which the catch
            // below swallows, so the method then returns null; callers must run it on a background
            // thread.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            int responseCode = response.code();

            String responseBody = response.body().string();
            AppLogger.logDebug(TAG, "responseCode: " + responseCode + " - " + responseBody);
            // HTTP 206 is accepted alongside 200; the JSON body must still report errorCode 0, and
            // a missing errorCode defaults to -1, which means failure.
            if (responseCode == 206 || responseCode == 200) {
                JSONObject json = new JSONObject(responseBody);
                int errorCode = json.optInt("errorCode", -1);
                if (errorCode == 0) {
                    serverPath = json.optString("link", "");
                }
            }
        } catch (Exception ex) {
            // Any exception, from file reading, the network or JSON parsing, only logs and falls
            // through to return the current serverPath, which is still null.
            AppLogger.logErrorWithThrowable(TAG, "Exception", ex);
        }
        return serverPath;
    }

    /**
     * Posts a vote for a book; the callback gets no data, and requestVoteDetail must be called
     * again to read the new totals.
     */
    public void voteBook(final String idMemory, final ActionCallback callback) {
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onFailure(-2);
            return;
        }

        String url = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_VOTE);
        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestVoteBook response: " + response);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code == 200) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onFailure(-1);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onFailure(-1);
            }
        };

        StringRequest request = new StringRequest(Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                AccountBusiness accountBusiness = app.getAccountBusiness();
                long timeStamp = TimeHelper.getCurrentTime();
                String msisdnStr = accountBusiness.getMsisdn();
                String token = accountBusiness.getToken();
                String secureStr = msisdnStr + idMemory + token + timeStamp;
                String security = SecurityUtils.signData(app, secureStr, accountBusiness.getToken());
                Map<String, String> params = new HashMap<String, String>();
                params.put("msisdn", accountBusiness.getMsisdn());
                params.put("id_memory", idMemory);
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", security);
                return params;
            }
        };
        RequestManager.getInstance(app).addToRequestQueue(request, "vote", false);
    }

    /**
     * Reads vote_total and is_vote for one book and returns them as plain numbers.
     */
    public void requestVoteDetail(String idMemory, final VoteDetailCallback callback) {
        AccountBusiness accountBusiness = app.getAccountBusiness();
        if (!ChatHelper.isNetworkAvailable(app)) {
            callback.onFailure(-2);
            return;
        }
        String msisdn = SecurityUtils.encodeUrl(accountBusiness.getMsisdn());
        long timeStamp = TimeHelper.getCurrentTime();
        String msisdnStr = accountBusiness.getMsisdn();
        String token = accountBusiness.getToken();
        String secureStr = msisdnStr + idMemory + token + timeStamp;
        String security = SecurityUtils.encodeUrl(SecurityUtils.signData(app, secureStr, accountBusiness.getToken()));
        String url = String.format(DomainConfig
                        .getInstance(app).getFileUrl(AppConstants.ApiEndpoint.BOOK_VOTE_GET_DETAIL),
                msisdn, idMemory, String.valueOf(timeStamp), security);
        Listener<String> responseListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.logVerbose(TAG, "requestVoteDetail response: " + response);
                try {
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code == 200) {
                        if (json.has("data")) {
                            JsonObject data = json.getAsJsonObject("data");
                            int count = data.has("vote_total") ? data.get("vote_total").getAsInt() : 0;
                            int isVote = data.has("is_vote") ? data.get("is_vote").getAsInt() : 0;
                            callback.onLoaded(count, isVote);
                        } else {
                            // A 200 response without a data object counts as no votes and not
                            // voted.
                            callback.onLoaded(0, 0);
                        }
                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception:", e);
                    callback.onFailure(-1);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logInfo(TAG, "onErrorResponse" + error.toString());
                callback.onFailure(-1);
            }
        };

        StringRequest request = new StringRequest(Method.GET, url, responseListener, errorListener);
        RequestManager.getInstance(app).addToRequestQueue(request, "getVoteDetail", false);
    }

    // </editor-fold>
    public void setCurrentBook(ThreadContent currentBook) {
        // currentBook must not be null: the line below dereferences it at once.
        this.currentBook = currentBook;
        // Positions are numbered 0, 1, 2 in list order; setCurrentPageEditor treats position 0 as
        // the cover page.
        if (currentBook.getChildren() != null) {
            int i = 0;
            for (PageData pageData : currentBook.getChildren()) {
                pageData.setPosition(i++);
            }
        }
    }


    /**
     * Stores the edited page and turns editing on, then puts the page back into the cached
     * structures. currentPage must not be null because the log line already reads from it.
     */
    public void setCurrentPageEditor(PageData currentPage) {
        AppLogger.logDebug(TAG, "setCurrentPageEditor ownerName: " + currentPage.getOwnerName());
        this.currentPage = currentPage;
        this.pageEditing = true;
        //cap nhat pages trong currentBook
        if (currentBook != null &&
                currentBook.getTitle() != null &&
                currentBook.getTitle().equals(currentPage.getText())) {
            //cap nhat page trong children
            if (currentBook.getChildren() != null) {
                // Only done when the page's text equals the current book's title, which means it
                // belongs to that book; pages of other books leave currentBook unchanged.
                int postion = currentBook.getChildren().size();
                for (int i = 0; i < postion; i++) {
                    // Depth identifies the page inside its book; only the first page with the same
                    // depth is replaced, and if none matches nothing is replaced.
                    if (currentBook.getChildren().get(i).getDepth() == currentPage.getDepth()) {
                        currentBook.getChildren().set(i, currentPage);
                        break;
                    }
                }
            }
            // A page at position 0 supplies the book's cover: its icon URL becomes the book's url
            // and is copied to the matching entry of the books list.
            if (currentPage.getPosition() == 0) {//cap nhat cho book trong books
                currentBook.setUrl(currentPage.getIconUrl());
                updateBookInBooks(currentBook, true);
            }
        }
        // Assigned pages can come from several books, so an entry must match both the book id in
        // its text and the depth before it is replaced.
        if (pagesAssigned != null) {
            int postion = pagesAssigned.size();
            for (int i = 0; i < postion; i++) {
                if (pagesAssigned.get(i).getText() != null && pagesAssigned.get(i).getText().equals(currentPage.getText())) {
                    if (pagesAssigned.get(i).getDepth() == currentPage.getDepth()) {
                        pagesAssigned.set(i, currentPage);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The only way to clear pageEditing, which setCurrentPageEditor sets to true.
     */
    public void setPageEditing(boolean editing) {
        pageEditing = editing;
    }

    public void setBookEdited(boolean bookEdited) {
        this.bookEdited = bookEdited;
    }

    /**
     * Matches by title, the book id, and copies description and owner name into the first matching
     * entry only; the url is copied only when updateIcon is true. Does nothing while books is
     * null.
     */
    public void updateBookInBooks(ThreadContent book, boolean updateIcon) {
        if (books != null) {
            for (ThreadContent element : books) {
                if (element.getTitle() != null && element.getTitle().equals(book.getTitle())) {
                    element.setDescription(book.getDescription());
                    element.setOwnerName(book.getOwnerName());
                    if (updateIcon)
                        element.setUrl(book.getUrl());
                    break;
                }
            }
        }
    }

    /**
     * Matches the tags given to addToRequestQueue, for example "getBooks" or the dynamic ids built
     * in requestVotes.
     */
    public void cancelRequest(String tag) {
        RequestManager.getInstance(app).cancelPendingRequests(tag);
    }

    /**
     * Never returns null; an empty list means requestBackgrounds has not succeeded yet or returned
     * no backgrounds.
     */
    public ArrayList getBackgrounds() {
        if (backgrounds == null) {
            backgrounds = new ArrayList<>();
        }
        return backgrounds;
    }

    /**
     * Half the page width computed in the constructor, for example 416 for an 833 px page.
     */
    public int getEditWidth() {
        return halfWidthPage;
    }

    public int getEditHeight() {
        return halfHeightPage;
    }

    /**
     * Whatever setCurrentBook last stored, possibly null; isBookEmpty gives a null-safe check.
     */
    public ThreadContent getCurrentBook() {
        return currentBook;
    }

    public PageData getCurrentPage() {
        return currentPage;
    }

    /**
     * Never returns null; holds the SerializableEntity items from the last successful
     * requestStickers.
     */
    public ArrayList getStickers() {
        if (stickers == null) {
            stickers = new ArrayList<>();
        }
        return stickers;
    }
}
