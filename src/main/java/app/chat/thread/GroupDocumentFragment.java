/*
 * Shows the documents of one group in a list inside ChooseDocumentActivity. The group id comes
 * from the fragment arguments or the saved state. onCreateView builds the toolbar and the list,
 * then calls loadDocuments. While no data has been fetched, loadDocuments sends a signed GET
 * request through Volley. The response is parsed into DocumentModel objects and handed to the
 * private callback, which stores them and calls loadDocuments again to show the list or an empty
 * message. Item events from the adapter go to the host activity through
 * OnDocumentSelectedListener.
 */
package app.chat.thread;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChooseDocumentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.DocumentModel;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.DocumentClassAdapter;
import app.backend.SecurityUtils;
import app.fragment.BaseEmptyFragment;
import app.ui.widget.ItemEventListener;
import holder.DocumentHolder;
import app.callback2.ClickItemListener;

import java.util.ArrayList;

/**
 * Acts as the retry listener for the empty view, as the toolbar click handler, and as the click
 * target of both the document holder and the adapter.
 */
public class GroupDocumentFragment extends BaseEmptyFragment implements BaseEmptyFragment.RetryListener,View.OnClickListener, DocumentHolder.OnDocumentClickListener, ClickItemListener {

    private static final String TAG = GroupDocumentFragment.class.getSimpleName();

    private ChooseDocumentActivity activity;
    private ApplicationController application;
    private Resources resources;
    private RecyclerView recyclerView;
    private String groupId;
    private EllipsisTextView titleView;
    /**
     * Holds three states that loadDocuments acts on: null means not fetched yet, empty means
     * fetched with no results, and non-empty means ready to show.
     */
    private ArrayList documents = null;
    private DocumentClassAdapter adapter;

    public GroupDocumentFragment() {

    }

    /**
     * Must be implemented by the activity that contains this fragment; it receives the selected document.
     */
    public interface OnDocumentSelectedListener {
        void onDocumentSelected(DocumentModel item);
    }
    /**
     * Set from the host activity in onAttach and cleared in onDetach, so it is usable only while
     * the fragment is attached.
     */
    private OnDocumentSelectedListener listener;
    /**
     * Registers this fragment as the empty view's retry listener and hides the empty view before
     * any data is requested.
     */
    private void setupRecyclerView(View v, ViewGroup container, LayoutInflater inflater) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        initEmptyView(inflater, recyclerView, this);
        hideEmptyView();
    }

    /**
     * Prefers the saved state over the creation arguments, so the group id written by
     * onSaveInstanceState wins when the fragment is recreated.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            groupId = savedInstanceState.getString("group_id");
        } else if (getArguments() != null) {
            groupId = getArguments().getString("group_id");
        }
    }

    /**
     * Called from onCreateView and again from callback.onSuccess. The first call fetches, and the
     * second then takes the empty or show branch because documents is no longer null.
     */
    private void loadDocuments() {
        if (documents == null) {
            showLoading();
            requestDocuments(groupId, callback);
        } else if (documents.isEmpty()) {
            hideEmptyView();
            showError(resources.getString(R.string.document_emtpy));
        } else {
            hideEmptyView();
            showDocuments();
        }
    }

    /**
     * Factory that stores the group id under "group_id", the key readArguments and
     * onSaveInstanceState also use.
     */
    public static GroupDocumentFragment newInstance(String groupId) {
        GroupDocumentFragment fragment = new GroupDocumentFragment();
        Bundle args = new Bundle();
        args.putString("group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The body argument is the group id. When offline it reports -2 through the callback right
     * away and sends no request.
     */
    private void requestDocuments(String body, DocumentsCallback callback) {
        AccountBusiness mAccountBusiness = application.getAccountBusiness();
        if (!NetworkHelper.isConnected(application)) {
            callback.onError(-2);
            return;
        }

        String mUsername = SecurityUtils.encode(mAccountBusiness.getUsername());
        long mClienTypetime = TimeHelper.getCurrentTime();
        String username = mAccountBusiness.getUsername();
        String token = mAccountBusiness.getToken();
        // Signs the concatenation of the raw username, group id, token and timestamp, using the
        // token as the key. The server must rebuild the same string in the same order.
        String base64send = SecurityUtils.sign(application, username + body + token + mClienTypetime, mAccountBusiness.getToken());
        String base64sOut = SecurityUtils.encode(base64send);
        // Fills the endpoint's format string with four values in order: the encoded username, the
        // encoded group id, the timestamp and the encoded signature.
        String mUrl = String.format(DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.GET_GROUP_DOCUMENT), mUsername, SecurityUtils.encode(body), String.valueOf(mClienTypetime), base64sOut);
        StringRequest getDocsRequest = new StringRequest(Request.Method.GET, mUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Logger.logVerbose(TAG, "requestData response: " + s);
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonObject objResponse = jsonParser.parse(s).getAsJsonObject();
                            // Stays -1 when the response carries no "code" field, so a missing
                            // code is reported as an error.
                            int errorCode = -1;
                            if (objResponse.has("code")) {
                                errorCode = objResponse.get("code").getAsInt();
                            }
                            // Only code 200 counts as success. A 200 response without
                            // "objects_info" still succeeds with an empty list, which leads to the
                            // empty-document message.
                            if (errorCode == 200) {
                                ArrayList<DocumentModel> items = new ArrayList<>();
                                if (objResponse.has("objects_info")) {
                                    JsonArray objectsInfo = objResponse.getAsJsonArray("objects_info");
                                    if (objectsInfo != null) {
                                        int size = objectsInfo.size();
                                        Gson gson = new Gson();
                                        for (int i = 0; i < size; i++) {
                                            DocumentModel document = gson.fromJson(objectsInfo.get(i), DocumentModel.class);
                                            items.add(document);
                                        }

                                    }
                                }
                                callback.onSuccess(items);

                            } else {
                                callback.onError(errorCode);
                            }


                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception:", e);
                            callback.onError(-1);
                        }


                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logInfo(TAG, "onErrorResponse" + error.toString());
                        callback.onError(-1);
                    }
                }


        );
        // The tag lets onDestroyView cancel this request, so no response arrives after the view is
        // gone.
        RequestManager.getInstance(application).addToRequestQueue(getDocsRequest, "TAG_GET_DOCUMENT", false);
    }

    public interface DocumentsCallback {
        void onSuccess(ArrayList list);

        void onError(int code);
    }

    /**
     * onSuccess stores the list and reruns loadDocuments. onError ignores the code and shows the
     * same toast for every failure. It leaves documents null, so the next view creation fetches
     * again.
     */
    private DocumentsCallback callback = new DocumentsCallback() {
        @Override
        public void onSuccess(ArrayList list) {
            hideEmptyView();
            documents = list;
            loadDocuments();
        }

        @Override
        public void onError(int code) {
            hideEmptyView();
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    };

    /**
     * Reuses the adapter only if it exists and is still attached to the current RecyclerView.
     * Otherwise, for example after the view is recreated, it builds a new adapter and layout
     * manager and registers listeners again.
     */
    private void showDocuments() {
        if (adapter != null && recyclerView.getAdapter() != null) {
            adapter.setItems(documents);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new DocumentClassAdapter(application, documents, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(application));
            recyclerView.setAdapter(adapter);
            setupListeners();
        }
    }

    /**
     * Plain item clicks are only logged and long clicks do nothing. The selection path goes
     * through onItemClick2 instead.
     */
    private void setupListeners() {
        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                Logger.logDebug(TAG, "onLongClick: " + pos);
            }

            @Override
            public void onItemLongClick(View view, int pos, Object item) {

            }


        });

        recyclerView.addOnScrollListener(application.createRecyclerScrollListener(null));
    }

    private void setupToolbar(LayoutInflater inflater) {
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_detail_no_action,
                null));
        View v = activity.getToolBar();
        ImageView mImgBack = v.findViewById(R.id.ab_back_btn);
        titleView = (EllipsisTextView) v.findViewById(R.id.ab_title);
        titleView.setText(resources.getString(R.string.title_document_group));
        mImgBack.setOnClickListener(this);
    }

    /**
     * Document holder clicks go to the confirmation dialog rather than straight to the listener.
     */
    @Override
    public void onDocumentClick(DocumentModel item) {
        showConfirmSendDialog(item);
    }

    private void showConfirmSendDialog(DocumentModel item) {
        String no = resources.getString(R.string.ok);
        String yes = resources.getString(R.string.cancel);
        String message = resources.getString(R.string.document_confirm_send);
        throw null;
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.logDebug(TAG, "onAttach");
        super.onAttach(activity);
        // Host must be a ChooseDocumentActivity; any other activity fails here with a
        // ClassCastException.
        this.activity = (ChooseDocumentActivity) activity;
        application = (ApplicationController) activity
                .getApplicationContext();
        resources = this.activity.getResources();
        // The host must also implement OnDocumentSelectedListener. Otherwise a ClassCastException
        // is rethrown and attaching stops.
        try {
            listener = (OnDocumentSelectedListener) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onClick(View view) {
       if(view.getId() == R.id.ab_back_btn) {
          activity.onBackPressed();
       }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logDebug(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        readArguments(savedInstanceState);
        setupToolbar(inflater);
        setupRecyclerView(v, container, inflater);
        loadDocuments();
        return v;
    }

    @Override
    public void onDestroyView() {
        Logger.logDebug(TAG, "onDestroyView");
        // Drops the in-flight document request so its callback cannot touch views that no longer
        // exist.
        RequestManager.getInstance(application).cancelPendingRequests("TAG_GET_DOCUMENT");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.logDebug(TAG, "onDetach");
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        Logger.logDebug(TAG, "onResume");
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the group id so readArguments can restore it after the fragment is recreated.
        outState.putString("group_id", groupId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick2(View view, Object item, int position) {
        // Only position value 141 forwards the item to the host listener; every other value is
        // ignored.
        switch (position) {
            case 141:
                listener.onDocumentSelected((DocumentModel) item);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRetryClick() {

    }
}
