/*
 * Shows the details of one value-added service and lets the user register or cancel it after a
 * confirmation. loadArguments reads the service id from the arguments, and loadVas fetches the
 * full service list. handleVasResult keeps the item with a matching id in vasModel, and
 * bindVasDetails fills the views from it. The submit button opens a dialog worded by the item's
 * status; the dialog's positive click leads to submitRequest and registerVas, and
 * handleSubmitResult then reports the result, reloads the list and posts a sticky SelfCareEvent.
 * vasModel is the state each step reads, and nothing is submitted or bound while it is null.
 */
package app.selfcare;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCVas;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

import app.base3.BaseFragment2;
import app.common.util.ImageLoader;
import org.greenrobot.eventbus.EventBus;
import selfcare.SelfCareApi;
import events.SelfCareEvent;

public class PackageDetailFragment2 extends BaseFragment2 {

    private ImageView iconView;
    private RoundedImageView coverView;
    private TextView titleView, nameView, shortDescView, descriptionView;
    private LoadingViewSC loadingView;
    private TextView submitButton, promotionView, verifyView, priceView;
    private ImageView backButton;
    /**
     * Stays null until a list response contains an item whose id equals vasId; a later reload that
     * lacks that id keeps the previous item.
     */
    private SCVasModel vasModel;
    /**
     * Both are read from the arguments with a default of 0, so a missing "DATA" entry makes the
     * list lookup search for an item with id 0.
     */
    private int vasId, actionType;
    boolean submitting = false;

    @Override
    public String getScreenName() {
        return "SCPackageDetailFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_package_detail;
    }

    String emptyText = "";

    public static PackageDetailFragment2 newInstance(Bundle bundle) {
        PackageDetailFragment2 fragment = new PackageDetailFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindViews(View view) {
        iconView = view.findViewById(R.id.imvImage);
        coverView = view.findViewById(R.id.imvCover);
        titleView = view.findViewById(R.id.tvTitle);
        nameView = view.findViewById(R.id.tvName);
        descriptionView = view.findViewById(R.id.tvDescription);
        shortDescView = view.findViewById(R.id.tvShortDes);
        loadingView = view.findViewById(R.id.loading_view);
        submitButton = view.findViewById(R.id.btnSubmit);
        backButton = view.findViewById(R.id.btnBack);
        promotionView = view.findViewById(R.id.tv_promotion);
        verifyView = view.findViewById(R.id.tv_verify);
        priceView = view.findViewById(R.id.tv_price);

        submitButton.setOnClickListener(this::onSubmitClicked);
        backButton.setOnClickListener(this::onBackClicked);
        // Tapping the error state re-reads the arguments and loads the list again.
        loadingView.setLoadingErrorListener(this::onLoadingErrorClicked);
        loadingView.setBtnRetryListener(PackageDetailFragment2::onRetryClicked);

    }

    private void submitRequest() {
        if (vasModel != null) {
            // The button is switched to the processing look before the call. bindVasDetails
            // restores it after a successful submit reloads the list, or after a network error.
            submitButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
            submitButton.setText(activity.getString(R.string.sc_processcing));
            SelfCareApi selfCareApi = new SelfCareApi(activity);
            String code = vasModel.getCode();
            String note = "";
            // Any status other than 0 sends the cancel note, matching the cancel label and the
            // unregister wording of the dialog.
            if (vasModel.getStatus() == 0) {
                // Register VAS
                note = vasModel.getNoteRegister();
            } else {
                // UnRegister VAS
                note = vasModel.getNoteCancel();
            }
            selfCareApi.registerVas(code, note, result -> handleSubmitResult(result), error -> showSubmitError(error));
        }
    }

    private void handleSubmitResult(AbsResultData result) {
        if (result != null) {
            if ("0".equals(result.getErrorCode())) {
                // The page may have been closed before the answer came; the other screens are
                // still told of the change.
                if (isAdded()) {
                    // An empty or null user message from the server falls back to the built-in
                    // success text.
                    if (TextUtils.isEmpty(result.getUserMsg())) {
                        showSuccessToast(getString(R.string.title_succes_vas_selfcare));
                    } else {
                        showSuccessToast(result.getUserMsg());
                    }
                    // Reload list
                    loadVas();
                }
                EventBus.getDefault().postSticky(new SelfCareEvent(4));
            } else if (isAdded()) {
                // A non-zero code shows the fail toast only while the page is attached; a null
                // result is ignored entirely.
                showFailToast(getString(R.string.sc_send_request_unsuccessfully));
            }
        }
    }

    private void showSubmitError(VolleyError error) {
        // Volley may call back after the fragment is detached, and getString and the view updates
        // in bindVasDetails need an attached fragment, so the callback stops here.
        if (!isAdded()) {
            return;
        }
        showFailToast(error.getMessage());
        bindVasDetails();
    }


    @Override
    public void onPositiveClick() {
        submitRequest();
        super.onPositiveClick();

    }

    private void onSubmitClicked(View view) {
        if (vasModel != null) {
            // Status 0 asks the user to confirm buying and any other status asks to confirm
            // unregistering; the item title is passed to String.format as the format argument.
            if (vasModel.getStatus() == 0) {
                showMessageDialog(getString(R.string.confirmation), String.format(getString(R.string.sc_confirm_buy_data_pack), vasModel.getTitles()));
            } else {
                showMessageDialog(getString(R.string.confirmation), String.format(getString(R.string.sc_confirm_unregister_data_package), vasModel.getTitles()));
            }
        }
    }

    private void onBackClicked(View view) {
        activity.onBackPressed();
    }

    private void onLoadingErrorClicked(View view) {
        loadArguments();
    }

    private static void onRetryClicked(View view) {
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            vasId = args.getInt("DATA", 0);
            actionType = args.getInt("SC_ACTION_TYPE", 0);
        }
        loadVas();
    }

    private void loadVas() {
        // Always shows the full-screen loading state, including on the reload after a successful
        // submit.
        loadingView.showLoading();
        SelfCareApi selfCareApi = new SelfCareApi(activity);
        selfCareApi.loadVasList(result -> handleVasResult(result), error -> handleVasError(error));
    }

    private void handleVasResult(RestSCVas result) {
        // Skips all view updates once the activity is finishing or the page has been closed, since
        // the callback may arrive after the screen is closed.
        if (activity.isFinishing() || !isAdded()) {
            return;
        }
        stopRefreshing();
        if (result != null) {
            // An empty list is shown as an error, not as an empty state; a non-empty list hides
            // the loading view even when no item matches vasId.
            if (result.getData().size() > 0) {
                loadingView.hideLoading();
                // A linear scan that stops at the first matching id, so with duplicate ids the
                // earlier item wins.
                for (SCVasModel item : result.getData()) {
                    if (item.getId() == vasId) {
                        vasModel = item;
                        bindVasDetails();
                        break;
                    }
                }
            } else {
                loadingView.showError();
            }
        } else {
            loadingView.showError();
        }
    }

    private void bindVasDetails() {
        if (vasModel == null) {
            return;
        }
        // Status 0 shows the register label and primary background; any other status shows the
        // cancel label and cancel background.
        if (vasModel.getStatus() == 0) {
            submitButton.setText(getString(R.string.register));
            submitButton.setBackgroundResource(R.drawable.bg_sc_primary);
        } else {
            submitButton.setText(getString(R.string.cancel));
            submitButton.setBackgroundResource(R.drawable.item_sc_vas_cancel);
        }
        titleView.setText(vasModel.getTitles());
        nameView.setText(vasModel.getTitles());
        shortDescView.setText(vasModel.getContent());
        ImageLoader.loadDefaultImage(activity, iconView, vasModel.getIcon());
        ImageLoader.loadDefaultImage(activity, coverView, vasModel.getImage());
        descriptionView.setText(vasModel.getTitles());
        // Each line is the label string with the value appended directly and no separator added
        // here, so a label "Price: " and a price of 500 give "Price: 500".
        promotionView.setText(getString(R.string.title_promotion_detail) + vasModel.getPromotion());
        priceView.setText(getString(R.string.title_price_detail) + vasModel.getPrice());
        verifyView.setText(getString(R.string.title_verify_detail) + vasModel.getVerify());
    }

    private void handleVasError(VolleyError error) {
        // Does nothing once the activity is finishing; otherwise the load error state is shown.
        if (activity.isFinishing()) {
            return;
        }
        loadingView.showError();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound before loadArguments because loadVas shows the loading view straight
        // away.
        bindViews(view);
        loadArguments();
        String adsVas = FirebaseRemoteConfig.getInstance().getString("AD_DETAIL_VAS");
        TextUtils.isEmpty(adsVas);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
