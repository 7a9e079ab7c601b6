/*
 * Shows the user's list of blocked numbers on a settings screen and lets them unblock entries one
 * at a time or in a batch. Numbers come from BlockListManager, are turned into Contact objects by
 * ContactBusiness.resolveNumbers, and are handed to a SavedMessageAdapter. When the list is empty,
 * a lazily inflated empty-state view is shown instead. Unblocking sends BlockRequest objects
 * through ContactApi.setBlockList, and local state changes only when the JSON reply carries code
 * 200. onAttach must run first, because it supplies the manager, the contact business and the
 * resources that the later callbacks use.
 */
package com.jalrolix.mocha.fragment.setting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.business.BlockListManager;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.BlockRequest;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.util.Logger;

import app.adapter.SavedMessageAdapter;
import app.backend.ContactApi;
import listener.DialogListeners;
import ui.dialog.ConfirmFragment;
import app.callback2.ClickItemListener;
import app.callback2.TransferReadyListener;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ClickItemListener reaches this class through onItemClick2. TransferReadyListener reaches it
 * through onTransferReady, and only while resumed, because onResume registers the fragment with
 * AppEventDispatcher and onPause removes it.
 */
public class BlockListFragment extends BaseSettingFragment implements ClickItemListener, TransferReadyListener {
    private static final String TAG = "BlockListFragment";
    @BindView(R.id.recycler_view_setting)
    RecyclerView mRecyclerView;
    /**
     * Local store of blocked numbers, set in onAttach. It is read on every reload and updated
     * after a successful unblock.
     */
    private BlockListManager blockDataManager;
    /**
     * Raw list returned by getBlockList. It may be null, in which case onTransferReady and
     * onActivityCreated skip the reload.
     */
    private ArrayList blockedUserIds;
    /**
     * Contacts shown in the list. updateBlockList hands this same list to the adapter, so adapter
     * positions are used as indexes into it. setupRecyclerView resets it to an empty list.
     */
    private ArrayList blockedUsers;
    private SavedMessageAdapter blockListAdapter;
    private ContactBusiness userBusiness;
    /**
     * Inflated on the first showEmptyView call and added to the fragment's root view; after that
     * its visibility is only toggled.
     */
    private View emptyView;
    /**
     * Created in onCreate and again in onResume, and set to null in onStop. While it is null,
     * onTransferReady does nothing.
     */
    private Handler handler;
    /**
     * True while a batch request from unblockUsers is in flight. During that time
     * onActivityCreated keeps the current ids instead of reloading them from the manager.
     */
    private boolean isUnblocking = false;
    private Resources resources;

    public static BlockListFragment newInstance() {
        BlockListFragment fragment = new BlockListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Finds or creates the chat thread for the number and opens it through AppNavigator.
     */
    private void openUserProfile(String blockedUserId) {
        ChatThread thread = app.getMessageBusiness().findOrCreateThread(blockedUserId);
        AppNavigator.openThread(settingActivity, thread);
    }

    /**
     * Linear search by number, using TextUtils.equals so that two null numbers also match; returns
     * -1 when the number is not in the list.
     */
    private int findBlockedIndex(String number) {
        for (int i = 0; i < blockedUsers.size(); i++) {
            if (TextUtils.equals(((Contact) blockedUsers.get(i)).getNumber(), number)) return i;
        }
        return -1;
    }

    private void checkBlockedList() {
        if (blockedUsers != null && blockedUsers.isEmpty()) {
        }
    }

    private void setupRecyclerView() {
        blockedUsers = new ArrayList<>();
        blockListAdapter = new SavedMessageAdapter(getActivity(), 1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(settingActivity, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(settingActivity, RecyclerView.VERTICAL));
        mRecyclerView.setAdapter(blockListAdapter);

        // A long press opens the contact's thread. The remove action asks for confirmation before
        // anything is sent to the server.
        blockListAdapter.setItemActionListener(new SavedMessageAdapter.ItemActionListener() {

            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {
                openUserProfile(((Contact) blockedUsers.get(position)).getNumber());
            }

            @Override
            public void removeItem(int position) {
                // The dialog title and message both use the contact's name. The unblock is wired
                // to the dialog's left-button callback, while the right-button callback does
                // nothing.
                ConfirmFragment mConfirmDialogFragment = ConfirmFragment.newInstance(getString(R.string.unblock_user, ((Contact) blockedUsers.get(position)).getName()),
                        getString(R.string.unblock_user_request, ((Contact) blockedUsers.get(position)).getName()),
                        0,
                        R.string.unblock,
                        R.string.official_action_back);
                mConfirmDialogFragment.setActionListener(new DialogListeners.ActionSheetListener() {
                    @Override
                    public void onRightButtonClick(int id) {
                    }

                    @Override
                    public void onLeftButtonClick() {
                        unblockUser(position);
                    }
                });
                mConfirmDialogFragment.show(getChildFragmentManager(), "");
            }
        });
    }

    private void initViewStyle(View view) {
        KeyboardUtils2.attachHideKeyboardListener(view, settingActivity);
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The first call inflates the layout with match-parent CoordinatorLayout params and adds it to
     * getView(), which is cast to ViewGroup. Later calls only make the existing view visible
     * again.
     */
    private void showEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_view_empty_setting_v5, null, false);
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(params);

            AppCompatTextView tvTitle = emptyView.findViewById(R.id.tvEmptyTitle);
            AppCompatTextView tvDescription = emptyView.findViewById(R.id.tvEmptyDescription);
            tvTitle.setText(R.string.block_list_empty);
            tvDescription.setText(R.string.block_list_empty_des);

            ViewGroup viewGroup = (ViewGroup) getView();
            viewGroup.addView(emptyView);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        prepareData();
    }

    private void prepareData() {

    }

    /**
     * A null list is treated like an empty one: the adapter gets it, and the empty-state view is
     * shown instead of rows.
     */
    private void updateBlockList(List<Contact> contacts) {
        blockListAdapter.setItems(contacts);
        if (contacts == null || contacts.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * The reload is posted through the handler, so it runs on the handler's looper rather than on
     * the caller's thread. If the fragment is stopped, the handler is null and the event is
     * dropped.
     */
    @Override
    public void onTransferReady() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    blockedUserIds = blockDataManager.getBlockList();
                    if (blockedUserIds != null) {
                        blockedUsers = userBusiness.resolveNumbers(blockedUserIds);
                        updateBlockList(blockedUsers);
                    }
                }
            });
        }
    }

    /**
     * setupRecyclerView must run before any updateBlockList call, because it creates the adapter
     * that updateBlockList writes into.
     */
    @Override
    protected void onViewReady(View view) {
        setTitleRes(R.string.title_block_list);
        initViewStyle(view);
        setupRecyclerView();
        initData();
    }

    /** The blocked numbers (see getBlockedUserIds). */
    public ArrayList<String> getBlockedNumbers() {
        return (ArrayList<String>) getBlockedUserIds();
    }

    /**
     * Collects the number of each contact that has both a non-empty contact id and a non-empty raw
     * number. For example, with three contacts of which one has no contact id, two numbers are
     * returned.
     */
    public ArrayList getBlockedUserIds() {
        ArrayList ids = new ArrayList();
        for (Contact contact : (ArrayList<Contact>) blockedUsers) {
            if (!TextUtils.isEmpty(contact.getContactId()) && !TextUtils.isEmpty(contact.getRawNumber())) {
                ids.add(contact.getNumber());
            }

        }
        return ids;
    }

    /**
     * Returns early with a toast when there is no connectivity, so no request is sent. Otherwise
     * it sends a single BlockRequest with status 0; unblockUsers treats any status other than 1 as
     * removal from the block list.
     */
    public void unblockUser(int position) {
        if (!NetworkHelper.isConnectivityAvailable(settingActivity)) {
            settingActivity.showToast(R.string.no_connectivity_check_again);
            return;
        }
        final Contact contact = (Contact) blockedUsers.get(position);
        settingActivity.showLoadingDialog("", resources.getString(R.string.processing), true);
        final ArrayList<BlockRequest> requests = new ArrayList<>();
        requests.add(new BlockRequest(contact.getNumber(), 0));
        ContactApi.getInstance(app).setBlockList(requests, new ContactApi.BlockListCallback() {
            @Override
            public void onError(int error) {
                settingActivity.hideLoadingDialog();
                String msg = "";
                // Error -2 is shown as a lost internet connection; every other error code gets the
                // generic message.
                if (error == -2) {
                    msg = resources.getString(R.string.error_internet_disconnect);
                } else {
                    msg = resources.getString(R.string.e601_error_but_undefined);
                }
                settingActivity.showErrorMessage(msg, null);
            }

            @Override
            public void onResponse(String response) {
                settingActivity.hideLoadingDialog();
                try {
                    JSONObject json = null;
                    json = new JSONObject(response);
                    int code = json.optInt("code");

                    // On success, the number is removed from the manager and from the raw id list.
                    // The row is then found again by number rather than by the original position,
                    // and removed at that index from both the list and the adapter.
                    if (code == 200) {
                        blockDataManager.removeFromBlockList(contact.getNumber());
                        blockedUserIds.remove(contact.getNumber());
                        int index = findBlockedIndex(contact.getNumber());
                        if (index >= 0) {
                            blockedUsers.remove(index);
                            blockListAdapter.removeItemAt(index);
                        }
                        // Switches to the empty-state view when the last entry has been removed.
                        if (blockedUsers.isEmpty()) {
                            showEmptyView();
                        }
                    } else {
                        String msg = settingActivity.getResources().getString(R.string.e601_error_but_undefined);
                        settingActivity.showErrorMessage(msg, null);
                    }
                } catch (Exception e) {
                    Logger.logVerboseWithThrowable(TAG, "Exception", e);
                    String msg = settingActivity.getResources().getString(R.string.e601_error_but_undefined);
                    settingActivity.showErrorMessage(msg, null);
                }
            }
        });
    }

    /**
     * Applies a batch of block-status changes in one request. A null or empty batch returns at
     * once, without a dialog or a request.
     */
    public void unblockUsers(final ArrayList<BlockRequest> requests) {
        if (requests == null || requests.isEmpty()) return;
        isUnblocking = true;
        settingActivity.showProgressDialog("", R.string.processing);
        ContactApi.getInstance(app).setBlockList(requests, new ContactApi.BlockListCallback() {
            @Override
            public void onError(int error) {
                settingActivity.hideLoadingDialog();
                isUnblocking = false;
                String msg = "";
                if (error == -2) {
                    msg = settingActivity.getResources().getString(R.string.error_internet_disconnect);
                } else {
                    msg = settingActivity.getResources().getString(R.string.e601_error_but_undefined);
                }
                settingActivity.showErrorMessage(msg, null);
            }

            @Override
            public void onResponse(String response) {
                settingActivity.hideLoadingDialog();
                try {
                    JSONObject json = null;
                    json = new JSONObject(response);
                    int code = json.optInt("code");
                    // Cleared as soon as the reply parses. The error path and the catch block
                    // clear it as well, so no finished request leaves it set.
                    isUnblocking = false;

                    if (code == 200) {
                        ArrayList blockedNumbers = new ArrayList();

                        // Entries with status 1 are collected and added to the manager, and all
                        // other entries are removed from it. For example, [A:1, B:0] adds A and
                        // removes B.
                        for (BlockRequest blockRequest : requests) {
                            if (blockRequest.getBlockStatus() == 1) {
                                blockedNumbers.add(blockRequest.getNumber());
                            } else {
                                blockDataManager.removeFromBlockList(blockRequest.getNumber());
                            }
                        }

                        blockDataManager.addBlockListItems(blockedNumbers, false);
                        blockedUserIds = blockDataManager.getBlockList();
                        // Creates the adapter if the view has not set it up yet, so that
                        // updateBlockList has one to fill. The full list is then rebuilt from the
                        // manager, not patched in place.
                        if (blockListAdapter == null) setupRecyclerView();
                        blockedUsers = userBusiness.resolveNumbers(blockedUserIds);
                        updateBlockList(blockedUsers);
                    } else {
                        String msg = settingActivity.getResources().getString(R.string.e601_error_but_undefined);
                        settingActivity.showErrorMessage(msg, null);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    isUnblocking = false;
                    String msg = settingActivity.getResources().getString(R.string.e601_error_but_undefined);
                    settingActivity.showErrorMessage(msg, null);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the ids already set while a batch unblock is running.
        if (!isUnblocking) {
            blockedUserIds = blockDataManager.getBlockList();
        }

        // Contacts are resolved only once the app data is ready. Until then, the list stays empty
        // until onTransferReady triggers a reload.
        if (app.isDataReady()) {
            if (blockedUserIds != null) {
                blockedUsers = userBusiness.resolveNumbers(blockedUserIds);
                updateBlockList(blockedUsers);
                isUnblocking = false;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These three fields are used by every later callback, so they have to be set here, before
        // the view and the data are prepared.
        blockDataManager = app.getBlockListManager();
        userBusiness = app.getContactBusiness();
        resources = context.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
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
        AppEventDispatcher.getInstance().removeLoadListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registration is paired with removeLoadListener in onPause. The handler is recreated
        // because onStop set it to null.
        AppEventDispatcher.getInstance().addLoadListener(this);
        handler = new Handler();
        Logger.logDebug(TAG, "OnResume");
        checkBlockedList();
        super.onResume();
    }

    @Override
    public void onStop() {
        Logger.logDebug(TAG, "onStop");
        handler = null;
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view_setting_v5;
    }

    @Override
    public String getScreenName() {
        return "";
    }

    /**
     * Any other position value is ignored. For this position, item must be an Integer list index,
     * because it is cast directly.
     */
    @Override
    public void onItemClick2(View view, Object item, int position) {
        // 100 marks an unblock request; item carries the list position
        if (position == 100) {
            unblockUser((Integer) item);
        }
    }
}
