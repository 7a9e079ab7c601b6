/*
 * Shows one chat poll in a list and lets the current user pick answers, add options and submit a
 * vote. onCreate resolves the thread and the user's number from the arguments, then onCreateView
 * binds the views and initView builds the adapter and starts fetchPoll. The result comes back
 * through onData into displayPoll, which resets answerList, answerTexts, savedAnswers and
 * originalAnswers from the poll. The selection handler, the vote button and the vote submission
 * all read those lists. When a vote or a new option succeeds, a poll chat message is built and
 * stored in the thread's memory, and a vote also closes the parent bottom sheet.
 */
package com.jalrolix.mocha.module.chat.poll;

import listener.PollVoteListener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Poll;
import com.jalrolix.mocha.database.model.PollItem;
import com.jalrolix.mocha.helper.KeyboardUtils;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ActivityUtils2;

import ui.adapter.BaseFragment2;

import app.backend.PollManager;
import app.ui.common.ToastUtil;
import polladapter.VoteBottomSheetAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class PollDetailFragmentV3 extends BaseFragment2 implements ApiDataCallback, PollVoteListener {


    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.rcv_poll)
    RecyclerView rcvPoll;
    @BindView(R.id.tv_vote)
    RoundTextView tvVote;
    @BindView(R.id.loading_view)
    LoadingViewSC loadingViewSC;

    @BindView(R.id.layout_input_option)
    View layoutAddVote;
    @BindView(R.id.edt_input_option)
    AppCompatEditText edtInputOption;
    @BindView(R.id.tv_show_add_option)
    View viewAddOption;

    /**
     * Backing list shared with the adapter. displayPoll and the add-option callback clear and
     * refill it, and selection changes edit its items in place.
     */
    private ArrayList answerList = new ArrayList<>();
    private Poll poll;
    private Unbinder unbinder;
    private VoteBottomSheetAdapter adapter;
    private String pollId;
    private String currentUser;
    /**
     * Set when the user unselects an answer whose title is in originalAnswers. While it is true,
     * updateVoteButton keeps the button enabled even with nothing selected.
     */
    private boolean wasVoted = false;
    private ChatThread thread;
    /**
     * Set in displayPoll. It is false only when the poll's choice value is 1, and then selecting
     * one answer unselects the others.
     */
    private boolean multiChoice;
    /**
     * Titles that were selected when the poll loaded. onClickVote compares them with
     * selectedAnswers to block a vote that changes nothing.
     */
    private ArrayList originalAnswers;
    /**
     * Titles of every option. addNewOption checks them for duplicates, and they are sent as the
     * existing options when a new one is added.
     */
    private ArrayList answerTexts = new ArrayList();
    /**
     * Holds only the option being submitted, because it is recreated on each addNewOption call.
     */
    private ArrayList newOptions = new ArrayList();
    /**
     * Item ids the poll reports as selected. They mark items in displayPoll and are sent with the
     * vote as the previous choice.
     */
    private ArrayList savedAnswers;
    /**
     * Titles of the currently selected items, rebuilt each time updateVoteButton runs.
     */
    private ArrayList selectedAnswers;

    /**
     * Titles are compared in upper case, so "yes" is rejected when "Yes" exists: a toast is shown
     * and nothing is sent.
     */
    private void addNewOption(String option) {
        this.newOptions = new ArrayList();
        boolean valid = true;
        if (ListUtils.isNotEmpty(answerTexts)) {
            Iterator iterator = answerTexts.iterator();
            while (iterator.hasNext()) {
                if (ActivityUtils2.isEqual(((String) iterator.next()).toUpperCase(), option.toUpperCase())) {
                    activity.showToast(R.string.poll_detail_notify_exist_vote);
                    valid = false;
                    break;
                }
            }
        }
        if (valid) {
            newOptions.add(option);

            submitNewOption();
        }
    }

    /**
     * Matches titles case-insensitively and returns false when originalAnswers has no entries.
     */
    private boolean isAnswerVoted(String answer) {
        if (ListUtils.isNotEmpty(originalAnswers)) {
            Iterator iterator = originalAnswers.iterator();
            while (iterator.hasNext()) {
                if (((String) iterator.next()).toUpperCase().equals(answer.toUpperCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void dismissParentSheet() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof PollDetailBottomSheet) {
            ((PollDetailBottomSheet) parentFragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Also rebuilds selectedAnswers from the titles of selected items.
     */
    private void updateVoteButton() {
        Iterator iterator;
        selectedAnswers = new ArrayList();
        boolean enabled = true;
        boolean hasSelection = false;
        if (ListUtils.isNotEmpty(answerList)) {
            iterator = this.answerList.iterator();
            while (iterator.hasNext()) {
                PollItem itemPoll = (PollItem) iterator.next();
                if (itemPoll.isSelected()) {
                    selectedAnswers.add(itemPoll.getTitle());
                    hasSelection = true;
                }
            }

        }
        // without an earlier vote, voting needs at least one selected answer
        if (!this.wasVoted) {
            // Once wasVoted is true the button stays enabled with an empty selection, so
            // onClickVote can submit no ids.
            enabled = hasSelection;
        }
        this.tvVote.setEnabled(enabled);

        if (enabled) {
            this.tvVote.setBackgroundColorRound(ContextCompat.getColor(ApplicationController.getInstance(), R.color.v5_main_color));
            this.tvVote.setTextColor(ContextCompat.getColor(ApplicationController.getInstance(), com.brarevio.R.color.white));
        } else {
            this.tvVote.setBackgroundColorRound(ContextCompat.getColor(ApplicationController.getInstance(), R.color.bg_search_box));
            this.tvVote.setTextColor(ContextCompat.getColor(ApplicationController.getInstance(),R.color.v5_cancel_press));
        }
    }

    /**
     * Builds a poll message for the thread and records its state in the thread's reactions map by
     * packet id. An existing entry is only raised, never lowered: with 2 stored and a message
     * state of 1, the entry stays 2.
     */
    private void saveOptionToThread(Poll poll) {
        ThreadBusiness msgBusiness = ApplicationController.getInstance().getMessageBusiness();
        ChatMessage message = msgBusiness
                .createPollMessage(thread, poll, false, true);
        HashMap<String, Integer> reactions = thread.getReactions();
        int state;
        if (reactions.containsKey(message.getPacketId())) {
            state = reactions.get(message.getPacketId());
            if (state < message.getState()) {
                reactions.put(message.getPacketId(), message.getState());
            }
        } else {
            reactions.put(message.getPacketId(), message.getState());
        }
        msgBusiness.insertNewMessageToMemory(message, thread);
    }

    private void loadPollDetail() {
        // The result arrives at this fragment's onData, or at onError, which shows the error
        // state.
        this.loadingViewSC.showLoading();
        PollManager.getInstance(application).fetchPoll(pollId, this,
                thread == null ? -1 : thread.getThreadType());
    }


    /**
     * onCreate expects the bundle to hold an int "thread_id" and a string "poll_detail_id".
     */
    public static PollDetailFragmentV3 newInstance(Bundle data) {
        PollDetailFragmentV3 fragment = new PollDetailFragmentV3();
        fragment.setArguments(data);
        return fragment;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edtInputOption, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Sends the group id, the poll id, all existing titles and the new option, and handles the
     * reply in the anonymous callback below.
     */
    private void submitNewOption() {
        PollManager.getInstance(application).addMoreOptions(thread.getGroupId(), poll.getPollId(), answerTexts, newOptions, new ApiDataCallback() {
            @Override
            public void onData(String data, Object poll) {
                onPollFetched(data, (Poll) poll);
            }

            @Override
            public void onError(String error) {
                // A failed add drops the pending option again.
                if (ListUtils.isNotEmpty(newOptions)) {
                    newOptions.remove(newOptions.size() - 1);
                }
                activity.hideLoadingDialog();
                // The error string is parsed as a number. Code 418 shows the poll-expired message,
                // and any other code or a non-numeric string shows the generic error.
                try {
                    int code = Integer.valueOf(error).intValue();
                    if (code == 418) {
                        ToastUtil.show(ApplicationController.getInstance(), ApplicationController.getInstance().getString(R.string.poll_detail_expire));
                    } else {
                        ToastUtil.show(ApplicationController.getInstance(), ApplicationController.getInstance().getString(R.string.e601_error_but_undefined));
                    }
                } catch (Exception e) {
                    ToastUtil.show(ApplicationController.getInstance(), ApplicationController.getInstance().getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onComplete() {

            }

            // Each returned item is removed and then re-added, so an item already in the local
            // poll, by equals, moves to the end instead of being doubled. Every returned title is
            // appended to answerTexts.
            public void onPollFetched(String url, Poll poll) {
                edtInputOption.setText("");
                for (int i = 0; i < poll.getItems().size(); i++) {
                    PollItem item = poll.getItems().get(i);
                    PollDetailFragmentV3.this.poll.getItems().remove(item);
                    PollDetailFragmentV3.this.poll.getItems().add(item);
                    answerTexts.add(item.getTitle());
                }
                answerList.clear();
                answerList.addAll(PollDetailFragmentV3.this.poll.getItems());
                adapter.setItems(answerList);

                // The adapter refresh runs 200 ms after setItems.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 200);

                onClickCloseInput();
                // Passes true as the last createPollMessage flag, whereas the vote path passes
                // false.
                saveOptionToThread(poll);
            }

        });
    }


    /**
     * Must run after ButterKnife.bind, because it uses rcvPoll and then starts the fetch.
     */
    private void initView() {
        adapter = new VoteBottomSheetAdapter(getActivity(), answerList);
        adapter.setCallback(this);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
        rcvPoll.setLayoutManager(layoutManager);
        rcvPoll.setAdapter(adapter);

        loadPollDetail();
    }

    @Override
    public void onOptionClick(PollItem item) {
        // The member list opens only when the item has voters and the parent is a
        // PollDetailBottomSheet.
        if (getParentFragment() != null && getParentFragment() instanceof PollDetailBottomSheet) {
            if (ListUtils.isNotEmpty(item.getVoters())) {
                ((PollDetailBottomSheet) getParentFragment()).showMemberFragment(item);
            }
        }
    }

    /**
     * Changes the matching item's selection, voters and count locally before anything is sent.
     * Example in single choice: A is selected with 3 votes, and selecting B drops A to 2 and
     * raises B by one.
     */
    @Override
    public void onOptionSelected(PollItem item, boolean selected) {
        if (ListUtils.isNotEmpty(answerList)) {
            selectedAnswers = new ArrayList();

            Iterator answerIterator = answerList.iterator();
            while (answerIterator.hasNext()) {
                PollItem answer = (PollItem) answerIterator.next();
                // Items are matched by id equality.
                if (answer.getItemId().equals(item.getItemId())) {
                    answer.setSelected(selected);
                    if (answer.isSelected()) {
                        int votes = answer.getTotalVoted() + 1;
                        answer.addVoter(currentUser);
                        answer.setTotalVoted(votes);
                    } else {
                        // Each unselect overwrites wasVoted, so it reflects only the last answer
                        // unselected.
                        wasVoted = isAnswerVoted(item.getTitle());

                        answer.removeVoter(currentUser);
                        answer.setTotalVoted(answer.getTotalVoted() - 1);
                    }

                    break;
                }
            }
            // Only single-choice selection clears the other answers, and each cleared answer loses
            // the user as a voter and one vote.
            if (!multiChoice && selected) {
                for (PollItem answer : (ArrayList<PollItem>) answerList) {
                    if (!answer.getItemId().equals(item.getItemId()) && answer.isSelected()) {
                        answer.setSelected(false);
                        int votes = answer.getTotalVoted() - 1;
                        answer.removeVoter(currentUser);
                        answer.setTotalVoted(votes);
                    }

                }
            }

            adapter.setItems(answerList);

            // updateVoteButton runs inside this delayed task, so the button state and
            // selectedAnswers catch up 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    updateVoteButton();
                }
            }, 200);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edtInputOption.getWindowToken(), 0);
        }
    }

    /**
     * Rebuilds all per-poll state from a freshly fetched poll and then refreshes the list and the
     * vote button.
     */
    public void displayPoll(String url, Poll poll) {
        loadingViewSC.showSuccess();
        answerList.clear();
        answerTexts.clear();

        this.poll = poll;
        tvTitle.setText(poll.getTitle());

        savedAnswers = new ArrayList();
        savedAnswers.addAll(this.poll.getSelectedItems());

        originalAnswers = new ArrayList();
        ArrayList<PollItem> items = this.poll.getItems();
        if (ActivityUtils2.isNotEmpty(items)) {
            for (PollItem item : items) {
                // drop duplicate voters
                ArrayList<String> itemVoteNumbers = new ArrayList<>();
                ArrayList<String> voters = item.getVoters();
                for (int n = 0; n < voters.size(); n++) {
                    if (!itemVoteNumbers.contains(voters.get(n))) {
                        itemVoteNumbers.add(voters.get(n));
                    }
                }
                item.setVoters(itemVoteNumbers);
                answerTexts.add(item.getTitle());
                // savedAnswers holds item ids, so it is checked against getItemId, while
                // originalAnswers stores titles.
                if (savedAnswers.contains(item.getItemId())) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                if (item.isSelected()) {
                    originalAnswers.add(item.getTitle());
                }
            }
        }
        // Orders options by distinct voter count, highest first. Collections.sort is stable, so
        // tied options keep their order.
        Collections.sort(items, new Comparator<PollItem>() {
            public int compare(PollItem lhs, PollItem rhs) {
                if (lhs.getVoters().size() > rhs.getVoters().size()) {
                    return -1;
                }
                if (lhs.getVoters().size() < rhs.getVoters().size()) {
                    return 1;
                }
                return 0;

            }
        });
        multiChoice = this.poll.getChoice() != 1;
        // Visibility 1 makes the adapter editable and leaves the add-option view as it is.
        // Otherwise, when status is not 1 the view shows only if getQuestion equals the user's
        // number, and when status is 1 it shows for everyone.
        if (this.poll.getVisibility() == 1) {
            this.adapter.setEditable(true);
        } else if (this.poll.getStatus() != 1) {

            if (this.poll.getQuestion().equals(currentUser)) {
                viewAddOption.setVisibility(View.VISIBLE);
            } else {
                viewAddOption.setVisibility(View.GONE);
            }

        } else {
            viewAddOption.setVisibility(View.VISIBLE);
        }

        // items is the poll's own list, so answerList and poll.getItems() share the same item
        // objects.
        answerList.addAll(items);
        adapter.setItems(answerList);
        adapter.notifyDataSetChanged();
        tvVote.setVisibility(View.VISIBLE);
        updateVoteButton();

    }

    @Override
    public void onData(String url, Object data) {
        displayPoll(url, (Poll) data);
    }

    @Override
    public void onError(String error) {
        loadingViewSC.showError();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Only an empty string is refused. Spaces are not trimmed, so a spaces-only option goes on to
     * addNewOption.
     */
    @OnClick(R.id.tv_add_option)
    public void onClickAddOption() {
        String option = edtInputOption.getText().toString();
        if (option.isEmpty()) {
            ToastUtil.show(ApplicationController.getInstance(), getString(R.string.poll_msg_item_empty));
        } else {
            addNewOption(option);
        }
    }

    /**
     * Also called after a new option is added, to clear and hide the input.
     */
    @OnClick(R.id.iv_close_input)
    public void onClickCloseInput() {
        edtInputOption.setText("");
        layoutAddVote.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(edtInputOption);
    }

    @OnClick(R.id.tv_show_add_option)
    public void onClickShowLayoutAdd() {
        layoutAddVote.setVisibility(View.VISIBLE);
        edtInputOption.requestFocus();
        showKeyboard();
    }


    @OnClick(R.id.tv_vote)
    public void onClickVote() {
        // Blocks a resubmit when the selected titles match the loaded ones in content and size.
        // For example, an original [A, B] and a selection [B, A] shows the toast. With no original
        // answers the vote always goes ahead.
        if (ListUtils.isNotEmpty(originalAnswers) && ListUtils.isNotEmpty(selectedAnswers)
                && originalAnswers.containsAll(selectedAnswers) && (originalAnswers.size() == selectedAnswers.size())) {
            activity.showToast(R.string.poll_detail_notify_your_answer_is_the_same_as_the_last_time_you_voted);
            return;
        }
        loadingViewSC.showLoading();
        ArrayList selectedIds = new ArrayList();
        // Turns the selected titles back into item ids by scanning the poll's items.
        for (PollItem item : poll.getItems()) {
            if (selectedAnswers.contains(item.getTitle())) {
                selectedIds.add(item.getItemId());
            }
        }
        PollManager.getInstance(application).votePoll(poll.getPollId(), selectedIds, savedAnswers,
                new ApiDataCallback() {
                    @Override
                    public void onComplete() {
                        loadingViewSC.showSuccess();
                    }

                    @Override
                    public void onData(String data, Object poll) {
                        onPollFetched(data, (Poll) poll);
                    }

                    @Override
                    public void onError(String error) {
                        try {
                            int code = Integer.valueOf(error).intValue();
                            if (code == 418) {
                                ToastUtil.show(ApplicationController.getInstance(), ApplicationController.getInstance().getString(R.string.poll_detail_expire));
                            } else {
                                ToastUtil.show(ApplicationController.getInstance(), ApplicationController.getInstance().getString(R.string.e601_error_but_undefined));
                            }
                        } catch (Exception e) {
                            ToastUtil.show(ApplicationController.getInstance(), ApplicationController.getInstance().getString(R.string.e601_error_but_undefined));
                        }
                    }

                    // Stores the updated poll as a chat message in the same way as
                    // saveOptionToThread, but with the last flag false, then closes the bottom
                    // sheet.
                    public void onPollFetched(String url, Poll poll) {
                        ThreadBusiness msgBusiness = ApplicationController.getInstance().getMessageBusiness();
                        ChatMessage message = msgBusiness
                                .createPollMessage(thread, poll, false, false);
                        HashMap<String, Integer> reactions = thread.getReactions();
                        int state;
                        if (reactions.containsKey(message.getPacketId())) {
                            state = reactions.get(message.getPacketId());
                            if (state < message.getState()) {
                                reactions.put(message.getPacketId(), message.getState());
                            }
                        } else {
                            reactions.put(message.getPacketId(), message.getState());
                        }
                        msgBusiness.insertNewMessageToMemory(message, thread);
                        dismissParentSheet();

                    }
                }, thread == null ? -1 : thread.getThreadType());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int threadID = getArguments().getInt("thread_id");
            pollId = getArguments().getString("poll_detail_id");
            // The thread is looked up by id, and the current user's number is added to its members
            // if it is absent.
            thread = application.getMessageBusiness().getThreadById(threadID);
            currentUser = application.getAccountBusiness().getMyNumber();
            if (!thread.getMemberNumbers().contains(currentUser)) {
                thread.getMemberNumbers().add(currentUser);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_detail_poll_v3, container, false);
        // Binding must come before initView, which uses the bound RecyclerView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // hideKeyboard still reads edtInputOption, so it must run before unbind sets that field to
        // null.
        hideKeyboard();
        unbinder.unbind();
    }


}
