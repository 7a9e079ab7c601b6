/*
 * Builds the security center list. On activity creation it sets the host title, attaches a
 * SecurityCenterAdapter and shows a loading view, and 400 ms later it starts two loads that each
 * fill part of the adapter. Vulnerabilities come from keys saved by an earlier scan, or, when no
 * scan time is stored, from a SecurityHelper.LoadVulnerabilityTask whose result arrives in
 * onContactsLoaded and is saved. News is shown from a cached JSON list and then refreshed from
 * SecurityHttpApi. The flags isLoading and isScanningVulnerability track the two loads, and
 * finishLoading reveals the list only when both are false.
 */
package com.jalrolix.mocha.module.security.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.image2.PrefsStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;
import com.jalrolix.mocha.module.security.activity.SecurityActivity;
import com.jalrolix.mocha.module.security.helper.SecurityHelper;
import com.jalrolix.mocha.module.security.helper.SecurityHttpApi;
import com.jalrolix.mocha.module.security.model.LogModel;
import com.jalrolix.mocha.module.security.model.NewsModel;
import com.jalrolix.mocha.module.security.model.PhoneNumberModel;
import com.jalrolix.mocha.module.security.model.VulnerabilityModel;
import com.jalrolix.mocha.util.Logger;

import app.callback.ContactListCallback;
import app.ui.widget.ItemEventListener;
import app.base3.BaseFragment2;

import security.SecurityCenterAdapter;

import java.util.ArrayList;
import java.util.Date;

/**
 * Fragment hiển thị các chức năng bảo vệ của AntiSpam
 */
public class SecurityCenterFragment extends BaseFragment2 implements ItemEventListener, ContactListCallback {
    private Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    private SecurityCenterAdapter adapter;
    /**
     * True only between scanVulnerability and onContactsLoaded.
     */
    private boolean isScanningVulnerability;
    /**
     * True from the start of loadData until the cached news parses or the server call completes.
     */
    private boolean isLoading;

    @Override
    public String getScreenName() {
        return SecurityCenterFragment.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_security_detail;
    }

    private void loadData() {
        Logger.log(screenName, "loadData begin");
        // A second call while a load is running returns at once and starts no second request.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // lay ds tin tuc cu trong pref ra dung truoc
        String newsJson = PrefsStore.open(activity).getString("PREF_SECURITY_NEWS_LIST", "");
        if (!TextUtils.isEmpty(newsJson)) {
            try {
                ArrayList<NewsModel> news;
                Gson gson = new Gson();
                // If parsing fails, the exception is printed and isLoading stays true until the
                // server call completes.
                news = gson.fromJson(newsJson, new TypeToken<ArrayList<NewsModel>>() {
                }.getType());
                if (adapter != null) {
                    adapter.setNews(news);
                    adapter.notifyDataSetChanged();
                }
                // Cached news counts as loaded, so the list can appear before the server answers.
                // The server call below still runs and replaces the news when it succeeds.
                isLoading = false;
                finishLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // phai update tin tuc khac den hon tu server
        SecurityHttpApi.getInstance().fetchNews(new ApiDataCallback() {
            public void onSuccess(String message, ArrayList<NewsModel> news) {
                if (adapter != null) {
                    adapter.setNews(news);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onData(String message, Object data) {
                // The payload is assumed to be a list of NewsModel; a different type fails when
                // the adapter reads its elements.
                onSuccess(message, (ArrayList<NewsModel>) data);
            }

            @Override
            public void onComplete() {
                // onComplete ends the load. onError leaves the adapter untouched, so any cached
                // news stays on screen.
                isLoading = false;
                finishLoading();
                Logger.log(screenName, "loadData finish");
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    // dung ds lo hong da luu, neu chua quet lan nao thi quet moi
    private void loadVulnerabilities() {
        // The default 0 means no scan has been stored yet.
        long lastScanTime = PrefsStore.open(activity).getLong("PREF_SECURITY_TIME_SCAN_VULNERABILITY", 0);
        if (lastScanTime > 0) {
            ArrayList<VulnerabilityModel> vulnerabilities = new ArrayList<>();
            // Keys that SecurityHelper maps to null are skipped, so the list can be shorter than
            // the saved keys.
            ArrayList<String> vulnerabilitiesOfDevice = PrefsStore.open(activity).getStringList("PREF_SECURITY_VULNERABILITY_ON_DEVICE");
            for (int i = 0; i < vulnerabilitiesOfDevice.size(); i++) {
                VulnerabilityModel vulnerabilityModel = SecurityHelper.createVulnerabilityModelByKey(vulnerabilitiesOfDevice.get(i));
                if (vulnerabilityModel != null) {
                    vulnerabilities.add(vulnerabilityModel);
                }
            }
            isScanningVulnerability = false;
            if (adapter != null) {
                adapter.setThreats(vulnerabilities);
                adapter.setVulnerabilityMode(true);
                adapter.notifyDataSetChanged();
            }
            finishLoading();
        } else {
            // With no stored scan, a new scan starts and the list waits for onContactsLoaded.
            scanVulnerability();
        }
    }

    private void finishLoading() {
        Logger.log(screenName, "loadingFinish isLoading: " + isLoading + ", isScanningVulnerability: " + isScanningVulnerability);
        // Both loads must be done. For example, when the saved scan is used and the cached news
        // parses, both flags are false and the list appears at once.
        if (!isLoading && !isScanningVulnerability) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (loadingView != null) {
                loadingView.hideAll();
            }
        }
    }

    public static SecurityCenterFragment newInstance() {
        Bundle args = new Bundle();
        SecurityCenterFragment fragment = new SecurityCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void scanVulnerability() {
        Logger.log(screenName, "scanVulnerability begin");
        isScanningVulnerability = true;
        // This fragment is set as the listener, so the task's result comes back through
        // onContactsLoaded.
        SecurityHelper.LoadVulnerabilityTask loadVulnerabilityTask = new SecurityHelper.LoadVulnerabilityTask();
        loadVulnerabilityTask.setContext(activity);
        loadVulnerabilityTask.setListener(this);
        loadVulnerabilityTask.execute();
    }

    private void initView() {
        // Layout manager and sizing are set only when the RecyclerView has no item decorations,
        // but the adapter is replaced every time.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        }
        adapter = new SecurityCenterAdapter(activity);
        // The adapter starts in news mode and switches to vulnerability mode once threats are set.
        adapter.setVulnerabilityMode(false);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
    }

    /**
     * A tap (SecurityItemAdapter hands it here) opens the detail screen. Log and phone-number
     * items are ignored.
     */
    @Override
    public void onItemLongClick(View view, int position, Object item) {
        if (item instanceof LogModel || item instanceof PhoneNumberModel) {
            return;
        }
        // Items of any other type do nothing.
        if (item instanceof VulnerabilityModel) {
            ContactHelper.openSecurityVulnerability(activity, (VulnerabilityModel) item);
        } else if (item instanceof NewsModel) {
            ContactHelper.openSecurityNews(activity, (NewsModel) item);
        }
    }

    /**
     * Every item is cast to VulnerabilityModel, so the task must deliver only those. Their keys
     * and the current time are saved, and later visits reuse this result instead of scanning
     * again.
     */
    @Override
    public void onContactsLoaded(ArrayList items) {
        Logger.log(screenName, "scanVulnerability completed");
        ArrayList<String> vulnerabilitiesOfDevice = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            vulnerabilitiesOfDevice.add(((VulnerabilityModel) items.get(i)).getKey());
        }
        PrefsStore.open(activity).putStringList("PREF_SECURITY_VULNERABILITY_ON_DEVICE", vulnerabilitiesOfDevice);
        // A stored time above 0 is what makes loadVulnerabilities reuse the saved keys next time.
        PrefsStore.open(activity).putLong("PREF_SECURITY_TIME_SCAN_VULNERABILITY", new Date().getTime());
        isScanningVulnerability = false;
        if (adapter != null) {
            adapter.setThreats(items);
            adapter.setVulnerabilityMode(true);
            adapter.notifyDataSetChanged();
        }
        finishLoading();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity instanceof SecurityActivity) {
            ((SecurityActivity) activity).setTitle(R.string.security_center);
        }
        initView();
        if (loadingView != null) {
            loadingView.showLoadingWithDrawable(R.drawable.circular_progress_bar_security);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // loadVulnerabilities runs first. With a saved scan it calls finishLoading while
                // isLoading is still false, so the list appears before news arrives. On a first
                // run isScanningVulnerability is already true when loadData starts, so the list
                // waits for the scan.
                loadVulnerabilities();
                loadData();
            }
        }, 400);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Released in onDestroyView; the null checks on recyclerView and loadingView cover
        // callbacks that arrive after that.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
