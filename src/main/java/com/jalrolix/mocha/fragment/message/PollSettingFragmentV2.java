/*
 * Lets the user configure a chat poll (multiple choice, ballot, adding options, deadline, pinning)
 * before it is created for a thread. The poll name, option list and thread id come from the
 * arguments built by newInstance; onCreate reads them and looks up the thread. onCreateView binds
 * the switches and sets their defaults. onClick keeps the switches consistent and runs the
 * time-then-date pickers that fill the deadline fields. The toolbar's agree text settles pinning
 * and calls submitPoll, which sends the poll through PollManager and, on success, inserts the poll
 * message locally and closes the screen.
 */
package com.jalrolix.mocha.fragment.message;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Poll;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.v5.widget.SwitchButton;

import ui.adapter.BaseFragment2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.backend.PollManager;

/**
 * Receives clicks from the toolbar's back and agree views and from four of the switches; the pin
 * switch has no listener and is read only when agree is tapped.
 */
public class PollSettingFragmentV2 extends BaseFragment2 implements View.OnClickListener {

    @BindView(R.id.ll_allows_multiple_options)
    LinearLayout llAllowsMultipleOptions;
    @BindView(R.id.tb_allows_multiple_options)
    SwitchButton tbAllowsMultipleOptions;
    @BindView(R.id.tb_ballot)
    SwitchButton tbBallot;
    @BindView(R.id.ll_allow_more_options)
    LinearLayout llAllowMoreOptions;
    @BindView(R.id.tb_allow_more_options)
    SwitchButton tbAllowMoreOptions;
    @BindView(R.id.tv_info_allow_more_options)
    TextView tvInfoAllowMoreOptions;
    @BindView(R.id.tb_survey_time_limits)
    SwitchButton tbSurveyTimeLimits;
    @BindView(R.id.tv_info_allows_multiple_options)
    TextView tvInfoAllowsMultipleOptions;
    @BindView(R.id.tv_info_ballot)
    TextView tvInfoBallot;
    @BindView(R.id.tv_info_survey_time_limits)
    TextView tvInfoSurveyTimeLimits;
    @BindView(R.id.tb_pin_survey)
    SwitchButton tbPinSurvey;
    @BindView(R.id.ll_pin_survey)
    LinearLayout llPinSurvey;
    @BindView(R.id.tv_info_pin_survey)
    TextView tvInfoPinSurvey;

    /**
     * Set in onCreateView and released in onDestroyView, so the bound switch fields are usable
     * only between those two calls.
     */
    Unbinder unbinder;

    /**
     * Raw list of option strings from the arguments; its size becomes the maximum number of
     * choices when multiple choice is on.
     */
    private ArrayList pollOptions;
    private String currentUser;
    private String pollName;

    private View backButton;
    private TextView agreeText;
    private ChatThread thread;

    /**
     * Deadline date from the date picker, zero until one is picked; month is zero-based as in
     * Calendar.
     */
    private int year;
    private int month;
    private int dayOfMonth;

    /**
     * Deadline time from the time picker, zero until one is picked; threadId is kept so onCreate
     * can resolve the thread.
     */
    private int hour;
    private int minute;
    private int threadId;

    /**
     * Read from the pin switch on each agree tap and may be cleared before submitting.
     */
    boolean pinSurvey = false;

    /**
     * Replaces the host activity's toolbar with a custom view and registers this fragment as the
     * click listener for its back button and agree text, which onClick tells apart by reference.
     */
    private void setUpToolbar() {
        activity.setCustomViewToolBar(getLayoutInflater().inflate(R.layout.ab_vote_detail, null));
        TextView title = (TextView) activity.getCustomViewToolBar().findViewById(R.id.ab_title);
        TextView statusText = (TextView) activity.getCustomViewToolBar().findViewById(R.id.ab_status_text);
        backButton = activity.getCustomViewToolBar().findViewById(R.id.ab_back_btn);
        agreeText = (TextView) activity.getCustomViewToolBar().findViewById(R.id.ab_agree_text);
        title.setText(R.string.poll_setting_title_set_up_your_survey);
        agreeText.setTextColor(ContextCompat.getColor(application, R.color.videoColorSelect));
        statusText.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        agreeText.setOnClickListener(this);
    }

    /**
     * Packs the arguments under the keys that onCreate reads back, so the values survive fragment
     * re-creation.
     */
    public static PollSettingFragmentV2 newInstance(int threadId, String pollName, ArrayList pollOptions) {
        Bundle args = new Bundle();
        args.putStringArrayList("poll_options", pollOptions);
        args.putInt("thread_id", threadId);
        args.putString("poll_name", pollName);
        PollSettingFragmentV2 fragment = new PollSettingFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the server request from the switch states and the stored deadline, shows a loading
     * dialog, and leaves the rest to the callback, which hides it on success or error.
     */
    private void submitPoll(boolean pin) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth, hour, minute);
        boolean isBallot = tbBallot.isChecked();
        // A ballot turns off multiple choice and adding options in the request, even if those
        // switches are still on.
        boolean isMultipleChoice = !isBallot && tbAllowsMultipleOptions.isChecked();
        boolean isAllowAddOption = !isBallot && tbAllowMoreOptions.isChecked();
        long surveyDeadline = c.getTimeInMillis();
        // Untouched deadline fields mean no date was picked, so the deadline becomes -1; a
        // disabled time-limit switch overrides any picked date the same way.
        surveyDeadline = year == 0 && month == 0 && dayOfMonth == 0 && hour == 0 && minute == 0 ? -1 : surveyDeadline;
        if (!tbSurveyTimeLimits.isChecked()) {
            surveyDeadline = -1;
        }

        activity.showLoadingDialog(null, R.string.waiting);
        // Flags go out as strings: with 4 options and multiple choice the maximum choices is "4",
        // otherwise "1"; the deadline is sent as milliseconds only when positive, else as an empty
        // string; pinning is sent as 1 or 0.
        PollManager.getInstance(application).createPoll(thread, pollName, pollOptions,
                isMultipleChoice ? String.valueOf(pollOptions.size()) : "1", isBallot ? "1" : "0", isAllowAddOption ? "1" : "0",
                surveyDeadline > 0 ? surveyDeadline + "" : "", pin ? 1 : 0, new ApiDataCallback<Poll>() {

                    @Override
                    public void onData(String function, Poll data) {
                        onPollCreated(function, data);
                    }

                    // Turns the returned Poll into a chat message for the thread, updates the
                    // thread's reaction index for that message key, inserts the message into
                    // memory, and pops this screen.
                    public void onPollCreated(String function, Poll poll) {
                        activity.hideLoading();

                        ThreadBusiness messageBusiness = application.getMessageBusiness();
                        ChatMessage pollMessage = messageBusiness.createPollMessage(thread, poll, true, false);
                        // Keeps the highest index per message key: an existing entry of 5 and a
                        // new index of 7 becomes 7, while an entry of 9 stays 9.
                        HashMap<String, Integer> reactions = thread.getReactions();
                        if (reactions.containsKey(pollMessage.getKey())) {
                            if (reactions.get(pollMessage.getKey()) < pollMessage.getIndex()) {
                                reactions.put(pollMessage.getKey(), pollMessage.getIndex());
                            }
                        } else {
                            reactions.put(pollMessage.getKey(), pollMessage.getIndex());
                        }
                        messageBusiness.insertNewMessageToMemory(pollMessage, thread);

                        //do mission gift
                        LuckyWheelHelper.getInstance(ApplicationController.getInstance()).doMission(29);

                        activity.onBackPressed();
                    }

                    @Override
                    public void onError(String error) {
                        activity.hideLoading();

                        try {
                            // The error string is parsed as a number; 418 gets the expiry message,
                            // any other number the generic one, and a non-numeric string throws
                            // and falls to the catch with the same generic message.
                            if (Integer.valueOf(error) == 418) {
                                Toast.makeText(ApplicationController.getInstance(), ApplicationController.getInstance().getString(R.string.poll_create_expire),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ApplicationController.getInstance(), ApplicationController.getInstance().getString(R.string.e601_error_but_undefined),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(ApplicationController.getInstance(), ApplicationController.getInstance().getString(R.string.e601_error_but_undefined),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens on today's date; the chosen date is stored in the fields and the info texts are
     * refreshed, which shows the full deadline.
     */
    private void showDatePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                PollSettingFragmentV2.this.year = y;
                PollSettingFragmentV2.this.month = m;
                dayOfMonth = d;
                updateInfoTexts();
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * First step of deadline selection: the picked time is stored and then the date picker opens,
     * so the date is asked for after the time.
     */
    private void showTimePicker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int m, int h) {
                // By position the first callback value is the hour of day and the second the
                // minute, which is how they are stored here.
                minute = h;
                hour = m;
                showDatePicker();
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Sets each info text to its "chosen" or default string from the current switch state; with
     * the time limit on, the stored fields are formatted as the deadline date and time.
     */
    private void updateInfoTexts() {
        if (tbAllowsMultipleOptions.isChecked()) {
            tvInfoAllowsMultipleOptions.setText(R.string.poll_setting_info_chose_allows_multiple_options);
        } else {
            tvInfoAllowsMultipleOptions.setText(R.string.poll_setting_info_allows_multiple_options);
        }
        if (tbBallot.isChecked()) {
            tvInfoBallot.setText(R.string.poll_setting_info_chose_ballot);
        } else {
            tvInfoBallot.setText(R.string.poll_setting_info_ballot);
        }
        if (tbAllowMoreOptions.isChecked()) {
            tvInfoAllowMoreOptions.setText(R.string.poll_setting_info_chose_allow_more_options);
        } else {
            tvInfoAllowMoreOptions.setText(R.string.poll_setting_info_allow_more_options);
        }
        if (tbSurveyTimeLimits.isChecked()) {
            Calendar timeLimits = Calendar.getInstance();
            // Uses the same field values that submitPoll turns into milliseconds, so the text
            // matches the deadline that will be sent.
            timeLimits.set(year, month, dayOfMonth, hour, minute);
            tvInfoSurveyTimeLimits.setText(String.format(getString(R.string.poll_setting_info_chose_survey_time_limits),
                    TimeUtil.formatDateTime(timeLimits.getTimeInMillis(), getResources())));
        } else {
            tvInfoSurveyTimeLimits.setText(R.string.poll_setting_info_survey_time_limits);
        }
    }

    /**
     * Listeners are attached before the defaults are set, and updateInfoTexts runs last so the
     * texts match those defaults.
     */
    private void initView() {
        setUpToolbar();

        tbAllowsMultipleOptions.setOnClickListener(this);
        tbBallot.setOnClickListener(this);
        tbAllowMoreOptions.setOnClickListener(this);
        tbSurveyTimeLimits.setOnClickListener(this);

        // set default
        tbAllowsMultipleOptions.setChecked(true);
        tbBallot.setChecked(false);
        tbAllowMoreOptions.setChecked(true);
        tbPinSurvey.setChecked(false);
        tbSurveyTimeLimits.setChecked(false);

        updateInfoTexts();

        // The pin row and its info stay hidden, so the pin switch keeps its default off unless
        // changed elsewhere.
        llPinSurvey.setVisibility(View.GONE);
        tvInfoPinSurvey.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            activity.onBackPressed();
        } else if (view == agreeText) {
            pinSurvey = tbPinSurvey.isChecked();
            if (pinSurvey) {
                // A thread in secondary mode where the user is not admin cannot pin, so the user
                // is told and the poll is created unpinned.
                if (thread.usesSecondaryMode() && !thread.isAdmin()) {
                    activity.showToast(R.string.poll_pin_in_private_group);
                    pinSurvey = false;
                    submitPoll(pinSurvey);
                } else {
                    // With no existing pinned content the poll is pinned directly; otherwise the
                    // user confirms replacing the current pin first.
                    if (thread.getImageProfile() == null || TextUtils.isEmpty(thread.getImageProfile().getContent())) {
                        submitPoll(pinSurvey);
                    } else {
                        ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
                        confirmDialog.setTitle(activity.getResources().getString(R.string.poll_change_pin));
                        confirmDialog.setMessage(activity.getResources().getString(R.string.poll_pin_this_survey));
                        confirmDialog.setPositiveText(activity.getResources().getString(R.string.no));
                        confirmDialog.setPositiveListener(new DialogCallback() {
                            @Override
                            public void onConfirm(Object entry) {
                                // Sends the pin message, clears the thread's stored profile
                                // content and saves the thread before creating the pinned poll.
                                application.getMessageBusiness().sendPinMessage(thread, null, activity, true);
                                thread.createImageProfile("");
                                application.getMessageBusiness().saveThreadAsync(thread);
                                submitPoll(true);
                            }
                        });
                        // Declining still creates the poll, only without pinning.
                        confirmDialog.setNegativeListener(new ResultCallback() {
                            @Override
                            public void onResult(Object entry) {
                                submitPoll(false);
                            }
                        });
                        confirmDialog.show();
                    }
                }
            } else {
                submitPoll(pinSurvey);
            }
        } else if (view == tbSurveyTimeLimits) {
            // Turning the limit on starts the time-then-date pickers, which refresh the texts at
            // the end; turning it off only refreshes the texts.
            if (tbSurveyTimeLimits.isChecked()) {
                showTimePicker();
            } else {
                updateInfoTexts();
            }
        } else if (view == tbAllowsMultipleOptions) {
            // Multiple choice and adding options each exclude ballot, and checking ballot clears
            // both, so ballot is never on together with either.
            if (tbAllowsMultipleOptions.isChecked()) {
                tbBallot.setChecked(false);
            }
            updateInfoTexts();
        } else if (view == tbAllowMoreOptions) {
            if (tbAllowMoreOptions.isChecked()) {
                tbBallot.setChecked(false);
            }
            updateInfoTexts();
        } else if (view == tbBallot) {
            if (tbBallot.isChecked()) {
                tbAllowsMultipleOptions.setChecked(false);
                tbAllowMoreOptions.setChecked(false);
            }
            updateInfoTexts();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the options fall back to an empty list and the thread id to 0.
        pollOptions = getArguments() != null ? getArguments().getStringArrayList("poll_options") : new ArrayList();
        threadId = getArguments() != null ?getArguments().getInt("thread_id"):0;
        pollName = getArguments().getString("poll_name");
        // The thread comes from the message business by id; the toolbar, pinning and submit code
        // all use it without a null check.
        thread = application.getMessageBusiness().getThreadById(threadId);
        currentUser = application.getAccountBusiness().getJidNumber();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poll_setting_v2, container, false);
        // Binding must happen before initView, which uses the bound switches and texts.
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
        super.onDestroyView();
        // Clears the bound view fields so they are not used after the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
