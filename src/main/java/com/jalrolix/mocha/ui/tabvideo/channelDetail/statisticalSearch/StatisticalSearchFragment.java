/*
 * Searches one channel's videos by keyword and shows the matches as revenue rows, with an
 * empty-state frame when nothing comes back. Each edit of the search box cancels and reposts
 * searchRunnable on the refresh layout. The request is sent 300 ms after the last keystroke, and
 * its answer arrives through the onData, onComplete and onError callbacks. displayResults rebuilds
 * the shared results list, which onError also reads to decide whether to show the empty frame.
 * View fields are filled when the view is created and cleared in onDestroyView, which is why most
 * view access is guarded by null checks.
 */
package com.jalrolix.mocha.ui.tabvideo.channelDetail.statisticalSearch;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.VideoRevenue;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.tabvideo.adapter.RevenueAdapter;
import com.jalrolix.mocha.util.ListUtils;

import ui.adapter.BaseFragment2;

import java.util.ArrayList;

public class StatisticalSearchFragment extends BaseFragment2 implements TextWatcher, SwipeRefreshLayout.OnRefreshListener, ApiDataCallback {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edt_search)
    EditText edtSearch;

    @BindView(R.id.btnSearch)
    TextView btnSearch;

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

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Bound as optional, so this can be null; without it no search is ever posted, neither on
     * start nor while typing.
     */
    @BindView(R.id.refresh_layout)
    @Nullable
    SwipeRefreshLayout refreshLayout;

    /**
     * Kept so onDestroyView can release the view bindings.
     */
    Unbinder unbinder;

    private Channel channel;

    private RevenueAdapter adapter;
    /**
     * Created once and cleared on every displayResults call; onError reads it to keep existing
     * rows instead of showing the empty frame.
     */
    private ArrayList<Object> results;
    /**
     * One placeholder instance created in onCreate and placed at index 0 whenever there is at
     * least one video.
     */
    private Object headerItem;
    private VideoCallback videoSearchApi;

    /**
     * The "channel" key must match the one read back in onCreate.
     */
    public static StatisticalSearchFragment newInstance(Channel channel) {
        Bundle args = new Bundle();
        args.putSerializable("channel", channel);
        StatisticalSearchFragment fragment = new StatisticalSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns on the refresh spinner before requesting, and onComplete turns it off again.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (refreshLayout == null) return;
            refreshLayout.setRefreshing(true);
            loadSearchResults();
        }
    };

    private void loadSearchResults() {
        // A missing channel or an unbound search box skips the request, so the spinner started by
        // searchRunnable is left on.
        if (channel == null || edtSearch == null || edtSearch.getText() == null) {
            return;
        }
        // The keyword is passed through ListUtils.normalizeText, and this fragment receives the
        // reply as its ApiDataCallback.
        videoSearchApi.requestChannelVideos(channel.getId(), ListUtils.normalizeText(edtSearch.getText().toString()), 0, 20, "", this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerItem = new Object();
        // Stays null when the fragment was created without arguments, and in that case no search
        // runs.
        channel = (Channel) ((getArguments() != null) ? getArguments().getSerializable("channel") : null);
        videoSearchApi = mApplication.getApiManager().getVideoApi();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistical_search, container, false);
        unbinder = ButterKnife.bind(this, view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do nothing here to prevent click-events thru fragment.
            }
        });

        initView();
        return view;
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        mActivity.onBackPressed();
    }

    private void initView() {
        hideFrameEmpty();
        adapter = new RevenueAdapter(mActivity);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Adds 4 dp of padding on the left and right, converted to pixels for the current screen.
        recyclerView.setPadding(ListUtils.dpToPx(4, getResources()), 0, ListUtils.dpToPx(4, getResources()), 0);

        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            // Dropping any queued run first keeps a retry, which calls initView again, from
            // stacking two immediate searches.
            refreshLayout.removeCallbacks(searchRunnable);
            refreshLayout.post(searchRunnable);
        }
        edtSearch.addTextChangedListener(this);
        emptyText.setText(R.string.typing_no_result);
        edtSearch.requestFocus();
    }

    private void hideFrameEmpty() {
        if (frameEmpty == null) return;
        frameEmpty.setVisibility(View.GONE);
    }

    private void hideEmptyText() {
        if (emptyText == null) return;
        emptyText.setVisibility(View.GONE);
    }

    private void hideRetryViews() {
        if (emptyRetryButton == null || emptyRetryText2 == null) return;
        emptyRetryButton.setVisibility(View.GONE);
        emptyRetryText2.setVisibility(View.GONE);
    }

    /**
     * Example: videos [a, b, a] with a equal to a gives [header, a, b]; a null or empty list gives
     * an empty list and falls through to onError(""). The keyword argument is not read here.
     */
    public void displayResults(String keyword, ArrayList<VideoRevenue> videos) {
        if (recyclerView == null || adapter == null) {
            return;
        }

        if (results == null) {
            results = new ArrayList<>();
        }
        results.clear();

        if (ListUtils.isNotEmpty(videos)) {
            results.add(headerItem);
            for (VideoRevenue video : videos) {
                // Uses equals, so repeated videos in one response appear once.
                if (results.contains(video)) {
                    continue;
                }
                results.add(video);
            }
        }

        adapter.setItems(results);
        recyclerView.stopScroll();
        if (ListUtils.isNotEmpty(results)) {
            hideFrameEmpty();
        } else {
            // Passing an empty message only triggers the empty-state logic; results is empty here,
            // so onError will not return early.
            onError("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Debounce: typing "abc" quickly cancels the two earlier posts, and one search fires 300
        // ms after the "c".
        if (recyclerView != null && refreshLayout != null) {
            refreshLayout.removeCallbacks(searchRunnable);
            refreshLayout.postDelayed(searchRunnable, 300);
        }
    }

    @Override
    public void onData(String taskId, Object data) {
        // The task id is passed as the keyword, and the data is expected to be a list of
        // VideoRevenue.
        displayResults(taskId, (ArrayList) data);
    }

    @Override
    public void onComplete() {
        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(false);
    }

    @OnClick(R.id.empty_retry_button)
    public void onEmptyRetryButtonClicked() {
        // Rebuilds the adapter and queues an immediate search.
        initView();
    }

    @Override
    public void onError(String content) {
        // Existing rows are left as they are on error; the empty frame shows only when nothing is
        // listed.
        if (ListUtils.isNotEmpty(results) || recyclerView == null) return;
        showFrameEmpty();
        // Offline, it shows the retry button and its text; online, it shows the "no result" text
        // set in initView.
        if (!NetworkHelper.isConnected(mActivity)) {
            showRetryViews();
            hideEmptyText();
        } else {
            showEmptyText();
            hideRetryViews();
        }
    }

    private void showFrameEmpty() {
        if (frameEmpty == null) return;
        frameEmpty.setVisibility(View.VISIBLE);
    }

    private void showEmptyText() {
        if (emptyText == null) return;
        emptyText.setVisibility(View.VISIBLE);
    }

    private void showRetryViews() {
        if (emptyRetryButton == null || emptyRetryText2 == null) return;
        emptyRetryButton.setVisibility(View.VISIBLE);
        emptyRetryText2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached before unbind because unbind sets these fields to null.
        if (edtSearch != null) {
            edtSearch.removeTextChangedListener(this);
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends no new request; it only hides the spinner.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the search box's window token, so it depends on edtSearch still being bound
            // during onPause.
            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up on every resume, matching the focus requested on
            // the search box in initView.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
