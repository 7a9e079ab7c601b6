/*
 * Lists either social friend requests (type 2) or contact suggestions (any other type) in a
 * RecyclerView, and lets the user accept or delete a request. onCreateView reads the type, shows
 * loading, builds the adapter around requests and calls loadRequests, which uses the loading flag
 * to skip overlapping loads. Load callbacks refill or replace requests and push the result through
 * refreshAdapter. Accept and delete each show a waiting dialog, call the backend and post an
 * UpdateListEvent on the default EventBus when they succeed. The retry action of the empty view
 * reloads the list.
 */
package app.choosenumber;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.Toast;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ContactListActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StrangerManager;
import com.jalrolix.mocha.fragment.home.tabmobile.AddFriendFragment;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.widget.CustomTypefaceSpan;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.backend.ContactApi;
import app.callback2.AdapterListener;
import app.contacts.ContactManager;
import app.feed2.MixedFeedAdapter;
import app.fragment.BaseEmptyFragment;
import app.social.SocialFriendInfo;
import app.ui.common.CommonDialog;
import listener.ActionListener;
import bundle.BundleBuilder;

public class FriendRequestFragment extends BaseEmptyFragment implements BaseEmptyFragment.RetryListener {
    private static final String TAG = "x2";
    /**
     * Passed to the adapter at construction. Some callbacks replace this object, so refreshAdapter
     * hands the current one to the adapter through setItems.
     */
    private ArrayList requests = new ArrayList();
    /**
     * Set when a load starts and cleared in each load callback. While it is true, further
     * loadRequests calls return at once.
     */
    private boolean loading = false;
    /**
     * Value 2 selects the social request path. The same value sets the adapter's friend mode and
     * goes to cancelSocialRequest.
     */
    private int requestType;
    private ApplicationController app;
    private ContactListActivity activity;
    private Resources resources;
    private MixedFeedAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Stored under "type". onCreateView reads it, and missing arguments give 0, which selects the
     * suggestion path.
     */
    public static Bundle newArguments(int type) {
        return new BundleBuilder()
                .putInt("type", type)
                .build();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a ContactListActivity or this cast throws.
        this.activity = ((ContactListActivity) activity);
        this.app = (ApplicationController) this.activity.getApplication();
        resources = this.activity.getResources();
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DialogManager.getInstance().dismissMenuPopup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle agruments = getArguments();
        requestType = agruments != null ? agruments.getInt("type") : 0;

        View rootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        initFooter(rootView, container, inflater);
        // Loading is shown until a callback calls hideEmptyView.
        showLoading();
        Logger.logVerbose(TAG, "type: " + requestType);
        // initFooter has already set recyclerView. The adapter is created before the load so that
        // refreshAdapter in any callback finds it.
        setupAdapter();
        loadRequests();
        return rootView;
    }

    /**
     * Hands the current list to the adapter, redraws it and removes the loading or empty view.
     */
    private void refreshAdapter() {
        adapter.setItems(requests);
        adapter.notifyDataSetChanged();
        hideEmptyView();
    }

    /**
     * Besides hiding the inflated footer, this finds recyclerView and attaches the empty view, so
     * it must run before setupAdapter.
     */
    private void initFooter(View rootView, ViewGroup container, LayoutInflater inflater) {
        View footer = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        LinearLayout loadingMore = footer.findViewById(R.id.layout_loadmore);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        initEmptyView(inflater, recyclerView, this);

        footer.setVisibility(View.GONE);
        loadingMore.setVisibility(View.GONE);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        Logger.logDebug(TAG, "OnPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.logDebug(TAG, "OnResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        DialogManager.getInstance().dismissMenuPopup();
        super.onStop();
    }

    private void loadRequests() {

        // Skips the request if a load is still in flight. For example, a retry tapped during a
        // load does nothing.
        if (loading) return;
        loading = true;

        if (requestType == 2) {

            StrangerManager.SocialListListener listener = new StrangerManager.SocialListListener() {
                @Override
                public void onListLoaded(int type, ArrayList friends, boolean moreData) {
                    loading = false;
                    // onListLoaded refills the current list object, so the adapter's reference
                    // stays valid and a repeated load does not duplicate entries.
                    requests.clear();
                    requests.addAll(friends);
                    refreshAdapter();
                }

                @Override
                public void onListError(int type, int responeCode, boolean moreData) {
                    loading = false;
                    hideEmptyView();
                    if (moreData) {
                        loading = false;
                        if (responeCode == -2) {
                            activity.showToastResAsync(R.string.error_internet_disconnect);
                        } else {
                            activity.showToastResAsync(R.string.e601_error_but_undefined);
                        }
                    }
                }

                @Override
                public void onListChanged(int type, ArrayList list) {
                    Logger.logVerbose(TAG, "type: " + type + " list: " + list);
                    loading = false;
                    requests = new ArrayList<>();
                    requests.clear();
                    requests.addAll(list);
                    refreshAdapter();
                }
            };
            app.getDbBusiness().loadSocialFriends(requestType, false, listener);

        } else {

            ContactManager.SuggestListener suggestListener = new ContactManager.SuggestListener() {
                @Override
                public void onEmpty() {
                    loading = false;
                    hideEmptyView();
                }

                public void onSuggestListLoaded(ArrayList _suggestList) {
                    loading = false;
                    requests = new ArrayList<>();
                    requests.clear();
                    requests.addAll(_suggestList);
                    refreshAdapter();
                }

                @Override
                public void onError() {
                    loading = false;
                    hideEmptyView();
                }

                @Override
                public void onResponse(Object response) {
                    // The response is cast to ArrayList, so any other type throws
                    // ClassCastException.
                    onSuggestListLoaded((ArrayList) response);
                }
            };
            ContactManager.getInstance(app).loadSuggest(suggestListener);
        }

    }

    /**
     * Cancels queued requests tagged "SOCIAL_REQUEST" before sending this one. The waiting dialog
     * is dismissed in both callbacks.
     */
    private void acceptRequest(SocialFriendInfo friend, int type) {
        activity.showLoadingRes(null, R.string.waiting);

        RequestManager.getInstance(app).cancelPendingRequests("SOCIAL_REQUEST");

        ContactApi.SocialStatusCallback listener = new ContactApi.SocialStatusCallback() {

            @Override
            public void onSuccess(int status, String msg) {
                activity.dismissLoadingDialog();

                // The success message names the person when a name exists, and otherwise uses the
                // generic accept text.
                if (!TextUtils.isEmpty(friend.getName())) {
                    activity.showMessageAsync(resources.getString(R.string.request_friend_success, friend.getName()), Toast.LENGTH_LONG);
                } else {
                    activity.showMessageAsync(resources.getString(R.string.accept_friend_success), Toast.LENGTH_LONG);
                }

                // The entry is removed from pending storage before the reload. loadRequests is
                // skipped if another load is still running.
                app.getDbBusiness().removeFromPending(friend);
                loadRequests();

                EventBus.getDefault().post(new AddFriendFragment.UpdateListEvent());
            }

            @Override
            public void onError(int errorCode) {
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        };

        ContactApi.getInstance(app).requestSocialFriend(friend.getMsisdn(), friend.getName(),
                0, type, friend.getRowIdString(), listener);
    }


    private void setupAdapter() {

        adapter = new MixedFeedAdapter(app, requests);
        adapter.setFriendMode(requestType);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        setupAdapterListener();
    }

    private void setupAdapterListener() {
        AdapterListener listener = new AdapterListener() {
            @Override
            public void onItemClick(Object object) {
                super.onItemClick(object);
                ContactManager.getInstance(app).onItemClick(activity, object);
            }


            @Override
            public void onAvatarClick(Object object) {
                super.onAvatarClick(object);
                ContactManager.getInstance(app).onItemClick(activity, object);
            }

            @Override
            public void onAcceptClick(Object object) {
                super.onAcceptClick(object);
                if (object instanceof SocialFriendInfo) {
                    SocialFriendInfo request = (SocialFriendInfo) object;
                    if (!NetworkHelper.isNetworkAvailable(app)) {
                        activity.showToastResAsync(R.string.error_internet_disconnect);
                    } else {
                        if (request.getSource() == 2) {
                            acceptRequest(request, 2);
                        }
                    }
                }
            }


            @Override
            public void onDeleteClick(Object object) {
                super.onDeleteClick(object);
                if (object instanceof SocialFriendInfo) {
                    final SocialFriendInfo request = (SocialFriendInfo) object;
                    // The display name is used as the highlighted text. An entry without a name
                    // shows its number instead.
                    String msisdn = request.getName();
                    // With neither a name nor a number there is nothing to highlight, so no dialog
                    // is shown.
                    if (TextUtils.isEmpty(msisdn)) {
                        msisdn = request.getMsisdn();
                    }
                    if (TextUtils.isEmpty(msisdn)) {
                        return;
                    }
                    String string = String.format(resources.getString(R.string.delete_request_friend_des), msisdn);
                    // The highlight starts at the last occurrence of the inserted value in the
                    // formatted text. For "Remove Ann" with value "Ann", start is 7 and the span
                    // covers 7 to 10.
                    int start = string.lastIndexOf(msisdn);
                    Typeface font = ResourcesCompat.getFont(app, R.font.sf_ui_text_medium);
                    SpannableStringBuilder str =
                            new SpannableStringBuilder(string);
                    // EXCLUSIVE_INCLUSIVE means text inserted right after the value joins the
                    // span, while text inserted before it does not.
                    str.setSpan(new CustomTypefaceSpan("", font), start, start + msisdn.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    final ActionListener deleteListener = new ActionListener() {
                        @Override
                        public void onTextResult(String txt) {

                        }

                        @Override
                        public void onNegativeClick() {

                        }

                        // Only the confirm button deletes. Cancel and dismiss do nothing.
                        @Override
                        public void onPositiveClick() {

                            deleteRequest(request);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    };

                    // Confirm deleting the friend request
                    CommonDialog dialog = new CommonDialog(activity, true);
                    dialog.setTitleText(resources.getString(R.string.delete_request_friend_title));
                    dialog.setMessageSpannable(str);
                    dialog.setAltButtonText(resources.getString(R.string.cancel));
                    dialog.setButtonText(resources.getString(R.string.delete));
                    dialog.setListener(deleteListener);
                    dialog.show();
                }
            }
        };
        adapter.setListener(listener);
    }

    /**
     * On success the list is refilled in place with the returned list. On failure code -2 shows
     * the disconnected message and other codes show a generic error.
     */
    private void deleteRequest(final SocialFriendInfo request) {
        activity.showLoadingRes(null, R.string.waiting);
        StrangerManager.CancelCallback cancelCallback = new StrangerManager.CancelCallback() {

            @Override
            public void onListUpdated(int type, ArrayList newList) {
                activity.dismissLoadingDialog();

                activity.showToastResAsync(R.string.request_success);
                requests.clear();
                requests.addAll(newList);
                refreshAdapter();

                EventBus.getDefault().post(new AddFriendFragment.UpdateListEvent());
            }

            @Override
            public void onCancelError(int type, int errorCode) {
                activity.dismissLoadingDialog();

                if (errorCode == -2) {
                    activity.showToastResAsync(R.string.error_internet_disconnect);
                } else {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        };
        // The current requestType is sent along with the request being cancelled.
        app.getDbBusiness().cancelSocialRequest(request, requestType, cancelCallback);

    }

    @Override
    public void onRetryClick() {
        loadRequests();
    }
}
