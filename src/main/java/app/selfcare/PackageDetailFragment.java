/*
 * Shows one service and lets the user buy it or gift it. loadServices fetches every bundle group,
 * and onServiceLoaded picks the group at serviceGroupIndex and the service whose id equals vasId,
 * both taken from the SCBundle argument, then bindData fills the views. The buy and gift buttons
 * both lead to PackageConfirmDialog. Its callback chooses one of four requests: register with
 * airtime, register with a PIN, gift with airtime, or gift with a PIN. The gift number is stored
 * on selectedVas before the dialog opens. Each successful request posts a SelfCareEvent, which
 * DataPackagesFragment receives and uses to reload its list.
 */
package app.selfcare;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.model.SCBundle;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCService;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;
import com.jalrolix.mocha.ui.dialog.OtpIshareDialog;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

import selfcare.dialog.PhoneNumberDialog;

import org.greenrobot.eventbus.EventBus;

import events.SelfCareEvent;

import app.common.util.ImageLoader;

import app.base3.BaseFragment2;

import selfcare.SelfCareApi;

import selfcare.dialog.PackageConfirmDialog;

/**
 * Package detail Fragment
 * Shows a single package and lets the user buy it or gift it to another number
 *
 */

public class PackageDetailFragment extends BaseFragment2 {
    /**
     * Copied from the SCBundle argument. bindData shows purchase buttons only for type 1 and hides
     * every action button for any other value.
     */
    int type;
    /**
     * Service matched by vasId in onServiceLoaded. It also carries the gift number set in
     * showConfirmDialog, which the gift requests read back.
     */
    private SCVasModel selectedVas;
    private SCBundle bundleData;
    private ImageView imvIcon;
    private RoundedImageView imvCover;
    private TextView tvShortDes;
    private TextView tvName;
    private TextView tvDescription;
    private TextView tvTitle;
    private TextView tvPromotion;
    private TextView tvPrice;
    private TextView tvVerify;
    private TextView btnBuy;
    private TextView btnRegistered;
    private TextView btnGift;
    private TextView btnCancel;
    private LoadingViewSC loadingView;
    /**
     * Created in onCreateView and used by all four purchase and gift requests.
     */
    private SelfCareApi vasPresenter;
    //data
    boolean isRequestPending = false;
    String emptyText = "";
    /**
     * Index into the bundle groups returned by loadBundles. It stays 0 if the arguments cannot be
     * read.
     */
    private int serviceGroupIndex = 0;
    /**
     * Id of the service to show inside the chosen group. It stays 0 if the arguments cannot be
     * read.
     */
    private int vasId = 0;
    private ImageView btnBack;

    /**
     * Pays from airtime. Error code "0" shows the server message, or the default success string,
     * then reloads this screen and notifies subscribers. Any other code toasts the server's
     * message as it is. A transport error shows the generic error string.
     */
    private void registerVas() {
        activity.showLoading("", getString(R.string.waiting));
        vasPresenter.registerAirTime(selectedVas.getCode(), new Response.Listener<AbsResultData>() {
                    @Override
                    public void onResponse(AbsResultData response) {
                        activity.dismissLoadingDialog();
                        if ("0".equals(response.getErrorCode())) {
                            if (TextUtils.isEmpty(response.getUserMsg())) {
                                showSuccessToast(getString(R.string.title_succes_service_selfcare));
                            } else {
                                showSuccessToast(response.getUserMsg());
                            }
                            loadServices();
                            // DataPackagesFragment handles this event by reloading its list one
                            // second later.
                            EventBus.getDefault().post(new SelfCareEvent(4));
                        } else showFailToast(response.getUserMsg());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.dismissLoadingDialog();
                        showFailToast(getString(R.string.e601_error_but_undefined));
                    }
                });
    }

    /**
     * Sends the register request only after a PIN is submitted; closing the dialog sends nothing.
     * The PIN dialog is closed before the loading dialog opens.
     */
    private void registerVasWithPin() {
        OtpIshareDialog dialog = new OtpIshareDialog(activity);
        // Clears the window background so only the dialog's own layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setListener(new OtpIshareDialog.OtpDialogListener() {
            @Override
            public void onSubmitted(String pin) {
                dialog.closeDialog();
                activity.showLoading("", getString(R.string.waiting));
                vasPresenter.registerHalopesa(selectedVas.getCode(), pin, new Response.Listener<AbsResultData>() {
                            @Override
                            public void onResponse(AbsResultData response) {
                                activity.dismissLoadingDialog();
                                if ("0".equals(response.getErrorCode())) {
                                    if (TextUtils.isEmpty(response.getUserMsg())) {
                                        showSuccessToast(getString(R.string.title_succes_service_selfcare));
                                    } else {
                                        showSuccessToast(response.getUserMsg());
                                    }
                                    loadServices();
                                    EventBus.getDefault().post(new SelfCareEvent(4));
                                } else showFailToast(response.getUserMsg());
                            }
                        },
                        new Response.ErrorListener() {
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
     * Sends the service code and the gift number stored by showConfirmDialog. On success it
     * notifies subscribers but, unlike the register paths, does not reload this screen.
     */
    private void giftVas() {
        activity.showLoading("", getString(R.string.waiting));
        vasPresenter.donateAirtime(selectedVas.getCode(), selectedVas.getMsisdnGift(), new Response.Listener<AbsResultData>() {
                    @Override
                    public void onResponse(AbsResultData response) {
                        activity.dismissLoadingDialog();
                        if ("0".equals(response.getErrorCode())) {
                            if (TextUtils.isEmpty(response.getUserMsg())) {
                                showSuccessToast(getString(R.string.title_succes_service_selfcare));
                            } else {
                                showSuccessToast(response.getUserMsg());
                            }
                            EventBus.getDefault().post(new SelfCareEvent(4));
                        } else showFailToast(response.getUserMsg());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Skips the dialog and toast if the activity is already finishing.
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.dismissLoadingDialog();
                        showFailToast(getString(R.string.e601_error_but_undefined));
                    }
                });
    }

    /**
     * Same as giftVas, but the request goes out only after a PIN is submitted in the dialog, and
     * the PIN is sent with it.
     */
    private void giftVasWithPin() {
        OtpIshareDialog dialog = new OtpIshareDialog(activity);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setListener(new OtpIshareDialog.OtpDialogListener() {
            @Override
            public void onSubmitted(String pin) {
                dialog.closeDialog();
                activity.showLoading("", getString(R.string.waiting));
                vasPresenter.donateHalopesa(selectedVas.getCode(), pin, selectedVas.getMsisdnGift(), new Response.Listener<AbsResultData>() {
                            @Override
                            public void onResponse(AbsResultData response) {
                                activity.dismissLoadingDialog();
                                if ("0".equals(response.getErrorCode())) {
                                    if (TextUtils.isEmpty(response.getUserMsg())) {
                                        showSuccessToast(getString(R.string.title_succes_service_selfcare));
                                    } else {
                                        showSuccessToast(response.getUserMsg());
                                    }
                                    EventBus.getDefault().post(new SelfCareEvent(4));
                                } else showFailToast(response.getUserMsg());
                            }
                        },
                        new Response.ErrorListener() {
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


    @Override
    public String getScreenName() {
        return "SCPackageDetailFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_service_detail;
    }

    /**
     * The view ids must exist in the service detail layout; loadArguments later attaches the buy
     * and gift listeners to the buttons found here.
     */
    private void initViews(View view) {
        imvIcon = (ImageView) view.findViewById(R.id.imvImage);
        imvCover = (RoundedImageView) view.findViewById(R.id.imvCover);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        tvShortDes = (TextView) view.findViewById(R.id.tvShortDes);
        loadingView = (LoadingViewSC) view.findViewById(R.id.loading_view);
        btnBack = (ImageView) view.findViewById(R.id.btnBack);
        tvPromotion = (TextView) view.findViewById(R.id.tv_promotion);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvVerify = (TextView) view.findViewById(R.id.tv_verify);
        btnBuy = (TextView) view.findViewById(R.id.btn_buy);
        btnGift = (TextView) view.findViewById(R.id.btn_gift);
        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnRegistered = (TextView) view.findViewById(R.id.btn_registered);
        btnBack.setOnClickListener(this::onBackClick);
        loadingView.setLoadingErrorListener(this::onLoadingErrorClick);
        loadingView.setBtnRetryListener(PackageDetailFragment::onRetryClick);
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    /**
     * Tapping the error state reads the arguments again and reloads the services.
     */
    private void onLoadingErrorClick(View view) {
        loadArguments();
    }

    private static void onRetryClick(View view) {
    }

    /**
     * Buying passes an empty gift number and TYPE_DATA, which routes the confirm callback to a
     * register path.
     */
    private void onBuyClick(View view) {
        showConfirmDialog("", PackageConfirmDialog.TYPE_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must be created before any confirm dialog can start a request. initViews has to run
        // before loadArguments, because loadArguments sets listeners on the buttons it looks up.
        vasPresenter = new SelfCareApi(activity);
        initViews(view);
        loadArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
    }

    /**
     * Binds the first service in the chosen group whose id equals vasId. For example, with index 1
     * and id 57, it scans group 1 and stops at the first service with id 57. A null result, no
     * groups, or an empty group shows the empty state.
     */
    private void onServiceLoaded(RestSCService result) {
        stopRefreshing();
        if (result != null) {
            if (result.getData().size() > 0) {
                loadingView.hideLoading();
                if (result.getData().get(serviceGroupIndex).getServices().size() > 0) {
                    // pick the service whose id was passed in the arguments
                    for (SCVasModel itemService : result.getData().get(serviceGroupIndex).getServices()) {
                        if (itemService.getId() == vasId) {
                            this.selectedVas = itemService;
                            bindData();
                            return;
                        }
                    }
                } else {
                    loadingView.showEmpty();
                }
            } else {
                loadingView.showEmpty();
            }
        } else loadingView.showEmpty();
    }

    /**
     * Any network failure shows the empty state rather than an error message.
     */
    private void onServiceError(VolleyError volleyError) {
        stopRefreshing();
        loadingView.showEmpty();
    }

    /**
     * Argument errors are caught and printed, so earlier values or the defaults stay in place, and
     * the services still load. Each call replaces the buy and gift listeners rather than adding to
     * them.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        try {
            bundleData = (SCBundle) bundle.getSerializable("DATA");
            serviceGroupIndex = bundleData.getIndex();
            vasId = bundleData.getId();
            type = bundleData.getType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadServices();
        btnBuy.setOnClickListener(this::onBuyClick);
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gift flow: the number confirmed in PhoneNumberDialog goes to showConfirmDialog
                // with TYPE_DEFAULT, which routes the confirm callback to a gift path.
                PhoneNumberDialog dialog = new PhoneNumberDialog(activity);
                dialog.setCallback(new PhoneNumberDialog.PhoneNumberListener() {
                    @Override
                    public void showErrorMessage(String message) {
                        showFailToast(message);
                    }

                    @Override
                    public void onPhoneNumberConfirmed(String message) {
                        // The phone dialog is dismissed before the confirm dialog opens.
                        dialog.dismissAllowingStateLoss();
                        showConfirmDialog(message, PackageConfirmDialog.TYPE_DEFAULT);
                    }

                    @Override
                    public void onContactsRequested() {
                        // A contacts request only shows the phone-format toast.
                        showFailToast(getString(R.string.title_phone_not_format));
                    }
                });
                dialog.show(activity.getSupportFragmentManager(), "DialogInputPhoneGift");
            }
        });
    }

    public static PackageDetailFragment newInstance(Bundle bundle) {
        PackageDetailFragment fragment = new PackageDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the whole bundle list each time and always shows the full-screen loader while it
     * waits.
     */
    private void loadServices() {
        loadingView.showLoading();
        SelfCareApi api = new SelfCareApi(activity);
        api.loadBundles((result) -> {
            onServiceLoaded(result);
        }, (error) -> {
            onServiceError(error);
        });
    }

    /**
     * Stores the gift number on selectedVas before the dialog is built with it; buying passes ""
     * here. The dialog's callback has its own type parameter, separate from the field. TYPE_DATA
     * with TYPE_AIRTIME calls registerVas, and TYPE_DATA with any other method uses the PIN
     * register path. Any other type with TYPE_AIRTIME calls giftVas, and otherwise the PIN gift
     * path.
     */
    private void showConfirmDialog(String gift, int type) {
        selectedVas.setMsisdnGift(gift);
        PackageConfirmDialog dialog = new PackageConfirmDialog(activity, selectedVas, type);
        dialog.setListener(new PackageConfirmDialog.PackageConfirmListener() {
            @Override
            public void onConfirm(int type, int method) {
                if (type == PackageConfirmDialog.TYPE_DATA) {
                    if (method == PackageConfirmDialog.TYPE_AIRTIME) {
                        registerVas();
                    } else {
                        registerVasWithPin();
                    }
                } else {
                    if (method == PackageConfirmDialog.TYPE_AIRTIME) {
                        giftVas();
                    } else {
                        giftVasWithPin();
                    }
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "DialogConfirmBuyPackage");
    }

    private void bindData() {
        // Does nothing if no service was matched or the activity is finishing.
        if (selectedVas != null && !activity.isFinishing()) {
            // For type 1, status 0 shows Buy, and any other status shows the Registered label
            // instead. Gift stays visible and Cancel stays hidden in both cases.
            if (type == 1) {
                if (selectedVas.getStatus() == 0) {
                    btnBuy.setVisibility(View.VISIBLE);
                    btnRegistered.setVisibility(View.GONE);
                } else {
                    btnRegistered.setVisibility(View.VISIBLE);
                    btnBuy.setVisibility(View.GONE);
                }
                btnCancel.setVisibility(View.GONE);
                btnGift.setVisibility(View.VISIBLE);
            } else {
                btnCancel.setVisibility(View.GONE);
                btnRegistered.setVisibility(View.GONE);
                btnBuy.setVisibility(View.GONE);
                btnGift.setVisibility(View.GONE);
            }
            tvTitle.setText(selectedVas.getTitles());
            tvName.setText(selectedVas.getTitles());
            tvShortDes.setText(selectedVas.getContent());
            ImageLoader.loadDefaultImage(activity, imvCover, selectedVas.getImage());
            ImageLoader.loadDefaultImage(activity, imvIcon, selectedVas.getIcon());
            tvDescription.setText(selectedVas.getTitles());
            // Each label string is followed directly by the model's value, e.g. the promotion
            // label then getPromotion().
            tvPromotion.setText(activity.getString(R.string.title_promotion_detail) + selectedVas.getPromotion());
            tvPrice.setText(activity.getString(R.string.title_price_detail) + selectedVas.getPrice());
            tvVerify.setText(activity.getString(R.string.title_verify_detail) + selectedVas.getVerify());
        }
    }
}
