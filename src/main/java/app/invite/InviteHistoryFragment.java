/*
 * Shows a paged invite history with two filters, a month and a state. The host must be a
 * ChooseContactActivity: onAttach caches it, then onCreateView restyles its toolbar, fills the
 * filter options, builds the adapter and issues the first request. Initial setup, filter changes
 * and scroll loading all go through loadHistory, which sends the type code, the month label, a
 * page size of 20 and pageOffset. A filter change resets the offset and the list before reloading.
 * loadMore advances the offset and rolls it back when that request fails.
 */
package app.invite;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.CommonApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.module.selfcare.fragment.BaseSelfCareFragment;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.util.Logger;

import adapter.BaseRecyclerAdapter;
import loadmore.LoadMoreDefaults;
import picker.OptionPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class InviteHistoryFragment extends BaseSelfCareFragment
        implements BaseRecyclerAdapter.OnLoadMoreListener {

    private ChooseContactActivity chooseContactActivity;

    private ApplicationController appController;
    private EllipsisTextView titleView;
    private ImageView backButton;
    private RelativeLayout titleBar;
    private ImageView moreButton;
    private AppCompatTextView timeTextView;
    private AppCompatTextView typeTextView;
    private Resources resources;
    private RecyclerView recyclerView;
    private InviteHistoryAdapter adapter;
    private View customToolbarView;
    private LinearLayoutManager layoutManager;
    /**
     * Passed to the adapter as its data in setupData. Filter changes clear it here before
     * reloading.
     */
    ArrayList<InviteItem> historyItems = new ArrayList<>();
    /**
     * Row offset of the next page, always a multiple of the page size 20.
     */
    private int pageOffset = 0;

    public static InviteHistoryFragment newInstance() {
        Bundle args = new Bundle();
        InviteHistoryFragment fragment = new InviteHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the filter labels and list from the fragment layout and the title bar views from the
     * host's toolbar. It relies on onAttach having set chooseContactActivity, appController and
     * resources.
     */
    private void initViews(View v, ViewGroup container, LayoutInflater inflater) {
        customToolbarView = chooseContactActivity.getToolBar();
        View viewToolBar = inflater.inflate(R.layout.ab_detail, null);
        chooseContactActivity.setCustomViewToolBar(viewToolBar);
        timeTextView = v.findViewById(R.id.tv_time);
        typeTextView = v.findViewById(R.id.tv_type);
        recyclerView = v.findViewById(R.id.recycler_view);

        titleView = customToolbarView.findViewById(R.id.ab_title);
        backButton = customToolbarView.findViewById(R.id.ab_back_btn);
        titleBar = customToolbarView.findViewById(R.id.ab_detail);
        moreButton = customToolbarView.findViewById(R.id.ab_more_btn);

        titleBar.setBackground(appController.getResources().getDrawable(R.drawable.bg_invite_friend));
        // drawable resource id of the back button icon
        backButton.setImageResource(2131233533);
        titleView.setTextColor(appController.getResources().getColor(com.brarevio.R.color.white));
        moreButton.setVisibility(View.GONE);
        titleView.setText(resources.getString(R.string.invite_history));
        titleView.setTextColor(appController.getResources().getColor(com.brarevio.R.color.white));
        // The title is stretched to full width with centred text, so it sits centred whatever the
        // back button takes up.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setGravity(Gravity.CENTER);

    }

    private void onBackClicked(View v) {
        chooseContactActivity.onBackPressed();
    }

    /**
     * Makes the status bar transparent and sets the window background to the colour drawable,
     * drawing system bar backgrounds through the window.
     */
    public static void setupStatusBar(Activity activity) {

        Window window = activity.getWindow();
        final Drawable drawable = activity.getResources().getDrawable(R.color.color_F25022);

        //set status bar color
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(drawable);
    }

    private ArrayList<String> timeOptions = new ArrayList<>();
    private ArrayList<String> typeOptions = new ArrayList<>();

    /**
     * Picker position of the chosen state, 0 to 3, in the order of typeOptions. It reopens the
     * state picker on the current choice.
     */
    private int stateFilter = 0;

    /**
     * Index into timeOptions. It survives view recreation because the fragment instance keeps it.
     */
    private int selectedTimeIndex = 0;

    /**
     * Empty means no month filter. Otherwise it holds the formatted month label itself, which is
     * sent to the server as is.
     */
    private String selectedTime = "";

    /**
     * State code sent to the server. 3 pairs with "all", matching the initial stateFilter of 0.
     */
    private int typeFilter = 3;

    /**
     * Resets the options, items and offset, then builds the adapter and starts a refresh. It must
     * run after initViews, because it uses recyclerView and timeTextView.
     */
    private void setupData() {
        this.typeOptions.clear();
        this.timeOptions.clear();
        historyItems.clear();
        pageOffset = 0;
        // The order of these four entries fixes the positions that showFilterDialog maps into
        // stateFilter.
        this.typeOptions.add(activity.getString(R.string.sex_all)); // All
        this.typeOptions.add(activity.getString(R.string.commission_state_2));
        this.typeOptions.add(activity.getString(R.string.commission_state_0));
        this.typeOptions.add(activity.getString(R.string.commission_state_1));

        // Lấy tháng hiện tại và tháng trước
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH) + 1; // Tháng bắt đầu từ 0 trong Calendar
        int currentYear = calendar.get(Calendar.YEAR);

        // Thêm các tùy chọn thời gian
        for (int i = 0; i < 3; i++) {

            if (i == 0) { // tất cả
                this.timeOptions.add(activity.getString(R.string.sex_all));
            } else if (i == 1) {
                String timeFilter = String.format(activity.getString(R.string.sc_picker_date_invite), currentMonth, currentYear);
                this.timeOptions.add(timeFilter);
            } else {
                // Wraps into the previous year, so month 1 becomes month 12 with the year lowered
                // by one.
                if (currentMonth == 1) {
                    currentMonth = 12;
                    currentYear--;
                } else {
                    currentMonth--;
                }
                String timeFilter = String.format(activity.getString(R.string.sc_picker_date_invite), currentMonth, currentYear);
                this.timeOptions.add(timeFilter);
            }
        }

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InviteHistoryAdapter(activity, R.layout.holder_history_invite, R.layout.holder_header_history_invite, historyItems);
        adapter.setLoadMoreView(new LoadMoreDefaults());
        adapter.setOnLoadMoreListener(InviteHistoryFragment.this);
        adapter.setLoadMoreType(1);
        recyclerView.setAdapter(adapter);

        timeTextView.setText(timeOptions.get(selectedTimeIndex));
        // The "all" label maps to an empty filter, the same way as in showFilterDialog.
        if (timeOptions.get(selectedTimeIndex).equals(activity.getString(R.string.sex_all))) {
            selectedTime = "";
        } else {
            selectedTime = timeOptions.get(selectedTimeIndex);
        }
        loadHistory(true);
    }

    /**
     * A refresh shows a loading dialog, and every outcome dismisses it. Results are appended to
     * the adapter, so a refresh relies on the caller having cleared historyItems and reset
     * pageOffset first.
     */
    private void loadHistory(boolean isRefresh) {
        if (isRefresh) {
            activity.showLoading(null, activity.getString(R.string.waiting));
        }
        new CommonApi().getListInvite(new HttpCallback() {
            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                if (isRefresh && activity != null) {
                    activity.dismissLoadingDialog();
                }
                // Undoes the increment from loadMore, so the same page is asked for again on the
                // next scroll.
                if (!isRefresh) {
                    pageOffset -= 20;
                }
                // Ends the load-more state even on failure, so scrolling can trigger another
                // attempt.
                adapter.loadMoreComplete();
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    InviteResponse response = gson.fromJson(s, InviteResponse.class);
                    if (isRefresh && activity != null) {
                        activity.dismissLoadingDialog();
                    }
                    // An empty or missing page tells the adapter there is nothing more to load.
                    if (response.data == null || response.data.isEmpty()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.addData(response.data);
                        adapter.loadMoreComplete();
                    }
                } else {
                    if (isRefresh) {
                        if (activity != null) {
                            activity.dismissLoadingDialog();
                        }
                    }
                }
            }
        }, String.valueOf(typeFilter), selectedTime, 20, pageOffset);
    }

    /**
     * Both labels open the same dialog. The dialog tells the filters apart by which view it was
     * given.
     */
    private void setupFilterClicks() {
        timeTextView.setOnClickListener(view -> showFilterDialog(timeTextView, this.timeOptions, this.activity.getString(R.string.sc_time_invite_v2)));
        typeTextView.setOnClickListener(view -> showFilterDialog(typeTextView, this.typeOptions, this.activity.getString(R.string.state)));
    }

    /**
     * The chosen label is written to targetView. Identity with timeTextView decides whether the
     * month or the state filter changes, and then the list restarts from offset 0.
     */
    private void showFilterDialog(AppCompatTextView targetView, ArrayList<String> options, String title) {
        new OptionPickerDialog.Builder(activity, new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(String s, int index) {
                targetView.setText(s);

                pageOffset = 0;
                historyItems.clear(); // clear data cũ khi update bộ lọc mới
                if (targetView == timeTextView) {
                    selectedTimeIndex = index;
                    // Choices are matched by label text, not by index, so the labels must match
                    // the strings used to build the options.
                    if (s.equals(activity.getString(R.string.sex_all))) {
                        selectedTime = "";
                    } else {
                        selectedTime = s;
                    }
                } else {
                    // map the chosen state to the request type and the picker position
                    if (s.equals(activity.getString(R.string.sex_all))) {
                        typeFilter = 3;
                        stateFilter = 0;
                    } else if (s.equals(activity.getString(R.string.commission_state_0))) {
                        typeFilter = 1;
                        stateFilter = 2;
                    } else if (s.equals(activity.getString(R.string.commission_state_1))) {
                        typeFilter = 2;
                        stateFilter = 3;
                    } else {
                        typeFilter = 0;
                        stateFilter = 1;
                    }
                }
                loadHistory(true);
            }
        })
                .setOptions(options)
                .setTitle(title)
                .setCancelText(activity.getString(R.string.cancel))
                .setConfirmText(activity.getString(R.string.choose))
                .setTextSize(16)
                .setTitleSize(25)
                .setSelectedIndex(targetView == timeTextView ? selectedTimeIndex : stateFilter)
                .build()
                .show(activity);
    }

    /**
     * Back is forwarded to the host activity, which decides whether to pop this fragment.
     */
    private void setupBackButton() {
        backButton.setOnClickListener(view -> onBackClicked(view));
    }

    @Override
    public String getLogTag() {
        return this.getClass().getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_invite;
    }

    /**
     * The host must be a ChooseContactActivity, or the cast throws. The fields are set before
     * super runs, and later setup in onCreateView depends on them.
     */
    @Override
    public void onAttach(Activity activity) {
        Logger.logDebug(logTag, "onAttach :");
        chooseContactActivity = (ChooseContactActivity) activity;
        appController = (ApplicationController) chooseContactActivity.getApplicationContext();
        resources = chooseContactActivity.getResources();
        super.onAttach(activity);
    }

    /**
     * The order matters. initViews finds the views that setupData and setupFilterClicks then use,
     * and setupData issues the first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view, container, inflater);
        setupStatusBar(getActivity());
        setupData();
        setupFilterClicks();
        setupBackButton();

        return view;
    }

    /**
     * Moves to the next page of 20 before the request. loadHistory's failure path subtracts it
     * again.
     */
    @Override
    public void loadMore() {
        pageOffset += 20;
        loadHistory(false);
    }
}
