/*
 * Lets the user pick phone numbers from the contact book for one of several actions chosen by
 * actionType, then the done press hands the picked numbers to thread creation, invites, campaign
 * requests or an activity result. readArguments, setupViews, setupAdapters and setupListeners run
 * in that order in onCreateView; onResume registers event listeners and starts LoadContactsTask,
 * which filters contacts in the background and then shows them and refreshes the selection strip
 * on the UI thread. Selection lives in checkedList (numbers), selectedContacts and selectedSet
 * (strip contacts) and each Contact's selected flag; selectContact keeps them in step and calls
 * updateSelectionUi. Typing in the search box runs SearchContactTask, whose result replaces the
 * list rows. onPause unregisters the listeners, clears handler and cancels both tasks.
 */
package app.choosenumber;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.GiftReceiverAdapter;
import headerfooter.HeaderFooterAdapter;
import app.adapter2.SelectedContactAdapter;
import app.callback2.ChatActionListener;
import app.callback2.ChatAvatarListener;
import app.callback2.ClickItemListener;
import app.callback2.GeneralListener;
import app.callback2.TransferReadyListener;
import app.search.model.SearchResult;
import app.ui.widget.ItemEventListener;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ErrorHelper;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.FlowLayout;
import com.jalrolix.mocha.ui.HorizontalListView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.ui.recyclerview.indexable.IndexableRecyclerView;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ListUtils;

import response.LoginResponse2;

import search.SearchUtils;

import app.backend.InviteManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Also serves as the callback target for list clicks, chat, avatar, load and general events; those
 * callbacks post work to handler, which onResume creates and onPause sets to null.
 */
public class ChooseNumberFragment2 extends Fragment implements ClickItemListener,
        ChatActionListener, ChatAvatarListener, TransferReadyListener, GeneralListener {
    private final String TAG = ChooseNumberFragment2.class.getSimpleName();
    private ChooseContactActivity chooseContactActivity;
    private Resources resources;
    private AccountBusiness accountBusiness;
    /**
     * Picks the filter used by LoadContactsTask, the selection limits and labels, and the branch
     * taken in onDonePressed; read from the arguments, or from saved state in onActivityCreated.
     */
    private int actionType;
    /**
     * Compared with "prefixchange" to turn on, for action type 36, the prefix-change note, the
     * automatic select-all after loading and the extra number filtering on done.
     */
    private String deeplinkCampaign;

    ///////////// action bar
    private View actionBarView;
    private TextView doneText;
    private ReengSearchView searchView;

    private IndexableRecyclerView recyclerView;

    private TextView noteText;
    private TextView sizeText;
    private View sizeLayout;
    private ProgressLoading loadingBar;

    ///////other view
    private ImageView moreButton;
    private View prefixChangeLayout;
    private ImageView selectAllCheckBox;
    private EllipsisTextView actionBarTitle;
    private TextView prefixChangeNoteText;
    private View phoneChooseLayout;
    private ImageView backButton;

    private GiftReceiverAdapter contactAdapter;

    private PhoneNumberUtil phoneNumberUtil;
    /**
     * Rows delivered by the last LoadContactsTask, section and header rows included; the list
     * shown when the search box is blank.
     */
    private ArrayList<Contact> contacts;
    /**
     * Set only for action types 31 and 21: the filtered phone book without the recent and favorite
     * sections, searched in place of contacts so those sections are not searched.
     */
    private ArrayList<Contact> contactsAll;
    /**
     * The list last passed to showContacts, either the full rows or a search result; selectAll and
     * markContactsSelected act on whichever it is.
     */
    private ArrayList contactList = new ArrayList<>();
    private ApplicationController applicationController;
    /**
     * Contacts built by buildSelectedSet for action types 21, 22, 31, 32 and 36; shown first in
     * the strip and counted in the size text, and their numbers are sent along with checkedList
     * for 31 and 21.
     */
    private HashSet<Contact> selectedSet;
    /**
     * Contacts picked in this session, shown in the strip after selectedSet; a non-empty list is
     * what enables the done text.
     */
    private ArrayList<Contact> selectedContacts = new ArrayList<>();
    private HorizontalListView horizontalListView;
    private LinearLayout selectionArea;
    private ChooseNumberListener listener;
    private String myNumber;
    /**
     * Stays -1 until arguments or saved state supply a thread id.
     */
    private int threadId = -1;
    private ChatThread thread;
    private ThreadBusiness threadBusiness;
    private ContactBusiness contactBusiness;
    private SelectedContactAdapter selectedAdapter;
    /**
     * Tracks whether select-all is on, so selectAll and deselectAll each return at once when
     * called twice in a row.
     */
    private boolean selectAllChecked = false;
    /**
     * Non-null only between onResume and onPause; event callbacks post their UI work through it.
     */
    private Handler handler;
    /**
     * Numbers already in the thread: pinned in contactAdapter, disabled in the strip, counted
     * toward the limit in selectContact and merged into checkedList for the invite and result
     * actions.
     */
    private ArrayList<String> memberList = new ArrayList<>();
    /**
     * Numbers the done action sends; saved and restored under "list_checked".
     */
    private ArrayList<String> checkedList = new ArrayList<>();
    private SearchContactTask searchContactTask;
    private ChatMessage reengMessage;

    /**
     * Backing list for the strip adapter, rebuilt on each updateSelectionUi as selectedSet
     * followed by selectedContacts.
     */
    private ArrayList<Contact> displayData = new ArrayList<>();
    private LoadContactsTask loadContactsTask;

    private View inviteMoreView;
    private RelativeLayout inviteMoreLayout;
    private EllipsisTextView inviteMoreNumberText;
    private String dataRoomId;
    private HeaderFooterAdapter adapter;

    private TextView broadcastNoteText;

    /**
     * Used without a member list or thread: only action_type and deeplink_campaign are stored, so
     * readArguments reads thread_id as 0.
     */
    public static ChooseNumberFragment2 newInstance(int actionType, String deeplinkCampaign) {
        ChooseNumberFragment2 fragment = new ChooseNumberFragment2();
        Bundle args = new Bundle();
        args.putInt("action_type", actionType);
        args.putString("deeplink_campaign", deeplinkCampaign);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same keys as newInstance3 without a message; listMember is stored as a string array list.
     */
    public static ChooseNumberFragment2 newInstance2(ArrayList listMember, int actionType, int threadId) {
        ChooseNumberFragment2 fragment = new ChooseNumberFragment2();
        Bundle args = new Bundle();
        args.putStringArrayList("list_member", listMember);
        args.putInt("action_type", actionType);
        args.putInt("thread_id", threadId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores chatMessage as a Serializable, restored into reengMessage by readArguments and
     * onActivityCreated.
     */
    public static ChooseNumberFragment2 newInstance3(ArrayList listMember, int actionType, int threadId
            , ChatMessage chatMessage) {
        ChooseNumberFragment2 fragment = new ChooseNumberFragment2();
        Bundle args = new Bundle();
        args.putStringArrayList("list_member", listMember);
        args.putInt("action_type", actionType);
        args.putInt("thread_id", threadId);
        args.putSerializable("reeng_message", chatMessage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * dataRoomId is the room id passed to inviteToRoom when action type 33 finishes.
     */
    public static ChooseNumberFragment2 newInstance4(ArrayList listMember, int actionType, int threadId, String dataRoomId) {
        ChooseNumberFragment2 fragment = new ChooseNumberFragment2();
        Bundle args = new Bundle();
        args.putStringArrayList("list_member", listMember);
        args.putInt("action_type", actionType);
        args.putInt("thread_id", threadId);
        args.putString("data_room_id", dataRoomId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the rows for action type 40: keeps contacts that have a contact id and pass either
     * type flag, drops the user's own number, selects those in checkPhone and clears the initial
     * flag on all of them. An empty or null display list gives an empty result; otherwise rows are
     * sorted by name and passed through addAlphabetHeaders.
     */
    private ArrayList filterContactsForChange(ArrayList checkPhone) {
        ArrayList<Contact> listAllContact = contactBusiness.getDisplayList();
        ArrayList<Contact> resultData = new ArrayList<>();
        if (listAllContact == null || listAllContact.isEmpty()) {
            return resultData;
        }
        for (Contact contact : listAllContact) {
            if (contact.getContactId() == null) {
                continue;
            }
            boolean isValid = false;
            if (contact.isMocha() || contact.isViettel()) {
                isValid = true;
            }
            if (!isValid) {
                continue;
            }
            if (myNumber != null && contact.getNumber().equals(myNumber)) {
                continue;
            }
            if (checkPhone != null && !checkPhone.isEmpty() && checkPhone.contains(contact.getNumber())) {
                contact.setInitialSelected(false);
                contact.setSelected(true);
                resultData.add(contact);
            } else {
                contact.setInitialSelected(false);
                contact.setSelected(false);
                resultData.add(contact);
            }
        }
        Collections.sort(resultData, SortComparators.nameComparator());
        resultData = contactBusiness.addAlphabetHeaders(resultData);
        return resultData;
    }

    /**
     * Same filter as filterContactsForChange for action types 33 and 35, run over a copy of the
     * display list rather than the list itself.
     */
    private ArrayList<Contact> filterContactsForBroadcast(ArrayList checkPhone) {
        ArrayList<Contact> listAllContact = new ArrayList<>(contactBusiness.getDisplayList());
        ArrayList<Contact> resultData = new ArrayList<>();
        if (listAllContact.isEmpty()) {
            return resultData;
        }
        for (Contact contact : listAllContact) {
            if (contact.getContactId() == null) {
                continue;
            }
            boolean isValid = false;
            if (contact.isMocha() || contact.isViettel()) {
                isValid = true;
            }
            if (!isValid) {
                continue;
            }
            if (myNumber != null && contact.getNumber().equals(myNumber)) {
                continue;
            }
            if (checkPhone != null && !checkPhone.isEmpty() && checkPhone.contains(contact.getNumber())) {
                contact.setInitialSelected(false);
                contact.setSelected(true);
                resultData.add(contact);
            } else {
                contact.setInitialSelected(false);
                contact.setSelected(false);
                resultData.add(contact);
            }
        }

        Collections.sort(resultData, SortComparators.nameComparator());
        resultData = contactBusiness.addAlphabetHeaders(resultData);
        return resultData;
    }

    /**
     * Builds the rows for action types 21, 22, 31, 32 and 36. With isPremium false only contacts
     * passing the first type flag are kept; true also admits the second. Thread members come out
     * selected, and also initially selected unless actionType is 30; numbers in checkPhone are
     * selected but not initial; the rest are cleared. Example: memberList [A], checkPhone [B]
     * gives A selected and initial, B selected only, C neither. Rows keep display-list order, as
     * no name sort is done here before headers are added.
     */
    private ArrayList filterContactsWithMembers(ArrayList checkPhone, boolean isPremium) {
        CopyOnWriteArrayList<Contact> listAllContact = new CopyOnWriteArrayList<>(contactBusiness.getDisplayList());
        ArrayList<Contact> resultData = new ArrayList<>();
        if (listAllContact.isEmpty()) {
            return resultData;
        }
        for (Contact contact : listAllContact) {
            if (contact.getContactId() == null) {
                continue;
            }
            boolean isValid = false;
            if (contact.isMocha()) {
                isValid = true;
            } else {
                if (isPremium) {
                    if (contact.isViettel()) {
                        isValid = true;
                    }
                }
            }
            if (!isValid) {
                continue;
            }
            if (myNumber != null && contact.getNumber().equals(myNumber)) {
                continue;
            }
            if (memberList != null && !memberList.isEmpty() && memberList.contains(contact.getNumber())) {
                if (actionType != 30) {
                    contact.setInitialSelected(true);
                }
                contact.setSelected(true);
                resultData.add(contact);
            } else {
                if (checkPhone != null && !checkPhone.isEmpty() && checkPhone.contains(contact.getNumber())) {
                    contact.setInitialSelected(false);
                    contact.setSelected(true);
                    resultData.add(contact);
                } else {
                    contact.setInitialSelected(false);
                    contact.setSelected(false);
                    resultData.add(contact);
                }
            }
        }
        resultData = contactBusiness.addAlphabetHeaders(resultData);
        return resultData;
    }

    /**
     * Linear search by equals; returns -1 for a null argument or when no row matches.
     */
    private int indexOfContact(Contact needle, ArrayList<Contact> haystack) {
        if (needle == null || haystack == null) return -1;
        for (int i = 0; i < haystack.size(); i++) {
            if (haystack.get(i).equals(needle)) return i;
        }
        return -1;
    }

    /**
     * Needs recyclerView and inviteMoreView from setupViews. contactAdapter is wrapped in
     * HeaderFooterAdapter with the invite header at the top, which shifts every contact row down
     * by one list position.
     */
    private void setupAdapters() {
        contactAdapter = new GiftReceiverAdapter(applicationController, new ArrayList<>(), this, 2);
        contactAdapter.setPinnedItems(memberList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(chooseContactActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HeaderFooterAdapter(contactAdapter, applicationController);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(inviteMoreView);
        setupListViews();
    }

    /**
     * Rebuilds the strip and the counter. actualSize starts at 1, so actualSize - 1 is the number
     * shown. Example: 2 contacts in selectedSet and 3 in selectedContacts give actualSize 6; for
     * action type 31 the limit is 100 and the text reads "5/99", otherwise 500 or 600 give "5/499"
     * or "5/599".
     */
    private void updateSelectionUi() {
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(1, 3, 1, 3);

        if (displayData == null) {
            displayData = new ArrayList<>();
        } else {
            displayData.clear();
        }

        int actualSize = 1;
        // selectedSet is added first, so pre-selected contacts lead the strip.
        if (selectedSet != null && !selectedSet.isEmpty()) {
            actualSize += selectedSet.size();
            try {
                displayData.addAll(selectedSet);
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }

        boolean isBroadcastNumber = false;
        if (selectedContacts != null && !selectedContacts.isEmpty()) {
            actualSize += selectedContacts.size();
            displayData.addAll(selectedContacts);
            isBroadcastNumber = true;
        } else {
            if (actionType == 30) {
                isBroadcastNumber = true;
            }
        }

        // The done text is enabled by selectedContacts alone, or always for action type 30;
        // selectedSet entries do not enable it.
        doneText.setEnabled(isBroadcastNumber);
        setDoneTextColor(isBroadcastNumber);

        // These action types show the counter with a limit and have their own empty states; all
        // others fall to the plain count branch below.
        if (actionType == 22 ||
                actionType == 32
                || actionType == 21
                || actionType == 31
                || actionType == 33
                || actionType == 40
                || (actionType == 36
                && "prefixchange".equals(deeplinkCampaign))) {
            int limit;
            if (actionType == 32
                    || actionType == 31) {
                limit = 100;
            } else {
                limit = applicationController.getAccountBusiness().isLargeLimit() ? 600 : 500;
            }

            // With nothing picked, action types 32 and 31 show the broadcast guide note instead of
            // the strip.
            if ((actionType == 32
                    || actionType == 31) && actualSize <= 1) {
                selectionArea.setVisibility(View.GONE);
                sizeLayout.setVisibility(View.GONE);
                broadcastNoteText.setVisibility(View.VISIBLE);
                sizeText.setText("");
            } else if (actionType == 36
                    && actualSize <= 1) {
                selectionArea.setVisibility(View.GONE);
                sizeLayout.setVisibility(View.GONE);
                broadcastNoteText.setVisibility(View.GONE);
                prefixChangeLayout.setVisibility(View.VISIBLE);
                prefixChangeNoteText.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.GONE);
            } else if (actionType == 40
                    && actualSize <= 1) {
                selectionArea.setVisibility(View.GONE);
                sizeLayout.setVisibility(View.GONE);
                broadcastNoteText.setVisibility(View.VISIBLE);
                broadcastNoteText.setText(resources.getString(R.string.msg_broadcast_change_number));
                sizeText.setText("");
            } else if (actualSize > 1) {
                selectionArea.setVisibility(View.VISIBLE);
                sizeLayout.setVisibility(View.VISIBLE);
                broadcastNoteText.setVisibility(View.GONE);
                sizeText.setText(String.valueOf((actualSize - 1) + "/" + (limit - 1)));
                if (actionType == 36
                        && "prefixchange".equals(deeplinkCampaign)) {
                    prefixChangeLayout.setVisibility(View.VISIBLE);
                    prefixChangeNoteText.setVisibility(View.VISIBLE);
                    sizeText.setVisibility(View.GONE);
                } else {
                    prefixChangeLayout.setVisibility(View.GONE);
                }
            } else {
                selectionArea.setVisibility(View.GONE);
                sizeLayout.setVisibility(View.GONE);
                broadcastNoteText.setVisibility(View.GONE);
                prefixChangeLayout.setVisibility(View.GONE);
            }
        } else {
            broadcastNoteText.setVisibility(View.GONE);
            prefixChangeLayout.setVisibility(View.GONE);
            if (actualSize - 1 > 0) {
                selectionArea.setVisibility(View.VISIBLE);
                sizeLayout.setVisibility(View.VISIBLE);
                sizeText.setText(String.valueOf(actualSize - 1));
            } else {
                selectionArea.setVisibility(View.GONE);
                sizeLayout.setVisibility(View.GONE);
            }
        }
        // setItems is needed because deselectAll swaps displayData for a new list; memberList
        // marks which strip items are disabled, and the strip is scrolled to its end after the
        // refresh.
        selectedAdapter.setItems(displayData);
        selectedAdapter.setDisabledNumbers(memberList);
        AppLogger.logVerbose(TAG, "size list: " + displayData.size());
        selectedAdapter.notifyDataSetChanged();
        horizontalListView.setSelectionEnd();
    }

    /**
     * The strip adapter starts on the same displayData list object that updateSelectionUi clears
     * and refills.
     */
    private void setupHeaderViews(View v) {
        horizontalListView = v.findViewById(R.id.listview_horizon_choose_number);
        selectionArea = v.findViewById(R.id.llSelected);
        broadcastNoteText = v.findViewById(R.id.choose_number_broadcast_note);
        // The guide string is parsed as HTML so its markup shows as styled text.
        broadcastNoteText.setText(Html.fromHtml(getString(R.string.broadcast_guide_msg)));

        if (displayData == null) {
            displayData = new ArrayList<>();
        }
        selectedAdapter = new SelectedContactAdapter(chooseContactActivity, this, displayData);
        horizontalListView.setAdapter(selectedAdapter);
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * Runs 300 ms after setup from setupViews. It calls the show-keyboard helper,
     * so the search box opens with the keyboard up.
     */
    private void showKeyboard() {
        KeyboardUtils2.showKeyboardForView(chooseContactActivity, searchView);
    }

    /**
     * Runs on the UI thread after a thread-change event: memberList is taken from the thread's
     * current members before the reload so the filter sees the new members.
     */
    private void reloadMembers() {
        setMemberList(thread.getMemberNumbers());
        reloadContacts();
    }

    private void reloadContacts() {
        loadContacts();
    }

    /**
     * Posted on presence changes; only repaints rows, without reloading data.
     */
    private void notifyAdapterChanged() {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wired to a tap on the broadcast note.
     */
    private void hideNoteText(View view) {
        broadcastNoteText.setVisibility(View.GONE);
    }

    private void backPressed(View view) {
        chooseContactActivity.onBackPressed();
    }

    /**
     * Hides the keyboard, then sends the selection according to actionType; an action type with no
     * branch does nothing beyond hiding the keyboard.
     */
    private void onDonePressed(View view) {
        KeyboardUtils2.hideKeyboardForView(searchView, chooseContactActivity);
        // Invites checkedList into the existing thread through CreateBroadcastTask, which reports
        // back only after the server call.
        if (actionType == 22) {
            ChatThread threadTemp = threadBusiness.getThreadById(threadId);
            new CreateBroadcastTask(checkedList, threadTemp).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (actionType == 31) {
            ArrayList<String> listSelectedNumber = new ArrayList<>();
            if (selectedSet != null) {
                for (Contact contact : selectedSet) {
                    listSelectedNumber.add(contact.getNumber());
                }
            }
            listSelectedNumber.addAll(checkedList);
            listSelectedNumber.remove(myNumber);

            if (listSelectedNumber.size() > 0) {
                if (listSelectedNumber.size() == 1) {
                    if (listener != null) {
                        listener.onNumbersSelected(listSelectedNumber);
                    }
                    return;
                }
                String newBroadcastName = resources.getString(R.string.broadcast_name_default);

                ChatThread newThread = threadBusiness.createThread("",
                        newBroadcastName, listSelectedNumber, 0, false);
                if (listener != null) {
                    listener.onThreadCreated(newThread);
                }
            }
            // setPlaybackState is called with the home category and new-broadcast action strings
            // whether or not a thread was created.
            chooseContactActivity.setPlaybackState(R.string.ga_category_home, R.string.ga_action_click_new_broadcast,
                    R.string.ga_action_click_new_broadcast);
        } else if (actionType == 32) {
            ChatThread threadTemp = threadBusiness.getThreadById(threadId);
            threadBusiness.addNumbersToBroadcast(checkedList, threadTemp);
            if (listener != null) {
                listener.onThreadReturned(threadTemp);
            }
        } else if (actionType == 21) {
            ArrayList<String> listSelectedNumber = new ArrayList<>();
            if (selectedSet != null) {
                for (Contact contact : selectedSet) {
                    listSelectedNumber.add(contact.getNumber());
                }
            }
            listSelectedNumber.addAll(checkedList);
            if (listSelectedNumber.size() == 1) {
                if (listener != null) {
                    listener.onNumbersSelected(listSelectedNumber);
                }
            } else {
                new CreateGroupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listSelectedNumber);
            }
        } else if (actionType == 33) {
            // inviteCallback calls returnResult on both success and failure.
            InviteManager.getInstance().inviteToRoom(applicationController, chooseContactActivity, checkedList, dataRoomId, inviteCallback);
        } else if (actionType == 25 || actionType == 34) {
            InviteManager.getInstance().inviteFriends(applicationController, chooseContactActivity, checkedList, true);
        } else if (actionType == 27) {
            // Only logs; the screen stays open.
            AppLogger.logVerbose(TAG, "TYPE_INVITE_NOPHOSO");
        } else if (actionType == 35) {
            requestWaitingAction(checkedList);
        } else if (actionType == 36) {
            // Drops empty numbers, the user's own number and numbers already recorded by
            // isBroadcastNumber. Example: checkedList [own, "", N] with N already recorded leaves
            // nothing, so the success toast shows and the screen closes without any request.
            if ("prefixchange".equals(deeplinkCampaign)) {
                ArrayList<String> listNewFriends = new ArrayList<>();
                for (String number : checkedList) {
                    if (!TextUtils.isEmpty(number)) {
                        if (!RulesDialogFactory.getInstance(applicationController).isBroadcastNumber(number)
                                && !number.equals(myNumber)) {
                            listNewFriends.add(number);
                        }
                    }
                }
                if (!listNewFriends.isEmpty()) {
                    AppLogger.logVerbose(TAG, "doDeepLinkCampaign listNewFriends");
                    requestDeepLinkCampaign(listNewFriends, deeplinkCampaign);
                } else {
                    AppLogger.logVerbose(TAG, "doDeepLinkCampaign listNewFriends empty");
                    chooseContactActivity.showToastResAsync(R.string.request_success);
                    chooseContactActivity.onBackPressed();
                }
            } else {
                requestDeepLinkCampaign(checkedList, deeplinkCampaign);
            }
        } else if (actionType == 40) {
            requestBroadcastChangeNumber(checkedList);
        } else if (actionType == 30) {
            Intent intent = new Intent();
            intent.putExtra("result", checkedList);
            chooseContactActivity.setResult(Activity.RESULT_OK, intent);
            chooseContactActivity.finish();
        }
    }

    /**
     * Toggles between selectAll and deselectAll. The check box state is set from the flag after
     * the toggle has flipped it, so it matches selectAllChecked.
     */
    private void onSelectAllPressed(View view) {
        if (selectAllChecked) {
            deselectAll();
        } else {
            selectAll();
        }
        selectAllCheckBox.setSelected(selectAllChecked);
    }

    /**
     * Long press on a strip item: disabled items are left alone; otherwise the main list scrolls
     * to the contact and its selection flips, with the over-size toast when selectContact refuses.
     * Always returns false.
     */
    private boolean onContactLongClick(AdapterView<?> parent, View view, int position, long id) {
        Contact contact = (Contact) parent.getItemAtPosition(position);
        if (contact != null && contact.getJid() != null) {
            if (contact.isDisabled()) {
                return false;
            }
            addContactToSelection(contacts, contact);
            boolean checked = contact.isSelected();
            boolean success = selectContact(contact, !checked);
            if (success) {
                contactAdapter.notifyDataSetChanged();
            } else {
                chooseContactActivity.showToastResAsync(R.string.group_over_size);
            }
            selectedContacts.remove(contact);
        }
        return false;
    }

    /**
     * Tapping a strip item only brings the contact into view in the main list; the selection is
     * unchanged.
     */
    private void onContactClick(AdapterView<?> parent, View view, int position, long id) {
        Contact contact = (Contact) parent.getItemAtPosition(position);
        if (contact != null && contact.getJid() != null) {
            addContactToSelection(contacts, contact);
        }
    }

    /**
     * Returns false so the EditText still handles the touch after the keyboard is shown.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        KeyboardUtils2.showKeyboard(chooseContactActivity, searchView);
        return false;
    }

    /**
     * Reads the number back from the invite header, whose text updateNoteForSearch sets to the
     * invite prefix followed by the typed keyword; replaceAll treats that prefix as a regular
     * expression. The number is parsed with the account region, formatted as E.164, converted by
     * toLocalNumber and compared with the user's own number before validation.
     */
    private void inviteFromSearch(View v) {
        String numberSearch = inviteMoreNumberText.getText().toString()
                .replaceAll(resources.getString(R.string.invite_more), "");
        Phonenumber.PhoneNumber nationalNumberProto = PhoneNumberHelper.getInstance().parseNumber(
                applicationController.getPhoneNumberUtil(), numberSearch, accountBusiness.getRegionCode());
        // A null parse result means the text is not a usable phone number.
        if (nationalNumberProto == null) {
            chooseContactActivity.showMessageAsync(resources.getString(R.string.invite_not_phone_number), Toast.LENGTH_SHORT);
            return;
        }
        String textToneNumber = applicationController.getPhoneNumberUtil().format(
                nationalNumberProto, PhoneNumberUtil.PhoneNumberFormat.E164);
        String formatNumberE164 = PhoneNumberHelper.getInstance().toLocalNumber(textToneNumber);
        String myNumber = applicationController.getAccountBusiness().getMyNumber();
        if (formatNumberE164 != null && myNumber.equals(formatNumberE164)) {
            chooseContactActivity.showMessageAsync(resources.getString(R.string.invite_not_send_me), Toast.LENGTH_SHORT);
            return;
        }
        boolean validate = PhoneNumberHelper.getInstance().isValidNumber(applicationController.getPhoneNumberUtil(),
                nationalNumberProto);
        if (!validate) {
            chooseContactActivity.showMessageAsync(resources.getString(R.string.invite_not_phone_number), Toast.LENGTH_SHORT);
        } else {
            String nationalNumber = PhoneNumberHelper.getInstance().formatNumber(phoneNumberUtil, nationalNumberProto,
                    accountBusiness.getRegionCode());

            // A new Contact is built for a number that need not be in the phone book and toggled
            // from its own selected flag; on success the search box is cleared.
            Contact item = new Contact();
            item.setNumber(formatNumberE164);
            item.setFormattedNumber(nationalNumber);
            item.setAvatar("");
            boolean success = selectContact(item, !item.isSelected());
            if (success) {
                contactAdapter.notifyDataSetChanged();
                searchView.setText("");
            } else {
                chooseContactActivity.showToastResAsync(R.string.group_over_size);
            }
        }
    }

    /**
     * Every caller in this class passes isSearchMode true, which replaces the adapter items and
     * notifies the header wrapper. noteText's wording is set by LoadContactsTask to the empty-list
     * or not-found string.
     */
    private void showContacts(ArrayList<Contact> listContact, boolean isSearchMode) {
        contactList = listContact;

        if (listContact == null || listContact.isEmpty()) {
            noteText.setVisibility(View.VISIBLE);
        } else {
            noteText.setVisibility(View.GONE);
        }

        if (!isSearchMode) {
            contactAdapter.notifyDataSetChanged();
        } else {
            contactAdapter.replaceItems(listContact);
            adapter.notifyDataSetChanged();
        }

        // If the recycler has no adapter, contactAdapter is attached directly, without the header
        // wrapper.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(contactAdapter);
        }

        // Points the side index at the contact adapter so it follows the rows now shown.
        if (isSearchMode) {
            recyclerView.setIndexAdapter(contactAdapter);
        }
    }

    /**
     * tra ve list khong co pahan tu co trung so dien thoai
     */
    private ArrayList<Contact> removeDuplicateContacts(ArrayList<Contact> contacts, ArrayList<Contact> mTabAll) {
        ArrayList<Contact> removeList = new ArrayList<>();
        for (Contact item1 : contacts) {
            for (Contact item2 : mTabAll) {
                if (item1.getNumber().equals(item2.getNumber())) {
                    removeList.add(item1);
                }
            }
        }
        contacts.removeAll(removeList);
        return contacts;
    }

    /**
     * Cancels the previous search first; a cancelled AsyncTask does not run onPostExecute, so an
     * older, slower search cannot overwrite newer results. Returns without searching until the
     * first load has filled the source list.
     */
    private void searchContacts(String text) {
        if (searchContactTask != null) {
            searchContactTask.cancel(true);
            searchContactTask = null;
        }
        if (actionType != 31
                && actionType != 21) {
            if (this.contacts == null) return;
        } else {
            if (this.contactsAll == null) return;
        }
        searchContactTask = new SearchContactTask(applicationController);
        if (actionType != 31
                && actionType != 21) {
            // Action types 31 and 21 search contactsAll, others search contacts, header rows
            // included.
            searchContactTask.addContacts(this.contacts);
        } else {
            searchContactTask.addContacts(this.contactsAll);
        }
        searchContactTask.setNameComparator(SearchUtils.nameComparator());
        searchContactTask.setKeyComparator(SearchUtils.keyComparator());
        searchContactTask.setContactComparator(SearchUtils.contactComparator());
        searchContactTask.setIdComparator(SearchUtils.idComparator());
        // Results replace the list rows in search mode, then the invite header and empty note are
        // adjusted for the keyword.
        searchContactTask.setListener(new SearchResultListener() {
            @Override
            public void onSearchStart() {

            }

            @Override
            public void onSearchResult(String keySearch, ArrayList<Contact> result) {
                showContacts(result, true);
                updateNoteForSearch(keySearch, result);
            }

        });
        searchContactTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text);
    }

    /**
     * Selects everything in the current list, which is the search result when a search is active.
     * It replaces selectedContacts with a copy of that list and appends each number not yet in
     * checkedList. The image id is an inline resource constant for the checked icon.
     */
    private void selectAll() {
        if (selectAllChecked) {
            return;
        }
        selectAllChecked = true;
        selectAllCheckBox.setImageResource(2131233687);

        // Copies contactList so selectedContacts does not share the list object shown in the
        // adapter; header rows are copied too, but markContactsSelected skips empty numbers for
        // checkedList. No size limit is applied here, unlike selectContact.
        CopyOnWriteArrayList<Contact> temp = new CopyOnWriteArrayList<>(contactList);

        selectedContacts = new ArrayList<>(temp);
        markContactsSelected(true);

        showContacts(contactList, true);

        selectedAdapter.notifyDataChanged();
        doneText.setEnabled(true);
        setDoneTextColor(true);
        updateSelectionUi();
    }

    /**
     * Returns null when memberList gives no contacts, leaving selectedSet null. Selected rows with
     * a jid are split into disabled and enabled lists, each deduplicated by number. With no
     * disabled selected rows every member contact is returned; otherwise member contacts sharing a
     * number with a disabled row are dropped, the rest appended, and selectedContacts is replaced
     * by the enabled list. Example: members [A, B], rows A' disabled (A's number) and C enabled
     * give {A', B} and selectedContacts [C].
     */
    private HashSet<Contact> buildSelectedSet(ArrayList listData) {
        ArrayList<Contact> result = contactBusiness.createNumberContacts(memberList);
        ArrayList<Contact> limitList = new ArrayList<>();
        if (result == null || result.isEmpty()) {
            return null;
        }

        ArrayList<Contact> limitListTemp = new ArrayList<>();
        if (listData != null && !listData.isEmpty()) {
            for (Contact contact : (ArrayList<Contact>) listData) {
                if (contact.getJid() != null && contact.isSelected() && contact.isDisabled()
                        && !containsContact(limitListTemp, contact)) {
                    limitListTemp.add(contact);
                } else {
                    if (contact.getJid() != null && contact.isSelected() && !contact.isDisabled()
                            && !containsContact(limitList, contact)) {
                        limitList.add(contact);
                    }
                }
            }
            if (limitListTemp.isEmpty()) {
                return new HashSet<Contact>(result);
            } else {
                ArrayList<Contact> remaining = removeDuplicateContacts(result, limitListTemp);
                if (remaining != null) {
                    limitListTemp.addAll(remaining);
                }
                selectedContacts = limitList;
                return new HashSet<Contact>(limitListTemp);
            }
        } else {
            return new HashSet<Contact>(result);
        }
    }

    /**
     * Cancels any running load so only the newest one delivers its rows.
     */
    private void loadContacts() {
        if (loadContactsTask != null) {
            loadContactsTask.cancel(true);
            loadContactsTask = null;
        }

        loadContactsTask = new LoadContactsTask();
        loadContactsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Despite the name, wires a tap on the broadcast note to hide it; the back button is wired in
     * setCloseListener.
     */
    private void setBackListener() {
        broadcastNoteText.setOnClickListener(this::hideNoteText);
    }

    private void setCloseListener() {
        backButton.setOnClickListener(this::backPressed);
    }

    private void setDoneListener() {
        doneText.setOnClickListener(this::onDonePressed);
    }

    private void setSelectAllListener() {
        selectAllCheckBox.setOnClickListener(this::onSelectAllPressed);
    }

    /**
     * Sets the flag on every row of contactList. Selecting also appends each non-empty number not
     * yet in checkedList; deselecting leaves checkedList as it is, which is why deselectAll
     * replaces it first. Example: rows [header, A 111, B 111] add "111" once.
     */
    private void markContactsSelected(boolean selected) {
        for (Contact contact : (ArrayList<Contact>) contactList) {
            contact.setSelected(selected);
            if (selected && !TextUtils.isEmpty(contact.getNumber())
                    && !checkedList.contains(contact.getNumber())) {
                checkedList.add(contact.getNumber());
            }
        }
    }

    /**
     * Only in prefix-change mode: the note text is the prefix-change message followed by the
     * detail word, and only the detail part is clickable and colored. Example: a 20-character
     * message and a 6-character detail put both spans on 20 to 26.
     */
    private void setPrefixChangeSpan() {
        if (actionType == 36
                && "prefixchange".equals(deeplinkCampaign)) {
            ClickableSpan actionPrefixChange = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens a fixed survey deep link through DeepLinkRouter.
                    DeepLinkRouter.getInstance().openDeepLink(chooseContactActivity,
                            "superapp://survey?ref=http://guide.example/hdchuyenso.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                }
            };
            String failString = resources.getString(R.string.broadcast_prefix_change);
            String detailString = resources.getString(R.string.detail);
            String fullString = failString + detailString;
            SpannableString strPrefixChange = new SpannableString(fullString);
            int start = failString.length();
            int end = fullString.length();
            strPrefixChange.setSpan(actionPrefixChange, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            strPrefixChange.setSpan(new ForegroundColorSpan(ContextCompat
                            .getColor(chooseContactActivity, R.color.bg_mocha)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            prefixChangeNoteText.setText(strPrefixChange);
            // LinkMovementMethod is needed for taps to reach the ClickableSpan.
            prefixChangeNoteText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * In the main list a plain click does nothing and a long press toggles the contact; the strip
     * gets its own click and long-click handlers at the end.
     */
    private void setupListViews() {
        contactAdapter.setListener(new ItemEventListener() {

            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object item) {
                try {
                    Contact contact = (Contact) item;
                    if (contact == null || contact.getJid() == null) {
                        return;
                    }
                    // Disabled rows, such as existing members, cannot be toggled.
                    if (contact.isDisabled()) {
                        return;
                    }
                    boolean checked = !contact.isSelected();
                    boolean success = selectContact(contact, checked);
                    if (success) {
                        contactAdapter.notifyDataSetChanged();
                        // After a successful check the search text is selected, so the next
                        // keystroke replaces it.
                        if (checked) {
                            searchView.selectAll();
                        }
                    } else {
                        chooseContactActivity.showToastResAsync(R.string.group_over_size);
                    }
                } catch (Exception ex) {
                    AppLogger.logErrorWithThrowable(TAG, "setItemListViewListener", ex);
                }
            }
        });

        // Any scroll state change hides the keyboard; the listener is wrapped by the application's
        // scroll listener factory.
        recyclerView.addOnScrollListener(applicationController.createRecyclerScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                KeyboardUtils2.hideKeyboardForView(searchView, chooseContactActivity);
            }
        }));

        horizontalListView.setOnItemClickListener(this::onContactClick);
        horizontalListView.setOnItemLongClickListener(this::onContactLongClick);
    }

    /**
     * Needs every view found by setupViews, so it runs after setupViews and setupAdapters.
     */
    private void setupListeners() {
        setBackListener();
        setupSearchView();
        setCloseListener();
        setDoneListener();
        setupInviteListener();
        setSelectAllListener();
    }

    /**
     * A null or empty list is replaced by a new empty list.
     */
    private void setMemberList(ArrayList<String> memberList) {
        if (memberList == null || memberList.isEmpty()) {
            this.memberList = new ArrayList<>();
        } else {
            this.memberList = memberList;
        }
    }

    /**
     * Intial search view
     */
    private void setupSearchView() {

        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text is trimmed and searched; blank text shows the full rows without
                // starting a search.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    searchContacts(s.toString().trim());
                } else {
                    showContacts(contacts, true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false so the editor's default handling still runs after the keyboard is
                // hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    KeyboardUtils2.hideKeyboardForView(searchView, chooseContactActivity);
                return false;
            }
        });
        searchView.setOnTouchListener(this::onSearchTouch);
    }

    /**
     * Despite the name, selection is not changed here: the search is cleared, the full list shown,
     * and the list scrolled to the contact. The +1 skips the invite header. Example: contact index
     * 4 scrolls to position 5. Clearing the text also fires the search watcher, which shows
     * contacts again.
     */
    private void addContactToSelection(ArrayList<Contact> listContact, Contact contact) {
        searchView.setText("");
        showContacts(listContact, true); // reload danh sach hien thi (searchview trong)
        int contactIndex = indexOfContact(contact, listContact);
        try {
            if (contactAdapter != null && (contactIndex >= 0) && (contactIndex < contactAdapter.getItemCount())) {
                recyclerView.scrollToPosition(contactIndex + 1);
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor apply the transparent color, so the
     * window background drawable shows behind the status bar.
     */
    public static void setStatusBarTransparent(Activity act) {
        Window w = act.getWindow();
        Drawable background = act.getResources().getDrawable(R.drawable.bg_sc_action_bar_white);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(act.getResources().getColor(android.R.color.transparent));
        w.setBackgroundDrawable(background);
    }

    /**
     * Centers the title across the full bar, hides the more button and shows an underlined done
     * text; action type 21 gets the new-group title, 31 the broadcast title with a next label, and
     * others the select title.
     */
    private void setupDoneView() {
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) actionBarTitle.getLayoutParams();
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        actionBarTitle.setGravity(Gravity.CENTER);
        moreButton.setVisibility(View.GONE);
        doneText.setVisibility(View.VISIBLE);
        doneText.setText(R.string.choose_number_done);
        doneText.setPaintFlags(doneText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if (actionType == 21) {
            actionBarTitle.setText(resources.getString(R.string.create_new_group));
        } else if (actionType == 31) {
            actionBarTitle.setText(resources.getString(R.string.create_broadcast));
            doneText.setText(R.string.sc_next);
        } else {
            actionBarTitle.setText(resources.getString(R.string.avno_title_select));
        }
    }

    private void setupInviteListener() {
        inviteMoreView.setOnClickListener(this::inviteFromSearch);
    }

    /**
     * Matches by number rather than by equals; an empty or null list gives false.
     */
    private boolean containsContact(ArrayList<Contact> list, Contact contact) {
        if (list != null && !list.isEmpty()) {
            for (Contact itemList : list) {
                if (itemList.getNumber().equals(contact.getNumber()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Reached when data becomes ready after onResume found it not ready: registers the presence
     * and message observers that onResume skipped, then loads.
     */
    @Override
    public void onTransferReady() {
        if (handler == null) {
            return; // Activity is not existed
        }
        AppEventDispatcher.getInstance().addPresenceListener(this);
        applicationController.getMessageBusiness().addObserver(this);
        // We run on UI main thread
        handler.post(this::reloadContacts);
    }

    @Override
    public void onPresenceChanged(ArrayList numbers) {
        handler.post(this::notifyAdapterChanged);
    }

    @Override
    public void onRosterChange() {
        handler.post(this::loadContacts);
    }

    /**
     * Only events for the thread this screen was opened with matter, and only change type 201
     * reloads the members.
     */
    @Override
    public void onThreadAction(ChatThread chatThread, int typeChangeContent) {
        if (thread == null) {
            return;
        }
        if (chatThread.getThreadId() != thread.getThreadId()) {
            return;
        }
        if (typeChangeContent == 201) {
            handler.post(this::reloadMembers);
        }
    }

    @Override
    public void onThreadStateChanged(String number, boolean isStranger) {

    }

    /**
     * Acts on the contact at the given strip position: disabled ones return false; otherwise the
     * list scrolls to it, its selection flips, and the result of removing it from selectedContacts
     * is returned.
     */
    public boolean removeSelectedItem(int position) {
        Contact contact = (Contact) selectedAdapter.getItem(position);
        if (contact != null && contact.getJid() != null) {
            if (contact.isDisabled()) {
                return false;
            }
            addContactToSelection(contacts, contact);
            boolean success = selectContact(contact, !contact.isSelected());
            if (success) {
                contactAdapter.notifyDataSetChanged();
            } else {
                chooseContactActivity.showToastResAsync(R.string.group_over_size);
            }
            return selectedContacts.remove(contact);
        }
        return false;
    }

    /**
     * Hides or shows both the header root and its inner layout.
     */
    private void setHeaderVisibility(int visibility) {
        inviteMoreView.setVisibility(visibility);
        inviteMoreLayout.setVisibility(visibility);
    }

    /**
     * On success shows the success toast, closes the screen and, for prefix change, records the
     * numbers with RulesDialogFactory so later done presses filter them out. Error code -2 gets
     * the disconnect message; any other code gets the generic error.
     */
    private void requestDeepLinkCampaign(ArrayList<String> numbers, final String campaign) {
        InviteManager.getInstance().requestDeepLinkCampaign(applicationController, chooseContactActivity, numbers, campaign,
                new InviteManager.CampaignCallback() {
                    @Override
                    public void onSuccess() {
                        chooseContactActivity.showToastResAsync(R.string.request_success);
                        chooseContactActivity.onBackPressed();
                        if ("prefixchange".equals(campaign)) {
                            RulesDialogFactory.getInstance(applicationController).addBroadcastNumbers(numbers);
                        }
                    }

                    @Override
                    public void onError(int resCode) {
                        String returnMsg;
                        if (resCode == -2) {
                            returnMsg = resources.getString(R.string.error_internet_disconnect);
                        } else {
                            returnMsg = resources.getString(R.string.e601_error_but_undefined);
                        }
                        chooseContactActivity.showMessageAsync(returnMsg, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * The invite header is offered only for action type 25, a keyword of number type 0 and enough
     * digits; it shows only when the search found nothing. Otherwise the header is hidden and the
     * not-found note shows for a non-empty keyword with no results.
     */
    private void updateNoteForSearch(String keywork, ArrayList<Contact> result) {
        int type = TextHelper.getNumberType(keywork);
        if (type == 0 && PhoneNumberHelper.getInstance().hasMinimumDigits(keywork)
                && actionType == 25) {
            noteText.setVisibility(View.GONE);
            if (result == null || result.isEmpty()) {
                inviteMoreNumberText.setText(resources.getString(R.string.invite_more) + keywork);
                setHeaderVisibility(View.VISIBLE);
            } else {
                setHeaderVisibility(View.GONE);
            }
        } else {
            setHeaderVisibility(View.GONE);
            if (!TextUtils.isEmpty(keywork) && (result == null || result.isEmpty())) {
                noteText.setVisibility(View.VISIBLE);
            } else {
                noteText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads and filters contacts off the UI thread according to actionType, and fills selectedSet
     * as a side effect. checkedList is worked on as a copy and merged back in onPostExecute. It
     * returns an empty list when the phone book or its numbers are empty.
     */
    private class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<Object>> {
        /**
         * Snapshot of checkedList taken on the UI thread before loading.
         */
        private ArrayList<String> startChecked;
        /**
         * checkedList after the background work; stays null when the load returns early, which
         * skips the merge in onPostExecute.
         */
        private ArrayList<String> loadedChecked;

        @Override
        protected void onPreExecute() {
            startChecked = checkedList == null ? null : new ArrayList<>(checkedList);
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setEnabled(true);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... voids) {
            // Local copy, so the list edited on the UI thread is left alone while loading.
            ArrayList<String> checkedList = startChecked == null ? null : new ArrayList<>(startChecked);

            ArrayList<Contact> listContact = new ArrayList<Contact>();

            // An empty phone book or number list returns no rows, so onPostExecute shows the
            // empty-list text.
            if (ListUtils.isEmpty(contactBusiness.getContacts())
                    || contactBusiness.getPhoneNumbers().isEmpty()) {
                return new ArrayList<Object>();
            }

            // Action types 33 and 35 use the broadcast filter with the current checks.
            if (actionType == 33
                    || actionType == 35) {
                if (checkedList == null || checkedList.isEmpty()) {
                    checkedList = new ArrayList<>();
                }
                listContact = filterContactsForBroadcast(checkedList);
            } else if (actionType == 21
                    || actionType == 31
                    || actionType == 22
                    || actionType == 32) {
                boolean isPremium = false;
                // Action types 31 and 32 take the premium flag from the account; 21 and 22 from
                // the thread's send state equalling 1, which is false without a thread.
                if (actionType == 31
                        || actionType == 32) {
                    isPremium = applicationController.getAccountBusiness().isPremiumLimit();
                } else {
                    isPremium = (thread != null) && (thread.getSendState() == 1);
                }
                listContact = filterContactsWithMembers(checkedList, isPremium);
                selectedSet = buildSelectedSet(listContact);
            } else if (actionType == 36) {
                // Action type 36 always uses the wider filter.
                listContact = filterContactsWithMembers(checkedList, true);
                selectedSet = buildSelectedSet(listContact);
            } else if (actionType == 25
                    || actionType == 34) {
                if (checkedList == null || checkedList.isEmpty()) {
                    checkedList = new ArrayList<>();
                    checkedList.addAll(memberList);
                } else {
                    if (memberList != null) {
                        for (String member : memberList) {
                            if (!checkedList.contains(member)) {
                                checkedList.add(member);
                            }
                        }
                    }
                }
                listContact = filterContactsForGroup(checkedList, true);
            } else if (actionType == 27) {
                if (checkedList == null || checkedList.isEmpty()) {
                    checkedList = new ArrayList<>();
                    checkedList.addAll(memberList);
                } else {
                    if (memberList != null) {
                        for (String member : memberList) {
                            if (!checkedList.contains(member)) {
                                checkedList.add(member);
                            }
                        }
                    }
                }
                listContact = filterContactsForGroup(checkedList, false);
            } else if (actionType == 30) {
                if (checkedList == null || checkedList.isEmpty()) {
                    checkedList = new ArrayList<>();
                    checkedList.addAll(memberList);
                } else {
                    if (memberList != null) {
                        for (String member : memberList) {
                            if (!checkedList.contains(member)) {
                                checkedList.add(member);
                            }
                        }
                    }
                }
                listContact = filterContactsForGroup(checkedList, false);
            } else if (actionType == 40) {
                if (checkedList == null || checkedList.isEmpty()) {
                    checkedList = new ArrayList<>();
                }
                listContact = filterContactsForChange(checkedList);
            }


            ArrayList<Object> data = new ArrayList<>();
            // Action types 31 and 21 get recent and favorite sections, each a row built from its
            // title string and -1, its contacts, and a closing row built with -4, then the
            // contacts section. Example: 2 recent, no favorites and 10 contacts give 4 plus 11, 15
            // rows.
            if (actionType == 31 || actionType == 21) {
                ArrayList<Contact> contactTabs = contactBusiness.getRecentContacts();
                if (ListUtils.isNotEmpty(contactTabs)) {
                    data.add(new Contact(null, resources.getString(R.string.contact_recent), -1));
                    data.addAll(contactTabs);
                    data.add(new Contact(null, null, -4));
                }
                contactTabs = contactBusiness.getFavoriteContacts();
                if (ListUtils.isNotEmpty(contactTabs)) {
                    data.add(new Contact(null, resources.getString(R.string.list_favorite), -1));
                    data.addAll(contactTabs);
                    data.add(new Contact(null, null, -4));
                }
                if (ListUtils.isNotEmpty(listContact)) {
                    data.add(new Contact(null, resources.getString(R.string.menu_contacts), -1));
                    data.addAll(listContact);
                    contactsAll = listContact;
                }
            } else {
                if (ListUtils.isNotEmpty(listContact)) {
                    data.add(new Contact(null, resources.getString(R.string.menu_contacts), -1));
                    data.addAll(listContact);
                }
            }

            loadedChecked = checkedList;
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> contactList) {
            loadingBar.setVisibility(View.GONE);
            loadingBar.setEnabled(false);
            // Applies the numbers the load added, keeping any selection made meanwhile.
            if (loadedChecked != null) {
                if (checkedList == null) {
                    checkedList = new ArrayList<>();
                }
                for (String number : loadedChecked) {
                    if ((startChecked == null || !startChecked.contains(number))
                            && !checkedList.contains(number)) {
                        checkedList.add(number);
                    }
                }
                // For the invite and result actions selectedContacts is rebuilt from the rows
                // whose number is checked.
                if (actionType == 25 || actionType == 34 || actionType == 27 || actionType == 30) {
                    selectedContacts = new ArrayList<>();
                    for (Object item : contactList) {
                        Contact contact = (Contact) item;
                        if (contact.getNumber() != null && checkedList.contains(contact.getNumber())) {
                            selectedContacts.add(contact);
                        }
                    }
                }
            }
            ChooseNumberFragment2.this.contacts = (ArrayList) contactList;
            if (ChooseNumberFragment2.this.contacts == null || ChooseNumberFragment2.this.contacts.isEmpty()) {
                noteText.setText(resources.getString(R.string.list_empty));
            } else {
                noteText.setText(resources.getString(R.string.not_find));
            }

            // A keyword typed during loading is searched again against the new rows.
            String keySearch = searchView.getText().toString().trim();
            if (!TextUtils.isEmpty(keySearch)) {
                searchContacts(keySearch);
            } else {
                showContacts(ChooseNumberFragment2.this.contacts, true);
            }
            updateSelectionUi();
            // Prefix-change mode selects every row after each load; selectAll returns early if
            // already on.
            if (actionType == 36
                    && "prefixchange".equals(deeplinkCampaign)) {
                selectAll();
            }
            super.onPostExecute(contactList);
        }
    }

    /**
     * Invites the given numbers into an existing thread. A 200 code returns the thread to the
     * listener; any other code shows the matching error text; a null response only dismisses the
     * dialog.
     */
    private class CreateBroadcastTask extends AsyncTask<Void, Void, LoginResponse2> {
        private ArrayList memberList;
        ChatThread threadTemp;
        /**
         * Resolved when the task is constructed, so resources must already be set.
         */
        private String title = resources.getString(R.string.title_activity_choose_number);


        public CreateBroadcastTask(ArrayList memberList, ChatThread threadTemp) {
            this.memberList = memberList;
            this.threadTemp = threadTemp;
        }

        @Override
        protected void onPreExecute() {
            chooseContactActivity.showLoading(title, resources.getString(R.string.processing));
            super.onPreExecute();
        }


        @Override
        protected LoginResponse2 doInBackground(Void... voids) {
            return threadBusiness.inviteMembers(memberList, threadTemp);
        }

        @Override
        protected void onPostExecute(LoginResponse2 loginResponse2) {
            chooseContactActivity.dismissLoadingDialog();
            if (loginResponse2 != null) {
                int code = loginResponse2.getCode();
                if (code == 200) {
                    if (listener != null) {
                        listener.onThreadReturned(threadTemp);
                    }
                } else {
                    int stringId = ErrorHelper.getErrorStringRes(code);
                    chooseContactActivity.showDialogText(resources.getString(stringId), title);
                }
            }
            super.onPostExecute(loginResponse2);
        }
    }

    /**
     * Receives the number list as its single parameter and removes the user's own number from that
     * same list before creating the group with the default name. On a 200 code the response data
     * is the new thread.
     */
    private class CreateGroupTask extends AsyncTask<ArrayList<String>, Void, LoginResponse2> {

        private String title = resources.getString(R.string.title_create_group);

        @Override
        protected LoginResponse2 doInBackground(ArrayList<String>... params) {
            ArrayList<String> names = params[0];
            names.remove(myNumber);

            String groupName = resources.getString(R.string.group_name_default);
            return threadBusiness.createGroup(groupName, names);
        }

        @Override
        protected void onPostExecute(LoginResponse2 response) {
            chooseContactActivity.dismissLoadingDialog();
            if (response != null) {
                int code = response.getCode();
                if (code == 200) {
                    ChatThread newThread = (ChatThread) response.getData();
                    if (listener != null) {
                        listener.onThreadCreated(newThread);
                    }
                } else {
                    int stringId = ErrorHelper.getErrorStringRes(code);
                    chooseContactActivity.showDialogText(resources.getString(stringId), title);
                }
            }
            super.onPostExecute(response);
        }

        @Override
        protected void onPreExecute() {
            chooseContactActivity.showLoading(title, resources.getString(R.string.processing));
            super.onPreExecute();
        }
    }

    /**
     * Builds the list for the invite and result actions. It collects pre-selected contacts in a
     * local list, keeps every contact with an id except Mocha users when filterMocha is true, and
     * pre-selects the numbers in checkPhone; LoadContactsTask rebuilds selectedContacts on the UI
     * thread. Nothing is locked, and the list is sorted by name with headers added.
     */
    private ArrayList<Contact> filterContactsForGroup(ArrayList<String> checkPhone, boolean filterMocha) {
        ArrayList<Contact> selectedContacts = new ArrayList<>();
        // Reads the flagged contacts rather than the display list used by the other filters.
        ArrayList<Contact> listAllContact = contactBusiness.getFlaggedContacts();
        if (listAllContact == null) {
            listAllContact = new ArrayList<>();
        }
        CopyOnWriteArrayList<Contact> copyList = new CopyOnWriteArrayList<>(listAllContact);
        // Filter the phone book
        if (copyList.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<Contact> resultData = new ArrayList<>();
        for (Contact contact : copyList) {
            if (contact.getContactId() == null) {
                continue;
            }
            if (filterMocha) {
                if (contact.isMocha()) {
                    continue;
                }
            }
            if (checkPhone != null && !checkPhone.isEmpty()) {
                // Rows not in checkPhone keep whatever selected flag they had; only matching rows
                // are set.
                if (checkPhone.contains(contact.getNumber())) {
                    contact.setInitialSelected(false);
                    contact.setSelected(true);
                    selectedContacts.add(contact);
                }
            }
            resultData.add(contact);
        }
        Collections.sort(resultData, SortComparators.nameComparator());
        resultData = contactBusiness.addAlphabetHeaders(resultData);
        return resultData;
    }

    /**
     * Both outcomes close the flow through returnResult.
     */
    InviteManager.InviteCallback inviteCallback = new InviteManager.InviteCallback() {
        @Override
        public void onSuccess4() {
            if (listener != null) {
                listener.returnResult();
            }
        }

        @Override
        public void onFailure2() {
            if (listener != null) {
                listener.returnResult();
            }
        }
    };

    /**
     * a container activity must implement this interface
     */
    public interface ChooseNumberListener {
        /**
         * Called with the thread created for action type 31 or by CreateGroupTask for 21.
         */
        void onThreadCreated(ChatThread newThread);

        /**
         * Called with the existing thread after action type 32, or after CreateBroadcastTask
         * succeeds.
         */
        void onThreadReturned(ChatThread threadChat);

        /**
         * Called instead of creating a thread when action type 31 or 21 ends with exactly one
         * number.
         */
        void onNumbersSelected(ArrayList<String> listSelectedNumber);

        /**
         * Called when the room invite of action type 33 ends, whatever its outcome.
         */
        void returnResult();
    }

    @Override
    public void onStatusChanged(int count) {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Runs after onCreateView, so restored values replace what readArguments set while views and
     * adapters stay configured from the arguments; a missing "list_member" or "list_checked" entry
     * leaves that list null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            threadId = savedInstanceState.getInt("thread_id");
            actionType = savedInstanceState.getInt("action_type");
            memberList = savedInstanceState.getStringArrayList("list_member");
            checkedList = savedInstanceState.getStringArrayList("list_checked");
            reengMessage = (ChatMessage) savedInstanceState.getSerializable("reeng_message");
            dataRoomId = savedInstanceState.getString("data_room_id");
            deeplinkCampaign = savedInstanceState.getString("deeplink_campaign");
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The activity must be a ChooseContactActivity and also implement ChooseNumberListener; the
     * latter failure is rethrown with a message.
     */
    @Override
    public void onAttach(Activity activity) {
        AppLogger.logDebug(TAG, "onAttach :");
        chooseContactActivity = (ChooseContactActivity) activity;
        resources = this.chooseContactActivity.getResources();
        try {
            listener = (ChooseNumberListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * readArguments must come first because setupViews reads actionType; setupViews must precede
     * setupAdapters and setupListeners, which use its views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_number, container, false);
        readArguments();
        setupViews(rootView, container, inflater);
        setStatusBarTransparent(getActivity());

        setupAdapters();
        setupListeners();


        phoneNumberUtil = applicationController.getPhoneNumberUtil();
        setupDoneView();

        setPrefixChangeSpan();

        return rootView;
    }

    /**
     * Clears both flags only on loaded rows that are selected or disabled.
     */
    @Override
    public void onDestroy() {
        if (contacts != null) {
            for (Contact contact : contacts) {
                if (contact.isSelected() || contact.isDisabled()) {
                    contact.setSelected(false);
                    contact.setInitialSelected(false);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Callbacks test listener for null, so results arriving after detach are dropped.
        super.onDetach();
        listener = null;
    }

    /**
     * Setting handler to null makes onTransferReady return early; cancelling the tasks stops their
     * onPostExecute from touching the paused views.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppEventDispatcher.getInstance().removeLoadListener(this);
        applicationController.getMessageBusiness().removeMessageListener(this);
        AppEventDispatcher.getInstance().removePresenceListener(this);
        AppEventDispatcher.getInstance().removeGeneralListener(this);
        handler = null;
        if (loadContactsTask != null) {
            loadContactsTask.cancel(true);
            loadContactsTask = null;
        }
        if (searchContactTask != null) {
            searchContactTask.cancel(true);
            searchContactTask = null;
        }
    }

    /**
     * handler is created before any listener is registered because the callbacks post to it. If
     * data is not ready, only the loading bar shows, and onTransferReady starts the load later.
     */
    @Override
    public void onResume() {
        handler = new Handler();
        AppEventDispatcher.getInstance().addLoadListener(this);
        AppEventDispatcher.getInstance().addGeneralListener(this);

        if (applicationController.isDataReady()) {
            AppEventDispatcher.getInstance().addPresenceListener(this);
            applicationController.getMessageBusiness().addObserver(this);
            loadContacts();
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setEnabled(true);
        }
        super.onResume();
    }

    /**
     * Same keys as read in onActivityCreated; "list_checked" is written only here, never passed as
     * an argument.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("thread_id", threadId);
        outState.putInt("action_type", actionType);
        outState.putStringArrayList("list_member", memberList);
        outState.putStringArrayList("list_checked", checkedList);
        outState.putSerializable("reeng_message", reengMessage);
        outState.putString("data_room_id", dataRoomId);
        outState.putString("deeplink_campaign", deeplinkCampaign);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick2(View view, Object item, int position) {
        AppLogger.logVerbose(TAG, "onIconClickListener " + item);
    }

    @Override
    public void onContactsChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadContacts();
            }
        });
    }

    /**
     * Success shows the returned message and closes the screen; an error shows the returned
     * message and stays.
     */
    private void requestBroadcastChangeNumber(final ArrayList<String> listNumber) {
        AppLogger.logVerbose(TAG, "doRequestBroadcastChangeNumber: " + listNumber.size());
        BankScreens.getInstance(applicationController)
                .requestBroadcastChangeNumberAvno(applicationController,
                        chooseContactActivity, listNumber, new BankScreens.ChangeNumberCallback() {

                            @Override
                            public void onSuccess(String msg) {
                                chooseContactActivity.showMessage(msg);
                                chooseContactActivity.onBackPressed();
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                chooseContactActivity.showMessageAsync(msg, Toast.LENGTH_LONG);
                            }
                        });
    }

    /**
     * The waiting dialog is dismissed in both callbacks; only success closes the screen.
     */
    private void requestWaitingAction(ArrayList<String> listNumber) {
        chooseContactActivity.showLoading(null, resources.getString(R.string.waiting));
        LuckyWheelHelper.getInstance(applicationController).askForHelp(listNumber,
                new LuckyWheelHelper.HelpCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        chooseContactActivity.dismissLoadingDialog();
                        chooseContactActivity.showMessageAsync(msg, Toast.LENGTH_LONG);
                        chooseContactActivity.onBackPressed();
                    }

                    @Override
                    public void onError(int errorCode) {
                        chooseContactActivity.dismissLoadingDialog();
                        chooseContactActivity.showToastResAsync(R.string.e601_error_but_undefined);
                    }
                });
    }

    /**
     * Replaces selectedContacts, displayData and checkedList with new lists, clears the flags on
     * the current rows and shows the full list; the strip adapter gets the new displayData through
     * updateSelectionUi.
     */
    private void deselectAll() {
        if (!selectAllChecked) {
            return;
        }
        selectAllChecked = false;
        selectAllCheckBox.setImageResource(2131233681);
        selectedContacts = new ArrayList<>();
        displayData = new ArrayList<>();
        checkedList = new ArrayList<>();

        markContactsSelected(false);

        showContacts(contacts, true);

        selectedAdapter.notifyDataChanged();
        doneText.setEnabled(false);
        setDoneTextColor(false);

        updateSelectionUi();
    }

    /**
     * The count is members plus checked numbers, and the limits apply only when selecting.
     * Example: with the 500 limit and action type 21, 10 members and 489 checks make 499, which
     * reaches 499 and is refused; action types 31 and 32 refuse at 99. Returns true when the
     * change was applied.
     */
    private boolean selectContact(Contact contact, boolean isSelected) {
        int selectedCount;
        if (memberList != null) {
            selectedCount = memberList.size();
        } else {
            selectedCount = 0;
        }
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        } else if (!checkedList.isEmpty()) {
            selectedCount += checkedList.size();
        }
        // Deselecting anything in prefix-change mode turns the select-all state off.
        if (!isSelected && actionType == 36 && "prefixchange".equals(deeplinkCampaign)) {
            selectAllChecked = false;
            selectAllCheckBox.setImageResource(2131233681);
        }
        int limit = applicationController.getAccountBusiness().isLargeLimit() ? 600 : 500;
        if ((actionType == 21 || actionType == 22 || actionType == 33) && isSelected
                && selectedCount >= limit - 1) {
            return false;
        }
        if ((actionType == 31 || actionType == 32) && isSelected && selectedCount >= 99) {
            return false;
        }
        // every contact sharing this number follows the same selection state
        ArrayList<Contact> sameNumberContacts = contactBusiness.getContactsByNumber(contact.getNumber());
        if (sameNumberContacts != null) {
            for (Contact item : sameNumberContacts) {
                item.setSelected(isSelected);
            }
            if (isSelected) {
                selectedContacts.add(contact);
                checkedList.add(contact.getNumber());
            } else {
                selectedContacts.removeAll(sameNumberContacts);
                checkedList.remove(contact.getNumber());
            }
        } else {
            contact.setSelected(isSelected);
            if (isSelected) {
                selectedContacts.add(contact);
                checkedList.add(contact.getNumber());
            } else {
                selectedContacts.remove(contact);
                checkedList.remove(contact.getNumber());
            }
        }
        updateSelectionUi();
        return true;
    }

    /**
     * The main color when enabled, the description color when disabled.
     */
    private void setDoneTextColor(boolean enabled) {
        doneText.setTextColor(enabled ? getResources().getColor(R.color.v5_main_color)
                : getResources().getColor(R.color.v5_text_description));
    }

    /**
     * Takes the business objects from the application context and the user's own number; without a
     * thread_id argument getInt gives 0 and that id is looked up as the thread. A missing member
     * list becomes empty through setMemberList.
     */
    private void readArguments() {
        applicationController = (ApplicationController) chooseContactActivity.getApplicationContext();
        accountBusiness = applicationController.getAccountBusiness();
        threadBusiness = applicationController.getMessageBusiness();
        contactBusiness = applicationController.getContactBusiness();
        myNumber = accountBusiness.getMyNumber();


        ArrayList<String> listMember = new ArrayList<>();
        if (getArguments() != null) {
            listMember = getArguments().getStringArrayList("list_member");
            actionType = getArguments().getInt("action_type");
            threadId = getArguments().getInt("thread_id");
            reengMessage = (ChatMessage) getArguments().getSerializable("reeng_message");

            thread = threadBusiness.getThreadById(threadId);
            dataRoomId = getArguments().getString("data_room_id");
            deeplinkCampaign = getArguments().getString("deeplink_campaign");
        }
        setMemberList(listMember);
    }

    private void setupViews(View rootView, ViewGroup container, LayoutInflater inflater) {
        // Inflates the detail bar, installs it as the toolbar's custom view, then finds its
        // buttons through the toolbar view.
        actionBarView = chooseContactActivity.getToolBar();
        View viewActionBar = inflater.inflate(R.layout.ab_detail, null);
        chooseContactActivity.setCustomViewToolBar(viewActionBar);

        backButton = actionBarView.findViewById(R.id.ab_back_btn);
        // The back button is made visible only for action types 31 and 21; others keep the
        // layout's setting.
        if (actionType == 31 ||
                actionType == 21) {
            backButton.setVisibility(View.VISIBLE);
        }
        doneText = actionBarView.findViewById(R.id.ab_agree_text);
        moreButton = actionBarView.findViewById(R.id.ab_more_btn);
        actionBarTitle = actionBarView.findViewById(R.id.ab_title);


        actionBarView.findViewById(R.id.vDivider).setVisibility(View.GONE);

        // search view
        searchView = rootView.findViewById(R.id.etSearch);
        if (actionType == 25) {
            searchView.setHint(R.string.invite_search_contact);
        } else {
            searchView.setHint(R.string.sms_search_contact);
        }
        // The keyboard opens 300 ms after setup and focus is requested after 100 ms, once the view
        // is laid out.
        searchView.postDelayed(this::showKeyboard, 300);


        phoneChooseLayout = rootView.findViewById(R.id.layout_phone_choose);

        recyclerView = rootView.findViewById(R.id.fragment_choose_number_listview);
        recyclerView.setHideFastScroll(true);

        sizeText = rootView.findViewById(R.id.fragment_choose_number_size_text);
        sizeLayout = rootView.findViewById(R.id.fragment_choose_number_size_layout);
        noteText = rootView.findViewById(R.id.fragment_choose_number_note_text);
        loadingBar = rootView.findViewById(R.id.fragment_choose_number_loading_progressbar);
        prefixChangeLayout = rootView.findViewById(R.id.llBroadcastPrefixChange);
        selectAllCheckBox = rootView.findViewById(R.id.cbSelectAllContact);
        prefixChangeNoteText = rootView.findViewById(R.id.tvNoteBroadcastPrefixChange);
        noteText.setVisibility(View.GONE);
        loadingBar.setEnabled(false);
        loadingBar.setVisibility(View.GONE);
        KeyboardUtils2.hideKeyboardOnTouchOutside(phoneChooseLayout, chooseContactActivity);

        searchView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        searchView.requestFocus();
                    }
                }, 100);
        // Inflated against container without attaching, since setupAdapters adds it as the list
        // header.
        inviteMoreView = inflater.inflate(R.layout.header_invite_more, container, false);
        inviteMoreLayout = inviteMoreView.findViewById(R.id.invite_more_layout);
        inviteMoreNumberText = inviteMoreView.findViewById(R.id.invite_more_number_content);
        setHeaderVisibility(View.GONE);
        setupHeaderViews(rootView);
        rootView.findViewById(R.id.iv_keyboard).setVisibility(View.GONE);
    }

    private interface SearchResultListener {
        void onSearchStart();

        void onSearchResult(String keySearch, ArrayList<Contact> result);
    }

    /**
     * Searches a private copy of the contacts off the UI thread through SearchUtils.searchAll with
     * the four comparators. The application is held through a WeakReference, and the search is
     * skipped once that reference is gone or the copy is empty, giving an empty result.
     */
    private static class SearchContactTask extends AsyncTask<String, Void, ArrayList<Contact>> {
        private WeakReference<ApplicationController> controllerRef;
        private String keySearch;
        private long startTime;
        private int initialCount;
        private CopyOnWriteArrayList<Contact> contacts;
        private SearchResultListener listener;
        private Comparator nameComparator;
        private Comparator keyComparator;
        private Comparator contactComparator;
        private Comparator idComparator;
        private final String tag = "SearchContactTask";

        /**
         * Appends into the task's own copy; a null list is ignored.
         */
        public void addContacts(ArrayList<Contact> contacts) {
            if (this.contacts != null && contacts != null) {
                this.contacts.addAll(contacts);
            }
        }

        public SearchContactTask(ApplicationController application) {
            controllerRef = new WeakReference<>(application);
            contacts = new CopyOnWriteArrayList<>();
        }

        public void setListener(SearchResultListener listener) {
            this.listener = listener;
        }

        public void setNameComparator(Comparator nameComparator) {
            this.nameComparator = nameComparator;
        }

        public void setKeyComparator(Comparator keyComparator) {
            this.keyComparator = keyComparator;
        }

        public void setContactComparator(Comparator contactComparator) {
            this.contactComparator = contactComparator;
        }

        public void setIdComparator(Comparator idComparator) {
            this.idComparator = idComparator;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onSearchStart();
            }
        }

        @Override
        protected ArrayList<Contact> doInBackground(String... params) {
            startTime = System.currentTimeMillis();
            initialCount = 0;
            ArrayList<Contact> contactList = new ArrayList<>();
            keySearch = params[0];
            boolean isReferenceAlive = ListUtils.isReferenceAlive(controllerRef);
            if (isReferenceAlive && ListUtils.isNotEmpty(contacts)) {

                initialCount = contacts.size();
                SearchResult searchResult = SearchUtils.searchAll(controllerRef.get(), keySearch,
                        contacts, nameComparator, keyComparator, idComparator, contactComparator);
                if (searchResult != null) {
                    // The reported keyword is taken from the search result, so it may differ from
                    // the typed text.
                    keySearch = searchResult.getKeySearch();
                    if (ListUtils.isNotEmpty(searchResult.getResults())) {
                        // Only Contact results are kept; any other result type is dropped.
                        for (Object object : searchResult.getResults()) {
                            if (object instanceof Contact) {
                                Contact contact = (Contact) object;
                                contactList.add(contact);
                            }
                        }
                    }
                }
            }

            return contactList;
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> result) {
            if (listener != null) {
                listener.onSearchResult(keySearch, result);
            }
        }
    }

}
