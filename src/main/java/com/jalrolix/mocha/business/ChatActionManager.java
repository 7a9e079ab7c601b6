/*
 * Loads, caches and updates per-thread action menus for official-account chat threads, and turns
 * the user's choices into signed server requests. checkActionDefault loads a thread's default menu
 * once: first from a cached response kept in the group item's nickname field, otherwise through a
 * signed GET request. handleActionResponse parses keywords, actions and embedded XML messages,
 * appends an OfficialAccount to actionList and, for network responses only, writes the raw
 * response back to that field. selectAction and trySendActionKey insert a local text message and
 * send the chosen key; the reply replaces the thread's current actions and unlocks the account.
 * Listeners receive onComplete, onProgress or onError, and thread keys whose load failed stay in
 * failedKeys until a later success.
 */
package com.jalrolix.mocha.business;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.backend.SecurityUtils;
import app.chat.thread.ThreadDetailFragment;
import app.message.TextMessage;
import bonuspoint.IncomingMessageEvent;
import official.OfficialAccount;
import official.OfficialAction;
import packet.MessageParser;

public class ChatActionManager {
    private static final String TAG = "f0";
    /**
     * Created lazily by getInstance; the constructor is public, so other instances can still be
     * built directly.
     */
    private static ChatActionManager instance;
    private ApplicationController app;

    /**
     * Holds one OfficialAccount per loaded thread key, searched linearly by getAction, which
     * returns the first match; this class only appends entries and never removes them.
     */
    private ArrayList<OfficialAccount> actionList ;

    /**
     * Holds the thread keys whose default load failed; markFailed adds to it, a successful
     * handleActionResponse removes from it, and isFailed reads it.
     */
    private HashSet<String> failedKeys;

    /**
     * A copy-on-write list lets the notify loops iterate while a listener adds or removes itself
     * inside a callback, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ActionListener> listeners;

    public ChatActionManager(ApplicationController app) {
        actionList= new ArrayList<>();
        failedKeys = new HashSet<>();
        listeners=new CopyOnWriteArrayList<>();
        this.app = app;
    }

    private void loadActionDefault(String threadKey,int threadId){
        com.jalrolix.mocha.database.model.OfficialAccount oa = app.getGroupBusiness().getItem(threadKey);
        // A non-empty nickname is taken as the JSON response cached by an earlier network load
        // (written by handleActionResponse), so no request is made; isWrite is false so the same
        // text is not saved again.
        if (oa!=null&& !TextUtils.isEmpty(oa.getNickname())){
            String response=oa.getNickname();
            Logger.logDebug(TAG,"getActionDefault in DB: "+response);
            handleActionResponse(response,threadKey,threadId,false);
            return ;
        }
        // Cancels any earlier request tagged with this thread key, so only the newest load for the
        // thread stays in flight; the new request is queued under the same tag below.
        RequestManager.getInstance(app).cancelPendingRequests(threadKey);
        AccountBusiness accountBusiness = app.getAccountBusiness();
        long timestamp = TimeHelper.getCurrentTime();
        // The signed text is user number, thread key, token and timestamp concatenated in that
        // order and signed with the token; the same timestamp is also sent in the URL.
        StringBuilder sb = new StringBuilder(accountBusiness.getUserNumber())
                .append(threadKey)
                .append(accountBusiness.getToken())
                .append(timestamp);
        String security = SecurityUtils.sign(app, sb.toString(), accountBusiness.getToken());
        // Fills the endpoint's format placeholders in order: user number, thread key, timestamp
        // and signature, with all but the timestamp URL-encoded.
        String urlRequest = String.format(
                DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.FEEDBACK_GET_DEFAULT_V2),
                SecurityUtils.encodeParam(accountBusiness.getUserNumber()),
                SecurityUtils.encodeParam(threadKey),
                String.valueOf(timestamp),
                SecurityUtils.encodeParam(security));
        StringRequest request = new StringRequest(Request.Method.GET, urlRequest,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logDebug(TAG, "getActionDefault: " + response);
                        handleActionResponse(response,threadKey,threadId,true);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                        // A network error counts as a failed load and reports onError with the
                        // thread id.
                        markFailed(threadKey,threadId);
                    }
                });

        RequestManager.getInstance(app).addToRequestQueue(request, threadKey,false);
    }
    /**
     * Synchronized so that concurrent first calls cannot create two instances; the application
     * argument is only used by the first call.
     */
    public static synchronized ChatActionManager getInstance(ApplicationController application) {
        if (instance  == null) {
            instance = new ChatActionManager(application);
        }
        return instance;
    }


    /**
     * Ends a key send that produced no new actions: it unlocks the thread's account if one is
     * loaded and always notifies onComplete, so the UI redraws either way.
     */
    private void releaseAction(String threadKey){
        OfficialAccount officialAccount =getAction(threadKey);
        if (officialAccount!=null){
            officialAccount.setLocked(false);
        }
        notifyListeners(false,-1);
    }
    /**
     * Records the chosen title or typed content in the thread as a text message with send state 3,
     * storing it in the database first and then in memory.
     */
    private void insertActionMessage(String title,String threadKey){

        ChatThread thread = app.getMessageBusiness().createThread(threadKey,"","",0);
        ChatMessage message = new TextMessage(thread,app.getAccountBusiness().getUserNumber(),
                threadKey,title);
        message.setSendState(3);
        app.getMessageBusiness().insertMessage(thread,message);
        app.getMessageBusiness().insertNewMessageToMemory(message,thread);
    }
    /**
     * Success needs code 200 and a "data" object; a missing code reads as -1 and fails. For
     * example {"code":200,"data":{"keyword":["a"]}} yields an account with keywords [a] and an
     * empty action list. Any parse exception, such as "data" not being an object, also ends in
     * markFailed.
     */
    private void handleActionResponse(String response,String threadKey,int threadId,boolean isWrite){
            try {
                JSONObject joResponse = new JSONObject(response);
                int errorCode = joResponse.optInt("code", -1);
                if (errorCode == 200 && joResponse.has("data")) {
                    JSONObject joData = joResponse.getJSONObject("data");
                    ArrayList<String> keywords = parseKeywords(joData);
                    JSONArray jaActions = joData.optJSONArray("actions");
                    ArrayList<OfficialAction> actions = parseActions(jaActions);
                    JSONArray messages = joData.optJSONArray("messages");
                    // Starts the background parse of embedded stanzas before the account is added,
                    // so their dispatch can finish before or after the listeners are notified.
                    processMessages(messages);

                    OfficialAccount officialAccount = new OfficialAccount(threadKey, keywords, actions);
                    actionList.add(officialAccount);
                    failedKeys.remove(threadKey);
                    notifyListeners(false, -1);
                    // Only network responses are persisted, stored raw in the group item's
                    // nickname field so the next loadActionDefault skips the request; if the group
                    // item is missing, nothing is saved.
                    if (isWrite) {
                        com.jalrolix.mocha.database.model.OfficialAccount item = app.getGroupBusiness().getItem(threadKey);
                        if (item != null) {
                            item.setNickname(response);
                            app.getGroupBusiness().saveItem(item);
                        }
                    }

                }else {
                    markFailed(threadKey,threadId);
                }
            }catch (Exception e){
                Logger.logErrorWithThrowable(TAG,"Exception",e);
                markFailed(threadKey,threadId);
            }
        }
    /**
     * A null or empty array gives an empty list, never null; an element that is not an object
     * throws JSONException to the caller's catch.
     */
    private ArrayList<OfficialAction> parseActions(JSONArray jaActions) throws JSONException {
        ArrayList<OfficialAction> actions = new  ArrayList<>();
        if(jaActions!=null&&jaActions.length()>0) {
            int length = jaActions.length();
            for (int j = 0; j < length; j++) {
                JSONObject joAction = jaActions.getJSONObject(j);
                OfficialAction action = new OfficialAction(joAction);
                actions.add(action);
            }

        }
        return actions;
    }
    /**
     * Reads the "keyword" array; a missing or empty array gives an empty list, against which
     * trySendActionKey then matches no key.
     */
    private ArrayList<String> parseKeywords(JSONObject joData) throws JSONException {
        ArrayList<String> keywords = new  ArrayList<>();
        JSONArray jaKeywords = joData.optJSONArray("keyword");
        if(jaKeywords!=null&&jaKeywords.length()>0) {
            int length = jaKeywords.length();
            for (int j = 0; j < length; j++) {
                keywords.add(jaKeywords.getString(j));
            }
        }
        return keywords;
    }
    public void addListener(ActionListener listener){
        // Duplicates, judged by equals, are ignored, so a listener is called at most once per
        // event.
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /**
     * onProgress and onError carry a thread id (-1 when none applies); onComplete carries none.
     */
    public interface ActionListener {
        void onProgress(int id);
        void onComplete();
        void onError(int id);
    }

    /**
     * Parses each XML stanza string and routes it by chat type. A stanza with no message element
     * is skipped, and the stanzas that follow it are still processed.
     */
    private  class ParseMessagesTask extends AsyncTask<String, Void, Void> {
        private ArrayList<String> messages;
        public ParseMessagesTask(ArrayList<String> messages) {
            this.messages = messages;
        }
        @Override
        protected Void doInBackground(String... strings) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                // With namespaces off, getName returns the raw tag name and attributes are read
                // with an empty namespace.
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                for (String message : messages) {
                    // One parser is reused; setInput resets it for each stanza string.
                    parser.setInput(new StringReader(message));
                    int event = parser.getEventType();
                    // Each "message" start tag overwrites this, so if a stanza holds several, only
                    // the last one seen is dispatched.
                    IncomingMessageEvent incomingMessage = null;
                    while (event != XmlPullParser.END_DOCUMENT) {
                        if (event == XmlPullParser.START_TAG) {
                            String name = parser.getName();
                            if ("message".equals(name)){
                                String type = parser.getAttributeValue("", "subtype");
                                IncomingMessageEvent.LinkPreviewType lpType = IncomingMessageEvent.LinkPreviewType.fromValue(type);
                                String external = parser.getAttributeValue("", "external");
                                incomingMessage = MessageParser.parseMessage(parser, lpType, external, type);
                                incomingMessage.setIncoming(true);
                            }
                        }
                        event = parser.next();
                    }
                    if (incomingMessage==null) {
                        continue;
                    }
                    // Chat types other than these four are dropped without a log.
                    IncomingMessageEvent.ChatType chatType = incomingMessage.getChatType();
                    ThreadBusiness messageBusiness = app.getMessageBusiness();
                    if (chatType == IncomingMessageEvent.ChatType.chat) {
                        messageBusiness.getChatHandler().handleChat(app, incomingMessage);
                    }
                    else if (chatType == IncomingMessageEvent.ChatType.groupchat) {
                        messageBusiness.getChatHandler().handleGroupChat(app, incomingMessage);
                    } else if (chatType == IncomingMessageEvent.ChatType.offical) {
                        messageBusiness.handleIncomingMessage(app, incomingMessage);
                    }
                    else if (chatType == IncomingMessageEvent.ChatType.roomchat) {
                        messageBusiness.getChatHandler().handleRoomChat(app, incomingMessage);
                    }
                }
            } catch (XmlPullParserException e) {
                Logger.logErrorWithThrowable(TAG,"XmlPullParserException",e);
            }catch (Exception e){
                Logger.logErrorWithThrowable(TAG,"Exception",e);
            }
            return null;
        }
    }

    /**
     * Converts each array entry to a string with optString and hands the batch to
     * ParseMessagesTask; a null or empty array starts no task.
     */
    private void processMessages(JSONArray jaMessages) {
        if (jaMessages==null||jaMessages.length()==0){
            return;
        }
        ArrayList<String> messages = new ArrayList<>();
        for (int i=0;i<jaMessages.length();i++){
            String message = jaMessages.optString(i);
            messages.add(message);
        }
        // The thread-pool executor lets batches from different responses parse in parallel instead
        // of on the serial default executor, so their relative dispatch order is not fixed.
        new ParseMessagesTask(messages).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void sendActionKey(String threadKey, String key, boolean isShowProgress,int threadId) {
        // Every key send shares the "request_action" tag, so a new send cancels one still in
        // flight, even for another thread.
        RequestManager.getInstance(app).cancelPendingRequests("request_action");
        AccountBusiness accountBusiness = app.getAccountBusiness();
        long timestamp = TimeHelper.getCurrentTime();
        // Signs user number, thread key, action key, token and timestamp in that order with the
        // token.
        StringBuilder sb = new StringBuilder(accountBusiness.getUserNumber())
                .append(threadKey)
                .append(key)
                .append(accountBusiness.getToken())
                .append(timestamp);
        String security = SecurityUtils.sign(app, sb.toString(), accountBusiness.getToken());
        String urlRequest = String.format(
                DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.FEEDBACK_SEND_KEY_V2),
                SecurityUtils.encodeParam(accountBusiness.getUserNumber()),
                SecurityUtils.encodeParam(threadKey),
                SecurityUtils.encodeParam(key),
                String.valueOf(timestamp),
                SecurityUtils.encodeParam(security));
        StringRequest request = new StringRequest(Request.Method.GET, urlRequest,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logDebug(TAG, "sendActionKey: " + response);
                        try {
                            JSONObject joResponse = new JSONObject(response);
                            int errorCode = joResponse.optInt("code", -1);
                            if (errorCode == 200 && joResponse.has("data")) {
                                JSONObject joData =  joResponse.optJSONObject("data");
                                JSONArray jaActions = joData.optJSONArray("actions");
                                ArrayList<OfficialAction> actions= parseActions(jaActions);
                                JSONArray messages =joData.optJSONArray("messages");
                                processMessages(messages);
                                OfficialAccount item = getAction(threadKey);
                                if (item!=null){
                                    // A non-empty action list gets one extra, empty, enabled
                                    // OfficialAction appended before it replaces the account's
                                    // current actions.
                                    if (!actions.isEmpty()){
                                        OfficialAction officialAction =new OfficialAction();
                                        officialAction.setEnabled(true);
                                        actions.add(officialAction);
                                        item.setCurrentActions(actions);
                                        item.setLocked(false);
                                        // With isShowProgress true, listeners get onProgress with
                                        // the thread id; otherwise onComplete.
                                        notifyListeners(isShowProgress,threadId);
                                    }else {
                                        // An empty action list, a missing account, a non-200
                                        // reply, an exception or a network error all end in
                                        // releaseAction.
                                        releaseAction(threadKey);
                                    }
                                }else {
                                    Logger.logInfo(TAG,"why??????????");
                                    releaseAction(threadKey);
                                }

                            } else {
                                releaseAction(threadKey);
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            releaseAction(threadKey);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                        releaseAction(threadKey);
                    }
                });
        RequestManager.getInstance(app).addToRequestQueue(request, "request_action",false);
    }

    /**
     * Remembers the key for isFailed, then reports onError with the given id to every listener.
     */
    private void markFailed(String threadKey,int id){
        failedKeys.add(threadKey);
        if (listeners!=null&&!listeners.isEmpty()){
            for (ActionListener l:listeners){
                l.onError(id);
            }
        }
    }
    private void notifyListeners( boolean isShowProgress,int id){
        if (listeners!=null&&!listeners.isEmpty()){
            for (ActionListener l:listeners){
                if (isShowProgress){
                    l.onProgress(id);
                }else {
                    l.onComplete();
                }
            }
        }
    }
    

    
    /**
     * Locks the account and marks the action selected, scrolls the thread view, notifies so the UI
     * shows the locked state, inserts the action title as a local message, then sends the key
     * without progress. The reply to the send unlocks the account; without a loaded account
     * nothing happens.
     */
    public void selectAction(String threadKey, OfficialAction action, Fragment tabMessageFragment) {
        OfficialAccount officialAccount =getAction(threadKey);
        if (officialAccount!=null){
            officialAccount.setLocked(true);
            action.setSelected(true);
            if (tabMessageFragment!=null&&tabMessageFragment instanceof ThreadDetailFragment){
                ((ThreadDetailFragment)tabMessageFragment).scrollToUnread();
            }
            notifyListeners( false,-1);
            insertActionMessage(action.getTitle(),threadKey);
            sendActionKey(threadKey,action.getKey(),false,-1);
        }else {
            Logger.logInfo(TAG,"why?");
        }
    }
    
    public OfficialAccount getAction(String threadKey){
        // A null or empty key, or an empty list, returns null without scanning.
        if (!actionList.isEmpty()&& !TextUtils.isEmpty(threadKey)){
            for (OfficialAccount acc:actionList){
                if (threadKey.equals(acc.getOfficialId())){
                    return acc;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns false for a null or empty key; otherwise it is true only if the key is in
     * failedKeys, checked by a linear scan.
     */
    public boolean isFailed(String threadKey){
        if (TextUtils.isEmpty(threadKey)){
            return false;
        }
        if (!this.failedKeys.isEmpty()){
            for (String key : this.failedKeys){
                if (threadKey.equals(key)){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Only official threads whose group id has no loaded account start a load; repeat calls while
     * a load is pending cancel and replace it through the shared thread-key tag.
     */
    public void checkActionDefault(ChatThread thread){
        if (thread!=null&&thread.getThreadType()==ThreadBusiness.TYPE_OFFICIAL){
            String threadKey = thread.getGroupId();
            if (getAction(threadKey)==null){
                loadActionDefault(threadKey,thread.getThreadId());
            }
        }
    }

    public boolean trySendActionKey(ChatThread currentThread, String content){
        if (TextUtils.isEmpty(content)){
            return false;
        }
        if (currentThread.getThreadType()==ThreadBusiness.TYPE_OFFICIAL && content.startsWith("@")){
            OfficialAccount officialAccount = getAction(currentThread.getGroupId());
            if (officialAccount!=null){
                String contentKey = content.substring(1);
                Logger.logDebug(TAG,"contentKey: "+contentKey);
                if (officialAccount.hasKeyword(contentKey)){
                    sendActionKey(currentThread.getGroupId(),contentKey,true,currentThread.getThreadId());
                    insertActionMessage(content,currentThread.getGroupId());
                    return true;
                }
            }
        }
        return false;
    }

    public void removeListener(ActionListener listener){
        // Removing a listener that was never added does nothing.
        if (listeners.contains(listener)){
            listeners.remove(listener);
        }
    }
}
