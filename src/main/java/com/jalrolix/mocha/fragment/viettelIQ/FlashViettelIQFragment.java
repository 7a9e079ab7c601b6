/*
 * Shows the waiting screen before a game, with either the clock time of the next game or an mm:ss
 * countdown, plus background music and a rules link. onCreate reads "startTime" from the
 * arguments, and onCreateView binds the views, starts two runnables and starts the music.
 * countDownRunnable polls every 200 ms and calls the activity's showCountdownFragment once the
 * remaining time reaches the display time. Until then, updateCountDown redraws the labels and sets
 * isLowTime, which refreshRunnable reads to choose a 30 s or 60 s interval for its waiting
 * request. onDestroyView removes both runnables, unbinds the views and releases the player.
 */
package com.jalrolix.mocha.fragment.viettelIQ;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ViettelIQActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.IqGameApi;
import com.jalrolix.mocha.helper.MusicPlayer;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ListUtils;

import java.util.Date;

public class FlashViettelIQFragment extends Fragment {

    @BindView(R.id.tv_title_count_down)
    TextView tvTitleCountDown;
    @BindView(R.id.tv_time_count_down)
    TextView tvTimeCountDown;
    @BindView(R.id.tvRule)
    RoundTextView tvRule;
    Unbinder unbinder;
    private MusicPlayer musicPlayer;

    private void initView() {
        if(tvTimeCountDown == null){
            return;
        }
        tvTimeCountDown.removeCallbacks(countDownRunnable);
        tvTimeCountDown.post(countDownRunnable);


        tvTitleCountDown.removeCallbacks(refreshRunnable);
        // The first waiting request is sent 15 s after the view is built; refreshRunnable spaces
        // the later ones itself.
        tvTitleCountDown.postDelayed(refreshRunnable, 15000);
    }

    /**
     * Game start instant in milliseconds, on the clock returned by the activity's
     * getServerTimeMillis.
     */
    private long startTime;

    /**
     * Only the countdown branch of updateCountDown sets this flag; refreshRunnable uses it to pick
     * its interval.
     */
    private boolean isLowTime = false;

    private void updateCountDown() {
        Context context = getActivity();
        if(tvTimeCountDown == null || context == null){
            return;
        }
        ViettelIQActivity activity = (ViettelIQActivity) context;
        long serverTimeMillis = activity.getServerTimeMillis();
        String startTimeStr = activity.getStartTimeStr();
        // The display phase starts displayTime seconds before startTime; when it is more than 15
        // minutes away, the screen shows the start clock time in the device time zone. For
        // example, startTime 20:00:00, displayTime 10 and now 19:40:00 give 1,190,000 ms, which is
        // above 900,000, so the screen shows 20:00.
        if (startTime - activity.getDisplayTime() * 1000 - serverTimeMillis > 15 * 60 * 1000) {
            tvTitleCountDown.setText(context.getString(R.string.gameiq_next_game));
            tvTimeCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            tvTimeCountDown.setText(DateFormat.format("HH:mm", new Date(startTime)) + "\n" + startTimeStr);
        } else {
            tvTitleCountDown.setText(context.getString(R.string.gameiq_start_in));
            tvTimeCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
            long timeLeft = startTime - serverTimeMillis - activity.getDisplayTime() * 1000;
            // The remaining milliseconds are split into minutes and seconds, so mm:ss is only right
            // for under one hour; for example 125000 ms shows 02:05. No time zone is applied, so
            // the minutes come out right in every zone.
            tvTimeCountDown.setText(String.format("%02d:%02d", (timeLeft / 60000) % 60, (timeLeft / 1000) % 60));
            // Under 300,000 ms left switches refreshRunnable to its 30 s interval.
            isLowTime = (timeLeft < 5 * 60 * 1000);
        }
    }

    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            FragmentActivity activity = getActivity();
            if (tvTimeCountDown == null || activity == null) {
                return;
            }
            ViettelIQActivity iqActivity = (ViettelIQActivity) activity;
            long timeLeft = startTime - iqActivity.getServerTimeMillis();
            // The display phase begins this many milliseconds before startTime, and the hand-over
            // happens when timeLeft reaches it, not zero.
            long START_TIME = iqActivity.getDisplayTime() * 1000;
            // With displayTime 10, the count-down screen is shown once 10,000 ms or less remain,
            // and this runnable is not reposted.
            if (timeLeft <= START_TIME) {
                iqActivity.showCountdownFragment();
            } else {
                updateCountDown();
                tvTimeCountDown.postDelayed(this, 200);
            }
        }
    };

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                IqGameApi.getInstance().getSubWaiting(((ViettelIQActivity) activity).getGameId());
                // The runnable reschedules itself only while the fragment has an activity; once
                // getActivity returns null, the chain stops.
                tvTitleCountDown.postDelayed(this, isLowTime ? 30000 : 60000);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        startTime = bundle.getLong("startTime");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viettel_iq_flash, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        // The player is created after initView and released in onDestroyView, so each view
        // lifetime owns exactly one player.
        musicPlayer = new MusicPlayer((ApplicationController) getActivity().getApplication());
        musicPlayer.playResource(R.raw.iq_background_new);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // callbacks must be removed before unbinding clears the views
        if(tvTimeCountDown != null){
            tvTimeCountDown.removeCallbacks(countDownRunnable);
            tvTitleCountDown.removeCallbacks(refreshRunnable);
        }
        unbinder.unbind();
        musicPlayer.stop();
        musicPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The music follows the fragment's visibility: it pauses here and resumes in onResume.
        musicPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        musicPlayer.resume();
    }

    @OnClick(R.id.tvRule)
    public void onViewClicked() {
        // Opens the activity's rules URL in a web view; the other arguments are passed as fixed
        // values.
        ListUtils.openWebView(ApplicationController.getInstance(), (ViettelIQActivity) getActivity(), ((ViettelIQActivity) getActivity()).getRulesUrl(),
                "0", "", "", false);
    }
}
