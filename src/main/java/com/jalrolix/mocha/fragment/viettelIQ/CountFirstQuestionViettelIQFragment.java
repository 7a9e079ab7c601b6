/*
 * Shows a seconds countdown to a start time and, once less than a second remains, asks the host
 * activity to show the question screen. newInstance puts the start time in the arguments, and
 * onCreate reads it back. onCreateView binds the views and starts countDownRunnable, which reads
 * the activity's server clock, refreshes the label through updateCountDownText and reposts itself
 * every 200 ms. onDestroyView removes the pending runnable before unbinding.
 */
package com.jalrolix.mocha.fragment.viettelIQ;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ViettelIQActivity;

public class CountFirstQuestionViettelIQFragment extends Fragment {

    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.root_count_down)
    LinearLayout rootCountDown;
    Unbinder unbinder;
    /**
     * Target instant in milliseconds, on the same clock as the activity's getServerTimeMillis; it
     * is set once in onCreate from the arguments.
     */
    private long startTime;

    private void initView() {
        if(tvCountDown == null){
            return;
        }
        // Removing first keeps a repeated call from running two parallel 200 ms loops on the same
        // view.
        tvCountDown.removeCallbacks(countDownRunnable);
        tvCountDown.post(countDownRunnable);
    }

    /**
     * The start time travels in the arguments bundle so it is restored with the fragment; onCreate
     * reads it back under the same key.
     */
    public static CountFirstQuestionViettelIQFragment newInstance(long startTime) {
        Bundle args = new Bundle();
        args.putLong("startTime", startTime);
        CountFirstQuestionViettelIQFragment fragment = new CountFirstQuestionViettelIQFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateCountDownText(){
        if(tvCountDown == null){
            return;
        }
        ViettelIQActivity activity = (ViettelIQActivity) getActivity();
        long serverTimeMillis = activity.getServerTimeMillis();
        // Integer division truncates, so 4999 ms left shows 4.
        long secondRemaining = (startTime - serverTimeMillis) / 1000;
        tvCountDown.setText(String.format(getActivity().getString(R.string.gameiq_seconds),
                String.valueOf(secondRemaining)));
    }


    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvCountDown == null) {
                return;
            }
            long timeLeft = startTime - ((ViettelIQActivity) getActivity()).getServerTimeMillis();
            // The switch happens with under one second left rather than at zero, so the label
            // never shows 0; for example 950 ms left goes straight to the question screen, and the
            // runnable is not reposted.
            if (timeLeft < 1000) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ViettelIQActivity) {
                    ((ViettelIQActivity) activity).showQuestionFragment();
                }
            } else {
                updateCountDownText();
                // The 200 ms repost keeps the shown second at most a fifth of a second behind the
                // server clock.
                tvCountDown.postDelayed(this, 200);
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
        View view = inflater.inflate(R.layout.fragment_viettel_iq_count_first_question, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The runnable is removed before unbinding nulls tvCountDown; its own null check also
        // stops the chain.
        if(tvCountDown != null){
            tvCountDown.removeCallbacks(countDownRunnable);
        }
        unbinder.unbind();
    }
}
