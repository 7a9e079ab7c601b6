/*
 * Fragment hosted by AVNOActivity that shows the AVNO account: its number, balance, info packages
 * and packages that can be registered or cancelled. loadAvnoData shows a loading dialog and asks
 * BankScreens.getInfoAvno for type 0. Either onInfoLoaded or onFailure closes that dialog, and
 * onInfoLoaded fills the views from the Result. Tapping a package goes from onPackageSelected to a
 * MessageDialog, then to the confirm dialog in onPackageRemoved, then to
 * BankScreens.actionPackageAvno. Data is reloaded after a top-up authentication succeeds, after a
 * package action succeeds and on every AVNOManagerMessage event. Views are bound in onCreateView
 * and released in onDestroyView, so late callbacks must check getView before touching them.
 */
package com.jalrolix.mocha.fragment.avno;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.AVNOActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.MessageDialog;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;

import app.callback2.SuccessErrorCallback;

import avno.AvnoPackageAdapter;
import avno.InfoPackageAdapter;

import model2.Form;
import model2.Result;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both BankScreens callbacks, so the same instance receives load results and the
 * package adapter's tap and remove events.
 */
public class AVNOManagerFragmentNew extends Fragment
        implements BankScreens.AvnoInfoCallback, BankScreens.PackageActionListener {

    private static final String TAG = AVNOManagerFragmentNew.class.getSimpleName();

    Unbinder binding;

    // widget
    @BindView(R.id.frameAvatar)
    FrameLayout frameAvatar;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvAvatarName)
    TextView tvAvatarName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvNumberAVNO)
    TextView tvNumberAVNO;
    @BindView(R.id.llInfoUser)
    LinearLayout llInfoUser;
    @BindView(R.id.tvActive)
    RoundTextView tvActive;
    @BindView(R.id.tvAccountBalance)
    TextView tvAccountBalance;
    @BindView(R.id.rvInfoPackage)
    RecyclerView rvInfoPackage;
    @BindView(R.id.llInfoPackage)
    LinearLayout llInfoPackage;
    @BindView(R.id.rvPackage)
    RecyclerView rvPackage;
    @BindView(R.id.llPackage)
    LinearLayout llPackage;
    @BindView(R.id.rvPrice)
    RecyclerView rvPrice;
    @BindView(R.id.llPrice)
    LinearLayout llPrice;
    @BindView(R.id.view_parent)
    NestedScrollView viewParent;
    @BindView(R.id.tvTopUp)
    RoundTextView tvTopUp;
    @BindView(R.id.viewDividerPlan)
    View viewDividerPlan;
    @BindView(R.id.viewDividerPayAs)
    View viewDividerPayAs;


    private InfoPackageAdapter infoPackageAdapter;
    /**
     * Created with this fragment as its listener, so package taps arrive at onPackageSelected and
     * onPackageRemoved.
     */
    private AvnoPackageAdapter packageAdapter;
    /**
     * Created with a null listener, so its rows report no actions back to this fragment.
     */
    private AvnoPackageAdapter priceAdapter;

    // variable
    private AVNOActivity activity;
    private ApplicationController appController;
    private Resources resources;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AVNOActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (AVNOActivity) activity;
        // Assumes the application object is an ApplicationController; it supplies the account
        // data, the avatar facade and the BankScreens singleton.
        appController = (ApplicationController) this.activity.getApplicationContext();
        resources = this.activity.getResources();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avno_manager_new, container, false);
        binding = ButterKnife.bind(this, view);

        // EventBus throws if the same subscriber is registered twice, so the registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // All three lists scroll horizontally.
        rvInfoPackage.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvPackage.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvPrice.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The adapters start with empty lists and are filled later by onInfoLoaded.
        infoPackageAdapter = new InfoPackageAdapter(activity, new ArrayList<>());
        rvInfoPackage.setAdapter(infoPackageAdapter);
        packageAdapter = new AvnoPackageAdapter(appController, new ArrayList<>(), this);
        rvPackage.setAdapter(packageAdapter);
        priceAdapter = new AvnoPackageAdapter(appController, new ArrayList<>(), null);
        rvPrice.setAdapter(priceAdapter);

        // The whole content stays invisible until the first successful load, so empty placeholders
        // are never shown.
        viewParent.setVisibility(View.INVISIBLE);

        setupToolbar(inflater);
        loadAvnoData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null. Unregistering stops events from starting reloads
        // for a view that no longer exists.
        binding.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tvTopUp, R.id.tvActive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvTopUp:
                // A top-up goes through the activity's authentication dialog. Success reloads the
                // balance, and an error is silently ignored.
                activity.showAuthDialog(new SuccessErrorCallback() {
                    @Override
                    public void onSuccess() {
                        loadAvnoData();
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
                break;
            case R.id.tvActive:
                BankScreens.getInstance(appController).openPaymentWebsite(activity);
                break;
        }
    }

    private void setupToolbar(LayoutInflater inflater) {
        View actionBar = activity.getToolBar();
        // Inflated with no parent because the activity installs it as its toolbar content. The
        // back, title and more views are then looked up on the toolbar only after this
        // installation.
        View actionBarCustom = inflater.inflate(R.layout.ab_detail, null);
        activity.setCustomViewToolBar(actionBarCustom);
        ImageView ivBack = actionBar.findViewById(R.id.ab_back_btn);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        EllipsisTextView tvTitle = actionBar.findViewById(R.id.ab_title);
        tvTitle.setText(resources.getString(R.string.avno_manager_title));
        ImageView ivMore = actionBar.findViewById(R.id.ab_more_btn);
        ivMore.setVisibility(View.GONE);
    }

    /**
     * Public so other code can force a refresh. Each call shows a fresh loading dialog, which the
     * next callback dismisses.
     */
    public void loadAvnoData() {
        Logger.logVerbose(TAG, "getDataAVNO");
        activity.showLoadingRes("", R.string.loading);
        BankScreens.getInstance(appController).getInfoAvno(this, 0);
    }

    @Override
    public void onInfoLoaded(Result response) {
        activity.dismissLoadingDialog();
        // The dialog is dismissed before this check, so a response that arrives after
        // onDestroyView still closes the loading indicator without touching the null view fields.
        if (getView() == null) {
            return;
        }
        viewParent.setVisibility(View.VISIBLE);
        // The response title is shown as the AVNO number and its subtitle as the account balance.
        tvNumberAVNO.setText(response.getTitle());
        tvName.setText(appController.getAccountBusiness().getUserName());
        tvAccountBalance.setText(response.getSubtitle());
        // getItems fills the info-package row and getExtras fills the package row. Each section,
        // and its divider, is hidden when its list is empty; both lists must be non-null.
        if (!response.getItems().isEmpty()) {
            llInfoPackage.setVisibility(View.VISIBLE);
            infoPackageAdapter.setItems(response.getItems());
            infoPackageAdapter.notifyDataSetChanged();
        } else {
            llInfoPackage.setVisibility(View.GONE);
        }
        if (!response.getExtras().isEmpty()) {
            llPackage.setVisibility(View.VISIBLE);
            packageAdapter.setItems(response.getExtras());
            packageAdapter.notifyDataSetChanged();
            viewDividerPlan.setVisibility(View.VISIBLE);
        } else {
            llPackage.setVisibility(View.GONE);
            viewDividerPlan.setVisibility(View.GONE);
        }
        ArrayList priceGroup = new ArrayList<>();
        if (!priceGroup.isEmpty()) {
            llPrice.setVisibility(View.VISIBLE);
            priceAdapter.setItems(priceGroup);
            priceAdapter.notifyDataSetChanged();
            viewDividerPayAs.setVisibility(View.VISIBLE);
        } else {
            llPrice.setVisibility(View.GONE);
            viewDividerPayAs.setVisibility(View.GONE);
        }
        // A count of 0 shows the activate button, which opens the payment website; any other count
        // hides it.
        if (response.getCount() == 0) {
            tvActive.setVisibility(View.VISIBLE);
        } else {
            tvActive.setVisibility(View.GONE);
        }

        appController.getGroupFacade().setMenuAvatar(ivAvatar, tvAvatarName, null, appController.getAccountBusiness().getCurrentAccount(), null);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // No view access happens here, so no getView check is needed. After a failed first load
        // the content stays invisible.
        activity.dismissLoadingDialog();
        activity.showMessage(errorMsg);
    }

    @Override
    public void onPackageSelected(Form form) {
        // Only sizes 0 and 1 open a dialog; other sizes are ignored. Size 0 labels the button
        // Register, and size 1 labels it Cancel.
        if (form.getSize() == 0 || form.getSize() == 1) {
            boolean is = form.getSize() == 0;
            MessageDialog callOutDialog = new MessageDialog(activity, true);
            callOutDialog
                    .setPositiveLabel(is ? resources.getString(R.string.register) : resources.getString(R.string.cancel))
                    .setHeader(form.getTitle())
                    .setContent(form.getDescription())
                    .setPositiveListener(new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            // The positive button in both cases goes to onPackageRemoved, which
                            // again decides between registering and cancelling from the size.
                            onPackageRemoved(form);
                        }
                    }).show();
        }
    }

    @Override
    public void onPackageRemoved(Form form) {
        // Size 0 means register: the title is the register title and the content is the form name.
        // Otherwise it is a cancel: the cancel message is formatted with the form title.
        boolean isRegister = form.getSize() == 0;
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
        confirmDialog.setTitle(isRegister ? R.string.title_confirm_register_pkg_avno : R.string.title_confirm_cancel_pkg_avno);
        confirmDialog.setContent(isRegister ? form.getName() : String.format(resources.getString(R.string.msg_confirm_cancel_pkg_avno), form.getTitle()));
        confirmDialog.setPositiveLabel(resources.getString(R.string.confirm));
        confirmDialog.setNegativeLabel(resources.getString(R.string.cancel));
        confirmDialog.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        activity.showLoadingRes("", R.string.loading);
                        // The package id is sent as a string. On success the server message is
                        // shown and the screen reloads, so the package lists reflect the change.
                        BankScreens.getInstance(appController).actionPackageAvno(isRegister, String.valueOf(form.getId()), new BankScreens.ActionCallback() {
                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                activity.dismissLoadingDialog();
                                activity.showMessage(errorMsg);
                            }

                            @Override
                            public void onSuccess(String msg) {
                                activity.dismissLoadingDialog();
                                activity.showMessage(msg);
                                loadAvnoData();
                            }
                        });
                    }
                });
        confirmDialog.show();
    }


    /**
     * Delivered on the main thread, so loadAvnoData can show its dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAVNOManagerMessage(AVNOActivity.AVNOManagerMessage event) {
        Logger.logVerbose(TAG, "onAVNOManagerMessage");
        loadAvnoData();
    }

    public abstract static class AvnoManagerEvent {

    }
}
