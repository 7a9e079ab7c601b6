/*
 * Shows a member's saving statistics and promotions as a vertical list, filled from one
 * asynchronous request. onAttach must run first, because it casts the host to SavingActivity and
 * caches the activity, the application controller and resources that the other methods use.
 * onCreateView binds the views, wraps the shared items list in a SavingHomeAdapter and calls
 * loadStatistics. The success callback rebuilds items into at most a promotion row and a saving
 * row, stores the shortcut total in shared preferences and posts a NotificationEvent. The failure
 * callback shows the error text instead.
 */
package com.jalrolix.mocha.module.saving.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.image2.ValtelixLog;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;
import com.jalrolix.mocha.module.saving.activity.SavingActivity;
import com.jalrolix.mocha.module.saving.model.SavingStatisticsModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.saving.SavingHomeAdapter;

import events.NotificationEvent;

public class SavingStatisticsFragment extends Fragment {
    private static final String TAG = "SavingStatisticsFragment";
    /**
     * Set in onCreateView and released in onDestroyView; between those calls the bound fields are
     * null, which is why the callbacks check tvMessage before using it.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    private ApplicationController appController;
    private SavingActivity activity;
    private Resources resources;

    private SavingHomeAdapter adapter;
    /**
     * The adapter holds this same list instance, so the callback clears and refills it in place;
     * assigning a new list here would leave the adapter showing the old rows.
     */
    private ArrayList<SavingStatisticsModel> items = new ArrayList<>();

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static SavingStatisticsFragment newInstance() {
        SavingStatisticsFragment fragment = new SavingStatisticsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the loading dialog and starts the request; both callbacks dismiss it, and the UI work
     * in them relies on activity having been set by onAttach.
     */
    public void loadStatistics() {
        ValtelixLog.logInfo(TAG, "getDataAVNO");
        activity.showLoadingRes("", R.string.loading);
        BankScreens.getInstance(appController).getSavingStatistic(new BankScreens.SavingStatisticCallback() {

            @Override
            public void onStatisticLoaded(SavingStatisticsModel response) {
                // Hides any error message left by an earlier failed load.
                if (tvMessage != null) tvMessage.setVisibility(View.GONE);
                activity.dismissLoadingDialog();
                if (items == null) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }

                // A null response leaves items empty and still notifies the adapter, so the list
                // is shown cleared.
                if (response != null) {
                    // The shortcut total is saved under the "PREF_MONEY_SAVING" key and a
                    // NotificationEvent flagged true is posted, only when the response carries
                    // that value.
                    if (response.getTotalSavingShortcut() != null) {
                        appController.getSharedPreferences2().edit().putString("PREF_MONEY_SAVING", response.getTotalSavingShortcut()).apply();
                        EventBus.getDefault().post(new NotificationEvent().withFlag(true));
                    }

                    // getPromotion never returns null, so this check is reached without a null
                    // test. Rows are added promotion first, then saving: a response with two
                    // promotions and statistics gives items of size 2, a PROMOTION row holding
                    // both promotions followed by a SAVING row.
                    if (!response.getPromotion().isEmpty()) {
                        SavingStatisticsModel savingStatisticsModel = new SavingStatisticsModel();
                        savingStatisticsModel.setTotalSavingShortcut(response.getTotalSavingShortcut());
                        savingStatisticsModel.setPromotion(response.getPromotion());
                        savingStatisticsModel.setType(SavingStatisticsModel.Type.PROMOTION);
                        items.add(savingStatisticsModel);
                    }
                    if (response.getSavingStatistics() != null) {
                        SavingStatisticsModel savingStatisticsModel = new SavingStatisticsModel();
                        savingStatisticsModel.setTotalSavingShortcut(response.getTotalSavingShortcut());
                        // The flag is set on the response's own statistics object, which the new
                        // row then shares.
                        response.getSavingStatistics().setShowWithAnimation(true);
                        savingStatisticsModel.setSavingStatistics(response.getSavingStatistics());
                        savingStatisticsModel.setType(SavingStatisticsModel.Type.SAVING);
                        savingStatisticsModel.setDialogInfo(response.getDialogInfo());
                        items.add(savingStatisticsModel);
                    }
                }

                // adapter is null only when loadStatistics runs before onCreateView has created
                // it.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMess) {
                // On failure the previous rows stay in items; only the message text and its
                // visibility change.
                if (tvMessage != null) {
                    tvMessage.setText(errorMess);
                    tvMessage.setVisibility(View.VISIBLE);
                }

                activity.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title comes from resources cached in onAttach.
        activity.setTitleText(resources.getString(R.string.privilege));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a SavingActivity.
        this.activity = (SavingActivity) context;
        this.appController = (ApplicationController) activity.getApplicationContext();
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_saving_statistics, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        if (items == null) {
            items = new ArrayList<>();
        }

        // A decoration count above zero means this RecyclerView was already configured, so the
        // divider is not added a second time.
        if (recycler.getItemDecorationCount() <= 0) {
            recycler.setHasFixedSize(true);
            recycler.setNestedScrollingEnabled(false);
            recycler.addItemDecoration(new DrawableDividerDecoration(activity, R.drawable.divider_listview));
            recycler.setLayoutManager(new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
        // Each new view gets a new adapter over the same items list, and every view creation
        // triggers a fresh request.
        adapter = new SavingHomeAdapter(activity, items);
        recycler.setAdapter(adapter);
        loadStatistics();
        recycler.setNestedScrollingEnabled(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls recycler and tvMessage; calling this twice throws, because the binding clears its
        // target on the first call.
        unbinder.unbind();
    }
}
