/*
 * Lets the user choose a time window for charge history and then opens SelfCareFilterDialog with
 * fromTime, toTime and historyType. Preset radio options compute both bounds from the clock and
 * lock the date fields. The custom range option unlocks the fields, so the picker listener classes
 * can write fromTime, toTime and the field text directly. The search button checks the bounds
 * before opening the dialog, and once the view exists a banner for this screen may pop up.
 */
package app.selfcare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.BannerAppResponse;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;
import com.jalrolix.mocha.util.Logger;

import app.base3.BaseFragment2;
import selfcare.dialog.SelfCareFilterDialog;
import app.common.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ChargeHistoryFragment extends BaseFragment2 implements View.OnClickListener {

    private ImageView backButton;
    private RadioGroup filterGroup;
    /**
     * Epoch milliseconds, package-visible because the start and end date set listeners write them;
     * the search button treats 0 as a date not yet chosen.
     */
    long fromTime;
    long toTime;
    EditText fromDateField;
    EditText toDateField;
    private TextView searchButton;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US) ;

    private int defaultType = 0;
    /**
     * Passed to SelfCareFilterDialog and set by the radio listener below: 1 is the custom range, 2
     * today, 3 weeks and 4 months.
     */
    private int historyType = 1;

    private void initViews(View view) {
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US) ;
        backButton = view.findViewById(R.id.btnBack);
        filterGroup = view.findViewById(R.id.radio_group);
        fromDateField = view.findViewById(R.id.edtFrom);
        toDateField = view.findViewById(R.id.edtTo);
        searchButton = view.findViewById(R.id.tv_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (missing bound, reversed range, then the length cap), so
                // only the first rule that fails shows its toast.
                if (fromTime == 0 || toTime == 0) {
                    ToastHelper.showToast(activity, activity.getString(R.string.sc_select_date_hint));
                } else {
                    if (fromTime > toTime) {
                        ToastHelper.showToast(activity, activity.getString(R.string.sc_select_date_fail));
                    } else {
                        // a custom range is limited to 30 days
                        if ((toTime - fromTime) > 2592000000L && historyType == 1) {
                            ToastHelper.showToast(activity, activity.getString(R.string.title_limit_select_charge_history));
                        } else {
                            // The cap holds only for historyType 1, so the month preset, which
                            // spans two to three months, still reaches the dialog.
                            SelfCareFilterDialog dialog = new SelfCareFilterDialog(activity, fromTime, toTime, historyType);
                            dialog.show(activity.getSupportFragmentManager(), "DialogSelectTypeHistory");
                        }
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        long timeToCurrent = currentTime - (calendar.getTime().getDate() * 86400000L) + (86400000L - Calendar.getInstance().getTime().getHours() * 3600000L + Calendar.getInstance().getTime().getMinutes() * 60000L);
        fromTime = timeToCurrent;

        Calendar calendar1 = Calendar.getInstance();
        long currentTime1 = calendar1.getTimeInMillis();
        // one week back
        fromTime = currentTime - 604800000L;
        toTime = currentTime1;

        fromDateField.setText(dateFormat.format(fromTime));
        toDateField.setText(dateFormat.format(toTime));
        // Both picker listeners share these Calendars: the start picker opens on calendar and is
        // capped at calendar1, which the end picker rewrites, so a chosen end date bounds later
        // start choices.
        fromDateField.setOnClickListener(new StartDateClickListener(this, calendar, calendar1));
        toDateField.setOnClickListener(new EndDateClickListener(this, calendar1));
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Built fresh on each change, so presets are measured from the moment an option is
                // picked, in local time.
                Calendar calendar = Calendar.getInstance();
                long currentTime = calendar.getTimeInMillis();
                // Date.getDay gives the weekday with Sunday as 0 and Saturday as 6.
                int day = calendar.getTime().getDay();
                // Calendar.MONTH counts from 0, so this yields 1 for January through 12 for
                // December.
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);
                int hourInDay = calendar.get(Calendar.HOUR_OF_DAY);
                int minuteInDay = calendar.get(Calendar.MINUTE);
                // This holds the milliseconds elapsed within the current minute,
                // seconds included.
                int millisInMinute = calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND);
                int dayInMonth = calendar.getTime().getDate();

                switch (filterGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_daily :
                        // Stepping back by the time elapsed today lands on local midnight; at
                        // 14:30:05.250 that is 14 h, 30 min and 5250 ms back.
                        fromTime = currentTime - (hourInDay * 3600000L + minuteInDay * 60000L + millisInMinute);
                        toTime = currentTime;
                        fromDateField.setEnabled(false);
                        toDateField.setEnabled(false);
                        historyType = 2;
                        Logger.logDebug(screenName, "day: " + day + "currentTime: " + currentTime + " time from " + fromTime + " hour: " + hourInDay + " minus: " + minuteInDay + " second: " + millisInMinute);
                        break;
                    case R.id.rb_week:
                        // lùi ngày lại 1 để bắt đầu từ thứ 2
                        if (day == 0) {
                            day = 7;
                        }
                        // With Sunday turned into 7, subtracting 1 makes day the number of days
                        // since Monday, from 0 to 6.
                        day = day - 1;
                        long timeInDay = hourInDay * 3600000L + minuteInDay * 60000L + millisInMinute;
                        // two weeks back from the start of the current week
                        fromTime = currentTime - timeInDay - 1209600000L - day * 86400000L;
                        Logger.logDebug(screenName, "day: " + day + "currentTime: " + currentTime + " time from " + fromTime + " gio trong ngay: " + (currentTime - timeInDay) +" hour: " + hourInDay + " minus: " + minuteInDay + " second: " + millisInMinute);

                        toTime = currentTime;
                        fromDateField.setEnabled(false);
                        toDateField.setEnabled(false);
                        historyType = 3;
                        break;
                    case R.id.rb_month:
                        int monthForQuery;
                        int yearForQuery;

                        // The start is the first of the month two months earlier, so the range
                        // holds that month, the next one and the current one up to now; March
                        // starts from January, while January and February wrap to November and
                        // December of the previous year.
                        if (month > 2) {
                            monthForQuery = month - 2;
                            yearForQuery = year;
                        } else {
                            yearForQuery = year - 1;
                            if (month == 1) {
                                monthForQuery = 11;
                            } else {
                                monthForQuery = 12;
                            }
                        }

                        // The date string is not zero-padded, e.g. year-1-01, and the long result
                        // of TimeHelper.parseDate becomes fromTime.
                        fromTime = TimeHelper.parseDate(yearForQuery + "-" + monthForQuery + "-" + "01");
                        toTime = currentTime;
                        fromDateField.setEnabled(false);
                        toDateField.setEnabled(false);
                        historyType = 4;
                        break;
                    // Only unlocks the fields; fromTime and toTime keep the last preset's values
                    // until a picker changes them.
                    case R.id.rb_range:
                        fromDateField.setEnabled(true);
                        toDateField.setEnabled(true);
                        historyType = 1;
                        break;
                }
                fromDateField.setText(dateFormat.format(fromTime));
                toDateField.setText(dateFormat.format(toTime));
            }
        });
        // If this changes the checked id, the listener above runs and replaces the initial
        // seven-day range with today's range, locking the fields.
        filterGroup.check(R.id.rb_daily);
    }

    public static ChargeHistoryFragment newInstance() {
        ChargeHistoryFragment fragment = new ChargeHistoryFragment();
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_charge_history;
    }

    @Override
    public String getScreenName() {
        return "SCAccountDetailChargeFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 37: banner screen id of the charge history
        BannerPopupHelper.INSTANCE.showBanner(37, new BannerAppListener() {
            @Override
            public void onBannerAppLoaded(BannerAppResponse appResponse) {
                // Skips the dialog when the fragment has lost its view or context by the time the
                // banner loads.
                if (getView() == null || getContext() == null) return;
                BannerAppDialog appBannerDialog = BannerAppDialog.AppBannerDialogFactory.newInstance(appResponse);
                appBannerDialog.show(getChildFragmentManager(), "dialogAppBannerV2");
            }
        });
    }
}
