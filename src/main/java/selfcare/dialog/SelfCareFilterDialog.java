/*
 * Shows a full-screen, non-cancelable filter where the user picks a history type (call, SMS or
 * data) for a date range and time type given to the constructor. Apply calls sendFilterToActivity,
 * which fills in missing dates, packs start, end, post type and time type into a Bundle and passes
 * it to TabSelfCareActivity.openTab3; the activity must be a TabSelfCareActivity or the cast
 * fails. Cancel only dismisses. In restricted mode only the call option is shown.
 */
package selfcare.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.util.ListUtils;

import java.util.Calendar;

import app.binding.DialogSelectTypeHistoryBinding;

public class SelfCareFilterDialog extends DialogFragment {
    private DialogSelectTypeHistoryBinding binding;
    private BaseSlidingFragmentActivity activity;
    private int timeType;
    private int postType = 0;//0: call - 1: sms - 2: data
    /**
     * A start or end of 0 means unset and is replaced when the filter is applied.
     */
    private long startDate;
    private long endDate;

    public SelfCareFilterDialog(BaseSlidingFragmentActivity activity, long startDate, long endDate, int timeType) {
        this.activity = activity;
        this.startDate = startDate;
        this.endDate = endDate;
        this.timeType = timeType;
    }

    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }

    private void onApplyClick(View v) {
        sendFilterToActivity(startDate, endDate);
        dismissAllowingStateLoss();
    }

    private void initView() {
        // Call is checked first, matching postType's initial value of 0.
        binding.radioGroup.check(R.id.rb_call);
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the post type code: call 0, SMS 1, data 2; any other
                // id keeps the previous code.
                int checkedRadioButtonId = binding.radioGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.rb_call) {
                    postType = 0;
                } else if (checkedRadioButtonId == R.id.rb_data) {
                    postType = 2;
                } else if (checkedRadioButtonId == R.id.rb_sms) {
                    postType = 1;
                }
            }
        });
        binding.tvCancel.setOnClickListener(view -> onCancelClick(view));
        binding.tvOk.setOnClickListener(view -> onApplyClick(view));
        // Restricted mode hides SMS and data and forces call, so postType stays 0.
        if (ListUtils.isRestrictedMode(ApplicationController.getInstance())) {
            binding.rbSms.setVisibility(View.GONE);
            binding.rbData.setVisibility(View.GONE);
            binding.rbCall.setChecked(true);
        }
    }

    private void sendFilterToActivity(long startDate, long endDate) {
        // With no activity nothing is sent, but onApplyClick still dismisses.
        if (activity != null) {
            Bundle bundle = new Bundle();
            long currentTime = System.currentTimeMillis();
            long fromDate = startDate;
            if (startDate == 0) {
                // Subtracts only the whole hours of the current local time, so at 14:25 the start
                // is 14 hours back, 00:25 today, with minutes and seconds kept.
                fromDate = currentTime - Calendar.getInstance().getTime().getHours() * 3600000L;
            }
            long toDate = endDate;
            // An unset end becomes the same moment used for the start calculation.
            if (endDate == 0)
                toDate = currentTime;
            // openTab3 receives these keys.
            bundle.putLong("START_DATE", fromDate);
            bundle.putLong("END_DATE", toDate);
            bundle.putInt("POST_TYPE", postType);
            bundle.putInt("TIME_TYPE", timeType);
            ((TabSelfCareActivity) activity).openTab3(bundle);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.DialogFullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity's inflater and no parent; the inflater and container passed
        // in are not used.
        binding = DialogSelectTypeHistoryBinding.inflate(LayoutInflater.from(activity));
        initView();
        return binding.getRoot();
    }
}
