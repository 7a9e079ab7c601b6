/*
 * Full-screen activity for a live IQ quiz game, opened with a game id. onCreate reads the id,
 * marks presence for the game and registers on EventBus. It then builds the layout and asks
 * IqGameApi for game info. handleGameInfo parses the JSON reply into timing, counts, hearts, URLs
 * and the current question, then picks a screen by response code: the waiting flash, the countdown
 * or the win screen. showQuestionFragment later swaps in the question with the stored timing.
 * Player and viewer counts come from both the reply and GameEvent posts, and both pass through
 * updateCounts. onDestroy undoes the presence flag and the EventBus registration.
 */
package com.jalrolix.mocha.activity;

import imageloader.ImageLoader;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.PresenceManager;
import com.jalrolix.mocha.common.api.IqGameApi;
import com.jalrolix.mocha.fragment.viettelIQ.CountFirstQuestionViettelIQFragment;
import com.jalrolix.mocha.fragment.viettelIQ.FlashViettelIQFragment;
import com.jalrolix.mocha.fragment.viettelIQ.QuestionViettelIQFragment;
import com.jalrolix.mocha.fragment.viettelIQ.WinViettelIQFragment;
import com.jalrolix.mocha.helper.GameEventHelper;
import com.jalrolix.mocha.model.QuestionIQ;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.MessageDialog;
import com.jalrolix.mocha.ui.risenumber.CountAnimationTextView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ViettelIQActivity extends BaseSlidingFragmentActivity {
    @BindView(R.id.tv_number_players)
    CountAnimationTextView tvNumberPlayers;
    @BindView(R.id.ll_number_players)
    LinearLayout llNumberPlayers;
    @BindView(R.id.tv_number_viewers)
    CountAnimationTextView tvNumberViewers;
    @BindView(R.id.ll_number_viewers)
    LinearLayout llNumberViewers;
    @BindView(R.id.parentView)
    RelativeLayout parentView;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.tv_number_heart)
    TextView tvNumberHeart;
    @BindView(R.id.ll_number_heart)
    LinearLayout llNumberHeart;
    @BindView(R.id.llInfo)
    RelativeLayout llInfo;
    @BindView(R.id.tvNumberPlayer)
    TextView tvNumberPlayerEndGame;

    private ApplicationController appController;
    private String gameId;
    private String matchId;
    /**
     * Parsed from the "currentQuestion" JSON string with Gson and passed unchanged into
     * QuestionViettelIQFragment.
     */
    private QuestionIQ currentQuestion;
    private int numQuestion;
    private int heartCount;
    /**
     * Read from the response key "startTimeSrt" exactly as spelled there.
     */
    private String startTimeStr;
    //thời gian hiển thị câu hỏi
    private long displayTime = 10;
    //thời điểm bắt đầu trả lời(displayTime + startTime)
    private long startTime = 0;
    //server time
    private long serverTime = 0;
    //thời gian cho quyền chọn đáp án ở mỗi câu
    private long answerTime = 10;
    /**
     * Last shown player count: used to detect a change and as the start value of the count
     * animation.
     */
    private long lastPlayerCount = 0;
    private long lastViewerCount = 0;
    private boolean started;
    /**
     * Server clock minus device clock in milliseconds, set once per game-info response.
     */
    private long timeOffset;
    private String homeUrl;
    private String backgroundUrl;
    /**
     * Default value; handleGameInfo replaces it with the response's "rulesUrl" or its own
     * fallback.
     */
    private String rulesUrl = "http://game.example/iq.html";
    private static final String TAG = ViettelIQActivity.class.getSimpleName();
    /**
     * The heart counter's own layout params object, taken in onCreate after binding, so changing
     * its margins changes that view's params.
     */
    RelativeLayout.LayoutParams heartLayoutParams;
    /**
     * Top margin for the heart counter on the question screen, read from a dimension resource in
     * pixels.
     */
    private int heartMarginTop;
    //Biến kiểm tra xem đã đang bắt đầu chơi hay chưa, chỉ lúc đang chơi mới hiện popup trước khi back, còn lúc chưa chơi và đã bỏ cuộc thì mới back luôn
    private boolean isPlay = false;
    //Biến kiểm tra xem đã vào bắt đầu phần câu hỏi hay chưa, toàn bộ phần đếm ngược và câu hỏi set là true, các phần khác là false
    private boolean inQuestionPhase = false;
    private int pendingCount = 0;
    private boolean pendingFlag = false;

    /**
     * The game id travels as the "idgame" extra, and onCreate reads it back under that same key.
     */
    public static void launch(Context caller, String gameId) {
        Intent intent = new Intent(caller, ViettelIQActivity.class);
        intent.putExtra("idgame", gameId);
        caller.startActivity(intent);
    }

    /**
     * The pattern groups digits in threes, and the symbols make '.' the separator, so 1234567
     * shows as "1.234.567".
     */
    private void initView(){
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        DecimalFormatSymbols symbol = DecimalFormatSymbols.getInstance();
        symbol.setGroupingSeparator('.');
        formatter.setDecimalFormatSymbols(symbol);

        tvNumberPlayers.setDecimalFormat(formatter);
        tvNumberViewers.setDecimalFormat(formatter);
        // Keeping this view's screen-on flag holds the display awake while the activity shows it.
        tvNumberPlayers.setKeepScreenOn(true);
    }

    /**
     * Called with true in onCreate and false in onDestroy, so the presence subscription for gameId
     * lasts as long as the activity.
     */
    private void setGamePlaying(boolean isPlaying) {
        PresenceManager.getInstance(appController).updateSubscription(gameId, isPlaying);
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Device time plus timeOffset. Example: serverTime 1,000,500 parsed when the device read
     * 1,000,000 gives an offset of 500, so a later device time of 1,002,000 returns 1,002,500.
     * Before any response the offset is 0 and this is plain device time.
     */
    public long getServerTimeMillis() {
        return System.currentTimeMillis() + timeOffset;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public RelativeLayout getParentView() {
        return parentView;
    }

    public String getRulesUrl() {
        return rulesUrl;
    }
    public String getStartTimeStr() {
        return startTimeStr;
    }

    /**
     * Only a value that differs from its last stored count touches its view. A value above 1000 is
     * set as formatted text with no animation. A smaller one animates from the old value, so 950
     * to 980 counts up over a duration of 500. setCounts then makes the new values the baseline
     * for the next call. Values are cast to int for the animation.
     */
    private void updateCounts(long numPlayers, long numWatchers) {
        Logger.logVerbose(TAG, "-----IQ----- updateView: cplayer: "+lastPlayerCount +" cwatcher: "+lastViewerCount+" p: "+numPlayers +" w: "+numWatchers);
        //Players
        if (numPlayers != lastPlayerCount) {
            if (numPlayers > 1000) {
                // show with format number
                String players = ListUtils.formatNumber(numPlayers);
                tvNumberPlayers.setText(players);
            } else {
                tvNumberPlayers.setDuration(500)
                        .animateFromTo((int) lastPlayerCount, (int) numPlayers);
            }
        }
        //Viewers
        if (numWatchers != lastViewerCount) {
            if (numWatchers > 1000) {
                // show with format number
                String watchers = ListUtils.formatNumber(numWatchers);
                tvNumberViewers.setText(watchers);
            } else {
                tvNumberViewers.setDuration(500)
                        .animateFromTo((int) lastViewerCount, (int) numWatchers);
            }
        }

        setCounts(numPlayers, numWatchers);
    }

    /**
     * The loading dialog stays up until handleGameInfo dismisses it as its first step.
     */
    public void loadGameInfo() {
        showLoadingRes("", R.string.loading);
        IqGameApi.getInstance().subGame(this, gameId);
    }

    /**
     * SneakyThrows lets the JSONException from parsing escape without a throws clause. A malformed
     * response therefore ends in an exception, not in the error dialog.
     */
    @SneakyThrows
    public void handleGameInfo(String responseStr) throws org.json.JSONException {
        dismissLoadingDialog();
        JSONObject response = new JSONObject(responseStr);

        int code = response.optInt("code");
        numQuestion = response.optInt("numQuestion");
        // optInt gives 0 when the key is absent, which replaces the field's initial 10.
        displayTime = response.optInt("displayTime");
        // A missing "answerTime" keeps the current value rather than resetting it to 0.
        answerTime = response.optLong("answerTime", answerTime);
        // This must follow the displayTime assignment because it uses the new value. The answer
        // start is the start time plus displayTime seconds in milliseconds, so 1,000,000 with
        // displayTime 10 gives 1,010,000.
        startTime = response.optLong("startTime") + displayTime * 1000;
        serverTime = response.optLong("serverTime");
        startTimeStr = response.optString("startTimeSrt");
        // Missing counts fall back to the last values, so updateCounts sees no change and leaves
        // the views alone.
        updateCounts(response.optLong("numPlayer", lastPlayerCount), response.optLong("numViewer", lastViewerCount));
        matchId = response.optString("matchId");
        // Any value other than 1, including a missing key, leaves isPlay false, which turns off
        // the exit confirmation.
        isPlay = response.optInt("isPlay") == 1;

        //Set các url lấy từ api
        backgroundUrl = response.optString("background");
        homeUrl = response.optString("home");
        rulesUrl = response.optString("rulesUrl", "http://game.example");

        // The offset is measured against the device clock at the moment of parsing and is read
        // later by getServerTimeMillis.
        timeOffset = serverTime - System.currentTimeMillis();
        setHeartCount(response.optInt("hearts"));
        //nhận được currentQuestion là cả object câu hỏi (câu đang chơi, hoặc câu đầu tiên khi game chưa bắt đầu)
        currentQuestion = ApplicationController.getInstance().getGson().fromJson(response.optString("currentQuestion"), QuestionIQ.class);
        // 201 (game not started yet) waits, 200 (game running) counts down to the question, 206
        // (game finished) shows the result. Any other code shows the server's "desc" message, and
        // closing the dialog finishes the activity.
        switch (code) {
            case 201:
                Bundle args = new Bundle();
                // The flash fragment receives the answer start time, not the raw server start,
                // under the "startTime" argument key.
                args.putLong("startTime", startTime);
                FlashViettelIQFragment flash = new FlashViettelIQFragment();
                flash.setArguments(args);
                // commitAllowingStateLoss lets the swap go through even if the reply arrives after
                // the activity has saved its state.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, flash).commitAllowingStateLoss();
                break;

            case 200:
                //Game đã bắt đầu -> Game đang play; the countdown hands over to the question once its time has come
                showCountdownFragment();
                break;

            case 206:
                //Game đã kết thúc
                Logger.logWarning(TAG, "-----GAME IQ----- vừa kết thúc game, đang tổng kết");
                //Mở game kết thúc
                showWinFragment();
                break;

            default:
                // The server's "desc" text is preferred, and the generic error string is used only
                // when that key is absent.
                String message = response.optString("desc", getResources().getString(R.string.e601_error_but_undefined));
                MessageDialog dialog = new MessageDialog(ViettelIQActivity.this, false);
                dialog.setButtonText(getResources().getString(R.string.ok));
                dialog.setMessage(message);
                dialog.setCallback(new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        // Closing the error dialog ends the activity, because there is no screen
                        // to show for an unknown code.
                        finish();
                    }
                });
                dialog.show();
        }
    }

    public void showCountdownFragment() {
        // Marking the question phase here means back presses during the countdown already ask for
        // confirmation when isPlay is set.
        inQuestionPhase = true;
        tvNumberPlayerEndGame.setVisibility(View.GONE);
        llInfo.setVisibility(View.VISIBLE);

        // Only the shared params object's margins are zeroed here, without a setLayoutParams call
        // as in showQuestionFragment.
        heartLayoutParams.setMargins(0, 0, 0, 0);

        ImageLoader.displayImage(backgroundUrl, ivBackground);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, CountFirstQuestionViettelIQFragment.newInstance(startTime)).commitAllowingStateLoss();
        setInfoVisibility(true, true);
    }

    public void showQuestionFragment() {
        inQuestionPhase = true;
        tvNumberPlayerEndGame.setVisibility(View.GONE);
        llInfo.setVisibility(View.VISIBLE);
        // The heart counter moves down by heartMarginTop on the question screen, and reapplying
        // the params makes the view take the new margin.
        heartLayoutParams.setMargins(0, heartMarginTop, 0, 0);
        llNumberHeart.setLayoutParams(heartLayoutParams);

        ImageLoader.displayImage(backgroundUrl, ivBackground);
        setInfoVisibility(true, true);

        Logger.logVerbose(TAG, "----GAME IQ---- openQuestionByIndex: " + (currentQuestion == null ? null : currentQuestion.id));
        // Every timing value the question screen needs comes from the last handleGameInfo call, so
        // that must have run first.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.frame_content,
                        QuestionViettelIQFragment.newInstance(currentQuestion, gameId, matchId, numQuestion, startTime, answerTime, displayTime)
                )
                .commitAllowingStateLoss();
    }

    public void showWinFragment() {
        // Leaving the question phase lets back exit with no confirmation from the win screen.
        inQuestionPhase = false;
        tvNumberPlayerEndGame.setVisibility(View.VISIBLE);
        llInfo.setVisibility(View.GONE);
        ImageLoader.displayImage(backgroundUrl, ivBackground);
        setInfoVisibility(true, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, WinViettelIQFragment.newInstance(startTime, matchId)).commitAllowingStateLoss();
    }

    public void playClickSound() {
        Logger.logVerbose(TAG, "playSoundClick: ");
        // A new player is made for each click and released when it finishes. create returns null
        // when it cannot prepare the sound, and then nothing plays.
        final MediaPlayer mp = MediaPlayer.create(getApplication(), R.raw.iq_click);
        if (mp == null) {
            return;
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                mp.release();
            }
        });
        mp.start();
    }

    public void setHeartCount(int heart) {
        heartCount = heart;
        tvNumberHeart.setText(String.valueOf(heart));
    }

    /**
     * Only the baseline for updateCounts changes here, with no effect on the views, so callers can
     * resync counts without animating.
     */
    public void setCounts(long player, long watcher) {
        lastPlayerCount = player;
        lastViewerCount = watcher;
    }

    public void setInfoVisibility(boolean isPlayerShow, boolean isWatcherShow) {
        llNumberPlayers.setVisibility(isPlayerShow ? View.VISIBLE : View.GONE);
        llNumberViewers.setVisibility(isWatcherShow ? View.VISIBLE : View.GONE);
    }

    public void setWatchingText(long numeber) {
        // The number is passed as a String argument into the gameiq_watching format resource.
        String text = String.format(getResources().getString(R.string.gameiq_watching), String.valueOf(numeber));
        tvNumberPlayerEndGame.setText(text);
    }

    @Override
    public void onBackPressed() {
        //KIỂM TRA ĐÃ BẮT ĐẦU VÀO PHẦN CÂU HỎI CHƯA
        if (isPlay && inQuestionPhase) {
            Resources res = getResources();
            ConfirmDialog confirmDialog = new ConfirmDialog(this, true);
            confirmDialog.setTitle(R.string.gameiq_title_exit);
            confirmDialog.setContent(res.getString(R.string.gameiq_confirm_exit));
            confirmDialog.setPositiveText(res.getString(R.string.gameiq_yes));
            confirmDialog.setNegativeText(res.getString(R.string.gameiq_no));
            confirmDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm(Object data) {
                    finish();
                }
            });
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here. gameId must be read before setGamePlaying uses it. requestWindowFeature
     * must come before setContentView, as Android requires. ButterKnife.bind needs the inflated
     * layout. heartLayoutParams needs the bound view. loadGameInfo runs last because its reply
     * fills these views.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appController = (ApplicationController) getApplication();

        Intent intent = getIntent();
        gameId = intent.getStringExtra("idgame");

        // EventBus throws when an object registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        setGamePlaying(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_viettel_iq);
        ButterKnife.bind(this);
        heartLayoutParams = (RelativeLayout.LayoutParams) llNumberHeart.getLayoutParams();
        heartMarginTop = getResources().getDimensionPixelOffset(R.dimen.margin_more_content_40);

        initView();
        loadGameInfo();
    }

    @Override protected void onDestroy() {
        setGamePlaying(false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIQGameEvent(GameEventHelper.GameEvent event) {
        Logger.logVerbose(TAG, "-----IQ-----onIQGameEvent: " + event.toString());
        // Events with an empty id or another game's id are ignored, so only this game's counts
        // update.
        if (!TextUtils.isEmpty(event.getIdGame()) && event.getIdGame().equals(gameId)) {
            //Update IQ số người xem và chơi
            updateCounts(event.getPlayNumb(), event.getViewNumb());
        }
    }

    @Override public void onStart() {
        super.onStart();
        // true from onStart until onStop.
        started = true;
    }

    @Override protected void onStop() {
        super.onStop();
        started = false;
    }
}
