/*
 * Lists the services of one self-care group: it loads every bundle group through SelfCareApi,
 * takes the group at the index given in the "DATA" argument, and shows that group's services in a
 * VasAdapter. A register tap, or a gift tap after a phone number has been entered, opens a confirm
 * dialog that leads to one of four purchase paths: by airtime or by an OTP-confirmed payment, for
 * oneself or as a gift. A successful purchase posts a sticky SelfCareEvent(4). The fragment
 * registers with EventBus in onStart and unregisters in onDestroyView, and its handler turns that
 * event into a delayed reload. Pull-to-refresh goes through onRefresh, which sets the refreshing
 * flag that loadServices reads.
 */
package app.selfcare;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCBundle;
import com.jalrolix.mocha.module.selfcare.model.SCServiceGroup;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCService;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;
import com.jalrolix.mocha.ui.dialog.OtpIshareDialog;

import selfcare.dialog.PackageConfirmDialog;
import selfcare.dialog.PhoneNumberDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import selfcare.adapter.VasAdapter;

import events.SelfCareEvent;
import events.ServiceGroupNavigator;
import listeners.ServiceListener;

import org.greenrobot.eventbus.ThreadMode;

import app.base3.BaseFragment2;
import selfcare.SelfCareApi;

public class SelfCareServiceGroupFragment extends BaseFragment2 implements ServiceListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set from the "DATA" argument in initViews; it indexes the groups in each load response and
     * is also passed in the SCBundle built by onServiceClick.
     */
    private int groupIndex = 0;

    private RecyclerView recyclerView;
    private AppCompatImageView btnBack;
    private AppCompatTextView tvTitle;
    private SelfCareApi vasService;
    private VasAdapter adapter;
    private LoadingViewSC loadingView;
    /**
     * The same list instance is cleared and refilled on every successful load and handed to the
     * adapter again.
     */
    private ArrayList<SCVasModel> services = new ArrayList<>();

    @Override
    public String getScreenName() {
        return "SCDataPackagesFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_service_by_group;
    }

    /**
     * Wraps the item in SCBundle(1, groupIndex, id) under the key "DATA" and asks the host to open
     * the tab; the cast requires the host activity to be a TabSelfCareActivity.
     */
    @Override
    public void onServiceClick(SCVasModel data, int position) {
        SCBundle bundle = new SCBundle(1, groupIndex, data.getId());
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("DATA", bundle);
        ((TabSelfCareActivity) activity).openTab20(mBundle);

    }

    /**
     * The loading dialog opened here is closed in both callbacks. An error code of "0" counts as
     * success, and an empty user message falls back to the generic success text. On success the
     * list is reloaded at once.
     */
    private void buyService(SCVasModel data) {
        activity.showLoading("", getString(R.string.waiting));
        vasService.registerAirTime(data.getCode(), new Response.Listener<AbsResultData>() {
            @Override
            public void onResponse(AbsResultData response) {
                activity.dismissLoadingDialog();
                if ("0".equals(response.getErrorCode())) {
                    if (TextUtils.isEmpty(response.getUserMsg())) {
                        showSuccessToast(getString(R.string.title_succes_service_selfcare));
                    } else {
                        showSuccessToast(response.getUserMsg());
                    }
                    // Because this fragment subscribes to SelfCareEvent while it is registered, it
                    // also receives this post, so a second reload follows one second later.
                    EventBus.getDefault().postSticky(new SelfCareEvent(4));
                    onRefresh();
                } else {

                    showFailToast(response.getUserMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.dismissLoadingDialog();
                showFailToast(getString(R.string.e601_error_but_undefined));
            }
        });
    }

    /**
     * An OTP dialog with a transparent background collects the code. The dialog is closed before
     * the request is sent, and the response is handled the same way as in buyService.
     */
    private void buyWithPromptCode(SCVasModel model) {
        OtpIshareDialog dialog = new OtpIshareDialog(activity);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setListener(new OtpIshareDialog.OtpDialogListener() {
            @Override
            public void onSubmitted(String otp) {

                dialog.closeDialog();
                activity.showLoading("", getString(R.string.waiting));
                vasService.registerHalopesa(model.getCode(), otp, new Response.Listener<AbsResultData>() {
                    @Override
                    public void onResponse(AbsResultData response) {
                        activity.dismissLoadingDialog();
                        if ("0".equals(response.getErrorCode())) {
                            if (TextUtils.isEmpty(response.getUserMsg())) {
                                showSuccessToast(getString(R.string.title_succes_service_selfcare));
                            } else {
                                showSuccessToast(response.getUserMsg());
                            }
                            EventBus.getDefault().postSticky(new SelfCareEvent(4));
                            onRefresh();
                        } else {
                            showFailToast(response.getUserMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.dismissLoadingDialog();
                        showFailToast(getString(R.string.e601_error_but_undefined));
                    }
                });
            }

            @Override
            public void onCloseRequested() {
                dialog.closeDialog();
            }
        });
        dialog.show();
    }

    /**
     * Sends the gift to the number that showConfirmDialog stored on the model. Unlike buyService
     * it does not call onRefresh, so the list is reloaded only by way of the sticky event. The
     * error callback leaves the UI untouched when the activity is finishing.
     */
    private void sendGift(final SCVasModel data) {
        activity.showLoading("", getString(R.string.waiting));
        vasService.donateAirtime(data.getCode(), data.getMsisdnGift(), new Response.Listener<AbsResultData>() {
            @Override
            public void onResponse(AbsResultData response) {
                activity.dismissLoadingDialog();
                if ("0".equals(response.getErrorCode())) {
                    if (TextUtils.isEmpty(response.getUserMsg())) {
                        showSuccessToast(getString(R.string.title_succes_service_selfcare));
                    } else {
                        showSuccessToast(response.getUserMsg());
                    }
                    EventBus.getDefault().postSticky(new SelfCareEvent(4));
                } else {

                    showFailToast(response.getUserMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!activity.isFinishing()) {
                    activity.dismissLoadingDialog();
                    showFailToast(getString(R.string.e601_error_but_undefined));
                }
            }
        });
    }

    /**
     * The OTP version of sendGift: the submitted code and the stored gift number go to
     * donateHalopesa, and a success only posts the sticky event.
     */
    private void sendGiftWithPromptCode(SCVasModel model) {
        OtpIshareDialog dialog = new OtpIshareDialog(activity);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setListener(new OtpIshareDialog.OtpDialogListener() {
            @Override
            public void onSubmitted(String otp) {
                dialog.closeDialog();
                activity.showLoading("", getString(R.string.waiting));
                vasService.donateHalopesa(model.getCode(), otp, model.getMsisdnGift(), new Response.Listener<AbsResultData>() {
                    @Override
                    public void onResponse(AbsResultData response) {
                        activity.dismissLoadingDialog();
                        if ("0".equals(response.getErrorCode())) {
                            if (TextUtils.isEmpty(response.getUserMsg())) {
                                showSuccessToast(getString(R.string.title_succes_service_selfcare));
                            } else {
                                showSuccessToast(response.getUserMsg());
                            }
                            EventBus.getDefault().postSticky(new SelfCareEvent(4));
                        } else {
                            showFailToast(response.getUserMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.dismissLoadingDialog();
                        showFailToast(getString(R.string.e601_error_but_undefined));
                    }
                });
            }

            @Override
            public void onCloseRequested() {
                dialog.closeDialog();
            }
        });
        dialog.show();
    }

    /**
     * Must run before loadServices, which uses loadingView and the adapter created here. The
     * arguments must be present, as newInstance sets them, and the adapter starts in mode 1 with
     * an empty list.
     */
    private void initViews(View rootView) {
        vasService = new SelfCareApi(activity);
        Bundle bundle = getArguments();
        bundle.getString("TITLE");
        groupIndex = bundle.getInt("DATA");
        refreshLayout = rootView.findViewById(R.id.refresh);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.sc_primary));
            refreshLayout.setOnRefreshListener(this);
        }
        loadingView = rootView.findViewById(R.id.loading_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        btnBack = rootView.findViewById(R.id.btnBack);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        btnBack.setOnClickListener(this::onBackClicked);
        adapter = new VasAdapter(activity,this);
        recyclerView.setAdapter(adapter);

        // A tap on the loading view's error state starts the load again.
        loadingView.setLoadingErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadServices();
            }
        });

        loadingView.setBtnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        services.clear();
        adapter.setItems(services);
        adapter.setMode(1);
        adapter.notifyDataSetChanged();
    }

    private void onBackClicked(View v) {
        getActivity().onBackPressed();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initViews builds the views and the adapter before the first load uses
        // them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        loadServices();
        return view;
    }

    /**
     * stopRefreshing runs first on every outcome. If the data is not empty, the entry at
     * groupIndex supplies both the service list and the title; for example, groupIndex 2 with
     * three groups in the response shows the third group. A null response or an empty group list
     * shows the empty state.
     */
    private void onServicesLoaded(RestSCService response) {
        stopRefreshing();
        if (response != null) {
            if (response.getData().size() > 0) {
                loadingView.hideLoading();
                services.clear();
                services.addAll( response.getData().get(groupIndex).getServices());
                tvTitle.setText( response.getData().get(groupIndex).getGroupName());
                adapter.setItems(services);
                adapter.notifyDataSetChanged();
            } else {
                loadingView.showEmpty();
            }
        } else {
            loadingView.showEmpty();
        }
    }

    /**
     * Any network error ends the refresh and shows the same empty state as an empty response,
     * which lets the user retry from the loading view.
     */
    private void onLoadError(VolleyError error) {
        stopRefreshing();
        loadingView.showEmpty();
    }

    /**
     * The full-screen loading state appears only when no pull-to-refresh is running, so a refresh
     * keeps the current list visible under the swipe spinner.
     */
    private void loadServices() {
        if (!refreshing) {
            loadingView.showLoading();
        }

        new SelfCareApi(activity).loadBundles(response -> {
            onServicesLoaded(response);
        }, error -> {
            onLoadError(error);
        });
    }

    public static SelfCareServiceGroupFragment newInstance(Bundle bundle) {
        SelfCareServiceGroupFragment fragment = new SelfCareServiceGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores content on the model as the gift number (empty for a plain registration) before the
     * confirm dialog reads the model.
     */
    private void showConfirmDialog(String content, int type, SCVasModel model) {
        model.setMsisdnGift(content);
        PackageConfirmDialog confirmDialog = new PackageConfirmDialog(activity, model, type);
        confirmDialog.setListener(new PackageConfirmDialog.PackageConfirmListener() {
            @Override
            public void onConfirm(int flowType, int packageType) {
                // flowType picks buying for oneself or as a gift, packageType the way of paying
                if (flowType == PackageConfirmDialog.TYPE_DATA) {
                    if (packageType == PackageConfirmDialog.TYPE_AIRTIME) {
                        buyService(model);
                    } else {
                        buyWithPromptCode(model);
                    }
                } else {
                    if (packageType == PackageConfirmDialog.TYPE_AIRTIME) {
                        sendGift(model);
                    } else {
                        sendGiftWithPromptCode(model);
                    }
                }
            }
        });
        confirmDialog.show(activity.getSupportFragmentManager(), "DialogConfirmBuyPackage");
    }

    /**
     * The confirmed number goes on to the confirm dialog as the gift target. Asking for contacts
     * only shows the phone-format error toast.
     */
    @Override
    public void onGiftClick(SCVasModel data) {
        PhoneNumberDialog dialog = new PhoneNumberDialog(activity);
        dialog.setCallback(new PhoneNumberDialog.PhoneNumberListener() {
            @Override
            public void showErrorMessage(String desMessage) {
                showFailToast(desMessage);
            }

            @Override
            public void onPhoneNumberConfirmed(String phoneNumber) {
                dialog.dismissAllowingStateLoss();
                showConfirmDialog(phoneNumber, PackageConfirmDialog.TYPE_DEFAULT, data);
            }

            @Override
            public void onContactsRequested() {
                showFailToast(getString(R.string.title_phone_not_format));
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "DialogInputPhoneGift");
    }


    @Override
    public void onDestroyView() {
        // Pairs with the registration in onStart, so no event reaches the fragment after its views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Being sticky, the handler also receives an event posted before registration. The event is
     * removed at once so the next registration does not deliver it again, and the reload runs
     * after 1000 ms.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelfCareEvent event) {
        if (event != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 1000);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * refreshing is set before loadServices so that it skips the full-screen loading state.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        loadServices();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times before onDestroyView unregisters, and EventBus throws if a
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewAllClick(SCServiceGroup data, int position) {
        ServiceGroupNavigator.openGroup(this, data,position);
    }
    @Override
    public void onRegisterClick(SCVasModel data) {
        showConfirmDialog("", PackageConfirmDialog.TYPE_DATA, data);
    }
}
