/*
 * Settings drawer for one chat thread, hosted by a chat activity that must also implement
 * ThreadSettingListener. The thread id comes from the arguments or the saved state, and the thread
 * is looked up again on each refresh. bindThreadType then picks one of five layouts (solo, group,
 * official, room, broadcast) by switching rows in a header view on or off; the header and a footer
 * frame a member list in a RecyclerView. Member rows are built off the main thread by
 * FriendListTask and handed to updateMemberAdapter, while taps reach onClick and menu or dialog
 * choices reach onItemClick2, which start AsyncTasks for server calls. The Handler, the dialog
 * listener and the business observers exist only between onResume and onPause, and EventBus
 * delivery runs from onCreate to onDestroy.
 */
package app.chat.thread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.PreviewImageActivity;
import com.jalrolix.mocha.activity.SearchMessageActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.BlockListManager;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ErrorHelper;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.BlockRequest;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.DismissListener;
import com.jalrolix.mocha.ui.dialog.EditTextDialog;
import com.jalrolix.mocha.ui.dialog.MessageDialog;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.widget.SwitchButton;

import headerfooter.HeaderFooterAdapter;
import app.adapter2.GiftReceiverAdapter;
import app.core.ActionType;
import app.image5.ImageLoader;
import app.ui.widget.ItemEventListener;
import enums.MessageEnums;
import headerfooter.HeaderFooterHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.callback2.ChatAvatarListener;
import app.callback2.ClickItemListener;
import app.callback2.LifecycleListener;
import app.callback2.TransferReadyListener;
import app.callback2.ChatActionListener;
import response.LoginResponse2;
import app.backend.ContactApi;
import upload.UploadListener;
import upload.UploadRequest;
import bonuspoint.IncomingMessageEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements several callback interfaces so the business layer, the event dispatcher, menus and
 * dialogs can all call back into this one object. Passing `this` to DialogManager is what routes
 * menu choices into onItemClick2.
 */
public class ThreadSettingFragment extends Fragment implements ChatActionListener, ChatAvatarListener, TransferReadyListener, ClickItemListener, LifecycleListener, View.OnClickListener {

    private SharedPreferences preferences;
    private RelativeLayout groupProfileLayout, contactInfoLayout, silentLayout, backgroundLayout, blockLayout,
            createPollLayout, privateLayout, documentLayout, leaveLayout, deleteAllMsgLayout, imageTogetherLayout,
            searchingLayout, hiddenThreadLayout, layoutEncryptMsg, addFriendLayout;
    private SwitchButton silentSwitch, blockSwitch, privateSwitch, encryptSwitch;
    /**
     * Both are inflated once in initViews and attached to the list on the first
     * updateMemberAdapter call. Nearly every settings row lives in headerView; footerView holds
     * the show-all-members link.
     */
    private View footerView, headerView, groupAvatarView, groupNameView, avatarGroupView;
    private TextView showFullMemberText, groupNameText, groupAvatarText, adminTitle, makeAdminTitle, contactAvatarText, addFriendText, hiddenThreadText;
    private EllipsisTextView contactNameText, contactStatusText;
    private Button addFriendButton;
    private ImageView backgroundImage;
    private ImageView groupAvatarEdit;
    private ImageView backButton, hiddenThreadIcon;
    private RoundedImageView threadAvatar, contactAvatar;
    private LayoutInflater layoutInflater;
    /**
     * Set to this fragment in onResume and cleared in onPause. The confirmation dialogs receive
     * it, so the OK choice comes back to onItemClick2 carrying the dialog's id.
     */
    private ClickItemListener dialogListener;
    private RecyclerView recyclerView;
    private Resources resources;
    /**
     * threadAdapter holds the member rows, and adapter wraps it so header and footer views can sit
     * at the list ends. Both are created lazily by the first updateMemberAdapter call.
     */
    private GiftReceiverAdapter threadAdapter;
    private HeaderFooterAdapter adapter;
    private final String tag = ThreadSettingFragment.class.getSimpleName();
    /**
     * Last list produced by FriendListTask. setupBroadcastView shows it straight away, so a rebind
     * keeps the previous members on screen until the new task posts its result.
     */
    private ArrayList friendList;
    /**
     * Host activity cast in onAttach. Most dialogs, toasts and navigation go through it.
     */
    private ChatActivity activity;
    private ApplicationController app;
    private ContactBusiness contactBusiness;
    private ThreadBusiness threadBusiness;
    /**
     * Created in onResume and set to null in onPause. onTransferReady returns early while it is
     * null, so a late data-ready callback does nothing on a paused fragment.
     */
    private Handler handler;
    /**
     * The host activity seen through the listener interface. Set in onAttach and cleared in
     * onDetach.
     */
    private ThreadSettingListener listener;
    /**
     * When true, the next FriendListTask lists every non-admin member instead of the first five.
     * refreshView and onResume set it back to false.
     */
    private boolean showFullMembers = false;
    /**
     * hasMoreMembers and showMakeAdminTitle are written by buildMemberList on a background thread.
     * updateAdminTitles reads them once the task posts its result.
     */
    private boolean hasMoreMembers = false;
    private boolean showMakeAdminTitle = false;
    /**
     * Set to true by the first onResume and not cleared anywhere in this class.
     */
    private boolean resumed = false;
    private int threadId;
    /**
     * Reloaded from threadBusiness by each refreshView. It can also be set through setThread or
     * restored in onCreateView. Many handlers dereference it without a null check.
     */
    private ChatThread thread;
    private BlockListManager blockManager;
    /**
     * At most one member-list task is kept; refreshMemberList and onPause cancel the previous one
     * before dropping it.
     */
    private FriendListTask friendListTask;

    /**
     * Lays out the one-to-one view. Name, status and avatar come from the saved contact when one
     * exists, otherwise from the stranger theme or a non-contact record, and the member list is
     * emptied. The encryption row appears only when E2E is enabled, the peer is active, the
     * account token is non-empty and the peer's number is non-empty.
     */
    private void setupSoloContact() {
        groupProfileLayout.setVisibility(View.GONE);
        contactInfoLayout.setVisibility(View.VISIBLE);
        addFriendText.setText(resources.getString(R.string.add_friend_chat_solo));
        createPollLayout.setVisibility(View.GONE);
        silentLayout.setVisibility(View.VISIBLE);
        backgroundLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(View.VISIBLE);
        privateLayout.setVisibility(View.GONE);
        documentLayout.setVisibility(View.GONE);
        adminTitle.setVisibility(View.GONE);
        makeAdminTitle.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        leaveLayout.setVisibility(View.GONE);
        deleteAllMsgLayout.setVisibility(View.GONE);
        imageTogetherLayout.setVisibility(View.VISIBLE);
        layoutEncryptMsg.setVisibility(View.GONE);
        // The display name of a solo thread is used as the peer's number here and in
        // setContactBlocked. The block switch therefore starts from the local block list entry for
        // that number.
        blockSwitch.setChecked(app.getBlockListManager().isBlocked(thread.getDisplayName()));
        int avatarWidth = (int) resources.getDimension(R.dimen.avatar_small_size);
        String clientKey = app.getAccountBusiness().getToken();
        Contact contact = app.getContactBusiness().getContactByNumber(thread.getDisplayName());
        if (contact != null) {
            // All four conditions must hold for the encryption row to show. When it shows, the
            // switch mirrors isOneToOneSent.
            if (app.getAccountBusiness().isE2eEnabled() && contact.isActive()) {
                if (!TextUtils.isEmpty(clientKey) && !TextUtils.isEmpty(contact.getPhoneNumber())) {
                    layoutEncryptMsg.setVisibility(View.VISIBLE);
                    encryptSwitch.setChecked(thread.isOneToOneSent());
                } else {
                    layoutEncryptMsg.setVisibility(View.GONE);
                }
            } else {
                layoutEncryptMsg.setVisibility(View.GONE);
            }
            String statusContact = contact.getStatusText();
            // A null or empty status shows the profile label. Otherwise the status is drawn with
            // emoticons, keyed by the contact's status version.
            if (statusContact == null || TextUtils.isEmpty(statusContact)) {
                contactStatusText.setText(resources.getString(R.string.setting_profile));
            } else {
                contactStatusText.setEmoticon(app, statusContact, contact.getStatusVersion(), contact);
            }
            contactNameText.setText(contact.getDisplayName());
            app.getGroupFacade().setThreadMemberAvatar(contactAvatar, contactAvatarText, contact, avatarWidth);
            // Only active contacts get the add-friend row.
            if (contact.isActive()) {
                addFriendLayout.setVisibility(View.VISIBLE);
            } else {
                addFriendLayout.setVisibility(View.GONE);
            }
        } else {
            ContactModel nonContact = app.getContactBusiness().getNonContact(thread.getDisplayName());
            String status = "N/A";
            String desTmp;
            // For strangers the avatar comes from the stranger theme when there is one, and its
            // friend number becomes the name. The add-friend row stays hidden.
            if (thread.isStranger()) {
                StrangerMusicInfo stranger = thread.getTheme();
                if (stranger != null) {
                    desTmp = stranger.getFriendMsisdn();
                    app.getGroupFacade().setContactAvatar(contactAvatar, contactAvatarText, stranger, thread.getDisplayName(), desTmp, null, avatarWidth);
                } else {
                    desTmp = thread.getDisplayName();
                    app.getGroupFacade().setUnknownNumberAvatar(contactAvatar, contactAvatarText, thread.getDisplayName(), avatarWidth);
                }
                addFriendLayout.setVisibility(View.GONE);
            } else {
                if (nonContact != null) {
                    // A non-contact's record keeps the user's name in its avatar url field and the
                    // status in its phone field (ContactBusiness.toNonContact, NonContactDao).
                    desTmp = nonContact.getAvatarUrl();
                    status = nonContact.getPhone();
                    if (nonContact.isActive()) {
                        addFriendLayout.setVisibility(View.VISIBLE);
                    } else {
                        addFriendLayout.setVisibility(View.GONE);
                    }
                    // Same E2E gate as for saved contacts, except that the second field checked is
                    // the record's group name field instead of a phone number.
                    if (app.getAccountBusiness().isE2eEnabled() && nonContact.isActive()) {
                        if (!TextUtils.isEmpty(clientKey) && !TextUtils.isEmpty(nonContact.getGroupName())) {
                            layoutEncryptMsg.setVisibility(View.VISIBLE);
                            encryptSwitch.setChecked(thread.isOneToOneSent());
                        } else {
                            layoutEncryptMsg.setVisibility(View.GONE);
                        }
                    } else {
                        layoutEncryptMsg.setVisibility(View.GONE);
                    }
                } else {
                    // A number with no contact and no non-contact record shows the raw display
                    // name and no add-friend row.
                    desTmp = thread.getDisplayName();
                    addFriendLayout.setVisibility(View.GONE);
                }
                // Every non-stranger branch falls through to an unknown-number avatar built from
                // the display name.
                app.getGroupFacade().setUnknownNumberAvatar(contactAvatar, contactAvatarText, thread.getDisplayName(), avatarWidth);
            }
            // When a non-contact record exists, its status overrides the "N/A" default for
            // every branch, stranger branch included.
            if (nonContact != null) {
                status = nonContact.getPhone();
            }
            // Falls back to the thread name when no branch produced one. For example, a stranger
            // theme whose friend number is null ends up here.
            if (desTmp == null) {
                desTmp = thread.getName();
            }
            // The status text fills the status line, with its hash passed as the version. An empty
            // or null status shows the profile label.
            if (status == null || TextUtils.isEmpty(status)) {
                contactStatusText.setText(resources.getString(R.string.setting_profile));
            } else {
                contactStatusText.setEmoticon(app, status, status.hashCode(), status);
            }
            contactNameText.setText(desTmp);
        }
        // Solo threads have no member list. On the first bind this call also creates the adapter
        // and attaches header and footer.
        updateMemberAdapter(new ArrayList<>());
    }

    /**
     * Room layout reuses the contact card: the thread name, a fixed room label and an official
     * avatar found by group id. The add-friend row uses the invite-to-room label, and block,
     * background, leave and similar rows are hidden.
     */
    private void setupMusicRoom() {
        groupProfileLayout.setVisibility(View.GONE);
        contactInfoLayout.setVisibility(View.VISIBLE);
        addFriendLayout.setVisibility(View.VISIBLE);
        addFriendText.setText(resources.getString(R.string.add_friend_chat_group));
        addFriendButton.setText(resources.getString(R.string.add_friend_to_room));
        createPollLayout.setVisibility(View.GONE);
        silentLayout.setVisibility(View.VISIBLE);
        backgroundLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.GONE);
        privateLayout.setVisibility(View.GONE);
        documentLayout.setVisibility(View.GONE);
        adminTitle.setVisibility(View.GONE);
        makeAdminTitle.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        leaveLayout.setVisibility(View.GONE);
        deleteAllMsgLayout.setVisibility(View.GONE);
        imageTogetherLayout.setVisibility(View.GONE);

        contactNameText.setText(thread.getName());
        contactStatusText.setText(resources.getString(R.string.music_room));
        int avatarWidth = (int) resources.getDimension(R.dimen.avatar_small_size);
        OfficialAccount roomInfo = app.getGroupBusiness().getItem(thread.getGroupId());
        // The avatar uses the room record's service id together with the record itself.
        app.getGroupFacade().setOfficialAvatar(contactAvatar, avatarWidth, roomInfo.getServiceId(), roomInfo, false);

        updateMemberAdapter(new ArrayList<>());
        // The list is cleared, then refreshMemberList is called. That method acts only on group
        // and broadcast threads, so for a room it changes nothing.
        refreshMemberList();
    }

    /**
     * Broadcast layout shows the group header without the edit icon and with a fixed broadcast
     * drawable. The footer is shown so the show-all link can appear.
     */
    private void setupBroadcastView() {
        groupProfileLayout.setVisibility(View.VISIBLE);
        contactInfoLayout.setVisibility(View.GONE);
        addFriendLayout.setVisibility(View.VISIBLE);
        addFriendText.setText(resources.getString(R.string.add_friend_chat_group));
        addFriendButton.setText(resources.getString(R.string.menu_add_friend));
        createPollLayout.setVisibility(View.GONE);
        silentLayout.setVisibility(View.VISIBLE);
        backgroundLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(View.GONE);
        privateLayout.setVisibility(View.GONE);
        documentLayout.setVisibility(View.GONE);
        adminTitle.setVisibility(View.GONE);
        makeAdminTitle.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
        leaveLayout.setVisibility(View.GONE);
        deleteAllMsgLayout.setVisibility(View.GONE);
        imageTogetherLayout.setVisibility(View.GONE);

        groupAvatarEdit.setVisibility(View.GONE);
        groupNameText.setText(thread.getName());
        threadAvatar.setImageResource(R.drawable.ic_broadcast_group);
        groupAvatarText.setVisibility(View.GONE);

        // friendList is null before any task has finished; updateMemberAdapter treats null as an
        // empty list.
        updateMemberAdapter(friendList);
        refreshMemberList();
    }

    /**
     * Group layout shows the group header, poll, mute, background, add-friend, delete-all and
     * shared-images rows. Admin rows depend on isVisible and the member list is rebuilt in the
     * background.
     */
    private void setupGroupView() {
        groupProfileLayout.setVisibility(View.VISIBLE);
        contactInfoLayout.setVisibility(View.GONE);
        createPollLayout.setVisibility(View.VISIBLE);
        silentLayout.setVisibility(View.VISIBLE);
        backgroundLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(View.GONE);
        addFriendLayout.setVisibility(View.VISIBLE);
        deleteAllMsgLayout.setVisibility(View.VISIBLE);
        imageTogetherLayout.setVisibility(View.VISIBLE);
        groupAvatarView.setVisibility(View.VISIBLE);

        // Privacy rows are set first, then the document row is hidden regardless.
        updatePrivacyViews();
        hideDocumentLayout();
        showFullMemberText.setText(R.string.show_full_member);
        groupNameText.setText(thread.getName());
        addFriendButton.setText(resources.getString(R.string.add_friend_chat_group));
        app.getGroupFacade().setThreadAvatar(threadAvatar, avatarGroupView, thread);

        // A visible thread gets the admin heading with its count, the leave row and an enabled add
        // button, and updateAdminTitles applies the flags from the last member build. Otherwise
        // these are hidden and adding members is disabled.
        if (thread.isVisible()) {
            adminTitle.setVisibility(View.VISIBLE);
            adminTitle.setText(getAdminTitle());
            leaveLayout.setVisibility(View.VISIBLE);
            addFriendButton.setEnabled(true);
            updateAdminTitles();
        } else {
            adminTitle.setVisibility(View.GONE);
            leaveLayout.setVisibility(View.GONE);
            showFullMemberText.setVisibility(View.GONE);
            makeAdminTitle.setVisibility(View.GONE);
            addFriendButton.setEnabled(false);
        }

        footerView.setVisibility(View.VISIBLE);
        // The list is cleared first so rows from another thread are not shown while the new build
        // runs.
        updateMemberAdapter(new ArrayList<>());
        refreshMemberList();
    }

    /**
     * Official-account layout: a contact card with the official label and avatar, no member list
     * and no group actions.
     */
    private void setupOfficialView() {
        groupProfileLayout.setVisibility(View.GONE);
        contactInfoLayout.setVisibility(View.VISIBLE);
        createPollLayout.setVisibility(View.GONE);
        silentLayout.setVisibility(View.VISIBLE);
        backgroundLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(View.GONE);
        privateLayout.setVisibility(View.GONE);
        documentLayout.setVisibility(View.GONE);
        addFriendLayout.setVisibility(View.GONE);
        adminTitle.setVisibility(View.GONE);
        makeAdminTitle.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        leaveLayout.setVisibility(View.GONE);
        deleteAllMsgLayout.setVisibility(View.GONE);
        imageTogetherLayout.setVisibility(View.GONE);
        contactNameText.setText(thread.getName());
        contactStatusText.setText(resources.getString(R.string.menu_officials));

        int avatarWidth = (int) resources.getDimension(R.dimen.avatar_small_size);
        OfficialAccount roomInfo = app.getGroupBusiness().getItem(thread.getGroupId());
        app.getGroupFacade().setOfficialAvatar(contactAvatar, avatarWidth, roomInfo.getServiceId(), roomInfo, false);
        updateMemberAdapter(new ArrayList<>());
    }

    /**
     * Both the row and its own switch are registered for the block, silent, private and encrypt
     * settings. onClick handles a row tap by flipping the switch itself, and a switch tap by
     * reading the state the widget has already toggled.
     */
    private void setClickListeners() {
        groupNameView.setOnClickListener(this);
        groupAvatarView.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        contactInfoLayout.setOnClickListener(this);
        createPollLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        silentLayout.setOnClickListener(this);
        silentSwitch.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        makeAdminTitle.setOnClickListener(this);
        showFullMemberText.setOnClickListener(this);
        leaveLayout.setOnClickListener(this);
        deleteAllMsgLayout.setOnClickListener(this);
        documentLayout.setOnClickListener(this);
        imageTogetherLayout.setOnClickListener(this);
        searchingLayout.setOnClickListener(this);
        privateLayout.setOnClickListener(this);
        privateSwitch.setOnClickListener(this);
        blockSwitch.setOnClickListener(this);
        backButton.setOnClickListener(this);
        hiddenThreadLayout.setOnClickListener(this);
        layoutEncryptMsg.setOnClickListener(this);
        encryptSwitch.setOnClickListener(this);
    }

    /**
     * Builds a per-member menu and shows it with this fragment as the listener. Broadcast threads
     * offer profile and removal; other threads offer profile, kick, and promote or demote. The ids
     * 197 to 202 are the cases onItemClick2 switches on.
     */
    private void showMemberMenu(Contact contact) {
        ArrayList groupMembers = thread.getPendingMembers();
        String memberNumber = contact.getNumber();
        String myNumber = app.getAccountBusiness().getMyNumber();
        // Each item carries the contact, or the number for broadcast removal, so onItemClick2 can
        // read it back as the entry.
        final ArrayList menuItems = new ArrayList<>();

        final ContextMenuItem makeAdminItem = new ContextMenuItem(
                resources.getString(R.string.make_admin), -1, contact,
                199);

        final ContextMenuItem makeMemberItem = new ContextMenuItem(
                resources.getString(R.string.make_member), -1, contact,
                200);

        final ContextMenuItem kickItem = new ContextMenuItem(
                resources.getString(R.string.kick_member), -1, contact,
                201);

        final ContextMenuItem showMemberProfile = new ContextMenuItem(
                resources.getString(R.string.view_profile), -1, contact,
                202);

        final ContextMenuItem removeMemberBroadcast = new ContextMenuItem(
                resources.getString(R.string.title_remove_member_broadcast), -1,
                contact.getNumber(),
                197);

        // broadcast thread
        if (thread.getThreadType() == ThreadBusiness.TYPE_BROADCAST) {
            // The profile item is offered for the current user, or for a member who has a friend
            // number.
            if ((!TextUtils.isEmpty(memberNumber) && !TextUtils.isEmpty(myNumber) && memberNumber.equals(myNumber)) || contact.getFriendNumber() != null) {
                menuItems.add(showMemberProfile);
            }
            // Removal is offered for anyone but the current user, and both numbers must be
            // non-empty to compare them.
            if (!TextUtils.isEmpty(memberNumber) && !TextUtils.isEmpty(myNumber) && !memberNumber.equals(myNumber)) {
                menuItems.add(removeMemberBroadcast);
            }
        } else {
            menuItems.add(showMemberProfile);

            // Kick is offered for every member except the current user.
            if (!memberNumber.equals(myNumber)) {
                menuItems.add(kickItem);
            }

            // Being in the pending-member list counts as being an admin, so such members get the
            // demote item and everyone else gets the promote item.
            if (groupMembers.contains(memberNumber)) { // la admin
                menuItems.add(makeMemberItem);
            } else {
                menuItems.add(makeAdminItem);
            }
        }
        // The menu can be empty. For example, a broadcast row whose number is empty and which has
        // no friend number gets no items, and no menu is shown.
        if (!menuItems.isEmpty()) {
            DialogManager.getInstance().showMenu(activity, null, menuItems,
                    this);
        }
    }

    /**
     * Offers capture (id 113) first, then gallery (id 112). onItemClick2 maps these to openCamera
     * and openGallery on the host.
     */
    private void showPhotoOptions() {
        final ArrayList menuItems = new ArrayList<>();
        final ContextMenuItem selectImage = new ContextMenuItem(
                resources.getString(R.string.select_from_gallery), -1, null,
                112);
        final ContextMenuItem captureImage = new ContextMenuItem(resources.getString(R.string.capture_image),
                -1, null, 113);

        menuItems.add(captureImage);
        menuItems.add(selectImage);

        DialogManager.getInstance().showMenu(activity, null, menuItems,
                this);
    }

    /**
     * Confirmation with id 239. If dialogListener is set, OK reaches onItemClick2, which starts
     * DeleteAllMessagesTask.
     */
    private void confirmDeleteAllMessages() {
        Logger.logVerbose(tag, "confirmDeleteAllMsgGroup");
        String okStr = resources.getString(R.string.ok);
        String cancel = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.delete_all_msg_in_group);
        String content = resources.getString(R.string.msg_delete_all_msg_in_group);
        DialogManager.getInstance().showDialog(activity, title, content, okStr, cancel, dialogListener, null, 239);
    }

    /**
     * Confirmation with id 198; OK leads to DeleteBroadcastTask through onItemClick2.
     */
    private void confirmDeleteBroadcast() {
        String okStr = resources.getString(R.string.ok);
        String cancel = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.title_delete_broadcast);
        String content = resources.getString(R.string.msg_delete_broadcast);
        DialogManager.getInstance().showDialog(activity, title, content, okStr, cancel, dialogListener, null, 198);
    }

    /**
     * Confirmation with id 129; OK leads to LeaveGroupTask through onItemClick2.
     */
    private void confirmLeaveGroup() {
        String okStr = resources.getString(R.string.ok);
        String cancel = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.title_leave_groupchat);
        String content = resources.getString(R.string.msg_leave_group);
        DialogManager.getInstance().showDialog(activity, title, content,
                okStr, cancel, dialogListener, null, 129);
    }

    private void saveBlockState(String thread) {
        app.getBlockListManager().isBlocked(thread);
    }

    /**
     * Applies the flags from the last buildMemberList. The make-admin link shows for a group that
     * has no admins; the show-all link shows when more than five non-admin rows exist.
     */
    private void updateAdminTitles() {
        if (showMakeAdminTitle) makeAdminTitle.setVisibility(View.VISIBLE);
        else makeAdminTitle.setVisibility(View.GONE);

        if (hasMoreMembers) {
            showFullMemberText.setVisibility(View.VISIBLE);
        } else {
            showFullMemberText.setVisibility(View.GONE);
        }
    }

    private void finishSetup() {
    }

    /**
     * The silent switch is checked when the thread is not in the no-notification list, so checked
     * means notifications are on. The rest of the layout is then chosen by thread type.
     */
    private void bindThreadType() {
        silentSwitch.setChecked(!NotificationSettings.getInstance(activity).isInNoNotifList(
                threadId));
        if (thread.getThreadType() == ThreadBusiness.TYPE_SOLO) {
            setupSoloContact();
            finishSetup();
        } else if (thread.getThreadType() == ThreadBusiness.TYPE_GROUP) {
            setupGroupView();
            finishSetup();
        } else if (thread.getThreadType() == ThreadBusiness.TYPE_OFFICIAL) {
            setupOfficialView();
            finishSetup();
        } else if (thread.getThreadType() == ThreadBusiness.TYPE_ROOM) {
            setupMusicRoom();
        } else if (thread.getThreadType() == ThreadBusiness.TYPE_BROADCAST) {
            setupBroadcastView();
            finishSetup();
        } else {
            Logger.logInfo(tag, "invalid type thread chat: " + thread.getThreadType());
            groupProfileLayout.setVisibility(View.GONE);
            contactInfoLayout.setVisibility(View.GONE);
            createPollLayout.setVisibility(View.GONE);
            silentLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            blockLayout.setVisibility(View.GONE);
            privateLayout.setVisibility(View.GONE);
            documentLayout.setVisibility(View.GONE);
            addFriendLayout.setVisibility(View.GONE);
            adminTitle.setVisibility(View.GONE);
            makeAdminTitle.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            leaveLayout.setVisibility(View.GONE);
            deleteAllMsgLayout.setVisibility(View.GONE);
            imageTogetherLayout.setVisibility(View.GONE);
            layoutEncryptMsg.setVisibility(View.GONE);
            updateMemberAdapter(new ArrayList<>());
        }
        // A failed count of 1 marks the thread as hidden: onHideThreadChatEvent sets it and
        // confirmUnhideThread clears it. The row then offers unhide instead of hide.
        if (thread.getFailedCount() == 1) {
            updateHiddenThreadView(true);
        }else {
            updateHiddenThreadView(false);
        }
    }

    /**
     * Inflates the header and footer and looks up every row. Most views live in the header; only
     * the RecyclerView comes from the fragment's own root view.
     */
    private void initViews(View view, ViewGroup container) {
        resources = activity.getResources();
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The container is passed so layout params resolve, but attachToRoot is false. The views
        // join the list later through HeaderFooterHelper.
        footerView = layoutInflater.inflate(R.layout.footer_message_setting, container, false);
        headerView = layoutInflater.inflate(R.layout.header_detail_setting, container, false);

        showFullMemberText = (TextView) footerView.findViewById(R.id.message_setting_show_full_member);
        addFriendButton = (Button) headerView.findViewById(R.id.message_setting_add_friend_btn);
        groupProfileLayout = (RelativeLayout) headerView.findViewById(R.id.message_setting_group_profile);
        contactInfoLayout = (RelativeLayout) headerView.findViewById(R.id.layout_info_contact_solo);
        addFriendLayout = (RelativeLayout) headerView.findViewById(R.id.message_setting_layout_add_friend);
        backgroundLayout = (RelativeLayout) headerView.findViewById(R.id.message_setting_background_layout);
        silentLayout = (RelativeLayout) headerView.findViewById(R.id.message_setting_slient_layout);
        blockLayout = (RelativeLayout) headerView.findViewById(R.id.message_setting_block_contact);
        createPollLayout = (RelativeLayout) headerView.findViewById(R.id.message_setting_create_poll);
        privateLayout = (RelativeLayout) headerView.findViewById(R.id.message_setting_group_private_layout);
        documentLayout = (RelativeLayout) headerView.findViewById(R.id.message_setting_group_document_layout);
        leaveLayout = (RelativeLayout) headerView.findViewById(R.id.message_setting_group_leave_layout);
        deleteAllMsgLayout = (RelativeLayout) headerView.findViewById(R.id.message_setting_delete_all_msg);
        searchingLayout = (RelativeLayout) headerView.findViewById(R.id.message_searching_layout);
        imageTogetherLayout = (RelativeLayout) headerView.findViewById(R.id.message_setting_image_together_layout);
        silentSwitch = (SwitchButton) headerView.findViewById(R.id.message_setting_slient_checkbox);
        privateSwitch = (SwitchButton) headerView.findViewById(R.id.message_setting_group_private_checkbox);
        blockSwitch = (SwitchButton) headerView.findViewById(R.id.message_setting_block_checkbox);
        groupNameText = (TextView) headerView.findViewById(R.id.message_setting_group_name_text);
        adminTitle = (TextView) headerView.findViewById(R.id.message_setting_title_admins);
        makeAdminTitle = (TextView) headerView.findViewById(R.id.message_setting_title_make_admin);
        addFriendText = (TextView) headerView.findViewById(R.id.tvw_add_friend);
        backgroundImage = (ImageView) headerView.findViewById(R.id.message_setting_background_image);
        groupAvatarView = headerView.findViewById(R.id.message_setting_group_avatar);
        groupNameView = headerView.findViewById(R.id.message_setting_group_name);
        threadAvatar = (RoundedImageView) headerView.findViewById(R.id.thread_avatar);
        contactAvatar = (RoundedImageView) headerView.findViewById(R.id.img_avatar_contact);
        groupAvatarEdit = (ImageView) headerView.findViewById(R.id.message_setting_group_avatar_edit);
        groupAvatarText = (TextView) headerView.findViewById(R.id.message_setting_group_avatar_text);
        contactAvatarText = (TextView) headerView.findViewById(R.id.tvw_avatar_contact);
        contactNameText = (EllipsisTextView) headerView.findViewById(R.id.tvw_contact_name);
        contactStatusText = (EllipsisTextView) headerView.findViewById(R.id.tvw_contact_status);
        backButton = (ImageView) headerView.findViewById(R.id.ab_back_btn);
        // The background preview starts with no bitmap.
        backgroundImage.setImageBitmap(null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        hiddenThreadLayout = (RelativeLayout) headerView.findViewById(R.id.rlHiddenThread);
        hiddenThreadText = (TextView) headerView.findViewById(R.id.tvHiddenThread);
        hiddenThreadIcon = (ImageView) headerView.findViewById(R.id.ivHiddenThread);
        layoutEncryptMsg = (RelativeLayout) headerView.findViewById(R.id.rlEncryptMsg);
        encryptSwitch = (SwitchButton) headerView.findViewById(R.id.tgbEncryptMsg);
        avatarGroupView = headerView.findViewById(R.id.rlAvatarGroup);

        // Lets each of these rows take the pressed or checked state of its children, so a row and
        // its switch draw together.
        backgroundLayout.setAddStatesFromChildren(true);
        blockLayout.setAddStatesFromChildren(true);
        createPollLayout.setAddStatesFromChildren(true);
        contactInfoLayout.setAddStatesFromChildren(true);
        silentLayout.setAddStatesFromChildren(true);
        privateLayout.setAddStatesFromChildren(true);
        searchingLayout.setVisibility(View.VISIBLE);
        hiddenThreadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on FriendListTask's background thread. The result starts with admins, sorted, with no
     * heading row, followed by a heading row with a null avatar url and then up to five other
     * members. For example, with members A, B, C and the current user, admin A, in a group where
     * the current user is not admin, the result is A, heading, self, B, C, and showMakeAdminTitle
     * is false.
     */
    private ArrayList buildMemberList(boolean showAll) {
        if (thread == null) {
            return new ArrayList<>();
        }
        // A thread that is not visible gets an empty list and both flags cleared, so neither extra
        // link shows.
        if (!thread.isVisible()) {
            showMakeAdminTitle = false;
            hasMoreMembers = false;
            return new ArrayList<>();
        }
        String myNumber = app.getAccountBusiness().getMyNumber();
        ArrayList chatAdmins;
        ArrayList chatMembers;
        ArrayList result = new ArrayList<>();

        final ArrayList chatPendingMembers = thread.getPendingMembers(); // admin
        final ArrayList chatMemberNumbers = thread.getMemberNumbers(); // member
        final int threadType = thread.getThreadType();

        // Null lists from the thread are treated as empty.
        if (chatPendingMembers == null) {
            chatAdmins = new ArrayList();
        } else {
            chatAdmins = chatPendingMembers;
        }

        if (chatMemberNumbers == null) {
            chatMembers = new ArrayList();
        } else {
            chatMembers = chatMemberNumbers;
        }

        // Copying into hash sets collapses duplicate numbers and lets admins be subtracted from
        // members, so nobody is listed twice.
        ArrayList<String> friendNumberSets = new ArrayList();
        ArrayList<String> chatAdminSets = new ArrayList();
        friendNumberSets.addAll(chatMembers);
        chatAdminSets.addAll(chatAdmins);
        HashSet<String> hashSet1Admin = new HashSet<String>();
        hashSet1Admin.addAll(chatAdminSets);

        HashSet<String> hashSet2Member = new HashSet<String>();
        hashSet2Member.addAll(friendNumberSets);

        hashSet2Member.removeAll(hashSet1Admin);
        // Remove myself
        if (threadType == ThreadBusiness.TYPE_GROUP) {
            // In groups the current user is left out here. They appear in the admin block if they
            // are an admin, or through the placeholder added below.
            hashSet2Member.remove(myNumber);
        }

        // admin
        if (!hashSet1Admin.isEmpty()) {
            ArrayList<String> adminArray = new ArrayList();
            adminArray.addAll(hashSet1Admin);
            // The contact business turns numbers into Contact rows in its own sort order.
            ArrayList<Contact> adminSort = contactBusiness.getSortedContacts(adminArray);
            result.addAll(adminSort);
            showMakeAdminTitle = false;
        } else {
            // The make-admin link is offered only for a group thread with no admins at all.
            showMakeAdminTitle = threadType == ThreadBusiness.TYPE_GROUP;
        }

        // member
        ArrayList<String> memberArray = new ArrayList();
        memberArray.addAll(hashSet2Member);
        ArrayList<Contact> friendSort = contactBusiness.getSortedContacts(memberArray);
        List visibleContacts = friendSort;

        // Add myself if not admin
        if (threadType == ThreadBusiness.TYPE_GROUP && !thread.isAdmin()) {
            // The placeholder has only the number and a non-null avatar url marker, so the click
            // handlers treat it as a member row rather than a heading.
            Contact contactMine = new Contact();
            contactMine.setNumber(myNumber);
            contactMine.setAvatarUrl("-2");
            friendSort.add(0, contactMine);
        }

        // For example, seven non-admin rows with showAll false keep the first five and set
        // hasMoreMembers. Tapping the show-all link then rebuilds with all seven.
        if (showAll || friendSort.size() <= 5) {
            visibleContacts = friendSort;
            hasMoreMembers = false;
        } else {
            visibleContacts = friendSort.subList(0, 5);
            hasMoreMembers = true;
        }

        // The heading row is added only when there are visible members. Broadcast threads get the
        // broadcast-members label; other types get the friend-list title with its count.
        if (!visibleContacts.isEmpty()) {
            final Contact topHeader = new Contact();
            if (threadType == ThreadBusiness.TYPE_BROADCAST) {
                topHeader.setDisplayName(resources.getString(R.string.list_members_broadcast));
            } else {
                topHeader.setDisplayName(getFriendListTitle());
            }
            topHeader.setAvatarUrl(null);
            visibleContacts.add(0, topHeader);
            result.addAll(visibleContacts);
        }
        return result;
    }

    /**
     * The admin-list label, followed by the pending-member count in parentheses when that list
     * exists. For example, three entries give the label plus " (3)". Without a list, the label is
     * returned alone.
     */
    private String getAdminTitle() {
        if (thread.getPendingMembers() != null) {
            return resources.getString(R.string.title_admin_list) + " (" + thread.getPendingMembers().size() + ")";
        } else {
            return resources.getString(R.string.title_admin_list);
        }

    }

    /**
     * Count is member numbers minus admins plus one. For example, 10 member numbers and 2 admins
     * give " (9)".
     */
    private String getFriendListTitle() {
        int numberAdmin = 0;
        if (thread.getPendingMembers() != null) {
            numberAdmin = thread.getPendingMembers().size();
        }
        return resources.getString(R.string.friend_list) + " (" + (thread.getMemberNumbers().size() - numberAdmin + 1) + ")";
    }

    /**
     * The rename dialog requires a changed value, preselects the current name and caps input at 30
     * characters.
     */
    private void showRenameDialog(String title, String name) {
        EditTextDialog renameDialog = new EditTextDialog(activity, true);
        renameDialog.setRequireChange(true).setSelectAll(true);
        renameDialog.setDialogTitle(title)
                .setDialogMessage(null)
                .setInitialText(name)
                .setMaxLength(30)
                .setNegativeText(resources.getString(R.string.exit))
                .setPositiveText(resources.getString(R.string.save))
                .setInputListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object object) {
                        String newName = (String) object;
                        saveRename(newName);
                    }

                    // The name is trimmed, then sent only when the network is up. Groups go
                    // through RenameGroupTask on the thread pool; broadcast threads call
                    // renameGroup directly on the calling thread; other types are ignored.
                    public void saveRename(String newName) {
                        newName = newName.trim();
                        if (NetworkHelper.isNetworkAvailable(activity)) {
                            if (thread != null && thread.getThreadType() == ThreadBusiness.TYPE_GROUP) {
                                new RenameGroupTask(thread, newName).executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR);
                            } else if (thread != null && thread.getThreadType() == ThreadBusiness.TYPE_BROADCAST) {
                                threadBusiness.renameGroup(newName, thread);
                            }
                        } else {
                            activity.showDialogText(resources.getString(R.string.error_internet_disconnect), null);
                        }
                    }
                })
                .setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Tells the activity the dialog closed, whether the user saved or not.
                        activity.handleDialogDismiss();
                    }
                })
                .show();
    }

    /**
     * The id is stored under "id", the same key onActivityCreated reads and onSaveInstanceState
     * writes.
     */
    public static ThreadSettingFragment newInstance(int threadId) {
        ThreadSettingFragment fragment = new ThreadSettingFragment();
        Bundle args = new Bundle();
        args.putInt("id", threadId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Closes the loading dialog, posts a change-avatar notification into the thread with the
     * uploaded url and the changeAvatar action name, and refreshes the thread. The text is the
     * change-avatar format filled with the localized "you" string.
     */
    private void sendAvatarChangedMessage(String url) {
        activity.dismissLoadingDialog();
        final String myNumber = app.getAccountBusiness().getMyNumber();
        final String content = String.format(activity.getString(R.string.msg_noti_change_avatar_group), app.getResources().getString(R.string.you));
        final String groupId = thread.getGroupId();
        final String packetId = "packetId-leave-111";
        Date date = new Date();

        app.getMessageBusiness().sendNotification(app, thread, packetId, groupId,
                myNumber, content,
                IncomingMessageEvent.LinkPreviewType.groupAvatar, date.getTime(), url, ActionType.changeAvatar.name());

        app.getMessageBusiness().refreshThread(thread);
    }

    /**
     * A value of 1 enables and 0 disables. The request is sent only while the XMPP connection is
     * up, after which the switch follows the value and the message view refreshes. When offline, a
     * toast shows and the switch is set to the opposite value, undoing the widget's own toggle
     * when the switch itself was tapped.
     */
    private void setEncryption(int value) {
        if (thread == null) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
        if (app.getXmppConnection().isConnected()) {
            app.getMessageBusiness().sendE2eEnableMessage(value, thread);
            encryptSwitch.setChecked(value == 1);
            activity.refreshMessageDetail();
        } else {
            activity.showToastResAsync(R.string.e604_error_connect_server);
            encryptSwitch.setChecked(value != 1);
        }
    }

    /**
     * The current user opens the own profile. A member with a friend number goes to onNameChanged.
     * Otherwise stored stranger info goes to onContactUpdated, and failing that a non-contact
     * record is created if missing before the host is asked for the contact menu.
     */
    private void openMemberProfile(Contact contact) {
        String myNumber = app.getAccountBusiness().getMyNumber();
        String number = contact.getNumber();
        if (myNumber != null && myNumber.equals(number)) {
            AppNavigator.openProfile(activity);
        } else {
            if (contact.getFriendNumber() != null) {
                listener.onNameChanged(contact.getFriendNumber());
            } else {
                StrangerMusicInfo strangerMusic = app.getDbBusiness().getStrangerInfo(number);
                if (strangerMusic != null) {
                    listener.onContactUpdated(strangerMusic, null, null);
                } else {
                    ContactModel nonContact = contactBusiness.getNonContact(number);
                    if (nonContact == null) {
                        contactBusiness.insertNonContact(contact, false);
                    }
                    listener.onContactMenuRequested(number);
                }
            }
        }
    }

    /**
     * With a PIN already set, settings opens directly with fragment extra 22. Otherwise a
     * confirmation appears whose set-PIN button opens settings with fragment extra 21.
     */
    private void openHideThreadDialog(boolean isSetPin) {
        Intent intent = new Intent(activity, SettingActivity.class);
        if (isSetPin) {
            intent.putExtra("fragment", 22);
            activity.startActivityWithIntent(intent, true);
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
            confirmDialog.setMessageText(activity.getString(R.string.msg_popup_hide_thread_chat));
            confirmDialog.setPositiveText(activity.getString(R.string.set_pin));
            confirmDialog.setTitle(activity.getString(R.string.hide_thread_chat));
            confirmDialog.setNegativeText(activity.getString(R.string.cancel));
            confirmDialog.setPositiveListener(new DialogCallback() {
                @Override
                public void onConfirm(Object object) {
                    Intent intent = new Intent(activity, SettingActivity.class);
                    intent.putExtra("fragment", 21);
                    activity.startActivityWithIntent(intent, true);
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Unhiding resets the failed count to 0, saves the thread asynchronously and switches the row
     * back to the hide label.
     */
    private void confirmUnhideThread() {
        if (thread == null) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
        confirmDialog.setTitle(activity.getString(R.string.confirm));
        confirmDialog.setMessageText(String.format(activity.getString(R.string.msg_popup_unhide_thread_with), thread.getName()));
        confirmDialog.setPositiveText(activity.getString(R.string.ok));
        confirmDialog.setNegativeText(activity.getString(R.string.cancel));
        confirmDialog.setPositiveListener(new DialogCallback() {
            @Override
            public void onConfirm(Object object) {
                thread.setFailedCount(0);
                app.getMessageBusiness().saveThreadAsync(thread);
                updateHiddenThreadView(false);
            }
        });
        confirmDialog.show();
    }

    /**
     * Group threads show the admin heading with its count; broadcast threads hide it. Both cancel
     * any running build and start a new one with the current showFullMembers. Other types are left
     * alone. Cancelling with AsyncTask means the old task's onPostExecute does not run, so a stale
     * list cannot overwrite a newer one.
     */
    private void refreshMemberList() {
        if (thread == null) {
            return;
        }
        if (thread.getThreadType() == ThreadBusiness.TYPE_GROUP) {
            adminTitle.setVisibility(View.VISIBLE);
            adminTitle.setText(getAdminTitle());

            if (friendListTask != null) {
                friendListTask.cancel(true);
                friendListTask = null;
            }
            friendListTask = new FriendListTask(showFullMembers);
            friendListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (thread.getThreadType() == ThreadBusiness.TYPE_BROADCAST) {
            adminTitle.setVisibility(View.GONE);
            if (friendListTask != null) {
                friendListTask.cancel(true);
                friendListTask = null;
            }
            friendListTask = new FriendListTask(showFullMembers);
            friendListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Sends one block request with flag 1 to block or 0 to unblock, while a loading dialog shows.
     * On code 200 the local block list is updated and a notification message naming the thread is
     * inserted into memory. A non-200 code or a parse error shows a generic error; only onError
     * sets blockSwitch back.
     */
    private void setContactBlocked(final String number, final boolean block, String fstatus) {
        ArrayList<BlockRequest> blockRequests = new ArrayList<>();
        blockRequests.add(new BlockRequest(number, block ? 1 : 0));
        activity.showLoadingAsync("", resources.getString(R.string.processing), true);
        ContactApi.getInstance(app).setBlockList(blockRequests, new ContactApi.BlockListCallback() {
            @Override
            public void onResponse(String s) {
                activity.dismissLoadingDialog();
                try {
                    JSONObject objRes = new JSONObject(s);
                    int code = objRes.optInt("code");
                    if (code == 200) {
                        String msgContent;
                        if (block) {
                            msgContent = String.format(resources.getString(R.string.msg_block_success), thread.getName());
                            blockManager.addToBlockList(number);
                        } else {
                            msgContent = String.format(resources.getString(R.string.msg_unblock_success), thread.getName());
                            blockManager.removeFromBlockList(number);
                        }
                        final ChatMessage chatMessage =
                                threadBusiness.createNotificationMessage(
                                        msgContent, number,
                                        app.getAccountBusiness().getMyNumber(),
                                        thread, 1,
                                        TimeUtil.getCurrentTime());
                        threadBusiness.insertNewMessageToMemory(chatMessage, thread);
                        saveBlockState(number);
                    } else {
                        String msgError = activity.getResources().getString(R.string.e601_error_but_undefined);
                        activity.showDialogText(msgError, null);
                    }
                } catch (Exception e) {
                    Logger.logVerboseWithThrowable(tag, "Exception", e);
                    String msgError = activity.getResources().getString(R.string.e601_error_but_undefined);
                    activity.showDialogText(msgError, null);
                }
            }

            @Override
            public void onError(int errorCode) {
                activity.dismissLoadingDialog();
                final String errorMessage =
                        errorCode == -2 ? resources.getString(R.string.error_internet_disconnect)
                                : resources.getString(R.string.e601_error_but_undefined);
                blockSwitch.setChecked(!block);
                activity.showDialogText(errorMessage, null);
            }
        });
    }

    /**
     * Null or empty input becomes a new empty list. The first call builds the adapter chain; later
     * calls only swap items. The admin heading is hidden for an empty list, a null thread, no
     * admins, or a broadcast thread.
     */
    private void updateMemberAdapter(ArrayList nList) {
        if (nList == null || nList.isEmpty()) {
            nList = new ArrayList();
        }

        if (threadAdapter == null) {
            threadAdapter = new GiftReceiverAdapter(app, nList, null, 7);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The wrapper lets HeaderFooterHelper put headerView and footerView at the list ends.
            // initListeners needs threadAdapter, and running it only in this branch keeps the
            // scroll listener from being added twice.
            adapter = new HeaderFooterAdapter(threadAdapter);
            recyclerView.setAdapter(adapter);
            HeaderFooterHelper.addHeader(recyclerView, headerView);
            HeaderFooterHelper.addFooter(recyclerView, footerView);
            initListeners();
        } else {
            threadAdapter.setItems(nList);
            threadAdapter.notifyDataSetChanged();
        }

        if ((nList.size() == 0)
                || thread == null
                || (thread.getPendingMembers() == null
                || thread.getPendingMembers().isEmpty()) || thread.getThreadType() == ThreadBusiness.TYPE_BROADCAST) {
            adminTitle.setVisibility(View.GONE);
        } else {
            adminTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only group threads redraw their avatar; other types keep what was bound.
     */
    private void refreshGroupAvatar() {
        if (thread.getThreadType() == ThreadBusiness.TYPE_GROUP) {
            app.getGroupFacade().setThreadAvatar(threadAvatar, avatarGroupView, thread);
        }
    }

    private void hideDocumentLayout() {
        documentLayout.setVisibility(View.GONE);
    }

    private void refreshView() {
        contactBusiness = app.getContactBusiness();
        threadBusiness = app.getMessageBusiness();
        thread = threadBusiness.getThreadById(threadId);

        if (null == thread)
            return;
        Logger.logDebug(tag, "setComponentViews setting");
        showFullMembers = false;
        bindThreadType();
    }

    /**
     * Admins see the private row with the switch set from usesPrimaryMode, and can edit the
     * avatar. Non-admins lose the private row and can edit the avatar only when primary mode is
     * off, which matches the check in onClick.
     */
    private void updatePrivacyViews() {
        if (thread.isAdmin()) {
            privateLayout.setVisibility(View.VISIBLE);
            privateSwitch.setChecked(thread.usesPrimaryMode());
            groupAvatarEdit.setVisibility(View.VISIBLE);
        } else {
            privateLayout.setVisibility(View.GONE);
            if (thread.usesPrimaryMode()) groupAvatarEdit.setVisibility(View.GONE);
            else groupAvatarEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The caller has already set privateSwitch to the requested state; PrivateGroupTask sets it
     * back if the server refuses.
     */
    private void updateGroupPrivate(boolean isPrivate) {
        new PrivateGroupTask(thread, isPrivate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Swaps the row's label and icon between the hide and unhide versions.
     */
    private void updateHiddenThreadView(boolean isHidden) {
        if (isHidden) {
            hiddenThreadText.setText(activity.getString(R.string.unhide_thread));
            hiddenThreadIcon.setImageResource(2131233668);
        } else {
            hiddenThreadIcon.setImageResource(2131233663);
            hiddenThreadText.setText(activity.getString(R.string.hide_thread_chat));
        }
    }

    /**
     * Wires the member rows. Long-click opens the member menu for broadcast threads only; a plain
     * click opens the menu for admins and broadcast threads and the member profile for others.
     * Rows with a null avatar url are headings and are skipped.
     */
    private void initListeners(){
        threadAdapter.setListener(new ItemEventListener() {
            @Override
            public void onItemLongClick(View view, int position, Object entry) {
                Contact contact = (Contact) entry;
                // header rows have no avatar url and are ignored
                if (thread != null && contact != null && contact.getAvatarUrl() != null && thread.getThreadType() == ThreadBusiness.TYPE_BROADCAST) {
                    showMemberMenu(contact);
                }
            }

            @Override
            public void onItemClick(View view, int position, Object entry) {
                Contact contact = (Contact) entry;
                if (thread != null && contact != null && contact.getAvatarUrl() != null) {
                    if (thread.isAdmin()) {
                        showMemberMenu(contact);
                    } else if (thread.getThreadType() == ThreadBusiness.TYPE_BROADCAST) {
                        showMemberMenu(contact);
                    } else {
                        openMemberProfile(contact);
                    }
                }
            }
        });
        // The app-wide scroll listener is attached once, together with the item listener.
        recyclerView.addOnScrollListener(app.createRecyclerScrollListener(null));
    }

    /**
     * Data-ready callback. It registers the observers and refreshes on the main thread, doing what
     * onResume skips when data was not yet ready. A null handler means the fragment is paused, so
     * nothing is done.
     */
    @Override
    public void onTransferReady() {
        if(handler == null) return;
        threadBusiness.addObserver(this);
        AppEventDispatcher.getInstance().addPresenceListener(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshView();
                showFullMembers = false;
            }
        });
    }

    /**
     * Lets the host force a rebind after the fragment has been resumed at least once.
     */
    public void refreshIfResumed() {
        if (resumed) refreshView();
    }

    /**
     * Presence changes first repaint the current rows, then rebind the whole view on the main
     * thread.
     */
    @Override
    public void onPresenceChanged(ArrayList messageList) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (threadAdapter != null)
                    threadAdapter.notifyDataSetChanged();
                refreshView();
            }
        });
    }

    @Override
    public void onRosterChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    /**
     * Events for other threads are ignored. 200 updates the name label; 202 redraws the privacy
     * rows; 203 redraws the group avatar. For 201, refreshView already reaches refreshMemberList
     * through setupGroupView, so the second call cancels that task and starts another.
     */
    @Override
    public void onThreadAction(final ChatThread chatThread, int eventType) {
        if (chatThread.getThreadId() != thread.getThreadId())
            return;
        if (eventType == 200) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    groupNameText.setText(thread.getName());
                }
            });
        } else if (eventType == 201) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                    refreshMemberList();
                    groupNameText.setText(thread.getName());
                }
            });
        } else if (eventType == 202) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updatePrivacyViews();
                    hideDocumentLayout();
                }
            });
        } else if (eventType == 203) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshGroupAvatar();
                }
            });
        }
    }

    /**
     * Uploads a cropped group avatar when the network is available. The upload listener manages
     * the loading dialog and reads the JSON reply.
     */
    @Override
    public void onAvatarCropped(final String pathFileChoose) {
        if (!NetworkHelper.isNetworkAvailable(app)) {
            activity.showToastResAsync(R.string.update_fail_not_internet);
            return;
        }
        UploadListener listener = new UploadListener() {
            @Override
            public void onStart(UploadRequest request) {
                activity.showLoadingRes("", R.string.waiting);
            }

            @Override
            public void onSuccess(UploadRequest request, String urlResponse) {
                activity.dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(urlResponse);
                    int code = 0;
                    // A reply without "code" counts as 0 and shows the update-failed toast.
                    if (jsonObject.has("code"))
                        code = jsonObject.getInt("code");
                    if (code == 200) {
                        String wallpaperUrl = "";
                        // The url in avatar_date is stored through setWallpaper and saved. If the
                        // field is absent, the url stays empty, loadAvatar does nothing and no
                        // change notification is sent.
                        if (jsonObject.has("avatar_date")) {
                            wallpaperUrl = jsonObject.getString("avatar_date");
                            thread.setWallpaper(wallpaperUrl);
                            app.getMessageBusiness().saveThreadAsync(thread);
                        }
                        loadAvatar(wallpaperUrl);
                    } else if (code == 403) {
                        activity.showToastResAsync(R.string.e402_no_permission_admin);
                    } else {
                        activity.showToastResAsync(R.string.update_infor_fail);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(tag, "JSONException", e);
                    activity.showToastResAsync(R.string.update_infor_fail);
                }
            }

            @Override
            public void onProgress(UploadRequest request, long totalRequestLength, long uploadedLength, int percentage, long speed) {

            }

            @Override
            public void onError(UploadRequest request, int errorCode, String desc) {
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.update_infor_fail);
            }
        };
        app.getMochaBusiness().uploadGroupAvatar(thread.getGroupId(), pathFileChoose, listener);
    }

    @Override
    public void onLifecycleEvent(String event) {
    }

    public void onChatIdChanged(String oldChatId, boolean isUpdate) {

    }

    public void onTypeChanged(int type) {

    }

    public void onStateChanged() {

    }

    /**
     * Does nothing without an activity or for an empty url. Otherwise the change notification is
     * sent whether the image load succeeds or fails.
     */
    protected void loadAvatar(String url) {
        if(activity == null) return;
        if (!TextUtils.isEmpty(url))
            app.getGroupFacade().loadGroupAvatar(thread, url, new ImageLoader.BitmapListener() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onLoadFailed(String avPath, GlideException ex) {
                    sendAvatarChangedMessage(url);
                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    sendAvatarChangedMessage(url);
                }
            });

    }

    /**
     * Arguments take priority over saved state; both use the "id" key.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.logDebug(tag, "onActivityCreated: ");
        if (getArguments() != null) {
            threadId = getArguments().getInt("id");
        } else if (savedInstanceState != null) {
            threadId = savedInstanceState.getInt("id");
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The host must be a ChatActivity, or the first cast throws, and it must implement
     * ThreadSettingListener, or a ClassCastException is rethrown with a message.
     */
    @Override
    public void onAttach(Activity activity) {
        Logger.logDebug(tag, "onAttach");
        super.onAttach(activity);
        this.activity = (ChatActivity) activity;
        app = (ApplicationController) activity.getApplicationContext();
        blockManager = app.getBlockListManager();
        try {
            listener = (ThreadSettingListener) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(tag, "ClassCastException", e);
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * One handler for every registered row and switch, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_searching_layout:
                Intent i = new Intent(app, SearchMessageActivity.class);
                i.putExtra("thread_message_id", threadId);
                activity.startActivityForResult(i, 1001);
                break;
            case R.id.message_setting_group_avatar:
                // The photo menu opens only for a visible thread when primary mode is off or the
                // user is an admin.
                if (thread.isVisible() && (!thread.usesPrimaryMode() || thread.isAdmin())) {
                    showPhotoOptions();
                }
                break;
            case R.id.message_setting_group_name:
                if (thread == null) {
                    return;
                }
                if (thread.getThreadType() == ThreadBusiness.TYPE_GROUP) {
                    // A group thread that is not visible shows the not-allowed message instead of
                    // the rename dialog.
                    if (thread.isVisible())
                        showRenameDialog(resources.getString(R.string.title_rename_group), thread.getName());
                    else {
                        String msgError = resources.getString(R.string.e416_not_allow_invite);
                        activity.showMessageAsync(msgError, Toast.LENGTH_LONG);
                    }
                } else if (thread.getThreadType() == ThreadBusiness.TYPE_BROADCAST) {
                    showRenameDialog(resources.getString(R.string.title_rename_broadcast), thread.getName());
                }
                break;
            case R.id.message_setting_title_make_admin:
                // The make-admin link promotes the current user's own number.
                String memberNumber = app.getAccountBusiness().getMyNumber();
                new MakeAdminTask(thread, memberNumber, true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.message_setting_add_friend_btn:
                // Rooms open the add-friend screen for the room's group id; other types hand the
                // current member numbers to onForwardRequested.
                if (thread.getThreadType() == ThreadBusiness.TYPE_ROOM) {
                    listener.openAddFriend(thread.getGroupId());
                } else {
                    ArrayList threadMembers = thread.getMemberNumbers();
                    listener.onForwardRequested(threadMembers, thread);
                }
                break;
            case R.id.message_setting_show_full_member:
                showFullMembers = true;
                refreshMemberList();
                break;
            case R.id.message_setting_group_leave_layout:
                // A null thread maps to type 0. Type 4 gets the broadcast-delete confirmation and
                // every other value gets the leave confirmation.
                int typeTmp = thread != null ? thread.getThreadType() : 0;
                if (typeTmp == 4)
                    confirmDeleteBroadcast();
                else
                    confirmLeaveGroup();
                break;
            case R.id.message_setting_delete_all_msg:
                confirmDeleteAllMessages();
                break;
            case R.id.message_setting_group_document_layout:
                listener.openDocuments(thread);
                break;
            case R.id.message_setting_image_together_layout:
                Intent gallery = new Intent(app, PreviewImageActivity.class);
                gallery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gallery.putExtra("thread_message_id", threadId);
                // The gallery screen receives the thread id and canSend under the "private" key.
                gallery.putExtra("private", thread.canSend());
                activity.startActivity(gallery);
                break;
            case R.id.message_setting_group_private_layout:
                // The row flips the switch itself before sending the new state.
                boolean isPrivate = !privateSwitch.isChecked();
                privateSwitch.setChecked(isPrivate);
                updateGroupPrivate(isPrivate);
                break;
            case R.id.message_setting_group_private_checkbox:
                updateGroupPrivate(privateSwitch.isChecked());
                break;
            case R.id.message_setting_block_contact:
                // Row tap: the switch is flipped here. Checkbox tap below: the widget has already
                // flipped, so its state is read as is. Only solo threads send a block request.
                boolean blocked = !blockSwitch.isChecked();
                blockSwitch.setChecked(blocked);
                if (thread.getThreadType() == ThreadBusiness.TYPE_SOLO) {
                    String fstatus = thread.isStranger() ? "1" : "0";
                    setContactBlocked(thread.getDisplayName(), blocked, fstatus);
                }
                break;
            case R.id.message_setting_block_checkbox:
                blocked = blockSwitch.isChecked();
                if (thread.getThreadType() == ThreadBusiness.TYPE_SOLO) {
                    String fstatus = thread.isStranger() ? "1" : "0";
                    setContactBlocked(thread.getDisplayName(), blocked, fstatus);
                }
                break;
            case R.id.message_setting_background_layout:
                activity.closeRightDrawer();
                activity.openBackgroundPicker();
                break;
            case R.id.message_setting_slient_layout:
                // The second argument is the negation of the new switch state. For example, a
                // switch that was off is turned on and false is passed.
                boolean noNotifList = !silentSwitch.isChecked();
                silentSwitch.setChecked(noNotifList);
                NotificationSettings.getInstance(activity).updateNoNotifList(
                        thread.getThreadId(), !noNotifList);
                break;
            case R.id.message_setting_slient_checkbox:
                noNotifList = silentSwitch.isChecked();
                NotificationSettings.getInstance(activity).updateNoNotifList(
                        thread.getThreadId(), !noNotifList);
                break;
            case R.id.message_setting_create_poll:
                // Asks the host to create a poll with subtype 1 and no message or file.
                listener.onMessageSent(thread, null, null, 1, false);
                break;
            case R.id.layout_info_contact_solo:
                // A saved contact opens by its number id, a stranger with a theme opens the
                // stranger view, and anyone else gets the contact menu for the number.
                if (thread != null && thread.getThreadType() == ThreadBusiness.TYPE_SOLO) {
                    String phone = thread.getDisplayName();
                    Contact contactT = contactBusiness.getContactByNumber(phone);
                    if (contactT != null) {
                        listener.onNameChanged(contactT.getNumberId());
                    } else if (thread.isStranger() && thread.getTheme() != null) {
                        listener.onContactUpdated(thread.getTheme(), null, null);
                    } else {
                        listener.onContactMenuRequested(phone);
                    }
                }
                break;
            case R.id.ab_back_btn:
                activity.closeRightDrawer();
                break;
            case R.id.tgbEncryptMsg:
                // The widget has already toggled, so its new state is sent as 1 or 0.
                setEncryption(encryptSwitch.isChecked() ? 1 : 0);
                break;
            case R.id.rlEncryptMsg:
                // A row tap toggles from the thread's current isOneToOneSent.
                if (thread != null)
                    if (thread.isOneToOneSent()) {
                        setEncryption(0);
                    } else {
                        setEncryption(1);
                    }
                break;
            case R.id.rlHiddenThread:
                if (thread != null) {
                    // A hidden thread offers unhide. Otherwise the hide flow checks whether a
                    // non-empty PIN is stored in preferences.
                    if (thread.getFailedCount() == 1) {
                        confirmUnhideThread();
                    } else {
                        openHideThreadDialog(!TextUtils.isEmpty(app.getSharedPreferences2().getString("PREF_PIN_HIDE_THREAD_CHAT", "")));
                    }
                }
                break;
        }
    }

    /**
     * Registers as the activity's media listener and with EventBus; onDestroy undoes the EventBus
     * registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = activity.getSharedPreferences("com.jalrolix.reeng.app", Activity.MODE_PRIVATE);
        activity.setMediaListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Business references are taken before the views are built. A saved thread id other than -1 is
     * reloaded only when app data is ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logDebug(tag, "[perform] onCreateView");
        contactBusiness = app.getContactBusiness();
        threadBusiness = app.getMessageBusiness();
        if (savedInstanceState != null) {
            threadId = savedInstanceState.getInt("id");
            if (threadId != -1 && app.isDataReady())
                thread = threadBusiness.getThreadById2(threadId);
        }
        View rootView = inflater.inflate(
                R.layout.fragment_recycle_view, container, false);
        initViews(rootView, container);
        setClickListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.logDebug(tag, "onDetach");
        super.onDetach();
        listener = null;
    }

    /**
     * Delivered on the main thread. Action 2 marks the thread hidden and confirms by message;
     * action 0 marks it hidden and, after 200 ms, shows the PIN-setup success dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideThreadChatEvent(ThreadListFragment.HideThreadEvent event) {
        if (event == null) return;
        if (event.action == 2) {
            if (thread != null) {
                thread.setFailedCount(1);
                app.getMessageBusiness().saveThreadAsync(thread);
                activity.showMessage(String.format(activity.getString(R.string.hide_thread_success), thread.getName()));
            }
        } else if (event.action == 0) {
            thread.setFailedCount(1);
            app.getMessageBusiness().saveThreadAsync(thread);

            // The dialog is posted through a view with a 200 ms delay rather than through the
            // Handler.
            hiddenThreadText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageDialog dialog = new MessageDialog(activity, true);
                    dialog.setTitle(activity.getString(R.string.setup_successfull));
                    dialog.setMessage(activity.getString(R.string.msg_setup_pin_success));
                    dialog.setButtonText(activity.getString(R.string.permission_understood));
                    dialog.show();
                }
            }, 200);
        }
    }

    /**
     * Undoes what onResume and onTransferReady registered, drops the Handler and the dialog
     * listener, and cancels any running member build so it cannot post into a paused fragment.
     */
    @Override
    public void onPause() {
        Logger.logDebug(tag, "onPause");
        AppEventDispatcher.getInstance().removeLoadListener(this);
        AppEventDispatcher.getInstance().removePresenceListener(this);
        threadBusiness.removeMessageListener(this);
        dialogListener = null;
        handler = null;
        if (friendListTask != null) {
            friendListTask.cancel(true);
            friendListTask = null;
        }
        super.onPause();
    }

    /**
     * Always recreates the Handler and dialog listener and listens for data readiness. Observers
     * and the first refresh happen here only when data is ready; otherwise onTransferReady does
     * the same steps later.
     */
    @Override
    public void onResume() {
        Logger.logDebug(tag, "onResume");
        super.onResume();
        handler = new Handler();
        dialogListener = this;
        AppEventDispatcher.getInstance().addLoadListener(this);
        if (app.isDataReady()) {
            threadBusiness.addObserver(this);
            AppEventDispatcher.getInstance().addPresenceListener(this);
            refreshView();
            showFullMembers = false;
        }
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under "id" so onCreateView and onActivityCreated can restore it.
        outState.putInt("id", threadId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Only events for this thread id are used. An enable_e2e message sets the switch from its E2E
     * flag, and a non-empty text message turns it on when the thread is not yet one-to-one sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadDetailSettingEvent(ThreadSettingEvent event) {
        if (event != null && event.getThread() != null && event.getThreadId() == threadId) {
            MessageEnums.MessageType messageType = event.getThread().getMessageType();
            if (messageType == MessageEnums.MessageType.enable_e2e) {
                encryptSwitch.setChecked(event.getThread().getE2eFlag() == 1);
            } else if (event.getThread().getMessageType() == MessageEnums.MessageType.text
                    && !TextUtils.isEmpty(event.getThread().getContent()) && !thread.isOneToOneSent()) {
                encryptSwitch.setChecked(true);
            }
        }
    }

    /**
     * Sets both the thread and its id, so later refreshes look up the same thread.
     */
    public void setThread(ChatThread thread){
        this.thread = thread;
        threadId = thread.getThreadId();
    }

    /**
     * Receives menu and dialog choices by id: 112 and 113 from the photo menu; 197 and 199 to 202
     * from the member menu; 129, 198 and 239 from the confirmations.
     */
    @Override
    public void onItemClick2(View view, Object entry, int menuId) {
        switch (menuId) {
            case 113:
                listener.openCamera();
                break;
            case 112:
                listener.openGallery();
                break;
            case 202:
                Contact contact = (Contact) entry;
                openMemberProfile(contact);
                break;
            case 198:
                // The thread is passed as the task parameter; the task stores it in its own field.
                new DeleteBroadcastTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, thread);
                break;
            case 239:
                new DeleteAllMessagesTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, thread);
                break;
            case 199:
                Contact member = ((Contact) entry);
                new MakeAdminTask(thread, member.getNumber(), true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case 200:
                member = ((Contact) entry);
                new MakeAdminTask(thread, member.getNumber(), false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case 201:
                member = ((Contact) entry);
                new KickMemberTask(thread, member.getNumber())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case 129:
                new LeaveGroupTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, thread);
                break;
            case 197:
                String number = (String) entry;
                ArrayList numbers = new ArrayList<>();
                numbers.add(number);
                // Broadcast removal is done through threadBusiness with a one-number list, then
                // recorded through setPlaybackState.
                threadBusiness.removeBroadcastMembers(numbers, thread);
                activity.setPlaybackState(R.string.ga_category_message_setting,
                        R.string.ga_action_click_remove_member_broadcast,
                        R.string.ga_action_click_remove_member_broadcast);
                break;
            case 203:
                listener.onAvatarClick(((Contact) entry).getNumber(), null);
                break;
        }
    }

    /**
     * Callbacks the host activity must provide; onAttach enforces this by casting.
     */
    public interface ThreadSettingListener {
        void openGallery();

        void openCamera();

        void openDocuments(ChatThread thread);

        void onForwardRequested(ArrayList friendNames, ChatThread thread);

        void openAddFriend(String threadId);

        void onMessageSent(ChatThread thread, ChatMessage chatMessage,
                           String filePath, int subType, boolean needDeleteFile);

        void onNameChanged(String msisdn);

        void onContactUpdated(StrangerMusicInfo music, String itunes, String buddy);

        void onAvatarClick(String msisdn, String avatar);

        void onMessagesDeleted(ChatThread thread);

        void onContactMenuRequested(String threadId);
    }

    /**
     * Leaves a group on the thread pool behind a loading dialog. Several result codes count as
     * having left, and others show a mapped error.
     */
    private class LeaveGroupTask extends AsyncTask<ChatThread, Void, LoginResponse2> {
        private ChatThread thread;
        private String title;
        private String waitingMessage;

        public LeaveGroupTask() {
            title = resources.getString(R.string.title_leave_groupchat);
            waitingMessage = resources.getString(R.string.msg_waiting);
        }

        @Override
        protected void onPreExecute() {
            activity.showLoading(title, waitingMessage);
            super.onPreExecute();
        }

        @Override
        protected LoginResponse2 doInBackground(ChatThread... params) {
            // The task's own thread field hides the fragment's field of the same name.
            thread = params[0];
            activity.setPlaybackState(R.string.ga_category_message_setting,
                    R.string.leave_group, R.string.leave_group);
            return threadBusiness.clearGroupMembers(thread);
        }

        @Override
        protected void onPostExecute(LoginResponse2 result) {
            activity.dismissLoadingDialog();
            int idErrCode = result.getCode();
            String errorMsg;

            switch (idErrCode) {
                // Codes 200, 404, 415 and 416 are all handled as left: a leave notification is
                // posted, the view is rebound and push is turned off.
                case 200:
                case 404:
                case 415:
                case 416:

                    String myNumber = app.getAccountBusiness().getMyNumber();
                    final String leaveMessage = resources.getString(R.string.msg_noti_leave);
                    Date date = new Date();
                    threadBusiness.sendNotification(app, thread, "packetId-leave-111", thread.getGroupId(),
                            myNumber, leaveMessage,
                            IncomingMessageEvent.LinkPreviewType.leave, date.getTime(), null, ActionType.leave.name());

                    refreshView();
                    app.getPushBusiness().setPushEnabled(false);
                    // The fragment's thread is named explicitly because of the field shadowing;
                    // refreshView has just reloaded it.
                    ChatThread currentThread = ThreadSettingFragment.this.thread;
                    // If the thread has a positive read time, its status is reset to 0, saved, and
                    // media listeners are notified.
                    if (currentThread.getReadTimeSeconds() > 0) {
                        currentThread.setStatus(0);
                        threadBusiness.saveThreadAsync(currentThread);
                        threadBusiness.notifyMediaDetailUpdated(currentThread);
                    }
                    break;
                default:
                    errorMsg = resources.getString(
                            ErrorHelper.getErrorStringRes(idErrCode));
                    activity.showDialogText(errorMsg, title);
                    break;
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Builds the member list on the thread pool and applies it on the main thread.
     */
    private class FriendListTask extends AsyncTask<Void, Void, ArrayList> {
        private boolean showAll = false;

        public FriendListTask(boolean showFull) {
            Logger.logDebug(tag, "GetFriendListAsyncTask: " + showFull);
            this.showAll = showFull;
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            long starttime = System.currentTimeMillis();
            // Runs buildMemberList with the showAll value captured at construction, so later
            // changes to showFullMembers do not affect this run.
            final ArrayList array = buildMemberList(showAll);
            Logger.logDebug(tag, "GetFriendListAsynctask take: " + (System.currentTimeMillis() - starttime));
            return array;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Stores the list for later rebinds, updates the adapter and applies the admin and
         * show-all flags the build just set.
         */
        @Override
        protected void onPostExecute(ArrayList result) {
            super.onPostExecute(result);
            friendList = result;
            updateMemberAdapter(friendList);
            updateAdminTitles();
            Logger.logDebug(tag, "GetFriendListAsyncTask onPostExecute setting");
        }
    }

    /**
     * EventBus payload matched by thread id in onThreadDetailSettingEvent. Despite its name, the
     * thread field holds a ChatMessage.
     */
    public static class ThreadSettingEvent {
        private int threadId;
        private ChatMessage thread;

        public ThreadSettingEvent(int threadId, ChatMessage message) {
            this.threadId = threadId;
            thread = message;
        }

        public int getThreadId() {
            return threadId;
        }

        public ChatMessage getThread() {
            return thread;
        }
    }

    /**
     * Sends a group rename behind a loading dialog. Code 200 makes no UI change here; other codes
     * show the mapped error under the rename title.
     */
    private class RenameGroupTask extends AsyncTask<Void, Void, LoginResponse2> {
        private String newName;
        private ChatThread thread;
        private String title;

        public RenameGroupTask(ChatThread mThread, String name) {
            newName = name;
            thread = mThread;
        }

        @Override
        protected void onPreExecute() {
            title = resources.getString(R.string.title_rename_group);
            activity.showLoading(title, resources.getString(R.string.processing));
            super.onPreExecute();
        }

        @Override
        protected LoginResponse2 doInBackground(Void... params) {
            activity.setPlaybackState(R.string.ga_category_message_setting,
                    R.string.title_rename_group, R.string.title_rename_group);
            return threadBusiness.requestRenameThread(thread, newName);
        }

        @Override
        protected void onPostExecute(LoginResponse2 result) {
            activity.dismissLoadingDialog();
            int idErrCode = result.getCode();
            String errorMsg;
            switch (idErrCode) {
                case 200:
                    break;
                default:
                    errorMsg = resources.getString(
                            ErrorHelper.getErrorStringRes(idErrCode));
                    activity.showDialogText(errorMsg, title);
                    break;
            }
            super.onPostExecute(result);
        }
    }

    /**
     * The flag true promotes the user to admin and false demotes to member; it also picks the
     * dialog title. Non-200 codes show the mapped error.
     */
    private class MakeAdminTask extends AsyncTask<Void, Void, LoginResponse2> {
        private ChatThread thread;
        private String title = "";
        private String waitingMessage;
        private String userId;
        private boolean isAdmin;

        public MakeAdminTask(ChatThread chatThread, String userId, boolean adminOrRemove) {
            if (adminOrRemove)
                title = resources.getString(R.string.title_make_admin_groupchat);
            else title = resources.getString(R.string.title_make_member_groupchat);
            waitingMessage = resources.getString(R.string.msg_waiting);
            isAdmin = adminOrRemove;
            this.userId = userId;
            thread = chatThread;
        }

        @Override
        protected void onPreExecute() {
            activity.showLoading(title, waitingMessage);
            super.onPreExecute();
        }

        @Override
        protected LoginResponse2 doInBackground(Void... params) {
            activity.setPlaybackState(R.string.ga_category_message_setting,
                    R.string.leave_group, R.string.leave_group);
            return threadBusiness.setAdmin(userId, thread, isAdmin);
        }

        @Override
        protected void onPostExecute(LoginResponse2 result) {
            activity.dismissLoadingDialog();
            int idErrCode = result.getCode();
            String errorMsg;

            switch (idErrCode) {
                case 200:
                    break;
                default:
                    errorMsg = resources.getString(
                            ErrorHelper.getErrorStringRes(idErrCode));
                    activity.showDialogText(errorMsg, title);
                    break;
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Removes one member from the thread behind a loading dialog; non-200 codes show the mapped
     * error under the kick title.
     */
    private class KickMemberTask extends AsyncTask<Void, Void, LoginResponse2> {
        private ChatThread thread;
        private String title = resources.getString(R.string.title_kick_member_groupchat);
        private String waitingMessage;
        private String userId;

        public KickMemberTask(ChatThread chatThread, String userId) {
            waitingMessage = resources.getString(R.string.msg_waiting);
            this.userId = userId;
            thread = chatThread;
        }

        @Override
        protected void onPreExecute() {
            activity.showLoading(null, waitingMessage);
            super.onPreExecute();
        }

        @Override
        protected LoginResponse2 doInBackground(Void... params) {
            activity.setPlaybackState(R.string.ga_category_message_setting,
                    R.string.leave_group, R.string.leave_group);
            return threadBusiness.kickMember(userId, thread);
        }

        @Override
        protected void onPostExecute(LoginResponse2 result) {
            activity.dismissLoadingDialog();
            int idErrCode = result.getCode();
            String errorMsg;

            switch (idErrCode) {
                case 200:
                    break;
                default:
                    errorMsg = resources.getString(
                            ErrorHelper.getErrorStringRes(idErrCode));
                    activity.showDialogText(errorMsg, title);
                    break;
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Removes the thread on the thread pool, then closes the loading dialog and finishes the
     * activity. There is no result code to check.
     */
    private class DeleteBroadcastTask extends AsyncTask<ChatThread, Void, Void> {
        private ChatThread thread;
        private String title;
        private String waitingMessage;

        public DeleteBroadcastTask() {
            title = resources.getString(R.string.title_leave_groupchat);
            waitingMessage = resources.getString(R.string.msg_waiting);
        }

        @Override
        protected void onPreExecute() {
            activity.showLoading(title, waitingMessage);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(ChatThread... params) {
            thread = params[0];
            activity.setPlaybackState(R.string.ga_category_message_setting,
                    R.string.delete_broadcast, R.string.delete_broadcast);
            threadBusiness.removeThread(thread);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            activity.dismissLoadingDialog();
            activity.finish();
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the new private state behind a loading dialog. On any code other than 200 the switch
     * is set back to the opposite state and the mapped error is shown.
     */
    private class PrivateGroupTask extends AsyncTask<Void, Void, LoginResponse2> {
        private ChatThread thread;
        private String title;
        private boolean isPrivate;

        public PrivateGroupTask(ChatThread mThread, boolean state) {
            isPrivate = state;
            thread = mThread;
        }

        @Override
        protected void onPreExecute() {
            title = resources.getString(R.string.title_private_group);
            activity.showLoading(title, resources.getString(R.string.processing));
            super.onPreExecute();
        }

        @Override
        protected LoginResponse2 doInBackground(Void... params) {
            return threadBusiness.setGroupPrivate(thread, isPrivate);
        }

        @Override
        protected void onPostExecute(LoginResponse2 result) {
            activity.dismissLoadingDialog();
            int idErrCode = result.getCode();
            String errorMsg;
            switch (idErrCode) {
                case 200:
                    break;
                default:
                    privateSwitch.setChecked(!isPrivate);
                    errorMsg = resources.getString(ErrorHelper.getErrorStringRes(idErrCode));
                    activity.showDialogText(errorMsg, title);
                    break;
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Deletes the thread's messages on the thread pool, then tells the host through
     * onMessagesDeleted if the fragment is still attached, since onDetach clears the listener.
     */
    private class DeleteAllMessagesTask extends AsyncTask<ChatThread, Void, Void> {
        private ChatThread thread;
        private String title;
        private String waitingMessage;

        public DeleteAllMessagesTask() {
            title = resources.getString(R.string.title_leave_groupchat);
            waitingMessage = resources.getString(R.string.msg_waiting);
        }

        @Override
        protected void onPreExecute() {
            activity.showLoading(title, waitingMessage);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(ChatThread... params) {
            thread = params[0];
            activity.setPlaybackState(R.string.ga_category_message_setting,
                    R.string.delete_broadcast, R.string.delete_broadcast);
            threadBusiness.deleteThread(thread);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            activity.dismissLoadingDialog();
            if (listener != null) {
                listener.onMessagesDeleted(thread);
            }
            super.onPostExecute(result);
        }
    }
}
