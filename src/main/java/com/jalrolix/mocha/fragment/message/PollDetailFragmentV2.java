/*
 * Shows one poll from a chat thread and lets the current user vote on it, add options and change
 * its pin or closed state. onCreate reads the poll id, thread id and update flag from the
 * arguments and resolves the thread. onCreateView binds the views, and initView builds the toolbar
 * and adapter and starts fetchPoll; the reply arrives in onData (then bindPoll) or onError. Taps
 * on rows reach toggleOption, showAddOption and showOptionDialog through WeakPollListener. Save
 * either sends new options first (submitNewOptions, then submitVote) or votes directly, and each
 * success is turned into a chat message held in memory. The nested bottom sheet lists the voters
 * of each option in tabs.
 */
package com.jalrolix.mocha.fragment.message;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter2.GiftReceiverAdapter;
import app.backend.PollManager;
import app.callback2.ClickItemListener;

import music.MusicStateManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.adapter.VoteAdapter;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.Poll;
import com.jalrolix.mocha.database.model.PollItem;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.ExpandableBottomSheetDialog;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.dialog.BottomSheetMenuDialog;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.ItemSelectListener;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums;

import listener.ContactChangeListener;

import ui.adapter.BaseFragment2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PollDetailFragmentV2 extends BaseFragment2 implements ApiDataCallback, View.OnClickListener, ContactChangeListener {
    /**
     * Set in onCreate and cleared in onDestroyView, so it refers to the most recently created
     * instance only.
     */
    private static PollDetailFragmentV2 currentInstance;
    /**
     * Returns null after onDestroyView has run, until the next onCreate.
     */
    private static PollDetailFragmentV2 getInstance() {
        return currentInstance;
    }
    /**
     * Obtained from the push facade cache in onCreate, where this fragment is added as a listener;
     * onDestroyView removes it again.
     */
    private MusicStateManager registry;

    @BindView(R.id.frame_empty)
    LinearLayout frameEmpty;
    @BindView(R.id.empty_progress)
    ProgressLoading emptyProgress;
    @BindView(R.id.empty_retry_button)
    ImageView emptyRetryButton;
    @BindView(R.id.empty_retry_text1)
    TextView emptyRetryText1;
    @BindView(R.id.empty_retry_text2)
    TextView emptyRetryText2;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.frame_content)
    NestedScrollView frameContent;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.progress_loading)
    ProgressLoading progressLoading;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.et_add)
    EditText etAdd;
    @BindView(R.id.ll_add_vote)
    LinearLayout llAddVote;
    @BindView(R.id.iv_poll)
    ImageView ivPoll;
    @BindView(R.id.tv_poll_name)
    TextView tvPollName;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_poll_owner)
    TextView tvPollOwner;
    @BindView(R.id.ll_expire)
    LinearLayout llExpire;
    @BindView(R.id.tv_expire)
    TextView tvExpire;
    @BindView(R.id.tv_poll_status)
    TextView tvPollStatus;
    @BindView(R.id.ll_anonymous)
    LinearLayout llAnonymous;
    @BindView(R.id.rec_poll)
    RecyclerView recPoll;
    /**
     * The current account's id, read in onCreate and compared with poll.getQuestion() to decide
     * whether the user created the poll.
     */
    private String userId;
    private View backButton;
    private TextView saveText;
    /**
     * The voter sheet that is showing now; showOptionDialog dismisses it before opening a new one,
     * and onDestroyView dismisses it.
     */
    private PollDetailDialogFragment dialogFragment;
    private VoteAdapter adapter;
    /**
     * Rows handed to the adapter: PollItem objects plus, optionally, the String marker "ADD_POLL"
     * for the add-option row.
     */
    private ArrayList items;
    private String pollId;
    /**
     * onInternetChanged reloads only when loadFailed is true and loading is false, so a fetch is
     * not started twice and a successful screen is not reloaded.
     */
    private boolean loadFailed;
    private boolean loading;

    Unbinder unbinder;
    private Poll poll;
    private WeakPollListener voteListener;
    /**
     * Holds titles, not item ids, of the options selected now; rebuilt in toggleOption and on
     * Save, and mapped back to ids in submitVote.
     */
    private ArrayList selectedIds;
    /**
     * Titles that were selected when bindPoll ran; this is the baseline that toggleOption and
     * submitVote compare against to detect a change.
     */
    private ArrayList initialSelectedIds;
    /**
     * Item ids the server reported as selected, passed to votePoll together with the new ids.
     */
    private ArrayList serverSelectedIds;
    /**
     * Set in bindPoll: single choice when poll.getChoice() is 1, multiple choice for any other
     * value.
     */
    private boolean multiChoice;
    private ChatThread thread;

    private boolean pollUpdate = false;
    /**
     * Set once onTvAddClicked adds a title; it sends Save through submitNewOptions and counts as a
     * change even when the selection is the same.
     */
    private boolean hasNewOption;
    private boolean hasPendingAction = false;
    /**
     * optionNames holds the titles as bindPoll received them; submitNewOptions fills
     * newOptionNames with the titles in the poll that are not in that list.
     */
    private ArrayList optionNames = new ArrayList();
    private ArrayList newOptionNames = new ArrayList();

    private void showFrameEmpty() {
        // Callbacks can arrive after the view is unbound; returning here avoids a null
        // dereference.
        if (frameEmpty == null) return;
        frameEmpty.setVisibility(View.VISIBLE);
    }

    private void showEmptyText() {
        if (emptyText == null) return;
        emptyText.setVisibility(View.VISIBLE);
    }

    private void showRetryButton() {
        // The retry icon and its text are shown together, and only when both are bound.
        if (emptyRetryButton != null && emptyRetryText2 != null) {
            emptyRetryButton.setVisibility(View.VISIBLE);
            emptyRetryText2.setVisibility(View.VISIBLE);
        }
    }

    private void showKeyboard() {
        // Uses etAdd, so it must run while views are bound; SHOW_IMPLICIT requests the keyboard
        // without forcing it.
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etAdd, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Sends the options the user typed before the vote is sent. Titles already in optionNames and
     * empty titles are skipped, so only locally added ones go in newOptionNames, and the server
     * gets both lists. On success the returned items are merged into the poll, the poll message is
     * stored, and submitVote then runs. submitVote maps the selected titles to item ids from
     * poll.getItems(), so the merge has to come first.
     */
    private void submitNewOptions() {
        newOptionNames.clear();
        ArrayList<PollItem> items = poll.getItems();
        for (PollItem option : items) {
            String optionTitle = option.getTitle();
            if (ListUtils.isEmpty(optionTitle)) continue;
            if (!optionNames.contains(optionTitle)) {
                newOptionNames.add(optionTitle);
            }
        }

        PollManager.getInstance(application)
                .addMoreOptions(
                        thread.getGroupId(),
                        poll.getPollId(),
                        optionNames,
                        newOptionNames,
                        new ApiDataCallback() {

                            public void onSuccess(String msg, Poll result) {
                                // For each returned item, remove followed by add drops any element
                                // equal to it and appends the returned one, so the returned items
                                // end up at the end of the list.
                                for (int i = 0; i < result.getItems().size(); i++) {
                                    PollItem pollItem = result.getItems().get(i);
                                    poll.getItems().remove(pollItem);
                                    poll.getItems().add(pollItem);
                                }
                                persistPoll(result);
                                submitVote();
                            }

                            @Override
                            public void onData(String id, Object data) {
                                onSuccess(id, (Poll) data);
                            }

                            @Override
                            public void onComplete() {}

                            @Override
                            public void onError(String s) {
                                // The loading dialog was opened by onClick on Save; on failure it
                                // is closed here, and submitVote is not called.
                                activity.dismissLoadingDialog();
                                try {
                                    // The error string is parsed as a numeric code; 418 shows
                                    // poll_detail_expire, any other number shows the generic
                                    // error, and text that is not numeric throws
                                    // NumberFormatException, which the catch turns into the same
                                    // generic error.
                                    int code = Integer.valueOf(s);
                                    if (code == 418) {
                                        Toast.makeText(
                                                        ApplicationController.getInstance(),
                                                        ApplicationController.getInstance()
                                                                .getString(R.string.poll_detail_expire),
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    } else {
                                        Toast.makeText(
                                                        ApplicationController.getInstance(),
                                                        ApplicationController.getInstance()
                                                                .getString(
                                                                        R.string
                                                                                .e601_error_but_undefined),
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(
                                                    ApplicationController.getInstance(),
                                                    ApplicationController.getInstance()
                                                            .getString(
                                                                    R.string
                                                                            .e601_error_but_undefined),
                                                    Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        });
    }

    /**
     * Precondition: onClick has just rebuilt selectedIds and the loading dialog is showing. Every
     * exit path closes that dialog.
     */
    private void submitVote() {
        boolean isChange = false;
        // Change test, ignoring order: initial [A] and selected [B] have the same size but B is
        // not in the initial list, so it is a change; initial [A,B] and selected [B,A] is not a
        // change.
        if (selectedIds.size() != initialSelectedIds.size()) {
            isChange = true;
        } else {
            for (String id : (ArrayList<String>) selectedIds) {
                if (!initialSelectedIds.contains(id)) {
                    isChange = true;
                    break;
                }
            }
        }

        // With nothing to send, the toast tells an empty selection apart from a repeat of the last
        // answer, and the screen stays open.
        if (!isChange && !hasNewOption) {
            if (selectedIds.size() == 0) {
                activity.showToastResAsync(R.string.poll_detail_notify_please_select_the_option);
            } else {
                activity.showToastResAsync(
                        R.string
                                .poll_detail_notify_your_answer_is_the_same_as_the_last_time_you_voted);
            }
            activity.dismissLoadingDialog();
            return;
        }

        // Reached only when hasNewOption is set: submitNewOptions has already saved the options,
        // so with an unchanged vote the screen just closes.
        if (!isChange) {
            activity.dismissLoadingDialog();
            activity.onBackPressed();
            return;
        }

        // Turns selected titles back into item ids; every item whose title matches a selected
        // title is included.
        ArrayList ids = new ArrayList();
        ArrayList<PollItem> listItems = poll.getItems();
        for (PollItem pollItem : listItems) {
            if (selectedIds.contains(pollItem.getTitle())) ids.add(pollItem.getItemId());
        }

        PollManager.getInstance(application)
                .votePoll(
                        poll.getPollId(),
                        ids,
                        serverSelectedIds,
                        new ApiDataCallback() {
                            // On success the poll result becomes a chat message in the thread's
                            // memory, and the screen closes.
                            public void onSuccess(String msg, Poll result) {
                                activity.dismissLoadingDialog();
                                ThreadBusiness messageBusiness =
                                        ApplicationController.getInstance().getMessageBusiness();
                                ChatMessage chatMessage =
                                        messageBusiness.createPollMessage(
                                                thread, result, false, false);
                                // The thread's reaction map keeps the highest message order per
                                // message key: with k at 5, a new order of 7 stores 7, while 3
                                // leaves 5.
                                HashMap<String, Integer> rMessageMap = thread.getReactions();
                                if (rMessageMap.containsKey(chatMessage.getMessageKey())) {
                                    if (rMessageMap.get(chatMessage.getMessageKey()) < chatMessage.getMessageOrder())
                                        rMessageMap.put(chatMessage.getMessageKey(), chatMessage.getMessageOrder());
                                } else rMessageMap.put(chatMessage.getMessageKey(), chatMessage.getMessageOrder());

                                messageBusiness.insertNewMessageToMemory(chatMessage, thread);
                                activity.onBackPressed();
                            }

                            @Override
                            public void onData(String id, Object data) {
                                onSuccess(id, (Poll) data);
                            }

                            @Override
                            public void onComplete() {}

                            @Override
                            public void onError(String s) {
                                activity.dismissLoadingDialog();
                                try {
                                    int code = Integer.valueOf(s);
                                    if (code == 418) {
                                        Toast.makeText(
                                                        ApplicationController.getInstance(),
                                                        ApplicationController.getInstance()
                                                                .getString(
                                                                        R.string
                                                                                .poll_detail_expire),
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    } else {
                                        Toast.makeText(
                                                        ApplicationController.getInstance(),
                                                        ApplicationController.getInstance()
                                                                .getString(
                                                                        R.string
                                                                                .e601_error_but_undefined),
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(
                                                    ApplicationController.getInstance(),
                                                    ApplicationController.getInstance()
                                                            .getString(
                                                                    R.string
                                                                            .e601_error_but_undefined),
                                                    Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        },
                        thread == null ? -1 : thread.getThreadId());
    }

    /**
     * Order matters: setupToolbar assigns saveText, which loadPollDetail hides, and the adapter
     * must exist before updateVoteCount calls it. On first creation poll is still null, so the
     * adapter starts with no poll and a total of 0 until bindPoll.
     */
    private void initView() {
        setupToolbar();

        items = new ArrayList();
        adapter = new VoteAdapter(application);
        adapter.setListener(voteListener);
        adapter.setPoll(poll);
        adapter.setThread(thread);
        updateVoteCount();

        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(
                application.getResources().getDrawable(R.drawable.xml_divider_item_decoration));
        recPoll.setLayoutManager(new LinearLayoutManager(activity));
        recPoll.addItemDecoration(dividerItemDecoration);
        // note that we disable nested scrolling on RecyclerView.
        recPoll.setNestedScrollingEnabled(false);
        recPoll.setAdapter(adapter);

        loadPollDetail();
        // Kept hidden until bindPoll has a poll to act on, because the menu reads the poll's pin
        // status.
        ivMore.setVisibility(View.GONE);
    }

    /**
     * Sums getTotalVoted over all options, so 3 and 2 give 5; with no poll or no items the total
     * is 0.
     */
    private void updateVoteCount() {
        int totalVotes = 0;
        if (poll != null && poll.getItems() != null) {
            for (PollItem option : poll.getItems()) {
                totalVotes += option.getTotalVoted();
            }
        }
        adapter.setTotalVotes(totalVotes);
    }

    /**
     * Stores the poll message built from result under the same highest-order rule for reactions
     * that submitVote uses. It does not close the screen, because submitNewOptions calls
     * submitVote right after it.
     */
    private void persistPoll(Poll result) {
        ThreadBusiness messageBusiness = ApplicationController.getInstance().getMessageBusiness();
        ChatMessage chatMessage = messageBusiness.createPollMessage(thread, result, false, true);

        HashMap<String, Integer> rMessageMap = thread.getReactions();
        if (rMessageMap.containsKey(chatMessage.getMessageKey())) {
            if (rMessageMap.get(chatMessage.getMessageKey()) < chatMessage.getMessageOrder())
                rMessageMap.put(chatMessage.getMessageKey(), chatMessage.getMessageOrder());
        } else rMessageMap.put(chatMessage.getMessageKey(), chatMessage.getMessageOrder());

        messageBusiness.insertNewMessageToMemory(chatMessage, thread);
    }

    /**
     * Builds the three menu entries; the last int of each TextSpan (646, 647, 648) is the action
     * id that onSelected switches on. The first entry reads unpin when getPinStatus() is 1, and
     * pin otherwise.
     */
    private ArrayList buildMenuItems() {
        ArrayList items = new ArrayList();
        items.add(
                new TextSpan(
                        getString(
                                poll.getPinStatus() == 1
                                        ? R.string.poll_setting_unpin_survey
                                        : R.string.poll_setting_pin_survey),
                        2131233583,
                        null,
                        646));
        items.add(
                new TextSpan(
                        getString(R.string.poll_push_to_top),
                        2131233584,
                        null,
                        647));
        items.add(
                new TextSpan(
                        getString(R.string.poll_close),
                        2131233575,
                        null,
                        648));
        return items;
    }

    /**
     * Hides empty state, content and Save, and shows the spinner; fetchPoll reports back to this
     * fragment's onData or onError. Precondition: setupToolbar has run, since saveText is
     * dereferenced. The retry button and onInternetChanged also start it.
     */
    private void loadPollDetail() {
        loading = true;

        hideFrameEmpty();
        saveText.setVisibility(View.GONE);
        frameContent.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);
        PollManager.getInstance(application)
                .fetchPoll(
                        pollId,
                        PollDetailFragmentV2.this,
                        thread == null ? -1 : thread.getThreadId());
    }

    private void hideFrameEmpty() {
        if (frameEmpty == null) return;
        frameEmpty.setVisibility(View.GONE);
    }

    private void hideEmptyText() {
        if (emptyText == null) return;
        emptyText.setVisibility(View.GONE);
    }

    private void hideRetryButton() {
        if (emptyRetryButton != null && emptyRetryText2 != null) {
            emptyRetryButton.setVisibility(View.GONE);
            emptyRetryText2.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {

        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etAdd.getWindowToken(), 0);
        }
    }

    /**
     * Puts a custom view into the activity toolbar and reads its parts back through getToolBar().
     * Save starts in the normal color, which means nothing has changed yet. Back, Save and ivMore
     * share onClick, which tells them apart by view identity.
     */
    private void setupToolbar() {
        final View customView =
                getLayoutInflater().inflate(R.layout.ab_vote_detail, null);
        activity.setCustomViewToolBar(customView);

        TextView mTvwTitle = (TextView) activity.getToolBar().findViewById(R.id.ab_title);
        TextView tvStatus = (TextView) activity.getToolBar().findViewById(R.id.ab_status_text);
        backButton = activity.getToolBar().findViewById(R.id.ab_back_btn);
        saveText = (TextView) activity.getToolBar().findViewById(R.id.ab_agree_text);
        mTvwTitle.setText(R.string.poll_detail_title);
        tvStatus.setText(ApplicationController.getInstance().getMessageBusiness().getThreadName(thread));
        saveText.setText(R.string.save);
        saveText.setTextColor(ContextCompat.getColor(ApplicationController.getInstance(), R.color.videoColorNormal));

        backButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    /**
     * The argument keys must match the ones onCreate reads.
     */
    public static PollDetailFragmentV2 newInstance(String id, int threadId, boolean update) {
        Bundle args = new Bundle();
        args.putString("poll_detail_id", id);
        args.putBoolean("poll_update", update);
        args.putInt("thread_id", threadId);
        PollDetailFragmentV2 fragment = new PollDetailFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * state 0 unpins, 1 pins, 2 pushes to top and 3 closes, matching the menu actions and the
     * success toasts. On success a poll_action message from the current user, with status 2 and
     * the current time, is inserted into storage and memory, and poll is replaced by the result.
     * The loading dialog is closed only in onComplete, not in onSuccess or onError.
     */
    private void updatePollState(int state) {
        activity.showLoadingRes("", R.string.loading);

        PollManager pollManager = PollManager.getInstance(application);
        pollManager.setPollStatus(thread,poll.getPollId(), state, new ApiDataCallback() {
            public void onSuccess(String msg, Poll result) {
                PollManager pollManager = PollManager.getInstance(application);
                ChatMessage message = new ChatMessage();
                message.setSender(application.getAccountBusiness().getUserId());
                message.setStatus(2);
                message.setThreadId(thread.getThreadId());
                message.setDirection(MessageEnums.MessageDirection.send);
                message.setTime(System.currentTimeMillis());
                message.setMessageType(MessageEnums.MessageType.poll_action);
                message.setContent(pollManager.getPinStatusMessage(state, application.getAccountBusiness().getUserId(), "", result));
                message.setPollId(result.getPollId());

                application.getMessageBusiness().insertMessage(thread, message);
                application.getMessageBusiness().insertNewMessageToMemory(message, thread);

                poll = result;
                if (state == 0) {
                    activity.showToastResAsync(R.string.poll_unpinned_survey_success);
                } else if (state == 1) {
                    activity.showToastResAsync(R.string.poll_pinned_survey_success);
                } else if (state == 2) {
                    activity.showToastResAsync(R.string.poll_pushed_to_top);
                }else if (state == 3) {
                    activity.showToastResAsync(R.string.poll_close_survey_success);
                }
            }

            @Override
            public void onError(String s) {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }

            @Override
            public void onData(String id, Object data) {
                onSuccess(id, (Poll) data);
            }

            @Override
            public void onComplete() {
                activity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Applies one tap. A selected option is deselected. Otherwise multiple choice just adds it,
     * while single choice first clears every selected option: with A selected, tapping B leaves
     * only B. Afterwards it refreshes the totals, the voter count in the status line and the Save
     * color.
     */
    private void toggleOption(PollItem option) {
        String userId = application.getAccountBusiness().getUserId();
        boolean selected = option.isSelected();
        if (selected) {
            option.updateVote(false, userId);
        } else {
            if (multiChoice) {
                option.updateVote(true, userId);
            } else {
                for (PollItem item : poll.getItems()) {
                    if (item.isSelected()) {
                        item.updateVote(false, userId);
                    }
                }
                option.updateVote(true, userId);
            }
        }

        updateVoteCount();
        adapter.notifyDataSetChanged();

        // The map keys remove duplicates, so a user who voted for two options counts once.
        Map<String, String> userIds = new HashMap<>();
        if (poll != null) {
            ArrayList<Object> items = adapter.getItems();
            for (int index = 0; index < items.size(); index++) {
                Object item = items.get(index);
                if (item instanceof PollItem) {
                    PollItem pollItem = (PollItem) item;

                    for (int i = 0; i < pollItem.getVoters().size(); i++) {
                        String voter = pollItem.getVoters().get(i);

                        userIds.put(voter, "");
                    }
                }
            }
        }

        tvPollStatus.setText(
                String.format(
                        getString(R.string.poll_detail_status),
                        TimeHelper.formatDateTime(poll.getCreatedTime(), getResources()),
                        String.valueOf(userIds.size())));

        // Rebuilds the selected titles and runs the same order-free comparison as submitVote; Save
        // gets the select color when that vote would send something.
        selectedIds = new ArrayList();
        ArrayList<PollItem> items = poll.getItems();
        for (PollItem item : items) {
            if (item.isSelected()) selectedIds.add(item.getTitle());
        }

        boolean isChange = false;
        if (selectedIds.size() != initialSelectedIds.size()) {
            isChange = true;
        } else {
            for (String id : (ArrayList<String>) selectedIds) {
                if (!initialSelectedIds.contains(id)) {
                    isChange = true;
                    break;
                }
            }
        }

        if (isChange || hasNewOption) {
            saveText.setTextColor(ContextCompat.getColor(ApplicationController.getInstance(), R.color.videoColorSelect));
        } else {
            saveText.setTextColor(ContextCompat.getColor(ApplicationController.getInstance(), R.color.videoColorNormal));
        }
    }

    private void showOptionDialog(PollItem option) {
        // At most one voter sheet is open; it opens on the tab at the tapped option's index in
        // poll.getItems().
        if (dialogFragment != null) dialogFragment.dismiss();
        dialogFragment =
                PollDetailDialogFragment.newInstance(poll, poll.getItems().indexOf(option));
        if (dialogFragment != null)
            dialogFragment.show(PollDetailFragmentV2.this.getChildFragmentManager(), "dialog");
    }

    /**
     * Removes the "ADD_POLL" marker row, found by string equality, shows the input row, focuses it
     * and raises the keyboard; onIvCloseClicked undoes this.
     */
    private void showAddOption() {
        items.remove("ADD_POLL");
        adapter.setItems(items);
        llAddVote.setVisibility(View.VISIBLE);
        etAdd.requestFocus();
        showKeyboard();
    }

    /**
     * The fetchPoll reply for this fragment.
     */
    @Override
    public void onData(String id, Object data) {
        bindPoll(id, (Poll) data);
    }

    @Override
    public void onInternetChanged() {
        // Retries only after a failed load, when no load is running and the device is connected
        // again.
        if (!loading && loadFailed && NetworkHelper.isConnected(activity)) loadPollDetail();
    }

    @Override
    public void onError(String s) {
        // The flags are set before the null check, so a later reconnect can still retry after the
        // view is gone.
        loading = false;
        loadFailed = true;
        if (progressLoading == null) return;
        progressLoading.setVisibility(View.GONE);
        showFrameEmpty();
        // Offline shows the retry icon; online the error is shown as empty text without retry.
        if (!NetworkHelper.isConnected(activity)) {
            showRetryButton();
            hideEmptyText();
        } else {
            showEmptyText();
            hideRetryButton();
        }
    }

    @Override
    public void onComplete() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the arguments are read.
        currentInstance = this;
        registry = application.getPushFacade().getCache();
        registry.addListener(this);
        // Without arguments threadId stays 0 and pollId stays null.
        int threadId = 0;
        if (getArguments() != null) {
            threadId = getArguments().getInt("thread_id");
            pollId = getArguments().getString("poll_detail_id");
            pollUpdate = getArguments().getBoolean("poll_update");
        }
        // Init thread
        thread = application.getMessageBusiness().getThreadById(threadId);

        userId = application.getAccountBusiness().getUserId();
        // The current user is added to the thread's member list if missing, and is added at most
        // once.
        if (!thread.getMemberNumbers().contains(userId)) {
            thread.getMemberNumbers().add(userId);
        }

        // The adapter gets this listener, which holds the fragment only through a WeakReference,
        // so the adapter does not keep the fragment reachable; calls after it is collected do
        // nothing.
        voteListener = new WeakPollListener(PollDetailFragmentV2.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View view = inflater.inflate(R.layout.fragment_poll_detail_v2, container, false);
        // Binding has to come before initView, which uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // hideKeyboard needs etAdd, so it runs before unbind. The dialog is dismissed only while
        // state is not saved, and unbind comes last so that earlier steps still see the views.
        currentInstance = null;
        hideKeyboard();
        ChatActivity.pollMessage = null;
        if (registry != null) registry.removeListener(PollDetailFragmentV2.this);
        if (dialogFragment != null && !stateSaved) dialogFragment.dismissAllowingStateLoss();
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.empty_retry_button)
    public void onEmptyRetryButtonClicked() {
        loadPollDetail();
    }

    /**
     * Hides the input row and re-adds the marker when status is 1 or the user created the poll;
     * unlike bindPoll, this does not check visibility.
     */
    @OnClick(R.id.iv_close)
    public void onIvCloseClicked() {
        llAddVote.setVisibility(View.GONE);
        if (poll.getStatus() == 1 || poll.getQuestion().equals(userId))
            items.add("ADD_POLL");
        adapter.setItems(items);
        hideKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // stateSaved is true from onSaveInstanceState until the next onResume, and onDestroyView
        // reads it before dismissing the voter sheet.
        stateSaved = false;
    }

    boolean stateSaved;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @OnClick(R.id.tv_add)
    public void onTvAddClicked() {
        // Blank or whitespace-only input is rejected, but the title that is stored keeps the
        // spaces as typed.
        if (etAdd.getText() != null && etAdd.getText().toString().trim().length() > 0) {
            String title = etAdd.getText().toString();
            // isNew is true when no existing title matches, ignoring case;
            // e.g. "yes" blocks "YES".
            boolean isNew = true;
            for (PollItem option : poll.getItems()) {
                if (ListUtils.isEqual(option.getTitle().toUpperCase(), title.toUpperCase())) {
                    isNew = false;
                    break;
                }
            }

            // A new item gets the current time in milliseconds as a local id, goes to the front of
            // the rows, and turns Save to the select color. The server items that submitNewOptions
            // merges are what submitVote later reads ids from.
            if (isNew) {
                hasNewOption = true;
                etAdd.setText("");
                PollItem dataAdd = new PollItem();
                dataAdd.setItemId(String.valueOf(System.currentTimeMillis()));
                dataAdd.setTitle(title);
                poll.addItem(dataAdd);
                items.add(0, dataAdd);
                adapter.setItems(items);

                saveText.setTextColor(ContextCompat.getColor(ApplicationController.getInstance(), R.color.videoColorSelect));
            } else {
                activity.showToastResAsync(R.string.poll_detail_notify_exist_vote);
            }
        } else {
            activity.showToastResAsync(R.string.poll_detail_notify_enter_vote);
        }
    }

    /**
     * Views are matched by identity against the ones setupToolbar stored. Save opens the loading
     * dialog, rebuilds selectedIds from the current selection, and takes the options-first path
     * only when a new option was added.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            activity.onBackPressed();
        } else if (v == saveText) {
            activity.showLoading("", getString(R.string.loading));
            selectedIds = new ArrayList();
            ArrayList<PollItem> items = poll.getItems();
            for (PollItem item : items) {
                if (item.isSelected()) selectedIds.add(item.getTitle());
            }
            if (hasNewOption) {
                submitNewOptions();
            } else {
                submitVote();
            }
        } else if (v == ivMore) {

            BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(activity, true);
            dialog.setMenuItems(buildMenuItems());
            dialog.setItemListener(new ItemSelectListener() {
                @Override
                public void onSelected(int actionId, Object item) {
                    switch (actionId) {
                        // Pin toggle. In a thread where usesSecondaryMode() is true and the user
                        // is not admin, both directions stop with a toast. Pinning a thread whose
                        // image profile has a non-empty image asks first; confirming pins, sends a
                        // pin message, replaces the profile through createImageProfile and saves
                        // the thread. Pin statuses other than 0 and 1 do nothing.
                        case 646:
                            if (poll.getPinStatus() == 1) {
                                if (thread.usesSecondaryMode() && !thread.isAdmin()) {
                                    activity.showToastResAsync(R.string.poll_pin_in_private_group);
                                    return;
                                }
                                updatePollState(0);
                            } else if (poll.getPinStatus() == 0) {
                                if (thread.usesSecondaryMode() && !thread.isAdmin()) {
                                    activity.showToastResAsync(R.string.poll_pin_in_private_group);
                                    return;
                                }
                                if (thread.getImageProfile() != null && !TextUtils.isEmpty(thread.getImageProfile().getImg())) {
                                    ConfirmDialog dialog = new ConfirmDialog(activity, true);
                                    dialog.setMessageText(activity.getResources().getString(R.string.poll_change_pin));
                                    dialog.setPositiveText(activity.getResources().getString(R.string.poll_pin_this_survey));
                                    dialog.setNegativeText(activity.getResources().getString(R.string.no));
                                    dialog.setPositiveListener(new DialogCallback() {
                                        @Override
                                        public void onConfirm(Object result) {
                                            updatePollState(1);
                                            application.getMessageBusiness().sendPinMessage(thread, null, activity, true);
                                            thread.createImageProfile("");
                                            application.getMessageBusiness().saveThreadAsync(thread);
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    updatePollState(1);
                                }
                            }
                            break;
                        case 647:{
                            updatePollState(2);
                            break;
                        }
                        // Closing always asks for confirmation before updatePollState(3).
                        case 648:{
                            ConfirmDialog dialog = new ConfirmDialog(activity, true);
                            dialog.setTitleText(activity.getResources().getString(R.string.poll_title_close_survey));
                            dialog.setMessageText(activity.getResources().getString(R.string.poll_msg_close_survey));
                            dialog.setNegativeText(activity.getResources().getString(R.string.cancel));
                            dialog.setPositiveText(activity.getResources().getString(R.string.poll_close));
                            dialog.setPositiveListener(new DialogCallback() {
                                @Override
                                public void onConfirm(Object result) {
                                    updatePollState(3);
                                }
                            });
                            dialog.show();
                            break;
                        }
                    }
                }
            }).show();
        }
    }

    /**
     * Applies a fetched poll. Once the flags are reset it returns early if the view is gone. Each
     * option's voters are de-duplicated, so [u1,u2,u1] becomes [u1,u2]. Selection comes from the
     * server's item ids, and the received titles become optionNames and the initial selection.
     * Options are sorted, then appended to the rows with an optional add marker, and the header,
     * expiry, status line and toolbar are filled in.
     */
    public void bindPoll(String msg, Poll result) {
        loading = false;
        loadFailed = false;

        if (progressLoading == null) return;

        progressLoading.setVisibility(View.GONE);
        poll = result;
        ArrayList<PollItem> items = poll.getItems();
        serverSelectedIds = new ArrayList();
        initialSelectedIds = new ArrayList();
        serverSelectedIds.addAll(poll.getSelectedItems());
        optionNames.clear();
        if (ListUtils.notEmpty(items)) {
            for (PollItem option : items) {
                ArrayList<String> distinctVoters = new ArrayList<>();
                ArrayList<String> voters = option.getVoters();
                for (int index = 0; index < voters.size(); index++) {
                    String userId = voters.get(index);
                    if (!distinctVoters.contains(userId)) {
                        distinctVoters.add(userId);
                    }
                }
                option.setVoters(distinctVoters);

                optionNames.add(option.getTitle());
                if (serverSelectedIds.contains(option.getItemId())) {
                    option.setSelected(true);
                } else {
                    option.setSelected(false);
                }

                if (option.isSelected()) initialSelectedIds.add(option.getTitle());
            }
        }

        // Sorts by distinct voter count, highest first: counts 1, 3, 2 become 3, 2, 1.
        // Collections.sort is stable, so ties keep the server's order.
        Collections.sort(
                items,
                new Comparator<PollItem>() {
                    public int compare(PollItem item1, PollItem item2) {

                        if (item1.getVoters().size() > item2.getVoters().size()) {
                            return -1;
                        } else if (item1.getVoters().size() < item2.getVoters().size()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

        multiChoice = poll.getChoice() != 1;

        // Appends to the existing rows rather than replacing them.
        this.items.addAll(items);
        // The add row appears only when visibility is not 1 and either status is 1 or the current
        // user created the poll.
        if (this.poll.getVisibility() != 1 && (poll.getStatus() == 1 || poll.getQuestion().equals(userId)))
            this.items.add("ADD_POLL");
        adapter.setItems(this.items);
        adapter.setPoll(this.poll);
        updateVoteCount();
        if (ListUtils.isEqual(result.getQuestion(), userId)) {
            tvPollOwner.setText(String.format(getString(R.string.poll_detail_creator), getString(R.string.you)));
        } else {
            ArrayList creatorList = new ArrayList();
            creatorList.add(result.getQuestion());
            tvPollOwner.setText(String.format(getString(R.string.poll_detail_creator), application.getContactBusiness().getNames(creatorList)));
        }

        // A close time of zero or less hides the expiry row.
        if (poll.getCloseTime() <= 0) {
            llExpire.setVisibility(View.GONE);
        } else {
            llExpire.setVisibility(View.VISIBLE);
            tvExpire.setText(
                    Html.fromHtml(
                            formatLabelHtml(
                                    getString(R.string.poll_detail_notify_expire) + ": ",
                                    TimeHelper.formatDateTime(
                                            poll.getCloseTime(), getResources()))));
        }

        if (poll.getTotalVotes() == 0) {
            llAnonymous.setVisibility(View.GONE);
        } else {
            llAnonymous.setVisibility(View.VISIBLE);
        }

        Map<String, String> userIds = new HashMap<>();
        if (poll != null) {
            ArrayList<Object> items1 = adapter.getItems();
            for (int index = 0; index < items1.size(); index++) {
                Object item = items1.get(index);
                if (item instanceof PollItem) {
                    PollItem pollItem = (PollItem) item;

                    for (int i = 0; i < pollItem.getVoters().size(); i++) {
                        String voter = pollItem.getVoters().get(i);
                        userIds.put(voter, "");
                    }
                }
            }
        }

        // With no voters the status line shows only the creation time; otherwise it also shows the
        // distinct voter count.
        if (userIds.size() == 0) {
            tvPollStatus.setText(TimeHelper.formatDateTime(poll.getCreatedTime(), getResources()));
        } else {
            tvPollStatus.setText(
                    String.format(
                            getString(R.string.poll_detail_status),
                            TimeHelper.formatDateTime(poll.getCreatedTime(), getResources()),
                            String.valueOf(userIds.size())));
        }

        tvPollName.setText(poll.getTitle());

        saveText.setVisibility(View.VISIBLE);
        frameContent.setVisibility(View.VISIBLE);

        application.getMessageBusiness().notifyThreadChanged(thread.getThreadId());
        ivMore.setVisibility(View.VISIBLE);
        // Visibility 1 shows the poll as closed: Save is relabelled, greyed, disabled and loses
        // its listener, and the menu is hidden.
        if(poll.getVisibility() == 1){
            saveText.setText(activity.getResources().getString(R.string.poll_closed));
            saveText.setTextColor(ContextCompat.getColor(activity, R.color.videoColorDisSelect));
            saveText.setEnabled(false);
            saveText.setOnClickListener(null);
            ivMore.setVisibility(View.GONE);
        }
    }

    /**
     * Returns HTML with the label and value in two fixed-color font spans, which bindPoll passes
     * to Html.fromHtml.
     */
    private String formatLabelHtml(String label, String text) {
        return String.format(
                "<font color=\"#6D6D6D\">%s </font> <font color=\"#f26522\">%s</font>",
                label, text);
    }

    /**
     * WeakPollListener implements this: onOptionClick goes to toggleOption, onAddPoll to
     * showAddOption and onOptionMore to showOptionDialog.
     */
    public interface PollVoteListener {
        void onOptionClick(PollItem option);

        void onAddPoll();

        void onOptionMore(PollItem option);
    }

    private static class WeakPollListener implements PollVoteListener {
        WeakReference ref;

        WeakPollListener(PollDetailFragmentV2 fragment) {
            ref = new WeakReference(fragment);
        }

        @Override
        public void onOptionClick(PollItem option) {
            PollDetailFragmentV2 fragment = (PollDetailFragmentV2) ref.get();
            if (fragment != null) fragment.toggleOption(option);
        }

        @Override
        public void onAddPoll() {
            PollDetailFragmentV2 fragment = (PollDetailFragmentV2) ref.get();
            if (fragment != null) fragment.showAddOption();
        }

        @Override
        public void onOptionMore(PollItem option) {
            PollDetailFragmentV2 fragment = (PollDetailFragmentV2) ref.get();
            if (fragment != null) fragment.showOptionDialog(option);
        }
    }

    /**
     * A bottom sheet with one tab per option, each listing that option's voters. The poll and the
     * starting tab index come in through arguments.
     */
    public static class PollDetailDialogFragment extends BottomSheetDialogFragment {
        Unbinder unbinder;
        @BindView(R.id.tab_layout)
        TabLayout tabLayout;
        @BindView(R.id.view_pager)
        ViewPager viewPager;

        private Poll poll;
        private int position;

        /**
         * Each tab is titled with the option and its voter count, such as "Yes (3)". With three or
         * fewer options the tabs are fixed and fill the width. setupWithViewPager runs after the
         * adapter is set, so the tabs take their titles from getPageTitle.
         */
        private void initView() {

            PollTabAdapter tabAdapter =
                    new PollTabAdapter(getChildFragmentManager());
            ArrayList<PollItem> options = poll.getItems();

            for (PollItem option : options) {
                String title = option.getTitle() + " (" + option.getVoters().size() + ")";
                tabAdapter.addPage(title, PollVoteFragment.newInstance(option));
            }

            viewPager.setAdapter(tabAdapter);
            viewPager.setCurrentItem(position);

            if (poll.getItems().size() <= 3) {
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }

            tabLayout.setupWithViewPager(viewPager);
        }

        private static PollDetailDialogFragment newInstance(Poll poll, int position) {
            Bundle args = new Bundle();
            args.putSerializable("POLL_OBJECT", poll);
            args.putInt("POLL_POSITION", position);
            PollDetailDialogFragment fragment = new PollDetailDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            poll =
                    getArguments() != null
                            ? (Poll) getArguments().getSerializable("POLL_OBJECT")
                            : null;
            // Without arguments poll is null and position is 0.
            position = getArguments() != null ? getArguments().getInt("POLL_POSITION") : 0;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ExpandableBottomSheetDialog dialog = new ExpandableBottomSheetDialog(getContext(), getTheme());
            dialog.setOnShowListener(
                    new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            try {
                                FrameLayout bottomSheet =
                                        (FrameLayout)
                                                dialog.findViewById(
                                                        com.google.android.material.R.id
                                                                .design_bottom_sheet);
                                BottomSheetBehavior mBottomSheetBehavior =
                                        BottomSheetBehavior.from(bottomSheet);
                                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                dialog.setExpandable(true);
                            } catch (Exception ex) {
                                Logger.logDebugWithThrowable(
                                        "PollDetailFragmentV2", "show: Can not expand", ex);
                            }
                        }
                    });
            return dialog;
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_dialog_poll_detail, container, false);
            unbinder = ButterKnife.bind(this, view);
            initView();
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            unbinder.unbind();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The listener is never removed, so on every layout pass it sets the sheet height to
            // min(350dp, half the activity height) and then expands it with no peek height. At
            // density 2 that is 700px, and a 1200px activity gives 600, so the height is 600.
            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() { // note: onGlobalLayout() maybe called multiple times
                                    FrameLayout bottomSheet = (FrameLayout) ((ExpandableBottomSheetDialog) getDialog()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                                    if (bottomSheet != null) {
                                        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                                        // set the height first, and then set the state
                                        layoutParams.height =
                                                Math.min(
                                                        ListUtils.dpToPx(350.0F),
                                                        ScreenUtils2.getActivityHeight(getActivity())
                                                                / 2);
                                        bottomSheet.setLayoutParams(layoutParams);
                                        BottomSheetBehavior bottomSheetBehavior =
                                                BottomSheetBehavior.from(bottomSheet);
                                        bottomSheetBehavior.setState(
                                                BottomSheetBehavior.STATE_EXPANDED);
                                        bottomSheetBehavior.setPeekHeight(0);
                                    }
                                }
                            });
        }

        /**
         * titles and fragments are parallel lists indexed by page; addPage appends to both and
         * notifies the pager. getItem returns the stored fragment instance.
         */
        private static class PollTabAdapter extends FragmentStatePagerAdapter {
            private ArrayList titles = new ArrayList();
            private ArrayList fragments = new ArrayList();

            PollTabAdapter(FragmentManager fm) {
                super(fm);
            }

            void addPage(String title, Fragment fragment) {
                titles.add(title);
                fragments.add(fragment);
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return (CharSequence) titles.get(position);
            }
        }

        /**
         * Lists the contacts who voted for one option.
         */
        public static class PollVoteFragment extends BaseFragment2 {
            Unbinder unbinder;
            @BindView(R.id.rec_vote)
            RecyclerView recVote;
            @BindView(R.id.tv_empty)
            TextView tvEmpty;

            private PollItem option;

            /**
             * With voters, their contacts are looked up and the current account's contact is
             * renamed to the "you" string; without voters the list is empty and the empty text
             * shows. Taps on rows do nothing.
             */
            private void initView() {
                ArrayList<Contact> voteUser;
                if (ListUtils.notEmpty(option.getVoters())) {
                    tvEmpty.setVisibility(View.GONE);
                    voteUser = ApplicationController.getInstance().getContactBusiness().getContacts(option.getVoters());
                    for (Contact contact : voteUser) {
                        // Compares against the current account's user id.
                        if(ListUtils.isEqual(contact.getNumber(), application.getAccountBusiness().getUserId())){
                            contact.setName(getString(R.string.you));
                        }
                    }
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    voteUser = new ArrayList();
                }

                GiftReceiverAdapter adapter =
                        new GiftReceiverAdapter(
                                ApplicationController.getInstance(),
                                voteUser,
                                new ClickItemListener() {
                                    @Override
                                    public void onItemClick2(View view, Object o, int position) {}
                                },
                                8);

                recVote.setAdapter(adapter);
                recVote.setLayoutManager(new LinearLayoutManager(activity));
            }

            public static PollVoteFragment newInstance(PollItem item) {
                Bundle args = new Bundle();
                args.putSerializable("POLL_ITEM", item);
                PollVoteFragment fragment = new PollVoteFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Without arguments option is null and initView would fail, so instances must come
                // from newInstance.
                option =
                        (PollItem)
                                (getArguments() != null
                                        ? getArguments().getSerializable("POLL_ITEM")
                                        : null);
            }

            @Override
            public View onCreateView(
                    LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_poll_vote, container, false);
                unbinder = ButterKnife.bind(this, view);
                initView();
                return view;
            }

            @Override
            public void onDestroyView() {
                super.onDestroyView();

                unbinder.unbind();
            }
        }
    }
}
