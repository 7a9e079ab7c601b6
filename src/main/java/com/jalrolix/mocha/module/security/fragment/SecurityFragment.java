/*
 * Runs the security home screen. It either shows the result of the last on-device vulnerability
 * scan, read back from stored preferences, or starts a fresh scan, and it also fetches security
 * config from the server. A delayed task after onActivityCreated chooses between restoring the
 * stored scan and scanning, then starts the config fetch. Scan results come back through
 * onContactsLoaded, which refreshes the view and stores the keys and scan time that the restore
 * path reads next time. The models list is shared with the adapter and refilled in place, and view
 * fields are null after onDestroyView, so the asynchronous paths check each one before use.
 */
package com.jalrolix.mocha.module.security.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.base3.BaseFragment2;
import app.callback.ContactListCallback;
import app.image2.PrefsStore;
import app.ui.widget.ItemEventListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;
import com.jalrolix.mocha.module.security.helper.SecurityHelper;
import com.jalrolix.mocha.module.security.helper.SecurityHttpApi;
import com.jalrolix.mocha.module.security.model.LogModel;
import com.jalrolix.mocha.module.security.model.NewsModel;
import com.jalrolix.mocha.module.security.model.PhoneNumberModel;
import com.jalrolix.mocha.module.security.model.SecurityModel;
import com.jalrolix.mocha.module.security.model.VulnerabilityModel;
import com.jalrolix.mocha.ui.view.HeaderFrameLayout;

import security.SecurityItemAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SecurityFragment extends BaseFragment2 implements ItemEventListener, ContactListCallback {

    @BindView(R.id.headerController)
    LinearLayout headerController;
    @BindView(R.id.headerTop)
    HeaderFrameLayout headerTop;
    @BindView(R.id.bgHeader)
    View bgHeader;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.statusBarHeight)
    View statusBarHeight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * tvTitle is the bar title; tvTitle2 is the status line set to safe or unsafe after a scan.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle2;
    @BindView(R.id.tv_description)
    TextView tvDesc;
    @BindView(R.id.button_scan)
    TextView btnScan;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(butterknife.R.id.icon)
    ImageView ivIcon;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.loading_vulnerability)
    View loadingVulnerability;

    private Unbinder unbinder;
    /**
     * Raw list shared by reference with the adapter built in initView. Later updates clear and
     * refill it and then call notifyDataSetChanged, so the adapter keeps seeing the same list.
     */
    private ArrayList models;
    private SecurityItemAdapter adapter;
    /**
     * Set while a config fetch is pending and cleared in its onComplete; it guards
     * loadSecurityData only, not the vulnerability scan.
     */
    private boolean scanInProgress;
    /**
     * hh is a 12-hour hour and aaa the AM/PM marker, so a scan at 14:05 shows as 02:05 PM after
     * the day, month and year; the default locale is used.
     */
    private String datePattern = "dd-MM-yyyy hh:mm aaa";

    /**
     * The arguments are an empty Bundle, and nothing here reads them.
     */
    public static SecurityFragment newInstance() {
        Bundle args = new Bundle();
        SecurityFragment fragment = new SecurityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A call made while a fetch is still pending returns at once, so the scan button's call is
     * dropped if the startup fetch has not completed. withLoading also picks the error handling:
     * with it, the error message and a retry are shown; without it, the content is shown as if the
     * fetch had succeeded.
     */
    private void loadSecurityData(boolean withLoading) {
        if (scanInProgress) return;
        if (withLoading && loadingView != null) {
            loadingView.showLoadingWithDrawable(R.drawable.circular_progress_bar_security);
        }
        // The flag is set before the request, so a callback that completes synchronously still
        // clears it in onComplete.
        scanInProgress = true;
        SecurityHttpApi.getInstance().fetchConfig(new ApiDataCallback<SecurityModel>() {
            @Override
            public void onSuccess(String msg, SecurityModel result) {
                showContent();
            }

            @Override
            public void onComplete() {
                scanInProgress = false;
                hidden = true;
            }

            @Override
            public void onError(String s) {
                if (withLoading) {
                    showLoadError(s);
                } else {
                    showContent();
                }
            }
        });
        // The log fetch starts alongside the config fetch with null in place of a callback, and
        // the scanInProgress guard does not cover it.
        SecurityHttpApi.getInstance().fetchLog(null);
    }

    /**
     * Tapping the error view retries with the loading overlay, through the same scanInProgress
     * guard.
     */
    private void showLoadError(String s) {
        if (loadingView != null) {
            loadingView.showNoConnectionWithMessage(s);
            loadingView.setLoadingErrorListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSecurityData(true);
                }
            });
        }
        if (recyclerView == null) return;
        recyclerView.setVisibility(View.GONE);
    }

    private void showContent() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.hideAll();
        }
    }

    /**
     * Disables the scan button and shows the progress view until onContactsLoaded re-enables and
     * hides them. The task reports back to this fragment because it implements
     * ContactListCallback.
     */
    private void startScan() {
        if (btnScan != null) {
            btnScan.setText(R.string.scanning);
            btnScan.setEnabled(false);
        }
        if (loadingVulnerability != null) {
            loadingVulnerability.setVisibility(View.VISIBLE);
        }
        SecurityHelper.LoadVulnerabilityTask task = new SecurityHelper.LoadVulnerabilityTask();
        task.setContext(activity);
        task.setListener(this);
        task.execute();
    }

    private void initView() {
        // The layout manager and fixed-size settings are applied only while the list has no item
        // decorations. The adapter is rebuilt on every call around the existing models list.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
        if (models == null) {
            models = new ArrayList();
        }
        adapter = new SecurityItemAdapter(activity, 228, models);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View itemView, int position, Object obj) {

    }

    /**
     * Log and phone-number items are matched first so that they open nothing; vulnerability and
     * news items open their own detail screens, and any other type is ignored.
     */
    @Override
    public void onItemLongClick(View itemView, int position, Object obj) {
        if (obj instanceof LogModel || obj instanceof PhoneNumberModel) {
        } else if (obj instanceof VulnerabilityModel) {
            AppNavigator.openSecurityVulnerability(activity, (VulnerabilityModel) obj);
        } else if (obj instanceof NewsModel) {
            AppNavigator.openSecurityNews(activity, (NewsModel) obj);
        }
    }

    @Override
    public String getScreenName() {
        return "SecurityFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_security_home;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Khác Home activity
        if (!(activity instanceof HomeActivity)) {
            // Without the home activity, the screen shows its own back arrow and a plain white bar
            // with a bold title instead of the header view.
            ivBack.setVisibility(View.VISIBLE);
            headerTop.setVisibility(View.GONE);
            tvTitle.setPadding(0, 0, 0, 0);
            tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
            tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.text_ab_title));
            headerController.setBackgroundColor(ContextCompat.getColor(activity, com.brarevio.R.color.white));
        }

        // initView runs before the delayed task, so the adapter exists when the task fills models
        // and notifies it.
        initView();

        // Runs 300 ms later on the thread that created the Handler. The view may have been
        // destroyed by then, so each view field is checked for null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stored time of 0, the default when no scan was saved, starts a new scan; any
                // positive time restores the saved result without scanning.
                long lastTimeScanVul = PrefsStore.open(activity).getLong("PREF_SECURITY_TIME_SCAN_VULNERABILITY", 0);
                if (lastTimeScanVul > 0) {
                    if (models == null) {
                        models = new ArrayList();
                    } else {
                        models.clear();
                    }
                    if (loadingVulnerability != null) {
                        loadingVulnerability.setVisibility(View.GONE);
                    }
                    Date date = new Date(lastTimeScanVul);
                    String timeLastScan = new SimpleDateFormat(datePattern).format(date);
                    if (tvDesc != null) {
                        tvDesc.setText(activity.getResources().getString(R.string.last_scan, timeLastScan));
                    }
                    // Stored keys are turned back into models, and a key for which
                    // createVulnerabilityModelByKey returns null is skipped. For example, three
                    // stored keys with one unknown give two rows and the unsafe state; if every
                    // key is skipped, the device shows as safe.
                    ArrayList<String> filesInDevice = PrefsStore.open(activity).getStringList("PREF_SECURITY_VULNERABILITY_ON_DEVICE");
                    for (int i = 0; i < filesInDevice.size(); i++) {
                        VulnerabilityModel model = SecurityHelper.createVulnerabilityModelByKey(filesInDevice.get(i));
                        if (model != null) {
                            models.add(model);
                        }
                    }
                    // An empty list means safe: the list is hidden and the safe title and icon are
                    // shown. Otherwise the list is shown with the unsafe title and icon, the same
                    // rule onContactsLoaded applies.
                    if (models.isEmpty()) {
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        if (tvTitle2 != null) {
                            tvTitle2.setText(R.string.device_safe);
                        }
                        if (ivIcon != null) {
                            ivIcon.setImageResource(2131234600);
                        }
                    } else {
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        if (tvTitle2 != null) {
                            tvTitle2.setText(R.string.device_unsafe);
                        }
                        if (ivIcon != null) {
                            ivIcon.setImageResource(2131234608);
                        }
                    }
                    if (btnScan != null) {
                        btnScan.setVisibility(View.VISIBLE);
                        btnScan.setText(R.string.btn_security_scan_again);
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (btnScan != null) {
                        btnScan.setVisibility(View.VISIBLE);
                        btnScan.setText(R.string.btn_security_scan);
                    }
                    startScan();
                }
                // The config fetch runs in both branches. The loading overlay is skipped when
                // TimeHelper counts the last fetch time as today, and shown otherwise.
                long lastTimeGetSecurityData = PrefsStore.open(activity).getLong("PREF_LAST_TIME_GET_SECURITY_DATA", 0);
                if (TimeHelper.isToday(lastTimeGetSecurityData)) {
                    loadSecurityData(false);
                } else {
                    loadSecurityData(true);
                }
            }
        }, 300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding happens after the base class inflates the layout, and the Unbinder is kept for
        // onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, which is what the null checks in the delayed and
        // asynchronous paths guard against.
        unbinder.unbind();
    }

    /**
     * One handler covers all five clickable ids. A scan tap starts the vulnerability scan plus a
     * config fetch without the overlay, and the three tabs open other security screens.
     */
    @OnClick({R.id.ivBack, R.id.button_scan, R.id.tab_firewall, R.id.tab_security_center, R.id.tab_spam})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                goBack();
                break;
            case R.id.button_scan:
                startScan();
                loadSecurityData(false);
                break;
            case R.id.tab_security_center:
                AppNavigator.openSecurityCenter(activity);
                break;
            case R.id.tab_spam:
                AppNavigator.openSecurityOverview(activity);
                break;
            case R.id.tab_firewall:
                AppNavigator.openSecurityAlerts(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the scan result from the task started in startScan. The progress view is hidden
     * before the activity check, so it is hidden even when the activity is finishing and nothing
     * else is updated.
     */
    @Override
    public void onContactsLoaded(ArrayList result) {
        if (loadingVulnerability != null) {
            loadingVulnerability.setVisibility(View.GONE);
        }
        if (activity == null || activity.isFinishing()) return;
        if (models == null) {
            models = new ArrayList();
        } else {
            models.clear();
        }
        // models is refilled in place rather than replaced, so the adapter keeps the same list.
        models.addAll(result);
        if (models.isEmpty()) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (tvTitle2 != null) {
                tvTitle2.setText(R.string.device_safe);
            }
            if (ivIcon != null) {
                ivIcon.setImageResource(2131234600);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (tvTitle2 != null) {
                tvTitle2.setText(R.string.device_unsafe);
            }
            if (ivIcon != null) {
                ivIcon.setImageResource(2131234608);
            }
        }
        // Each result element is cast to VulnerabilityModel to collect its key. The keys and the
        // current time are saved under the preference names that the restore path in
        // onActivityCreated reads.
        ArrayList<String> listKeyVulnerability = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            listKeyVulnerability.add(((VulnerabilityModel) result.get(i)).getKey());
        }
        PrefsStore.open(activity).putStringList("PREF_SECURITY_VULNERABILITY_ON_DEVICE", listKeyVulnerability);
        Date curDate = new Date();
        PrefsStore.open(activity).putLong("PREF_SECURITY_TIME_SCAN_VULNERABILITY", curDate.getTime());
        if (tvDesc != null) {
            String time = new SimpleDateFormat(datePattern).format(curDate);
            tvDesc.setText(activity.getResources().getString(R.string.last_scan, time));
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Re-enables the button that startScan disabled and relabels it for another scan.
        if (btnScan != null) {
            btnScan.setEnabled(true);
            btnScan.setText(R.string.btn_security_scan_again);
        }
    }
}
