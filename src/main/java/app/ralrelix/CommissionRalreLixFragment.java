/*
 * Shows commission details for one calendar month, chosen from a spinner that covers the last
 * twelve months. onCreateView binds the views, and onActivityCreated builds the list adapter and
 * the month ranges. Each new spinner choice stores that month's fromTime and toTime and calls
 * loadData when the page is visible. loadData asks MelroTorApi for the range, and its callback
 * fills items and the adapter's totals, then toggles the loading, empty, error and list views. The
 * loading flag and the requestSeq counter are shared by all these paths, so only the latest
 * request may change the screen.
 */
package app.ralrelix;

import app.melrotor.model.CommissionResult;
import app.melrotor.model.DateRangeItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.DropDownAdapter;
import app.base3.BaseFragment2;
import app.callback2.DebouncedClickListener;
import app.melrotor.adapter.CommissionResultAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.melrotor.activity.RalreLixActivity;
import com.jalrolix.mocha.module.melrotor.network.MelroTorApi;
import com.jalrolix.mocha.module.melrotor.network.MelroTorCallback;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CommissionRalreLixFragment extends BaseFragment2 {

    private CommissionResultAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; each response clears and refills the list in place, so the
     * instance given to setItems2 is kept.
     */
    private ArrayList items;
    private ProgressBar loadingView;
    private View emptyView;
    private View errorView;
    private Spinner dateSpinner;
    /**
     * Month entries backing the spinner, index-aligned with spinner positions, so a position
     * selects the matching DateRangeItem.
     */
    private ArrayList dateRanges;
    private DropDownAdapter dateRangeAdapter;
    /**
     * Bounds in epoch milliseconds sent with each request; both stay 0 until a month is selected.
     */
    private long fromTime = 0;
    private long toTime = 0;
    /**
     * Last spinner position acted on; starting at -1 makes the first selection event, position 0,
     * always trigger a load.
     */
    private int selectedPosition = -1;
    /**
     * True while a request is in flight; loadData returns early while it is set, and only the
     * callback for the latest request clears it.
     */
    private boolean loading;
    /**
     * Incremented per request; callbacks compare their captured id with it and ignore themselves
     * once a newer request has started.
     */
    private int requestSeq;

    public CommissionRalreLixFragment() {

    }

    /**
     * Uses the host RalreLixActivity's shared api object when available, otherwise a new
     * MelroTorApi for this call only.
     */
    private MelroTorApi getNetworkApi() {
        if (activity instanceof RalreLixActivity) {
            return ((RalreLixActivity) activity).getNetworkRequest();
        }
        return new MelroTorApi();
    }

    /**
     * Hides the empty, error and list views and shows the loader before requesting, so only the
     * outcome of this request decides what becomes visible.
     */
    private void loadData() {
        if (loading) return;
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(View.GONE);
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        loading = true;
        // Captured so the callbacks below can tell whether they still belong to the newest
        // request; e.g. if requestId is 2 and a later selection raised requestSeq to 3, every
        // callback of request 2 returns at once.
        final int requestId = ++requestSeq;
        getNetworkApi().getCommissionDetail(fromTime, toTime, new MelroTorCallback() {
            @Override
            public void onResponse(String cmdParam, Object response) { if (requestId != requestSeq) return;
                CommissionResult result = (CommissionResult) response;
                // Clearing in place instead of replacing keeps the list the adapter was given; a
                // new list is created only if none exists.
                if (items == null) {
                    items = new ArrayList();
                } else
                    items.clear();

                if (ListUtils.isNotEmpty(result.getItems())) {
                    items.addAll(result.getItems());
                }

                // Totals from the response reach the adapter together with the refresh, so the
                // header values and the rows stay in step.
                if (adapter != null) {
                    adapter.setCommission(result.getCommission());
                    adapter.setAmount(result.getAmount());
                    adapter.notifyDataSetChanged();
                }

                // An empty result shows the empty view; otherwise the list becomes visible again
                // after loadData hid it.
                if (ListUtils.isEmpty(items)) {
                    if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
                    if (recyclerView != null) recyclerView.setVisibility(View.GONE);
                } else {
                    if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onComplete() {
                hidden = true;
                // The loader and the loading flag are left to the newest request, whose own
                // onComplete resets them.
                if (requestId != requestSeq) return;
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                loading = false;
            }

            @Override
            public void onError(String s) {
                if (requestId != requestSeq) return;
                // When nothing has been loaded yet the error view is shown and tapping it retries;
                // if earlier rows exist, they stay visible instead.
                if (ListUtils.isEmpty(items)) {
                    if (errorView != null) errorView.setVisibility(View.VISIBLE);
                    if (recyclerView != null) recyclerView.setVisibility(View.GONE);
                } else {
                    if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static CommissionRalreLixFragment newInstance() {
        Bundle args = new Bundle();
        CommissionRalreLixFragment fragment = new CommissionRalreLixFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onCreateView in the fragment lifecycle, so the view fields are already bound
     * here, though any of them may be null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (items == null) {
            items = new ArrayList();
        }
        adapter = new CommissionResultAdapter(activity);
        adapter.setItems2(items);
        // The adapter gets the same items list that loadData later clears and refills.
        BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, false);

        if (dateSpinner != null) {
            if (dateRanges == null) {
                dateRanges = new ArrayList();
            } else {
                dateRanges.clear();
            }

            // calendar starts at the current moment and is moved month by month; only month, day
            // and, below, year are changed, so both bounds of each range keep the current time of
            // day.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            // Months of the current year, newest first
            for (int i = month; i >= 0; i--) {
                DateRangeItem dateRangeItem = new DateRangeItem();
                // MONTH is zero-based, so i + 1 gives the month number shown in the title.
                dateRangeItem.setTitle(activity.getString(R.string.commission_month, i + 1, year));

                // Day is reset to 1 before asking for the month's length; getActualMaximum then
                // returns, e.g., 29 for a leap-year February, which gives the range's last day.
                calendar.set(Calendar.MONTH, i);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                Date firstDate = calendar.getTime();
                calendar.set(Calendar.DAY_OF_MONTH, maxDay);
                Date lastDate = calendar.getTime();

                dateRangeItem.setStartTime(firstDate.getTime());
                dateRangeItem.setEndTime(lastDate.getTime());
                dateRanges.add(dateRangeItem);
            }

            // Remaining months of the previous year, to cover the last twelve months
            if (month < 11) {
                // Runs 11 - month times, so together with the month + 1 entries above there are
                // always twelve; e.g. with month 3 the first loop adds months 3 down to 0 and this
                // one adds 11 down to 4 of the previous year.
                for (int i = 11; i > month; i--) {
                    DateRangeItem dateRangeItem = new DateRangeItem();
                    dateRangeItem.setTitle(activity.getString(R.string.commission_month, i + 1, year - 1));

                    // The year is set on every pass because calendar still holds the current year
                    // when this loop begins.
                    calendar.set(Calendar.YEAR, year - 1);
                    calendar.set(Calendar.MONTH, i);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    Date firstDate = calendar.getTime();
                    calendar.set(Calendar.DAY_OF_MONTH, maxDay);
                    Date lastDate = calendar.getTime();

                    dateRangeItem.setStartTime(firstDate.getTime());
                    dateRangeItem.setEndTime(lastDate.getTime());
                    dateRanges.add(dateRangeItem);
                }
            }

            dateRangeAdapter = new DropDownAdapter(activity, dateRanges);
            dateSpinner.setAdapter(dateRangeAdapter);
            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Reselecting the same position does nothing, so repeated spinner callbacks do
                    // not refetch.
                    if (position != selectedPosition) {
                        selectedPosition = position;

                        // Guards against a position with no matching entry; fromTime and toTime
                        // are then left as they were.
                        if (dateRanges != null && dateRanges.size() > position && position >= 0) {
                            DateRangeItem dateRangeItem = (DateRangeItem) dateRanges.get(position);
                            fromTime = dateRangeItem.getStartTime();
                            toTime = dateRangeItem.getEndTime();
                        }

                        // Clearing the flag lets the new month load even while an older request is
                        // still running; the older request's callbacks are then ignored through
                        // requestSeq.
                        loading = false;

                        // When the page is not visible the range is only stored;
                        // setUserVisibleHint loads it once the page is shown.
                        if (visibleToUser) {
                            loadData();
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
                    // Retries with the currently stored fromTime and toTime.
                    loadData();
                }
            });
        }
    }

    /**
     * The root view comes from the base class; if it is null, all view fields stay null, and every
     * later use checks for that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (v != null) {
            loadingView = v.findViewById(R.id.loading_view);
            emptyView = v.findViewById(R.id.layout_empty);
            errorView = v.findViewById(R.id.tv_error);
            recyclerView = v.findViewById(R.id.recycler_view);
            dateSpinner = v.findViewById(R.id.spinner_datetime);
        }

        return v;
    }

    /**
     * Loads each time the page becomes visible; the loading flag drops the call if a request is
     * still running.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser()) {
            loadData();
        }
    }

    @Override
    public String getScreenName() {
        return "CommissionRalreLixFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_commission_data_challenge;
    }
}
