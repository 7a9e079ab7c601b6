/*
 * Lists commission history page by page, filtered by a status chosen in a spinner and by a date
 * range typed or picked into two text fields. A date change, a status change, a tap on the error
 * view or the page becoming visible all go through applyFilter. applyFilter validates the dates,
 * stores fromTime and toTime and calls loadData(true) to fetch from offset 0. Scrolling to the
 * last row calls loadMore, which advances offset by pageSize and calls loadData(false) to append
 * the next page. The loading, hasMore and requestGeneration fields coordinate these paths, so only
 * the newest request updates the list and scrolling starts no page request while hasMore is false.
 */
package app.ralrelix;

import app.melrotor.model.CommissionResult;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;
import app.base3.BaseFragment2;
import app.callback2.DebouncedClickListener;
import app.melrotor.adapter.HistoryResultAdapter;

import com.halotel.superapp.R;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.melrotor.activity.RalreLixActivity;
import com.jalrolix.mocha.module.melrotor.network.MelroTorApi;
import com.jalrolix.mocha.module.melrotor.network.MelroTorCallback;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.IllegalFormatConversionException;
import java.util.Locale;

public class HistoryRalreLixFragment extends BaseFragment2 {

    private HistoryResultAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList items;
    private LinearLayoutManager layoutManager;
    private ProgressBar loadingView;
    private View emptyView;
    private View errorView;
    /**
     * Page size sent with each request, and the step added to offset for every further page.
     */
    private final int pageSize = 20;
    /**
     * Index of the first row requested; 0 means a fresh list and any other value appends, e.g. the
     * third page uses offset 40.
     */
    private int offset = 0;
    private long fromTime = 0;
    private long toTime = 0;
    /**
     * Set while a request runs, and loadData returns early while it is true; applyFilter clears it
     * first, so a new filter is never blocked by an older request.
     */
    private boolean loading;
    /**
     * Incremented per request and captured by its callbacks, which return early once a newer
     * request has begun.
     */
    private int requestGeneration;
    /**
     * Set only by a successful response with enough rows; loadData clears it at the start, so no
     * further page is requested until the current one arrives.
     */
    private boolean hasMore;
    private EditText startDateView;
    private EditText endDateView;
    private Spinner statusSpinner;
    private ArrayList statusItems;
    /**
     * Status code sent with the request; it is -1 until the spinner reports a selection, which
     * maps positions to 3, 0, 1 or 2.
     */
    private int selectedStatus = -1;
    private ArrayAdapter statusAdapter;

    /**
     * Shared by parseDate, applyFilter, the picker and the default texts, so both date fields are
     * always written and read back in the one dd/MM/yyyy form.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

    public HistoryRalreLixFragment() {

    }

    /**
     * Called from the scroll listener, possibly many times at the bottom; clearing hasMore first
     * means only the first call advances offset, e.g. from 20 to 40, and requests that page.
     */
    private void loadMore() {
        Logger.logVerbose(screenName, "onLoadMore nao ...");
        if (hasMore) {
            hasMore = false;
            offset += pageSize;
            loadData(false);
        }
    }

    private MelroTorApi getNetworkApi() {
        if (activity instanceof RalreLixActivity) {
            return ((RalreLixActivity) activity).getNetworkRequest();
        }
        return new MelroTorApi();
    }

    /**
     * isLoadFromFilter true restarts from offset 0 and swaps the list for the loader; false keeps
     * the current rows visible while the next page is fetched below them.
     */
    private void loadData(boolean isLoadFromFilter) {
        if (loading) return;
        if (isLoadFromFilter) {
            offset = 0;
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        }
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(View.GONE);
        // hasMore stays cleared until this response decides it, so scrolling during the request
        // cannot queue another page.
        hasMore = false;
        loading = true;
        final int generation = ++requestGeneration;
        getNetworkApi().getCommissionHistory(fromTime, toTime, pageSize, offset, selectedStatus, new MelroTorCallback() {
            @Override
            public void onResponse(String cmdParam, Object response) { CommissionResult result = (CommissionResult) response;
                if (generation != requestGeneration) return;
                if (items == null) {
                    items = new ArrayList();
                }

                // With offset 0 the response replaces the rows; otherwise it is appended to the
                // pages already shown.
                if (offset == 0) {
                    items.clear();
                }

                if (ListUtils.isNotEmpty(result.getItems())) {
                    items.addAll(result.getItems());
                    // A page with at least pageSize - 1 rows counts as possibly followed by more:
                    // 20 or 19 rows keep paging on and 18 stop it, while an empty page leaves
                    // hasMore false.
                    hasMore = result.getItems().size() >= (pageSize - 1);
                }

                // Totals are taken from every response, including appended pages.
                if (adapter != null) {
                    adapter.setCommission(result.getCommission());
                    adapter.setAmount(result.getAmount());
                    adapter.notifyDataSetChanged();
                }

                if (ListUtils.isEmpty(items)) {
                    if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
                    if (recyclerView != null) recyclerView.setVisibility(View.GONE);
                } else {
                    if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onComplete() {
                // Only the newest request hides the loader and clears loading.
                if (generation != requestGeneration) return;
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                loading = false;
                hidden = true;
            }

            @Override
            public void onError(String s) {
                if (generation != requestGeneration) return;
                // The error view, which retries through applyFilter, appears only when no rows are
                // shown; after a failed extra page the list stays and hasMore remains false, so
                // scrolling does not request that page again.
                if (ListUtils.isEmpty(items)) {
                    if (errorView != null) errorView.setVisibility(View.VISIBLE);
                    if (recyclerView != null) recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static HistoryRalreLixFragment newInstance() {
        Bundle args = new Bundle();
        HistoryRalreLixFragment fragment = new HistoryRalreLixFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a spinner-style date picker preset to the field's current date, or to today when the
     * text is empty or unreadable, and writes the chosen date back as dd/MM/yyyy text.
     */
    private void showDatePicker(final EditText editText) {
        if (editText == null) return;

        Calendar calendar = Calendar.getInstance();

        long dateMillis = parseDate(editText.getText().toString());
        // parseDate returns -1 for empty or invalid text, so only a parsed date moves the
        // calendar.
        if (dateMillis > 0) {
            calendar.setTimeInMillis(dateMillis);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // cal2 stays at the current time and supplies the picker's maximum date, so future dates
        // cannot be chosen.
        Calendar cal2 = Calendar.getInstance();

        // Falls back to "%s" when a localized picker string has a mismatched format conversion
        ContextWrapper themedContext = new ContextWrapper(getActivity()) {
            // Built once on the first getResources call and reused afterwards, so every string
            // lookup by the picker goes through the override below.
            private Resources cachedResources;

            @Override
            public Resources getResources() {
                Resources resources = super.getResources();
                if (cachedResources == null) {
                    cachedResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                        @Override
                        public String getString(int id, Object... formatArgs) {
                            try {
                                return super.getString(id, formatArgs);
                            } catch (IllegalFormatConversionException e) {
                                Logger.logErrorWithThrowable("DatePickerDialogFix", "IllegalFormatConversionException Fixed!", e);
                                String template = super.getString(id);
                                // e.getConversion() is the conversion character that failed; e.g.
                                // for 'd', each "%d" in the template becomes "%s", which accepts
                                // any argument, and the string is formatted again with the same
                                // arguments.
                                template = template.replaceAll("%" + e.getConversion(), "%s");
                                return String.format(getConfiguration().locale, template, formatArgs);
                            }
                        }
                    };
                }
                return cachedResources;
            }
        };

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker spinnerDatePicker, int year, int monthOfYear, int dayOfMonth) {
                // Only day, month and year are set; the time of day left from getInstance does not
                // matter because dateFormat writes the date alone.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // Setting the text fires the field's TextWatcher, which reloads through
                // applyFilter when the page is visible.
                editText.setText(dateFormat.format(newDate.getTime()));
            }
        };

        DatePickerDialog dialog = new SpinnerDatePickerDialogBuilder()
                .context(themedContext)
                .callback(dateSetListener)
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(year, month, day)
                .maxDate(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DATE))
                .build();

        dialog.show();
    }

    /**
     * Returns epoch milliseconds at the start of the given day in the default time zone, or -1
     * when the text is empty or cannot be parsed; any exception from parsing is treated the same
     * way.
     */
    public long parseDate(String dateStr)
    {
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                return dateFormat.parse(dateStr).getTime();
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Today's date as dd/MM/yyyy, used as the default text of the end field.
     */
    public String getToday()
    {
        Calendar calendar = Calendar.getInstance();
        Date actualDate = calendar.getTime();
        return dateFormat.format(actualDate);
    }

    /**
     * The first day of the current month as dd/MM/yyyy, used as the default text of the start
     * field.
     */
    public String getStartOfMonth()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date actualDate = calendar.getTime();
        return dateFormat.format(actualDate);
    }

    /**
     * reset is true for user actions and false when the page becomes visible; it only decides
     * whether a rejected range shows a toast. An empty field gets focus and stops the call, and
     * text that fails to parse stops it silently.
     */
    public void applyFilter(boolean reset) {

        if (startDateView != null && endDateView != null) {
            String fromDateText = startDateView.getText().toString();
            String toDateText = endDateView.getText().toString();
            if (TextUtils.isEmpty(fromDateText)) {
                startDateView.requestFocus();
                return;
            } else if (TextUtils.isEmpty(toDateText)) {
                endDateView.requestFocus();
                return;
            }

            Date fromDate = null;
            Date toDate = null;
            try {
                fromDate = dateFormat.parse(fromDateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                toDate = dateFormat.parse(toDateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Parse failures were only logged, so either date may still be null here; nothing is
            // loaded then.
            if (fromDate == null || toDate == null) return;

            // Both checks below refuse to load and move focus to the start field. Parsed dates
            // fall at midnight, so a span such as the 1st of a 31-day month to the 1st of the next
            // is exactly 31 days and passes, apart from daylight-saving shifts; one more day
            // fails.
            if (fromDate.getTime() > toDate.getTime()) {
                if (reset) {
                    activity.showToastResAsync(R.string.msg_error_pick_date_2);
                }
                startDateView.requestFocus();
                return;
            } else if (toDate.getTime() - fromDate.getTime() > 2678400000L) {
                // Range longer than 31 days
                if (reset) {
                    activity.showToastResAsync(R.string.msg_error_pick_date_mvt_dc);
                }
                startDateView.requestFocus();
                return;
            }

            // Stored only after both checks pass; when the date fields are absent, the previous
            // bounds are reused.
            fromTime = fromDate.getTime();
            toTime = toDate.getTime();
        }

        // Clearing loading lets this filter replace a request still in flight; that request's
        // callbacks are then dropped by the generation check.
        loading = false;
        // Always a fresh load from offset 0.
        loadData(true);
    }

    /**
     * Runs after onCreateView, so the views bound there are available here, though any of them may
     * be null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (startDateView != null) {
            // The defaults are set before the TextWatcher is added, so filling them does not
            // trigger applyFilter; the first load comes from setUserVisibleHint or from the status
            // spinner.
            startDateView.setText(getStartOfMonth());
            startDateView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showDatePicker(startDateView);
                }
            });
            startDateView.addTextChangedListener(new TextWatcher() {
                // Last trimmed text seen; a reload happens only when the text actually differs,
                // e.g. picking the date already shown changes nothing.
                private String newString = "";
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String textString = (editable != null) ? editable.toString().trim() : "";

                    // Text changes while the page is hidden are recorded but do not reload.
                    if (!textString.equals(newString) && visibleToUser){
                        applyFilter(true);
                    }
                    newString = textString;
                }
            });
        }

        if (endDateView != null) {
            endDateView.setText(getToday());
            endDateView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showDatePicker(endDateView);
                }
            });
            endDateView.addTextChangedListener(new TextWatcher() {
                // Same rule as the start field: a reload happens only when the trimmed text
                // differs from the last one seen and the page is visible.
                private String newString = "";
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String textString = (editable != null) ? editable.toString().trim() : "";

                    if (!textString.equals(newString) && visibleToUser){
                        applyFilter(true);
                    }
                    newString = textString;
                }
            });
        }

        if (items == null) {
            items = new ArrayList();
        }
        adapter = new HistoryResultAdapter(activity);
        adapter.setItems3(items);
        // Kept in a field because the scroll listener reads the item count and the last visible
        // position from it.
        layoutManager = new CustomLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, layoutManager, adapter, false);

        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // True when the last row is on screen: e.g. with 20 rows, last visible
                    // position 19 gives 19 + 1 == 20, and loadMore then decides whether to fetch.
                    if (layoutManager != null && layoutManager.getItemCount() == (layoutManager.findLastVisibleItemPosition() + 1)) {
                        loadMore();
                    }
                }
            });
        }

        if (statusSpinner != null) {
            if (statusItems == null) {
                statusItems = new ArrayList();
            } else {
                statusItems.clear();
            }
            // Titles are added in the order of states 3, 0, 1, 2, so each position lines up with
            // the status code chosen in onItemSelected.
            statusItems.add(activity.getString(R.string.commission_state_3));
            statusItems.add(activity.getString(R.string.commission_state_0));
            statusItems.add(activity.getString(R.string.commission_state_1));
            statusItems.add(activity.getString(R.string.commission_state_2));
            statusAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, statusItems);
            statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            statusSpinner.setAdapter(statusAdapter);
            statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner positions map to server status codes 3, 0, 1, 2
                    int status = -1;
                    // A position outside 0 to 3 leaves status at -1.
                    if (position == 0) {
                        status = 3;
                    } else if (position == 1) {
                        status = 0;
                    } else if (position == 2) {
                        status = 1;
                    } else if (position == 3) {
                        status = 2;
                    }
                    // Only a real change reloads, and the first selection always differs from the
                    // initial -1; while the page is hidden the status is just stored for the next
                    // applyFilter call.
                    if (status != selectedStatus) {
                        selectedStatus = status;
                        if (visibleToUser) {
                            applyFilter(true);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        if (errorView != null) {
            errorView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Retries with the current filter from offset 0, and shows toasts if the dates
                    // are invalid.
                    applyFilter(true);
                }
            });
        }
    }

    /**
     * If the base class returns no view, every field below stays null, and each later use checks
     * for that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (v != null) {
            loadingView = v.findViewById(R.id.loading_view);
            emptyView = v.findViewById(R.id.layout_empty);
            errorView = v.findViewById(R.id.tv_error);
            recyclerView = v.findViewById(R.id.recycler_view);
            // The status spinner is the view with id spinner_datetime.
            statusSpinner = v.findViewById(R.id.spinner_datetime);
            startDateView = v.findViewById(R.id.edit_start_date);
            endDateView = v.findViewById(R.id.edit_end_date);
        }

        return v;
    }

    /**
     * Passing false validates and loads without toasts, so a page that becomes visible with a bad
     * range only moves focus.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser()) {
            applyFilter(false);
        }
    }

    @Override
    public String getScreenName() {
        return "HistoryRalreLixFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_data_challenge;
    }
}
