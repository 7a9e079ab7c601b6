/*
 * Shows a live quiz game in one layout by switching among waiting, game and result panels
 * according to a step number. onCreateView binds the views, registers with a shared manager taken
 * from the application's push facade, and calls initData to set step 0 and reset the answer state.
 * Clicks on the four answer views are taken once per question through the answered flag; each
 * highlights the chosen answer and then submits it. EventBus delivery runs only between onResume
 * and onPause. onDestroyView releases the singleton, unbinds the views, cancels the answer timer
 * and unregisters from the manager.
 */
package com.jalrolix.mocha.module.gameLive;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import music.MusicStateManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.module.gameLive.model.GameLiveInfo;

import base.BaseEntity;
import com.jalrolix.mocha.helper.GameEventHelper.GameEvent;
import base.GameQuestion;

import app.dialog.GameRuleDialog;

import java.util.ArrayList;
import java.util.List;

import crash.CrashReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base3.BaseFragment2;

import app.streaming.StreamingConfig;

import app.backend.BackendReporter;

import app.support.AppSingleton;
import support.SupportEvent;

/**
 * The lifecycle order matters here: onAttach must run before onCreateView, because onCreateView
 * reads appController, which onAttach sets.
 */
public class GameLiveFragment extends BaseFragment2 {
    @BindView(R.id.layout_waiting)
    View layout_waiting;
    @BindView(R.id.layout_game)
    RelativeLayout layout_game;
    @BindView(R.id.layout_result)
    RelativeLayout layout_result;
    @BindView(R.id.layout_goal)
    View layout_goal;
    @BindView(R.id.layout_result_bottom)
    RelativeLayout layout_result_bottom;
    @BindView(R.id.layout_list_win)
    View layout_list_win;
    @BindView(R.id.layout_guide)
    View layout_guide;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.imvAnswerFail)
    ImageView imvAnswerFail;
    @BindView(R.id.tvAnswerTimer)
    TextView tvAnswerTimer;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.tvAnswer1)
    TextView tvAnswer1;
    @BindView(R.id.tvAnswer2)
    TextView tvAnswer2;
    @BindView(R.id.tvAnswer3)
    TextView tvAnswer3;
    @BindView(R.id.tvAnswer4)
    TextView tvAnswer4;
    @BindView(R.id.tvResultTitle)
    TextView tvResultTitle;
    @BindView(R.id.tvResultContent)
    TextView tvResultContent;
    @BindView(R.id.tvResultGoal)
    TextView tvResultGoal;
    @BindView(R.id.tvResultSuggest)
    TextView tvResultSuggest;
    @BindView(R.id.btnInvite)
    TextView btnInvite;
    @BindView(R.id.tvGuide)
    TextView tvGuide;
    @BindView(R.id.tvGuideWaiting)
    TextView tvGuideWaiting;
    @BindView(R.id.button_share_facebook)
    TextView btnShare;
    @BindView(R.id.button_view_list_winner)
    TextView btnViewWinner;
    @BindView(R.id.tvWaitingTitle)
    TextView tvWaitingTitle;
    @BindView(R.id.tvWaitingGoal)
    TextView tvWaitingGoal;

    @BindView(R.id.tv_title_count_down)
    TextView tvTitleCountDown;

    @BindView(R.id.tv_time_count_down)
    TextView tvTimeCountDown;


    /**
     * Comes from the push facade cache. It is registered in onCreateView and unregistered in
     * onDestroyView, and the null check there covers a view that was never created.
     */
    private MusicStateManager liveGameManager;
    private BaseSlidingFragmentActivity hostActivity;
    private ApplicationController appController;
    /**
     * Holds the last value passed to updateStep. Only 1, 2 and 3 change the panels; 0 and other
     * values only cancel pending callbacks.
     */
    private int step = 0;
    private int questionIndex;
    private int correctCount = 0;
    private int selectedAnswer = 0;
    /**
     * Makes only the first tap on an answer count. It is also set when the answer timer finishes,
     * and only resetState clears it.
     */
    private boolean answered = false;
    private List answers;
    private Unbinder unbinder;
    /**
     * The handler that posts the three runnables; cancelCallbacks removes them from this same
     * handler.
     */
    private Handler handler = new Handler();

    /**
     * Set up when the fragment is constructed, and recreated by getGameState if it is ever null.
     */
    private StreamingConfig gameState = new StreamingConfig();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_live;
    }

    @Override
    public String getScreenName() {
        return "GameLiveFragment";
    }

    /** The fragment for one game; onCreateView reads it back from "LIVE_GAME_DATA". */
    public static GameLiveFragment newInstance(GameLiveInfo gameInfo) {
        GameLiveFragment fragment = new GameLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LIVE_GAME_DATA", gameInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Synchronized so that two threads that both find the field null cannot each create their own
     * instance.
     */
    private synchronized StreamingConfig getGameState() {
        if (gameState == null) {
            gameState = new StreamingConfig();
        }
        return gameState;
    }

    private GameQuestion getCurrentQuestion() {
        return null;
    }

    /**
     * Releases the singleton and runs cleanUp, but only when ChatHelper reports the activity
     * available and the singleton is not enabled.
     */
    public void onStateChanged() {
        if (ChatHelper.isAvailable(this.activity) && !AppSingleton.getInstance().isEnabled()) {
            AppSingleton.getInstance().release();
            cleanUp();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is a BaseSlidingFragmentActivity; any other host throws
        // ClassCastException here.
        this.hostActivity = (BaseSlidingFragmentActivity) getActivity();
        this.appController = (ApplicationController) hostActivity.getApplication();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can clear these bindings.
        unbinder = ButterKnife.bind(this, view);
        // Depends on appController, which onAttach set.
        liveGameManager = appController.getPushFacade().getCache();
        liveGameManager.register(this);
        Bundle bundle = getArguments();
        BaseEntity data = null;
        if (bundle != null) {
            data = (BaseEntity) bundle.getSerializable("LIVE_GAME_DATA");
        }
        // This must come after binding, because resetState calls highlightAnswer, which writes to
        // the bound answer views; called earlier, it would hit null fields.
        initData();
        cleanUp();
        return view;
    }

    private void cleanUp() {
    }

    @Override
    public void onDestroyView() {
        // unbind nulls the view fields, which is why the timer callbacks check tvAnswerTimer for
        // null. Cancelling the timer stops ticks after the view is gone.
        AppSingleton.getInstance().release();
        unbinder.unbind();
        answerTimer.cancel();
        if (liveGameManager != null) {
            liveGameManager.unregister(this);
        }

        super.onDestroyView();
    }

    /**
     * One handler serves nine views, and these ids must match the ones wired in the binding class.
     * A click on btnInvite matches no case and does nothing.
     */
    @OnClick({R.id.button_share_facebook, R.id.button_view_list_winner, R.id.tvAnswer1, R.id.tvAnswer2, R.id.tvAnswer3, R.id.tvAnswer4, R.id.btnInvite, R.id.tvGuide, R.id.tvGuideWaiting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_share_facebook:
                ShareUtils.shareObject(hostActivity, "http://share.example/");
                break;
            case R.id.button_view_list_winner:
                showWinnerList();
                break;
            // Each answer case returns early once answered is set. For example, tapping tvAnswer2
            // and then tvAnswer4 leaves selectedAnswer at 1 and submits only once.
            case R.id.tvAnswer1:
                if (answered) {
                    return;
                }
                answered = true;
                highlightAnswer(0);
                submitAnswer();
                break;
            case R.id.tvAnswer2:
                if (answered) {
                    return;
                }
                answered = true;
                highlightAnswer(1);
                submitAnswer();
                break;
            case R.id.tvAnswer3:
                if (answered) {
                    return;
                }
                answered = true;
                highlightAnswer(2);
                submitAnswer();
                break;
            case R.id.tvAnswer4:
                if (answered) {
                    return;
                }
                answered = true;
                highlightAnswer(3);
                submitAnswer();
                break;
            // The two guide views share a case, and both open the rules dialog.
            case R.id.tvGuide:
            case R.id.tvGuideWaiting:
                GameRuleDialog dialog = new GameRuleDialog(hostActivity);
                dialog.show();
        }
    }

    private void showWinnerList() {
    }

    /**
     * Adds one to the application's unread count, calls prepareNextQuestion, and then saves the
     * current account's user info.
     */
    private void submitAnswer() {
        final ApplicationController applicationController = this.appController;
        applicationController.setUnreadCount(applicationController.getUnreadCount() + 1);
        prepareNextQuestion();
        UserInfo2 userInfo = appController.getAccountBusiness().getUserInfo();
        StreamingConfig ansWer = getGameState();
        userInfo.save();
    }

    private void prepareNextQuestion() {
    }

    /**
     * Called at the start of every updateStep, so that a delayed screen change posted for an
     * earlier step cannot override the new one.
     */
    private void cancelCallbacks() {
        GameLiveFragment.this.handler.removeCallbacks(GameLiveFragment.this.loadingRunnable);
        GameLiveFragment.this.handler.removeCallbacks(GameLiveFragment.this.loadingBottomRunnable);
        GameLiveFragment.this.handler.removeCallbacks(GameLiveFragment.this.finishRunnable);
    }

    /**
     * Returns the answer state to a fresh question: highlightAnswer(-1) clears all four
     * highlights, and answers gets a new empty list.
     */
    private void resetState() {
        answered = false;
        selectedAnswer = 0;
        highlightAnswer(-1);
        correctCount = 0;
        questionIndex = 0;
        answers = new ArrayList<>();
    }

    /**
     * Stores the index before repainting. The values 0 to 3 mark the matching view as selected,
     * and any other value, such as -1, resets all four.
     */
    private void highlightAnswer(int answer) {
        selectedAnswer = answer;
        switch (answer) {
            case 0:
                tvAnswer1.setBackgroundResource(R.drawable.bg_button_answer_selected);
                tvAnswer2.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer3.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer4.setBackgroundResource(R.drawable.bg_button_answer);

                break;
            case 1:
                tvAnswer1.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer2.setBackgroundResource(R.drawable.bg_button_answer_selected);
                tvAnswer3.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer4.setBackgroundResource(R.drawable.bg_button_answer);
                break;
            case 2:
                tvAnswer1.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer2.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer3.setBackgroundResource(R.drawable.bg_button_answer_selected);
                tvAnswer4.setBackgroundResource(R.drawable.bg_button_answer);
                break;
            case 3:
                tvAnswer1.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer2.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer3.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer4.setBackgroundResource(R.drawable.bg_button_answer_selected);
                break;
            default:
                tvAnswer1.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer2.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer3.setBackgroundResource(R.drawable.bg_button_answer);
                tvAnswer4.setBackgroundResource(R.drawable.bg_button_answer);
        }
    }

    /**
     * One of the three runnables that cancelCallbacks removes from handler.
     */
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            getCurrentQuestion();
            throw null;
        }
    };
    /**
     * Set by showGameFinish and never cleared. Once it is true, GameEvents are removed from the
     * sticky store when they arrive.
     */
    private boolean gameFinished = false;

    private void showGameFinish() {
        // Set before the null check, so the game counts as finished even when the views are
        // already unbound.
        gameFinished = true;
        // A null layout_game means the views are unbound after onDestroyView, so every screen
        // method returns early rather than touching cleared fields.
        if (layout_game == null) {
            return;
        }
        layout_waiting.setVisibility(View.GONE);
        layout_game.setVisibility(View.GONE);
        layout_result.setVisibility(View.VISIBLE);
        layout_goal.setVisibility(View.GONE);
        layout_result_bottom.setVisibility(View.GONE);
        tvResultTitle.setText(getString(R.string.live_end));
        tvResultContent.setText(getString(R.string.live_end_content));
        CrashReporter.getInstance().log("Game Live: showGameFinish");
        BackendReporter.logEvent(ApplicationController.getInstance(), "GAME_LIVE_SCREEN", "Game Live: showGameFinish");
    }

    /**
     * Shows the loading screen without the bottom section; loadingBottomRunnable is the variant
     * that shows it.
     */
    Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            showLoadingScreen(false);
        }
    };

    Runnable loadingBottomRunnable = new Runnable() {
        @Override
        public void run() {
            showLoadingScreen(true);
        }
    };

    private void showGameScreen() {
        if (layout_game == null) {
            return;
        }
        layout_waiting.setVisibility(View.GONE);
        layout_game.setVisibility(View.VISIBLE);
        layout_result.setVisibility(View.GONE);
    }

    /**
     * When isFooter is true, also shows the bottom section with the guide panel and hides the
     * winner list.
     */
    private void showLoadingScreen(boolean isFooter) {
        if (layout_game == null) {
            return;
        }
        CrashReporter.getInstance().log("Game Live: showLoadingScreen");
        BackendReporter.logEvent(ApplicationController.getInstance(), "GAME_LIVE_SCREEN", "Game Live: showLoadingScreen");
        layout_waiting.setVisibility(View.GONE);
        layout_game.setVisibility(View.GONE);
        layout_result.setVisibility(View.VISIBLE);

        layout_goal.setVisibility(View.GONE);
        if (isFooter) {
            layout_result_bottom.setVisibility(View.VISIBLE);
            // All three views take tvGuide's current flags plus this bit, so tvGuideWaiting and
            // btnViewWinner end up with tvGuide's flags rather than their own.
            this.tvGuide.setPaintFlags(GameLiveFragment.this.tvGuide.getPaintFlags() | 8);
            this.tvGuideWaiting.setPaintFlags(GameLiveFragment.this.tvGuide.getPaintFlags() | 8);
            this.btnViewWinner.setPaintFlags(GameLiveFragment.this.tvGuide.getPaintFlags() | 8);

            layout_list_win.setVisibility(View.GONE);
            layout_guide.setVisibility(View.VISIBLE);
        } else {
            layout_result_bottom.setVisibility(View.GONE);
        }
        tvResultTitle.setText(R.string.live_loading_title);
        tvResultContent.setText(R.string.live_loading_content);
        // layout_goal was hidden above and is shown again here, so it ends up visible in both
        // branches, with only the suggestion text inside it.
        layout_goal.setVisibility(View.VISIBLE);
        tvResultGoal.setVisibility(View.GONE);
        tvResultSuggest.setText(getString(R.string.live_loading_suggest));
        tvResultSuggest.setVisibility(View.VISIBLE);
    }

    private void showNoQuestion() {
        if (layout_game == null) {
            return;
        }
        layout_waiting.setVisibility(View.GONE);
        layout_game.setVisibility(View.GONE);
        layout_result.setVisibility(View.VISIBLE);
        layout_goal.setVisibility(View.GONE);
        layout_result_bottom.setVisibility(View.GONE);
        CrashReporter.getInstance().log("Game Live: currentQuestion null");
        BackendReporter.logEvent(ApplicationController.getInstance(), "GAME_LIVE_SCREEN", "Game Live: currentQuestion null");
    }

    /**
     * Stores the step and cancels pending runnables before switching panels. Values outside 1 to 3
     * fall through the switch, so the visibility stays as it was.
     */
    private void updateStep(int step) {
        this.step = step;
        cancelCallbacks();
        switch (step) {
            case 1:
                showGameScreen();
                break;
            case 2:
                showNoQuestion();
                break;
            case 3:
                showGameFinish();
                break;
        }
    }

    /**
     * Counts down 30 seconds in 1-second ticks, and onTick shows whole seconds by integer
     * division; for example, 29500 ms left shows "29".
     */
    CountDownTimer answerTimer = new CountDownTimer(30000, 1000) {
        public void onTick(long millisUntilFinished) {
            if (tvAnswerTimer != null) {
                tvAnswerTimer.setText(String.format("%d", (int) (millisUntilFinished / 1000)));
            }
        }

        // Sets answered when the time runs out, so later taps are ignored, and shows 0. This
        // happens only while the view is still bound.
        public void onFinish() {
            answerTimer.cancel();
            if (tvAnswerTimer != null) {
                answered = true;
                tvAnswerTimer.setText(String.valueOf(0));
                getCurrentQuestion();
            }
        }
    };

    private void initData() {
        // Step 0 only cancels callbacks, leaving the panels as the layout inflated them.
        updateStep(0);
        resetState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events reach this fragment only while it is resumed; sticky events posted while it was
        // paused are delivered on the next register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removing the sticky event on receipt stops it from being delivered again at the next
     * onResume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SupportEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Before the game finishes, the event stays sticky and is delivered again on each onResume;
     * afterwards it is removed when it arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GameEvent event) {
        if(gameFinished){
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
