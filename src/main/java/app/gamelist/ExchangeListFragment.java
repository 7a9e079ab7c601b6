/*
 * Lists point items of one type taken from SpointManager and lets the user act on them: converting
 * points with an optional OTP step, exchanging for a gift, opening a detail deep link, or
 * registering and confirming an app-install mission. The list type comes from the "fragment" key
 * in saved state or arguments and selects both the items and how onAction treats them. The
 * fragment registers as a manager listener on attach, fills the list at once when the manager is
 * loaded, and refills it on each change notification that carries data. Conversions go through
 * exchangeWithOtp, whose ExchangeCallback opens an OtpDialog when the reply calls for a code and
 * then resubmits with it.
 */
package app.gamelist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.SpointManager;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.ConvertSpointDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.OtpAvnoDialog;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.accumulate.AccumulatePointItem;
import app.adapter2.AccumulateAdapter;
import app.fragment.BaseEmptyFragment;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ExchangeListFragment extends BaseEmptyFragment implements
        SpointManager.AccumulateListener,
        AccumulateAdapter.AccumulateListener,
        BaseEmptyFragment.RetryListener {

    /**
     * Short tag used only for Logger output.
     */
    private static final String TAG = "b";

    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by refreshAdapter with the manager's list, and turned into an empty list
     * when the manager returns null.
     */
    private ArrayList<AccumulatePointItem> items = new ArrayList<>();
    /**
     * Selects which manager list is shown and how onAction treats items; 2 stays only when neither
     * saved state nor arguments are present.
     */
    private int listType = 2;

    ListGamesActivity activity;
    ApplicationController appController;
    Resources resources;
    private AccumulateAdapter listAdapter;

    @Override
    public void onAttach(Activity activity) {
        // Fields are set before super.onAttach, and the cast means the host must be a
        // ListGamesActivity.
        this.activity = (ListGamesActivity) activity;
        this.appController = (ApplicationController) this.activity.getApplicationContext();
        this.resources = this.activity.getResources();
        // Paired with removeListener in onDetach.
        SpointManager.getInstance(appController).addListener(this);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        readArguments(savedInstanceState);
        bindList(inflater, rootView);
        reloadIfLoggedIn();
        return rootView;
    }

    private void readArguments(Bundle args) {
        // Saved state takes priority over the original arguments; both use the key "fragment", and
        // a bundle without it yields 0 from getInt.
        if (args != null) {
            listType = args.getInt("fragment");
        } else if (getArguments() != null) {
            listType = getArguments().getInt("fragment");
        }
    }

    private void bindList(LayoutInflater inflater, View rootView) {
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        // This fragment is passed as the retry listener, and the empty view starts hidden until
        // refreshAdapter decides what to show.
        initEmptyView(inflater, recyclerView, this);
        hideEmptyView();
    }

    public static ExchangeListFragment newInstance(int fragment) {
        ExchangeListFragment f = new ExchangeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment", fragment);
        f.setArguments(bundle);

        return f;
    }

    private void reloadIfLoggedIn() {
        // The manager is read only once it reports itself loaded; otherwise the list stays blank
        // until onAccumulateChanged reports data.
        if (SpointManager.getInstance(appController).isLoaded()) {
            refreshAdapter();
        }
    }

    /**
     * Every point conversion starts here: first with empty otp and transaction id, then again from
     * OtpDialog with the code the user typed and the transaction id from the reply.
     */
    final void exchangeWithOtp(AccumulatePointItem item, String points, String otp, String transactionId) {
        activity.showLoadingRes(null, R.string.waiting);
        SpointManager.getInstance(appController).convertPointToViettel(points, item, otp, transactionId, new ExchangeCallback(this, points, item, otp));
    }

    /**
     * Static, so it holds the fragment explicitly, and it carries the request's points, item and
     * otp so a follow-up OTP request can reuse them.
     */
    static class ExchangeCallback implements SpointManager.ConvertCallback {

        final ExchangeListFragment fragment;
        final String points;
        final AccumulatePointItem item;
        final String otp;

        ExchangeCallback(ExchangeListFragment target, String points, AccumulatePointItem item, String otp) {
            this.fragment = target;
            this.points = points;
            this.item = item;
            this.otp = otp;
        }

        @Override
        public void onSuccess(String msg) {
            this.fragment.activity.showMessageAsync(msg, Toast.LENGTH_LONG);
            this.fragment.activity.dismissLoadingDialog();
            String vtPlus = SpointManager.getInstance(this.fragment.appController).getVtPoint();
            // Adds the converted amount to the locally held balance without reloading, so a
            // balance of "100" and points "50" give "150"; both strings must parse as integers or
            // Integer.valueOf throws.
            int count = Integer.valueOf(vtPlus) + Integer.valueOf(points);
            SpointManager.getInstance(this.fragment.appController).setVtPoint(String.valueOf(count));
        }

        @Override
        public void onConvertResult(int code, String msg, String transId) {
            this.fragment.activity.dismissLoadingDialog();
            // Code 202 with a transaction id opens the OTP dialog; 202 without one shows the
            // reply's message, or the failure text when that is empty.
            if (code == 202) {
                if (TextUtils.isEmpty(transId)) {
                    if (TextUtils.isEmpty(msg))
                        this.fragment.activity.showToastResAsync(R.string.accumulate_exchange_vt_fail);
                    else
                        this.fragment.activity.showMessage(msg);
                } else {
                    OtpDialog dialog = new OtpDialog(this, this.fragment.activity, false, transId);
                    String title = this.fragment.getString(R.string.confirm_register_viettel_plus);
                    if (!TextUtils.isEmpty(title))
                        dialog.setTitleText(title);
                    // An empty otp marks the first attempt, which gets the standard OTP prompt; on
                    // a repeat attempt the reply's own message is shown instead.
                    if (TextUtils.isEmpty(this.otp))
                        dialog.setContentText(this.fragment.resources.getString(R.string.text_content_dialog_otp_viettel_plus));
                    else
                        dialog.setContentText(msg);
                    // Neither a touch outside nor back closes it, so the user leaves only through
                    // submit or the dialog's cancel action.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } else {
                if (!TextUtils.isEmpty(msg))
                    this.fragment.activity.showMessageAsync(msg, Toast.LENGTH_LONG);
                else
                    this.fragment.activity.showToastResAsync(R.string.accumulate_exchange_vt_fail);
            }
        }

        @Override
        public void onError(int code, String msg) {
            this.fragment.activity.dismissLoadingDialog();
            if (!TextUtils.isEmpty(msg))
                this.fragment.activity.showMessageAsync(msg, Toast.LENGTH_LONG);
            else
                this.fragment.activity.showToastResAsync(R.string.accumulate_exchange_vt_fail);
        }

        /**
         * An inner class of ExchangeCallback that is also handed the callback explicitly, and it
         * reaches the fragment through callback.fragment.
         */
        class OtpDialog extends OtpAvnoDialog {
            final ExchangeCallback callback;
            final String transactionId;

            OtpDialog(ExchangeCallback callback, Context context, boolean cancelable, String transactionId) {
                super(context, cancelable);
                this.callback = callback;
                this.transactionId = transactionId;
            }

            @Override
            public void onCancel() {
                this.dismiss();
            }

            @Override
            public void onResend() {

            }

            @Override
            public void onSubmit(String otp) {
                // This loading dialog is shown, and then exchangeWithOtp shows one again with the
                // waiting text before sending the request.
                this.callback.fragment.activity.showLoadingRes("", R.string.loading);
                // Resubmits the same item and points with the typed otp and the transaction id
                // from the 202 reply, which creates a new ExchangeCallback for the next answer.
                this.callback.fragment.exchangeWithOtp(callback.item, callback.points, otp, transactionId);
                this.dismiss();
            }
        }
    }

    private void exchangeGift(AccumulatePointItem item) {
        activity.showLoadingRes(null, R.string.waiting);
        // Gift exchange reuses the conversion callback type, but only onSuccess and onError act on
        // the result here.
        SpointManager.getInstance(appController).convertGiftPoint(item, new SpointManager.ConvertCallback() {
            @Override
            public void onConvertResult(int code, String msg, String transactionId) {

            }

            @Override
            public void onSuccess(String msg) {
                // Unlike a point conversion, success here leaves the local balance unchanged.
                activity.showMessageAsync(msg, Toast.LENGTH_LONG);
                activity.dismissLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                activity.dismissLoadingDialog();
                if (!TextUtils.isEmpty(msg)) {
                    activity.showMessageAsync(msg, Toast.LENGTH_LONG);
                } else {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        });
    }

    private void refreshAdapter() {
        Logger.v(TAG, "setAdapter ---------------> " + listType);

        // The manager supplies the list for the current listType; a null answer becomes an empty
        // list so the empty view can appear.
        items = SpointManager.getInstance(appController).getListByType(listType);

        if (items == null)
            items = new ArrayList<>();

        // The recycler is configured once; later refreshes hand the new list to the same adapter
        // and redraw every row.
        if (listAdapter == null) {
            listAdapter = new AccumulateAdapter(this.appController, this.items);
            recyclerView.setLayoutManager(new LinearLayoutManager(appController));
            recyclerView.addItemDecoration(new DividerItemDecoration(appController, DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(listAdapter);
            bindListeners();
        } else {
            listAdapter.setItems(items);
            listAdapter.notifyDataSetChanged();
        }

        // BaseEmptyFragment's error view is reused to show the list-empty text.
        if (items.isEmpty()) {
            showError(this.resources.getString(R.string.list_empty));
        } else {
            hideEmptyView();
        }

    }

    private void bindListeners() {
        listAdapter.setListener(this);
        RecyclerView.OnScrollListener scrollListener = appController.createRecyclerScrollListener(null);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onAction(AccumulatePointItem item) {
        // Only list type 1 asks the user first: type-1 items open the amount entry dialog and
        // other items a confirm dialog for a gift, while every other list type exchanges the gift
        // at once.
        if (listType == 1) {
            if (item.getType() == 1) {
                String spoint = SpointManager.getInstance(appController).getPoint();
                // Only the exact string "0" stops here; any other value goes on to
                // Integer.valueOf, which needs an integer string.
                if ("0".equals(spoint)) {
                    activity.showToastResAsync(R.string.accumulate_no_spoint);
                    return;
                }
                ConvertSpointDialog dialog = new ConvertSpointDialog(activity, true);
                // The balance in the prompt uses UK grouping with dots, so "25000" reads "25.000".
                String desc = String.format(
                        activity.getString(R.string.accumulate_enter_spoint_des),
                        NumberFormat.getNumberInstance(Locale.UK).format(Integer.valueOf(spoint)).replaceAll(",", "."));
                dialog.setDialogMessage(desc);
                dialog.setDialogTitle(activity.getString(R.string.accumulate_enter_spoint));
                dialog.setNegativeText(activity.getString(R.string.accumulate_cancel));
                dialog.setPositiveText(activity.getString(R.string.accumulate_exchange));
                dialog.setInputListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        handleInput((String) result);
                    }

                    public void handleInput(String result) {
                        // The typed amount is passed on as entered, with empty otp and transaction
                        // id to start the conversion flow.
                        exchangeWithOtp(item, result, "", "");
                    }
                });
                dialog.show();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(this.activity, true);
                dialog.setMessage(this.resources.getString(R.string.msg_content_convert_point_to_gift));
                dialog.setNegativeText(this.resources.getString(R.string.cancel));
                dialog.setPositiveText(this.resources.getString(R.string.ok));
                dialog.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        exchangeGift(item);
                    }
                });
                dialog.show();
            }
        } else {
            exchangeGift(item);
        }
    }

    @Override
    public void onDetail(AccumulatePointItem item) {
        // The router is given whatever link the item carries.
        String deeplink = item.getDeepLink();
        DeepLinkRouter router = DeepLinkRouter.getInstance();
        router.openDeepLink(activity, deeplink);
    }

    @Override
    public void onRetryClick() {

    }

    @Override
    public void onDetach() {
        SpointManager.getInstance(appController).removeListener(this);
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("fragment", listType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAccumulateChanged(boolean hasData) {
        // Notifications without data are ignored, so the current list stays on screen.
        if (!hasData) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshAdapter();
            }
        });
    }

    @Override
    public void onInstall(final AccumulatePointItem item) {
        // Progress 3 skips the mission flow and just opens the item's link.
        if (item.getProgress() == 3) {
            ListUtils.openLink(activity, item.getDeepLink());
            return;
        }
        AccumulatePointItem.MissionAction actionId;
        // The mission status string, compared literally as spelled, picks the step: "new"
        // registers, "registed" confirms, and any other status shows the generic error.
        if ("new".equals(item.getMissionStatus())) {
            actionId = AccumulatePointItem.MissionAction.REGISTER;
        } else if ("registed".equals(item.getMissionStatus())) {
            actionId = AccumulatePointItem.MissionAction.CONFIRM;
        } else {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        // Confirming needs the app on the device; when it is missing the store page opens and
        // nothing is logged.
        if (actionId == AccumulatePointItem.MissionAction.CONFIRM
                && !ListUtils.isAppInstalled(appController, item.getAppId())) {
            ContactHelper.openPlayStore(activity, item.getAppId());
            return;
        }
        ArrayList<String> missionIds = new ArrayList<>();
        // The mission id sent is the item's app id, as a one-element list.
        missionIds.add(item.getAppId());
        AccumulatePointItem.MissionAction finalActionId = actionId;
        SpointManager.getInstance(appController).logAccumulate(actionId, missionIds, new SpointManager.LogCallback() {
            @Override
            public void onLogSuccess(String message) {
                activity.showMessage(message);
                // After a successful registration the item is switched locally to "registed" with
                // a new button label, so the next tap takes the confirm path, and the store opens
                // so the app can be installed.
                if (finalActionId == AccumulatePointItem.MissionAction.REGISTER) {
                    item.setMissionStatus("registed");
                    item.setLabelButton("Nhận điểm");
                    listAdapter.notifyDataSetChanged();
                    ContactHelper.openPlayStore(activity, item.getAppId());
                }
            }

            @Override
            public void onLogError(int errorCode, String errorMessage) {
                activity.showMessage(errorMessage);
            }
        });
    }
}
