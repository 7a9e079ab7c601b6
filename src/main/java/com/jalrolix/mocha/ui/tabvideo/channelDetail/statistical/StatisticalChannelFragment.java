/*
 * Shows a channel's revenue statistics: a total, a spinner of revenue periods with the matching
 * points and date range, and a list of per-video revenue. The channel comes in as an argument.
 * After the views are bound, a posted runnable turns on the refresh spinner and asks the channel
 * API for stats, passing the fragment as the callback. onData fills the views, onComplete stops
 * the spinner and shows or hides the details header, and onError shows either the retry controls
 * or the empty text, depending on connectivity. The spinner's selection and the last loaded
 * ChannelStatistical together decide what the points and date fields show.
 */
package com.jalrolix.mocha.ui.tabvideo.channelDetail.statistical;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.ChannelRevenue;
import com.jalrolix.mocha.model.tab_video.ChannelStatistical;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.tabvideo.adapter.RevenueAdapter;
import com.jalrolix.mocha.ui.tabvideo.channelDetail.ChannelDetailActivity;

import app.channel.api.ChannelApi;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.BaseFragment2;

public class StatisticalChannelFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener, ApiDataCallback {

    @BindView(R.id.tv_total_revenue_now)
    TextView tvTotalRevenueNow;
    @BindView(R.id.ll_total_revenue_now)
    LinearLayout llTotalRevenueNow;
    @BindView(R.id.sp_filter_estimated_revenue)
    Spinner spFilterEstimatedRevenue;
    @BindView(R.id.tv_number_spoint)
    TextView tvNumberSpoint;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rec_revenue_details)
    RecyclerView recRevenueDetails;
    Unbinder binding;

    @BindView(R.id.empty_progress)
    ProgressLoading emptyProgress;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_retry_text1)
    TextView emptyRetryText1;
    @BindView(R.id.empty_retry_text2)
    TextView emptyRetryText2;
    @BindView(R.id.empty_retry_button)
    ImageView emptyRetryButton;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.frame_empty)
    LinearLayout frameEmpty;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_see_all)
    TextView tvSeeAll;
    @BindView(R.id.ll_header_evenue_details)
    LinearLayout llHeaderEvenueDetails;
    @BindView(R.id.ll_info_evenue_details)
    LinearLayout llInfoEvenueDetails;


    /**
     * Read from the "channel" argument in onCreate; loadStatistical does nothing while it is null.
     */
    private Channel channel;
    /**
     * The last response passed to showStatistical; updateRevenueDisplay reads the spinner entries
     * from it.
     */
    private ChannelStatistical channelStatistical;
    private RevenueAdapter revenueAdapter;
    private ChannelApi presenter;

    /**
     * Posted on refreshLayout rather than run directly, so the refresh indicator is shown once the
     * layout is attached, and then the load starts.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
            loadStatistical();
        }
    };

    // Phương thức tập trung logic hiển thị
    private void updateRevenueDisplay() {
        // Spinner selection events can arrive before any data has loaded; this guard makes them a
        // no-op.
        if (channelStatistical == null) return;

        // Finds the entry by comparing titles with the selected spinner text, since the spinner
        // entries are built from those same titles; if two titles are equal, the last one found
        // wins.
        for (ChannelRevenue channelRevenue : channelStatistical.getChannelRevenue()) {
            if (channelRevenue.getTitle().equals(spFilterEstimatedRevenue.getSelectedItem().toString())) {
                tvNumberSpoint.setText(channelRevenue.getSpoint());
                tvDate.setText(channelRevenue.getRangeTime());
            }
        }
    }

    /**
     * The null checks here and in the other show and hide helpers cover callbacks that arrive
     * after onDestroyView, when unbind has already set the views to null.
     */
    private void hideFrameEmpty() {
        if (frameEmpty == null) return;
        frameEmpty.setVisibility(View.GONE);
    }

    private void hideEmptyText() {
        if (emptyText == null) return;
        emptyText.setVisibility(View.GONE);
    }

    private void hideEmptyRetry() {
        if (emptyRetryButton == null || emptyRetryText2 == null) return;
        emptyRetryButton.setVisibility(View.GONE);
        emptyRetryText2.setVisibility(View.GONE);
    }

    private void loadStatistical() {
        // Needs both channel and presenter from onCreate; if either is missing, no request is made
        // and the refresh indicator stays on.
        if (channel == null || presenter == null) return;
        presenter.getChannelStats(channel.getId(), this);
    }

    public static StatisticalChannelFragment newInstance(Channel channel) {
        Bundle args = new Bundle();
        args.putSerializable("channel", channel);
        StatisticalChannelFragment fragment = new StatisticalChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds HTML for Html.fromHtml with the label in bold; with a label "Total" and value "120"
     * it yields a bold grey "Total: " followed by a grey "120".
     */
    private String formatRevenueLabel(int labelResId, String value) {
        return String.format(
                "<b><font color=\"#6D6D6D\">%s: </font></b> <font color=\"#6D6D6D\">%s</font>",
                getString(labelResId),
                value
        );
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_statistical;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // The Unbinder is kept so onDestroyView can release the view references.
        binding = ButterKnife.bind(this, view);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The fragment only works when it is created through newInstance, which stores the channel
        // under this same key.
        channel = bundle != null ? (Channel) bundle.getSerializable("channel") : null;
        presenter = application.getApiProvider().getService();
    }

    private void showFrameEmpty() {
        if (frameEmpty == null) return;
        frameEmpty.setVisibility(View.VISIBLE);
    }

    private void showEmptyText() {
        if (emptyText == null) return;
        emptyText.setVisibility(View.VISIBLE);
    }

    private void showEmptyRetry() {
        if (emptyRetryButton == null || emptyRetryText2 == null) return;
        emptyRetryButton.setVisibility(View.VISIBLE);
        emptyRetryText2.setVisibility(View.VISIBLE);
    }

    /**
     * Also called again by the retry button, so each call makes a new adapter and posts a fresh
     * load; removeCallbacks first drops any load that is still pending.
     */
    private void initView() {
        hideFrameEmpty();

        spFilterEstimatedRevenue.setOnItemSelectedListener(this);

        revenueAdapter = new RevenueAdapter(activity);
        recRevenueDetails.setLayoutManager(new LinearLayoutManager(activity));
        // Nested scrolling is turned off so the list scrolls along with its parent layout instead
        // of by itself.
        recRevenueDetails.setHasFixedSize(true);
        recRevenueDetails.setAdapter(revenueAdapter);
        recRevenueDetails.setNestedScrollingEnabled(false);

        refreshLayout.removeCallbacks(refreshRunnable);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.post(refreshRunnable);

    }


    public void showStatistical(String s, ChannelStatistical channelStatisticalTemp) {
        // A null response, or views that are already unbound, leaves the current display as it is.
        if (channelStatisticalTemp == null || recRevenueDetails == null) return;

        channelStatistical = channelStatisticalTemp;

        // Total revenue
        tvTotalRevenueNow.setText(
                Html.fromHtml(formatRevenueLabel(R.string.channel_detail_total_revenue_now, channelStatisticalTemp.getTotalPoint()))
        );

        // Spinner
        List<String> filterTitles = new ArrayList<>();
        for (ChannelRevenue item : channelStatisticalTemp.getChannelRevenue()) {
            filterTitles.add(item.getTitle());
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner_item, filterTitles);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFilterEstimatedRevenue.setAdapter(spinnerAdapter);

        // Cập nhật điểm và ngày
        updateRevenueDisplay();
        // Selects the third period when there are at least three; with 5 entries this gives index
        // 2, and with 2 entries it gives index 1, the last one.
        spFilterEstimatedRevenue.setSelection(Math.min(2, channelStatisticalTemp.getChannelRevenue().size() - 1));


        // Danh sách video
        ArrayList<Object> items = new ArrayList<>();
        // Index 0 holds a placeholder object ahead of the video entries, so the item count is
        // always the number of videos plus one.
        items.add(new Object());
        items.addAll(channelStatisticalTemp.getVideoRevenue());
        revenueAdapter.setItems(items);

        llContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onData(String tag, Object data) {
        // The callback delivers an untyped Object, and this fragment requests only channel stats,
        // so the cast expects a ChannelStatistical.
        ChannelStatistical response = (ChannelStatistical) data;
        showStatistical(tag, response);
    }

    @Override
    public void onComplete() {
        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(false);
        // A count of 1 means only the placeholder is present, which is an empty video list, so the
        // details header and info rows are hidden.
        if (revenueAdapter.getItemCount() <= 1) {
            llHeaderEvenueDetails.setVisibility(View.GONE);
            llInfoEvenueDetails.setVisibility(View.GONE);
        } else {
            llHeaderEvenueDetails.setVisibility(View.VISIBLE);
            llInfoEvenueDetails.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        // Gỡ bỏ listener refresh
        if (refreshLayout != null) {
            // The listener is removed before unbind, while refreshLayout still points to the view.
            refreshLayout.setOnRefreshListener(null);
        }
        if (binding != null) {
            binding.unbind();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.empty_retry_button)
    public void onEmptyRetryButtonClicked() {
        // Rebuilds the list setup and starts a new load through initView.
        initView();
    }

    @Override
    public void onError(String s) {
        showFrameEmpty();
        // Without a network connection the retry button and its text are shown; otherwise the
        // plain empty text is shown.
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            showEmptyRetry();
            hideEmptyText();
        } else {
            showEmptyText();
            hideEmptyRetry();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        updateRevenueDisplay();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    @Override
    public void onRefresh() {
        if (refreshLayout == null) return;
        // A pull-to-refresh only stops the indicator here and does not start a new request.
        refreshLayout.setRefreshing(false);
    }

    @OnClick(R.id.tv_see_all)
    public void onTvSeeAllClicked() {
        ((ChannelDetailActivity) activity).showAllVideos();
    }
}
