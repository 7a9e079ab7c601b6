/*
 * Shows one quiz question with three answer boxes and lets the player choose until the answer
 * window closes, then submits the choice and waits for the next question. Timing comes from the
 * arguments startTime, answerTime and displayTime, and slotIndex divides the elapsed server time
 * into slots of answerTime plus displayTime seconds. answerTimeoutRunnable ticks the answer
 * countdown. When the window expires, it turns off answering, posts submitAnswerRunnable to send
 * currentAnswerId through IqGameApi, and schedules nextQuestionRunnable for the end of the slot,
 * where the activity reloads the game info. showAnswerResult then marks the right box and shows
 * the counts, hearts and score.
 */
package com.jalrolix.mocha.fragment.viettelIQ;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ViettelIQActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.IqGameApi;
import com.jalrolix.mocha.ui.dialog.MessageDialog;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.ui.roundview.RoundLinearLayout;

import com.jalrolix.mocha.model.QuestionIQ;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.backend.BackendReporter;

public class QuestionViettelIQFragment extends Fragment {


    @BindView(R.id.iv_status_question)
    ImageView ivStatusQuestion;
    @BindView(R.id.tv_count_down_answer)
    TextView tvCountDownAnswer;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_answer_1)
    TextView tvAnswer1;
    @BindView(R.id.tv_number_player_selected_1)
    TextView tvNumberPlayerSelected1;
    @BindView(R.id.root_answer_1)
    RoundLinearLayout rootAnswer1;
    @BindView(R.id.tv_answer_2)
    TextView tvAnswer2;
    @BindView(R.id.tv_number_player_selected_2)
    TextView tvNumberPlayerSelected2;
    @BindView(R.id.root_answer_2)
    RoundLinearLayout rootAnswer2;
    @BindView(R.id.tv_answer_3)
    TextView tvAnswer3;
    @BindView(R.id.tv_number_player_selected_3)
    TextView tvNumberPlayerSelected3;
    @BindView(R.id.root_answer_3)
    RoundLinearLayout rootAnswer3;
    @BindView(R.id.tv_count_down_next_question)
    TextView tvCountDownNextQuestion;
    @BindView(R.id.tv_status_player)
    TextView tvStatusPlayer;
    Unbinder unbinder;

    /**
     * The question comes from the arguments, and its answers are read by position to match the
     * three boxes.
     */
    private QuestionIQ currentQuestionIQ;

    /**
     * Set on the first choice; it decides whether a late tap shows the can't-answer notice.
     */
    private boolean hasAnswered;
    /**
     * Cleared when the answer window closes; once it is false, taps no longer change the choice.
     */
    private boolean canAnswer = true;

    private void setUnselectedStyle(RoundLinearLayout root) {
        root.setStroke(Color.parseColor("#706d76"), 1);
        root.setBackgroundColorRound(ContextCompat.getColor(getContext(), R.color.color_bg_answer));//unselected
    }

    private void setSelectedStyle(RoundLinearLayout root) {
        root.setStroke(Color.parseColor("#ffffff"), 1);
        root.setBackgroundColorRound(Color.parseColor("#00aeef"));//selected
    }

    private int totalQuestion;
    /**
     * displayTime and answerTime are in seconds and are multiplied by 1000 wherever they are mixed
     * with millisecond times.
     */
    private long displayTime;
    private long answerTime;

    private String gameId;
    private String matchId;
    /**
     * Instant in milliseconds, on the server clock, at which slot 0's answer window opens.
     */
    private long startTime;

    /**
     * Every value travels in the arguments bundle so onCreate can restore it; the question is
     * stored as a Serializable.
     */
    public static QuestionViettelIQFragment newInstance(QuestionIQ questionIQ,
                                                        String gameId,
                                                        String matchId,
                                                        int totalQuestion,
                                                        long startTime,
                                                        long answerTime,
                                                        long displayTime) {
        Bundle args = new Bundle();
        args.putSerializable("QuestionIQ", questionIQ);
        args.putInt("totalQuestion", totalQuestion);
        args.putLong("displayTime", displayTime);
        args.putString("gameId", gameId);
        args.putLong("answerTime", answerTime);
        args.putLong("startTime", startTime);
        args.putString("matchId", matchId);
        QuestionViettelIQFragment fragment = new QuestionViettelIQFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        currentQuestionIQ = (QuestionIQ) arg.getSerializable("QuestionIQ");
        totalQuestion = arg.getInt("totalQuestion");
        displayTime = arg.getLong("displayTime");
        answerTime = arg.getLong("answerTime");
        startTime = arg.getLong("startTime");
        matchId = arg.getString("matchId");
        gameId = arg.getString("gameId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viettel_iq_question, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending runnables are removed before unbind nulls tvQuestion; each runnable also checks
        // its view before acting.
        if (tvQuestion != null) {
            tvQuestion.removeCallbacks(nextQuestionRunnable);
            tvQuestion.removeCallbacks(answerTimeoutRunnable);
            tvQuestion.removeCallbacks(submitAnswerRunnable);
        }
        unbinder.unbind();
    }

    /** The question's slot: index (by the server clock) from startTime, answerTime then displayTime seconds each. */
    private long slotIndex() {
        long now = ((ViettelIQActivity) getActivity()).getServerTimeMillis();
        // For example, with startTime 0, answerTime 10 and displayTime 5, each slot is 15,000 ms,
        // so now 32,000 gives index 2; a time before startTime is clamped to slot 0.
        return Math.max(0, now - startTime) / ((answerTime + displayTime) * 1000);
    }

    private void initView() {
        if (currentQuestionIQ != null) {
            tvQuestion.setText(currentQuestionIQ.content);
            TextView[] answerViews = {tvAnswer1, tvAnswer2, tvAnswer3};
            // The loop is bounded by both the three views and the answer list, so with fewer
            // answers the extra boxes stay empty and with more answers the extras are not shown.
            for (int i = 0; i < answerViews.length && i < currentQuestionIQ.answers.size(); i++) {
                answerViews[i].setText(currentQuestionIQ.answers.get(i).content);
            }
            for (RoundLinearLayout root : new RoundLinearLayout[]{rootAnswer1, rootAnswer2, rootAnswer3}) setUnselectedStyle(root); // the boxes before a choice
        }
        // The timeout loop starts even without a question, and then it reports the missing
        // question and offers a retry.
        tvQuestion.post(answerTimeoutRunnable);
    }

    /** The server's check of the answer: the right one marked, how many chose each, the hearts and right answers so far. */
    public void showAnswerResult(String res) throws JSONException {
        // Results that arrive after the views are cleared, or when there is no question, are
        // ignored.
        if (tvQuestion == null || currentQuestionIQ == null) return;
        JSONObject json = new JSONObject(res);
        // Any code other than 200 leaves the screen unchanged.
        if (json.optInt("code") != 200) return;
        JSONArray counts = json.optJSONArray("counts");
        TextView[] countViews = {tvNumberPlayerSelected1, tvNumberPlayerSelected2, tvNumberPlayerSelected3};
        RoundLinearLayout[] roots = {rootAnswer1, rootAnswer2, rootAnswer3};
        for (int i = 0; i < roots.length && i < currentQuestionIQ.answers.size(); i++) {
            // optLong gives 0 for a missing index, so a short counts array shows zeros.
            countViews[i].setText(String.valueOf(counts.optLong(i)));
            // Only the box whose answer id equals rightAnswer is painted green; the other boxes
            // keep their current style.
            if (currentQuestionIQ.answers.get(i).id.equals(json.optString("rightAnswer"))) {
                roots[i].setBackgroundColorRound(ContextCompat.getColor(getContext(), R.color.color_iq_game_green));
            }
        }
        ((ViettelIQActivity) getActivity()).setHeartCount(json.optInt("hearts"));
        // numRight and totalQuestion are the format arguments of the right or wrong string, for
        // example 3 of 10.
        tvStatusPlayer.setText(getString(json.optBoolean("right") ? R.string.gameiq_right : R.string.gameiq_wrong, json.optInt("numRight"), totalQuestion));
    }

    private boolean isTimeUp = false;

    private final Runnable answerTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvQuestion == null) return;
            if (currentQuestionIQ == null) {
                ApplicationController application = ApplicationController.getInstance();
                BackendReporter.reportError(application, "ON_ANSWER", "currentQuestionIQ == null");
                showRetryDialog();
                return;
            }
            long index = slotIndex();
            long now = ((ViettelIQActivity) getActivity()).getServerTimeMillis();
            // This is the end of the current slot's answer window. Continuing the slotIndex
            // example, now 17,000 gives index 1, and (1·15 + 10)·1000 − 17,000 leaves 8,000 ms.
            long answerLeft = startTime + (index * (answerTime + displayTime) + answerTime) * 1000 - now;
            if (answerLeft > 0) {
                tvCountDownAnswer.setText(getString(R.string.gameiq_seconds, String.valueOf(answerLeft / 1000)));
                // The loop ticks at most once a second, and lands exactly on the window's end when
                // less than a second is left, so expiry is not delayed.
                tvQuestion.postDelayed(this, Math.min(answerLeft, 1000));
                return;
            }
            //Hết giờ trả lời: gửi đáp án (-1 nếu chưa chọn), chờ câu tiếp theo
            canAnswer = false;
            isTimeUp = true;
            tvCountDownAnswer.setText(getString(R.string.gameiq_seconds, "0"));
            // This is the time left until the next slot starts; with the same example at expiry
            // (now 25,000), 2·15,000 − 25,000 gives 5,000 ms.
            long nextLeft = startTime + (index + 1) * (answerTime + displayTime) * 1000 - now;
            // On the last question the next-question countdown is not shown, but the reload is
            // still scheduled.
            if (index + 1 < totalQuestion) {
                tvCountDownNextQuestion.setText(getString(R.string.gameiq_next_question, String.valueOf(nextLeft / 1000)));
            }
            // Posting runs the submit after this tick returns, and isSubmitted keeps it to a
            // single send.
            tvQuestion.post(submitAnswerRunnable);
            tvQuestion.postDelayed(nextQuestionRunnable, nextLeft);
        }
    };

    private final Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvQuestion == null) {
                return;
            }
            // The game info carries the next question, or the finished game's result.
            ((ViettelIQActivity) getActivity()).loadGameInfo();
        }
    };

    private boolean isSubmitted = false;


    private final Runnable submitAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops a second submit from this fragment instance.
            if (isSubmitted) return;
            isSubmitted = true;
            IqGameApi.getInstance().submitAnswer(gameId, matchId, currentQuestionIQ.id, currentAnswerId, QuestionViettelIQFragment.this);
        }
    };

    /**
     * Sent unchanged when no box was tapped before the window closed.
     */
    private String currentAnswerId = "-1";
    private String previousAnswerId = "-1";
    private String answerContent = "";

    private void showRetryDialog() {
        MessageDialog dialog = new MessageDialog((BaseSlidingFragmentActivity) getActivity(), false);
        dialog.setPositiveLabel(getResources().getString(R.string.retry));
        dialog.setMessage(getResources().getString(R.string.e601_error_but_undefined));
        // Retry reloads the game info, but only while the fragment is still attached to the host
        // activity type.
        dialog.setPositiveListener(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ViettelIQActivity) {
                    ((ViettelIQActivity) activity).loadGameInfo();
                }
            }
        });
        dialog.show();
    }


    /** The chosen answer, sent when answering closes; choosing again replaces it. */
    private void selectAnswer(int index) {
        hasAnswered = true;
        // The index comes only from the click handler's fixed 0 to 2.
        currentAnswerId = currentQuestionIQ.answers.get(index).id;
    }

    @OnClick({R.id.root_answer_1, R.id.root_answer_2, R.id.root_answer_3})
    public void onViewClicked(View view) {
        ViettelIQActivity activity = (ViettelIQActivity) getActivity();
        // The click sound plays even when the tap is rejected.
        activity.playClickSound();

        // Once the window closes, a tap changes nothing; a player who never chose sees a red
        // notice that replaces the next-question text.
        if (!canAnswer) {
            if(!hasAnswered){
                tvCountDownNextQuestion.setText(getResources().getString(R.string.gameiq_cant_answer));
                tvCountDownNextQuestion.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            }
            return;
        }

        // Each case highlights the tapped box, resets the other two, and then records the answer
        // at the same position.
        switch (view.getId()) {
            case R.id.root_answer_1:
                setSelectedStyle(rootAnswer1);
                setUnselectedStyle(rootAnswer2);
                setUnselectedStyle(rootAnswer3);
                selectAnswer(0);
                break;
            case R.id.root_answer_2:
                setSelectedStyle(rootAnswer2);
                setUnselectedStyle(rootAnswer1);
                setUnselectedStyle(rootAnswer3);
                selectAnswer(1);
                break;
            case R.id.root_answer_3:
                setSelectedStyle(rootAnswer3);
                setUnselectedStyle(rootAnswer2);
                setUnselectedStyle(rootAnswer1);
                selectAnswer(2);
                break;
            default:
                break;
        }
    }
}
