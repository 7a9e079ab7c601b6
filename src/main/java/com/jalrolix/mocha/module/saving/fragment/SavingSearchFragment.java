/*
 * Lets the user choose a date range for saving history and opens the detail screen with a title, a
 * start date and an end date formatted as yyyy-MM-dd. Shortcut buttons (this week, this month,
 * last 7 and 30 days) compute the range from the current time. The submit path reads the two
 * dd/MM/yyyy text fields, which showDatePicker fills. It checks the order of the dates and a
 * 30-day limit before it navigates.
 */
package com.jalrolix.mocha.module.saving.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.module.saving.activity.SavingActivity;
import com.jalrolix.mocha.util.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.IllegalFormatConversionException;
import java.util.Locale;

public class SavingSearchFragment extends Fragment {
  @BindView(R.id.edit_start_date)
  EditText editStartDate;
  @BindView(R.id.edit_end_date)
  EditText editEndDate;
  Unbinder unbinder;
  private SavingActivity activity;
  private Resources resources;
  /**
   * displayFormat is the dd/MM/yyyy text the user sees and edits; apiFormat turns the same Date
   * into the yyyy-MM-dd form sent onward.
   */
  private SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
  private SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

  public SavingSearchFragment() {}

  public static SavingSearchFragment newInstance() {
    SavingSearchFragment fragment = new SavingSearchFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    activity = (SavingActivity) context;
    ApplicationController applicationController = (ApplicationController) activity.getApplicationContext();
    resources = activity.getResources();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity.setTitleText(resources.getString(R.string.saving_history));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_saving_search, container, false);
    unbinder = ButterKnife.bind(this, v);
    editStartDate.setText(getDefaultStartDate());
    editEndDate.setText(getDefaultEndDate());
    return v;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @OnClick(R.id.edit_start_date)
  public void onStartDateClick() {
    showDatePicker(editStartDate);
  }

  @OnClick(R.id.edit_end_date)
  public void onEndDateClick() {
    showDatePicker(editEndDate);
  }

  @OnClick(R.id.button_this_week)
  public void onThisWeekClick() {
    // The start is midnight on the first day of the current week for the default locale; for a
    // Sunday-first locale on a Wednesday, that is the previous Sunday. The end is the present
    // moment.
    Calendar c = Calendar.getInstance();
    Date endDate = c.getTime();
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.clear(Calendar.MINUTE);
    c.clear(Calendar.SECOND);
    c.clear(Calendar.MILLISECOND);
    c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
    c.add(Calendar.WEEK_OF_YEAR, 0);

    Date startDate = c.getTime();
    AppNavigator.openSavingHistoryDetail(activity,
        resources.getString(R.string.this_week),
        apiFormat.format(startDate),
        apiFormat.format(endDate)
    );
  }

  @OnClick(R.id.button_this_month)
  public void onThisMonthClick() {
    // The start is midnight on the 1st of the current month, and the end is now.
    Calendar c = Calendar.getInstance();
    Date endDate = c.getTime();
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.clear(Calendar.MINUTE);
    c.clear(Calendar.SECOND);
    c.clear(Calendar.MILLISECOND);
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.add(Calendar.MONTH, 0);

    Date startDate = c.getTime();
    AppNavigator.openSavingHistoryDetail(activity,
        resources.getString(R.string.this_month),
        apiFormat.format(startDate),
        apiFormat.format(endDate));
  }

  @OnClick(R.id.button_7_days)
  public void on7DaysClick() {
    Calendar c = Calendar.getInstance();
    Date endDate = c.getTime();
    // The start is the current time minus 7 days, so on the 10th it is the 3rd. Only the day
    // survives formatting with apiFormat.
    c.add(Calendar.DATE, -7);
    Date startDate = c.getTime();

    AppNavigator.openSavingHistoryDetail(activity,
        resources.getString(R.string.last_7_days),
        apiFormat.format(startDate),
        apiFormat.format(endDate));
  }

  @OnClick(R.id.button_30_days)
  public void on30DaysClick() {
    Calendar c = Calendar.getInstance();
    Date endDate = c.getTime();
    c.add(Calendar.DATE, -30);
    Date startDate = c.getTime();

    AppNavigator.openSavingHistoryDetail(activity,
        resources.getString(R.string.last_30_days),
        apiFormat.format(startDate),
        apiFormat.format(endDate));
  }

  @OnClick(R.id.button_submit)
  @SuppressLint("SimpleDateFormat")
  public void onSubmitClick() {
    // Empty fields get focus and stop the search. Text that fails to parse leaves its Date null,
    // and then nothing further happens.
    String startDateStr = editStartDate.getText().toString();
    String endDateStr = editEndDate.getText().toString();
    if (TextUtils.isEmpty(startDateStr)) {
      editStartDate.requestFocus();
      return;
    }
    if (TextUtils.isEmpty(endDateStr)) {
      editEndDate.requestFocus();
      return;
    }
    Date startDate = null;
    Date endDate = null;
    try {
      startDate = displayFormat.parse(startDateStr);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    try {
      endDate = displayFormat.parse(endDateStr);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    if (startDate != null && endDate != null) {
      if (startDate.getTime() > endDate.getTime()) {
        activity.showToastResAsync(R.string.msg_error_pick_date_2);
        editStartDate.requestFocus();
        return;
      }
      // The limit is 30 × 86,400,000 = 2,592,000,000 ms. From 01/05 to 31/05 is exactly 30 days
      // and passes, while 01/05 to 01/06 is 31 days and is rejected.
      if (endDate.getTime() - startDate.getTime() > (30 * 24 * 60 * 60 * 1000L)) {
        activity.showToastResAsync(R.string.msg_error_pick_date);
        editStartDate.requestFocus();
        return;
      }
      // The title shown on the detail screen is the raw field text, such as "01/05/2023 -
      // 31/05/2023".
      AppNavigator.openSavingHistoryDetail(activity,
          startDateStr + " - " + endDateStr,
          apiFormat.format(startDate),
          apiFormat.format(endDate));
    }
  }

  private void showDatePicker(final EditText editText) {
    if (editText == null) {
      return;
    }
    Calendar selectedDate = Calendar.getInstance();
    // A return value of -1 means the field was empty or unparsable, so the picker starts at today
    // instead.
    long selectedTime = parseDateToMillis(editText.getText().toString());

    if (selectedTime > 0) {
      selectedDate.setTimeInMillis(selectedTime);
    }
    int startYear = selectedDate.get(Calendar.YEAR);
    int startMonth = selectedDate.get(Calendar.MONTH);
    int startDay = selectedDate.get(Calendar.DAY_OF_MONTH);

    // The latest date the picker allows is today.
    Calendar maxDate = Calendar.getInstance();

    // Resources wrapper: a format specifier that does not match its argument falls back to %s.
    ContextWrapper context = new ContextWrapper(getActivity()) {
      private Resources cachedResources;
      @Override
      public Resources getResources() {
        Resources resources = super.getResources();
        if (cachedResources == null) {
          cachedResources = new Resources(
              resources.getAssets(),
              resources.getDisplayMetrics(),
              resources.getConfiguration()
          ) {
            @Override
            public String getString(int id, Object... formatArgs) {
              try {
                return super.getString(id, formatArgs);
              } catch (IllegalFormatConversionException e) {
                AppLogger.logErrorWithThrowable("DatePickerDialogFix", "IllegalFormatConversionException Fixed!", e);
                String template = super.getString(id);
                // The failing conversion in the template becomes %s, and the string is formatted
                // again: a template with %d that receives a String argument is re-run as %s.
                template = template.replaceAll("%" + e.getConversion(), "%s");
                return String.format(
                    getConfiguration().locale,
                    template,
                    formatArgs);
              }
            }
          };
        }
        return cachedResources;
      }
    };


    SpinnerDatePickerDialog.OnDateSetListener mDateSetListener = new SpinnerDatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        // The time of day is left from the current time, but displayFormat keeps only the day,
        // month and year.
        newDate.set(year, monthOfYear, dayOfMonth);
        editText.setText(displayFormat.format(newDate.getTime()));
      }
    };

    SpinnerDatePickerDialog dialog = new SpinnerDatePickerDialogBuilder()
        .context(context)
        .callback(mDateSetListener)
        .spinnerTheme(R.style.NumberPickerStyle)
        .showTitle(true)
        .showDaySpinner(true)
        .defaultDate(startYear, startMonth, startDay)
        .maxDate(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH))
        .build();

    dialog.show();
  }

  /**
   * Returns the epoch millis for dd/MM/yyyy text, or -1 for empty or unparsable input.
   */
  public long parseDateToMillis(String dateString) {
    if (!TextUtils.isEmpty(dateString)) {
      try {
        return displayFormat.parse(dateString).getTime();
      } catch (Exception e) {
        return -1;
      }
    }
    return -1;
  }

  /**
   * The default end is yesterday.
   */
  public String getDefaultEndDate() {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, -1);
    Date endDate = calendar.getTime();
    return displayFormat.format(endDate);
  }

  /**
   * The default start is the 1st of the current month.
   */
  public String getDefaultStartDate() {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    Date startDate = calendar.getTime();
    return displayFormat.format(startDate);
  }
}
