/*
 * Fetches the user's group chats from the server, decrypts the reply and parses it into ChatThread
 * objects, then stores the groups not yet known locally. loadGroupList checks the connection and
 * the account, cancels earlier requests under the "GET_LIST_GROUP" tag, and queues a new request.
 * The response is decrypted with the account token, parsed by parseGroupList, and handed to
 * mergeGroupList, which compares group ids with the local group threads. New groups are inserted
 * on a background thread before onSuccess is called. Every failure path reports through onError.
 */
package app.group.list;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import app.backend.SecurityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListFetcher {

    private static final String TAG = "a";

    private ApplicationController controller;

    /**
     * In this class onSuccess is always called with null, and every onError call passes code -1
     * with a string resource message.
     */
    public interface GroupListCallback {
        void onError(int code, String message);
        void onSuccess(ArrayList groups);
    }

    public GroupListFetcher(ApplicationController controller) {
        this.controller = controller;
    }

    // Saves groups from the server that are not known locally yet
    private void mergeGroupList(ArrayList list, GroupListCallback listener) {
        Logger.logVerbose(TAG, "mergeListGroup");
        // Maps group id to thread, seeded with the local groups so the loop can test membership by
        // key. Each new group is also added, so a group id repeated in the server list is saved
        // only once.
        HashMap groups = new HashMap();
        ArrayList<ChatThread> localGroups = controller.getMessageBusiness().getGroupThreads();
        for (ChatThread g : localGroups) {
            groups.put(g.getGroupId(), g);
        }

        final ArrayList newGroups = new ArrayList();
        for (ChatThread group : (ArrayList<ChatThread>) list) {
            if (!groups.containsKey(group.getGroupId())) {
                group.setSendMode(-1);
                newGroups.add(group);
                groups.put(group.getGroupId(), group);
            }
        }

        if (!newGroups.isEmpty()) {
            // The database inserts run on the thread pool, and AsyncTask delivers onPostExecute,
            // and so onSuccess, on the main thread.
            new AsyncTask() {
                // Typed helper called from the raw doInBackground override; dbR[0] is the
                // newGroups list passed to executeOnExecutor.
                protected Void saveGroups(ArrayList[] dbR) {
                    for (ChatThread group : (ArrayList<ChatThread>) dbR[0]) {
                        controller.getMessageBusiness().insertNewThread(group);
                        controller.getMessageBusiness().addThreadToList(group);
                    }
                    return null;
                }

                protected void postResult(Void result) {
                    super.onPostExecute(result);
                    listener.onSuccess(null);
                }

                @Override
                protected Object doInBackground(Object[] arr) {
                    return saveGroups((ArrayList[]) arr);
                }

                @Override
                protected void onPostExecute(Object result) {
                    postResult((Void) result);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{newGroups});
        } else {
            listener.onSuccess(null);
        }
    }

    private void parseGroupList(String string, GroupListCallback listener) {
        try {
            JSONObject json = new JSONObject(string);
            String code = json.optString("code");
            // Any code other than "200" is reported to the listener as error -1.
            if (!TextUtils.isEmpty(code) && "200".equals(code)) {
                // When "lst_result" or a "lst_user" array is missing, optJSONArray returns null,
                // the following length call throws, and the catch reports error -1 for the whole
                // response.
                JSONArray array = json.optJSONArray("lst_result");
                ArrayList list = new ArrayList();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String groupId = obj.optString("id");
                    String groupName = obj.optString("name");
                    String avatar = obj.optString("avatar");
                    String lastActive = obj.optString("last_active");

                    ChatThread group = new ChatThread();
                    group.setGroupId(groupId);
                    group.setName(groupName);
                    group.setWallpaper(avatar);
                    group.setThreadType(1);
                    group.setVisible(true);

                    JSONArray lstUser = obj.optJSONArray("lst_user");
                    ArrayList members = new ArrayList();
                    for (int j = 0; j < lstUser.length(); j++) {
                        Logger.logVerbose(TAG, "id group: " + groupId);
                        members.add(lstUser.getJSONObject(j).optString("msisdn"));
                    }

                    group.setLastActivityTime(TimeUtil.parseTime(lastActive));
                    group.setMemberNumbers(members);
                    list.add(group);
                }

                // Reached only after every entry has parsed, so a failure in any single entry
                // discards the whole list.
                mergeGroupList(list, listener);
            } else {
                listener.onError(-1, controller.getResources().getString(R.string.e601_error_but_undefined));
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            listener.onError(-1, controller.getResources().getString(R.string.e601_error_but_undefined));
        }
    }

    public void loadGroupList(GroupListCallback callback, int page, int size) {
        if (callback == null) {
            return;
        }

        // Only the connectivity failure uses its own message; every other failure uses the generic
        // undefined-error string.
        if (!NetworkHelper.isConnectedInternet(controller)) {
            callback.onError(-1, controller.getResources().getString(R.string.no_connectivity_check_again));
            return;
        }

        // Cancels requests queued earlier under the same tag that this request is added with
        // below.
        RequestManager.getInstance(controller).cancelPendingRequests("GET_LIST_GROUP");

        UserInfo2 account = controller.getAccountBusiness().getCurrentAccount();
        if (account == null || !controller.getAccountBusiness().isValidAccount()) {
            callback.onError(-1, controller.getResources().getString(R.string.e601_error_but_undefined));
            return;
        }

        // The timestamp is sent as a parameter and is also part of the input to encryptData for
        // the security parameter, so both must use this one value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String msisdn = account.getMsisdn();
        String key = account.getToken();
        String url = DomainConfig.getInstance(controller).getFileUrl(AppConstants.ApiEndpoint.GET_LIST_GROUP);
        ResfulString rest = new ResfulString(url);
        rest.addParam("msisdn", account.getMsisdn());
        rest.addParam("timestamp", timestamp);
        rest.addParam("security", SecurityUtils.encryptData(controller, msisdn + key + timestamp, account.getToken()));

        StringRequest request = new StringRequest(0, rest.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String decrypted = SecurityUtils.decryptData(response, controller.getAccountBusiness().getToken());
                // An empty decryption result is reported as an error and never reaches the parser.
                if (!TextUtils.isEmpty(decrypted)) {
                    parseGroupList(decrypted, callback);
                } else {
                    callback.onError(-1, controller.getResources().getString(R.string.e601_error_but_undefined));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request errors pass no detail to the callback; they map to the same -1 code and
                // generic message.
                callback.onError(-1, controller.getResources().getString(R.string.e601_error_but_undefined));
            }
        });

        RequestManager.getInstance(controller).addToRequestQueue(request, "GET_LIST_GROUP", false);
    }
}
