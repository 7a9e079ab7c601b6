/*
 * Shows the grouped data packages in a vertical list, with a title taken from the business config
 * when it is set. onCreate binds the views, builds the adapter around the dataPackages list, and
 * then starts a fetch through CommonApi. The fetch callback refills that same list, refreshes the
 * adapter and switches between four screen states: loading, list, empty and error. These states
 * share one overlay (viewEmpty) whose progress bar, texts and retry button are toggled for each
 * state. The retry button simply runs the fetch again.
 */
package com.jalrolix.mocha.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.CommonApi;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.DataPackagesResponse;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.DataPackageAdapter;

import java.util.ArrayList;

/**
 * Activity hiển thị danh sách tất cả gói data
 */
public class ListDataPackagesActivity extends BaseSlidingFragmentActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_progress)
    View progressEmpty;
    @BindView(R.id.empty_text)
    TextView tvEmpty;
    @BindView(R.id.empty_retry_text1)
    TextView tvEmptyRetry1;
    @BindView(R.id.empty_retry_text2)
    TextView tvEmptyRetry2;
    @BindView(R.id.empty_retry_button)
    ImageView btnEmptyRetry;
    @BindView(R.id.empty_layout)
    View viewEmpty;

    /**
     * Filled by the fetch callback and handed to the adapter in initView; once created it is
     * cleared and refilled in place and never replaced, so the adapter and the callback work on
     * the same instance.
     */
    private ArrayList dataPackages;
    private DataPackageAdapter adapter;

    @OnClick(R.id.button_back)
    public void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.empty_retry_button)
    public void onRestryClick() {
        loadDataPackages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_data_packages);
        ButterKnife.bind(this);
        
        // A null or empty config value falls back to the bundled string resource.
        String title = ApplicationController.getInstance().getValtelixBusiness()
                .getConfig("function.data.packages.title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.title_list_data_packages);
        }
        tvTitle.setText(title);
        
        // initView must run before loadDataPackages because it creates the list and the adapter,
        // and handleData only notifies the adapter when it already exists.
        initView();
        loadDataPackages();
    }

    private void loadDataPackages() {
        showLoadingState();

        // The callback receives a footer string plus the result, which onData casts to a raw
        // ArrayList of ListDataPackages groups and passes to handleData.
        CommonApi.getInstance().getInfo(new ApiDataCallback() {
            @Override
            public void onData(final String footer, Object result) {
                handleData(footer, (ArrayList) result);
            }
            
            public void handleData(final String footer,final ArrayList entries) {
                // Reusing the existing list keeps the instance given to DataPackageAdapter, and
                // clearing it first stops a reload from duplicating the previous groups.
                if (dataPackages == null) {
                    dataPackages = new ArrayList<>();
                } else {
                    dataPackages.clear();
                }
                try {
                    // The filter removes entries from the received list itself and walks it
                    // backwards, so a removal never shifts items still to be checked; for [A,
                    // null, B] it keeps B at index 2, drops index 1 and keeps A, leaving [A, B].
                    if (ListUtils.isNotEmpty(entries)) {
                        // Drop groups that are null or have no packages
                        for (int i = entries.size() - 1; i >= 0; i--) {
                            DataPackagesResponse.ListDataPackages item = (DataPackagesResponse.ListDataPackages) entries.get(i);
                            if (item == null || ListUtils.isEmpty(item.getListPackages())) {
                                entries.remove(i);
                            }
                        }
                        dataPackages.addAll(entries);
                    }
                } catch (Exception exception) {
                    // If an element is not a ListDataPackages, the cast throws before addAll, so
                    // dataPackages stays empty from the clear above and the empty state is shown
                    // below.
                    AppLogger.logError("ListDataPackagesActivity", exception);
                }
                
                // The footer is set even when every group was filtered out.
                if (adapter != null) {
                    adapter.setFooterText(footer);
                    adapter.notifyDataSetChanged();
                }
                
                if (ListUtils.isEmpty(dataPackages)) {
                    showEmptyState();
                } else {
                    showListState();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                // A failed reload keeps showing groups that were already loaded; the error overlay
                // with retry appears only when there is nothing to show.
                if (ListUtils.isEmpty(dataPackages)) {
                    showErrorState();
                } else {
                    showListState();
                }
            }
        });
    }


    private void initView() {
        if (dataPackages == null) {
            dataPackages = new ArrayList<>();
        }
        adapter = new DataPackageAdapter(this, dataPackages);
        BaseRecyclerAdapter.setupVerticalListDefault(this, recyclerView, null,
                adapter, false);
    }

    /**
     * Shows the overlay's progress bar and hides its texts and retry button, leaving the
     * recycler's visibility as it was. Each view is null-checked because the binding's unbind sets
     * these fields to null.
     */
    private void showLoadingState() {
        if (viewEmpty != null) viewEmpty.setVisibility(View.VISIBLE);
        if (progressEmpty != null) progressEmpty.setVisibility(View.VISIBLE);
        if (tvEmpty != null) tvEmpty.setVisibility(View.GONE);
        if (tvEmptyRetry1 != null) tvEmptyRetry1.setVisibility(View.GONE);
        if (tvEmptyRetry2 != null) tvEmptyRetry2.setVisibility(View.GONE);
        if (btnEmptyRetry != null) btnEmptyRetry.setVisibility(View.GONE);
    }

    private void showListState() {
        if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
        if (viewEmpty != null) viewEmpty.setVisibility(View.GONE);
        if (progressEmpty != null) progressEmpty.setVisibility(View.GONE);
        if (tvEmpty != null) tvEmpty.setVisibility(View.GONE);
        if (tvEmptyRetry1 != null) tvEmptyRetry1.setVisibility(View.GONE);
        if (tvEmptyRetry2 != null) tvEmptyRetry2.setVisibility(View.GONE);
        if (btnEmptyRetry != null) btnEmptyRetry.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        if (viewEmpty != null) viewEmpty.setVisibility(View.VISIBLE);
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.no_data);
        }
        if (progressEmpty != null) progressEmpty.setVisibility(View.GONE);
        if (tvEmptyRetry1 != null) tvEmptyRetry1.setVisibility(View.GONE);
        if (tvEmptyRetry2 != null) tvEmptyRetry2.setVisibility(View.GONE);
        if (btnEmptyRetry != null) btnEmptyRetry.setVisibility(View.GONE);
    }
    
    private void showErrorState() {
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        if (viewEmpty != null) viewEmpty.setVisibility(View.VISIBLE);
        if (btnEmptyRetry != null) btnEmptyRetry.setVisibility(View.VISIBLE);
        if (progressEmpty != null) progressEmpty.setVisibility(View.GONE);
        if (tvEmpty != null) tvEmpty.setVisibility(View.GONE);
        
        // The two retry texts are alternatives: the first is shown when a network connection
        // exists and the second when the device is offline, so only one is visible at a time.
        if (NetworkHelper.isConnected(this)) {
            if (tvEmptyRetry1 != null) tvEmptyRetry1.setVisibility(View.VISIBLE);
            if (tvEmptyRetry2 != null) tvEmptyRetry2.setVisibility(View.GONE);
        } else {
            if (tvEmptyRetry1 != null) tvEmptyRetry1.setVisibility(View.GONE);
            if (tvEmptyRetry2 != null) tvEmptyRetry2.setVisibility(View.VISIBLE);
        }
    }
}
