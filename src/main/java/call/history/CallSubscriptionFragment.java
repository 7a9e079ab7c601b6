/*
 * Shows the call-subscription screen inside the call history detail activity: it binds the host's
 * toolbar views and its own content views, reads callout data from saved state or arguments, and
 * lets the user choose a contact for a free call-out. Choosing goes through ChooseContactActivity
 * with request code 38, and the result leads to a confirm dialog whose positive button calls
 * sendFreeCallOut. The chosen number is kept in freeUserPhone and written into the saved state.
 * The host must be a CallHistoryDetailActivity, because onAttach casts to it and loading dialogs,
 * the toolbar and back navigation all go through it.
 */
package call.history;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.CallHistoryDetailActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.CallHistoryManager;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;

import app.callhistory2.BaseEntity;

public class CallSubscriptionFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "h";
    private CallHistoryDetailActivity activity;
    private ApplicationController app;
    private Resources resources;
    private ImageView backButton;
    private ImageView moreButton;
    private EllipsisTextView titleView;
    private TextView remainText;

    private TextView freeUserName;

    private TextView freeUserDesc;
    private TextView moreCalloutView;
    private AspectImageView bannerImage;
    private TextView fakeMoDesc;
    private RoundTextView freeUserButton;
    private RoundTextView changeUserButton;
    private RoundTextView fakeMoButton;
    private LinearLayout fakeMoLayout;

    /**
     * The free call-out number restored from saved state; clicks on the free user's name do
     * nothing while it is empty.
     */
    private String freeUserPhone;

    /**
     * Puts the data under the same key that readArguments and onSaveInstanceState use.
     */
    public static CallSubscriptionFragment newInstance(BaseEntity data) {
        CallSubscriptionFragment fragment = new CallSubscriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FRAGMENT_CALLOUT_DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * So far this only logs the number and shows a waiting dialog through the host activity.
     */
    private void sendFreeCallOut(String freeNumber) {
        Logger.logDebug(TAG, "sendCallOutFreeUser: " + freeNumber);
        activity.showLoadingRes(null, R.string.waiting);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        freeUserButton.setOnClickListener(this);
        changeUserButton.setOnClickListener(this);
        freeUserName.setOnClickListener(this);
        moreCalloutView.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
        fakeMoButton.setOnClickListener(this);
    }

    private void showFreeUserConfirm(final String phoneNumber, String friendName) {
        if (!TextUtils.isEmpty(freeUserPhone)) {
            throw null;
        }
        // The phone number is put into the confirm message and also set as the dialog payload, so
        // onConfirm receives it and casts it back to String.
        String message = String.format(resources.getString(R.string.call_subscription_confirm_choose_user), phoneNumber);
        new ConfirmDialog(activity, true)
                .setTitleText(null)
                .setMessageText(message)
                .setNegativeText(resources.getString(R.string.non_cancel))
                .setPositiveText(resources.getString(R.string.non_ok))
                .setPayload(phoneNumber)
                .setPositiveListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object object) {
                        sendFreeCallOut((String) object);
                    }
                }).show();
    }

    private void setupTexts() {
        // The more-callout text is parsed from HTML so that its markup is shown as formatting.
        moreCalloutView.setText(TextHelper.fromHtml(resources.getString(R.string.call_subscription_more_callout)));

        titleView.setText(resources.getString(R.string.call_subscription_title));
        // The toolbar belongs to the host activity, so hiding its more button changes the
        // activity's toolbar for as long as this screen is shown.
        moreButton.setVisibility(View.GONE);
        throw null;
    }

    /**
     * The back, title and more views are looked up in the activity's toolbar, and everything else
     * in this fragment's own layout; getToolBar must return a view at this point.
     */
    private void initViews(View view, LayoutInflater inflater, ViewGroup container) {
        View toolbar = activity.getToolBar();
        backButton = (ImageView) toolbar.findViewById(R.id.ab_back_btn);
        titleView = (EllipsisTextView) toolbar.findViewById(R.id.ab_title);
        moreButton = (ImageView) toolbar.findViewById(R.id.ab_more_btn);
        fakeMoLayout = (LinearLayout) view.findViewById(R.id.call_subscription_fake_mo_layout);

        fakeMoDesc = (TextView) view.findViewById(R.id.call_subscription_fake_mo_desc);
        fakeMoButton = (RoundTextView) view.findViewById(R.id.call_subscription_fake_mo_button);
        remainText = (TextView) view.findViewById(R.id.call_subscription_remain);
        freeUserButton = (RoundTextView) view.findViewById(R.id.call_subscription_user_free_btn);
        changeUserButton = (RoundTextView) view.findViewById(R.id.call_subscription_user_change_btn);
        freeUserName = (TextView) view.findViewById(R.id.call_subscription_user_free_name);
        freeUserDesc = (TextView) view.findViewById(R.id.call_subscription_user_free_desc);
        moreCalloutView = (TextView) view.findViewById(R.id.call_subscription_more_callout_view);
        bannerImage = (AspectImageView) view.findViewById(R.id.call_subscription_banner);
    }

    /**
     * Saved state is checked before the arguments, so after recreation the stored free-user number
     * is used; only the saved branch sets freeUserPhone.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {//recreate tu trang thai cu
            BaseEntity calloutData = (BaseEntity) savedInstanceState.getSerializable("FRAGMENT_CALLOUT_DATA");
            freeUserPhone = savedInstanceState.getString("FRAGMENT_CALLOUT_FREE_USER");
        } else if (getArguments() != null) {//truyen tu ngoai vao
            final BaseEntity calloutData = (BaseEntity) getArguments().getSerializable("FRAGMENT_CALLOUT_DATA");
        } else {
            // The host activity is finished when neither saved state nor arguments are present.
            activity.finish();
        }
    }

    /**
     * Only the error callback is handled here: it dismisses the loading dialog and shows the
     * message as a long toast.
     */
    public void fetchCallOutData() {
        activity.showLoadingRes("", R.string.loading);
        CallHistoryManager.getInstance().fetchRemainCall(new CallHistoryManager.ErrorCallback() {
            @Override
            public void onError(String message) {
                activity.dismissLoadingDialog();
                activity.showMessageAsync(message, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity-for-result and keep-screen-on flags are cleared for every result, before
        // the request code is checked.
        activity.setActivityForResult(false);
        activity.setKeepScreenOn(false);
        Logger.logDebug(TAG, "onActivityResult: " + requestCode + " -- " + resultCode);
        // 38 is the request code for choosing the free call-out contact
        if (requestCode == 38) {
            // A cancelled picker can return null data, and in that case no dialog is shown.
            if (data != null) {
                String phoneNumber = data.getStringExtra("contact_number");
                String friendName = data.getStringExtra("contact_name");
                showFreeUserConfirm(phoneNumber, friendName);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // A host of any other type throws ClassCastException here; the fields are set before
        // super.onAttach.
        this.activity = (CallHistoryDetailActivity) activity;
        this.app = (ApplicationController) this.activity.getApplicationContext();
        this.resources = this.activity.getResources();
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ab_back_btn:
                activity.onBackPressed();
                break;
            case R.id.call_subscription_user_free_btn:
            // Both the free and the change buttons open the contact picker with action type and
            // request code 38, so the choice comes back to onActivityResult.
            case R.id.call_subscription_user_change_btn:
                Intent intent = new Intent(activity, ChooseContactActivity.class);
                intent.putExtra("action_type", 38);
                startActivityForResult(intent, 38);
                break;
            case R.id.call_subscription_user_free_name:
                if (!TextUtils.isEmpty(freeUserPhone)) {
                    // The chat thread is looked up by the stored number and opened through the
                    // navigator.
                    ChatThread chatThread = app.getMessageBusiness().findThreadByNumber(freeUserPhone);
                    com.jalrolix.mocha.helper.AppNavigator.openThread(activity, chatThread);
                }
                break;
            case R.id.call_subscription_more_callout_view:
            // The more-callout text and the banner open the same web page, whose address is taken
            // from a string resource.
            case R.id.call_subscription_banner:
                WebHelper.getInstance(activity);
                WebHelper.openWebView(app, activity, resources.getString(R.string.call_subscription_more_site));
                break;
            case R.id.call_subscription_fake_mo_button:
                throw null;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logVerbose(TAG, "onCreateView");
        View layout = inflater.inflate(R.layout.fragment_call_subscription, container, false);
        initViews(layout, inflater, container);
        readArguments(savedInstanceState);
        setupTexts();
        setClickListeners();
        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Writes under the keys that readArguments reads back when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("FRAGMENT_CALLOUT_DATA", null);
        outState.putString("FRAGMENT_CALLOUT_FREE_USER", freeUserPhone);
    }
}
