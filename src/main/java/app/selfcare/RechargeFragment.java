/*
 * Lets the user top up airtime on a phone number with a card series, then reports the outcome in a
 * dialog. The phone field starts with the user's own number, and the series may start from a
 * QrCodeEvent passed in the arguments. While the fragment is started it is registered on EventBus,
 * so sticky ContactEvent and QrCodeEvent posts fill the phone and series fields. submitRecharge
 * checks both fields, calls topUpAirTime and reads the JSON reply; an errorCode of 200 shows the
 * success dialog, posts a sticky SelfCareEvent and leaves the screen.
 */
package app.selfcare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.ui.dialog.RechargeSuccessDialog;
import com.jalrolix.mocha.util.AppLogger;

import app.base3.BaseFragment2;
import app.common.util.AppUtils2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import selfcare.SelfCareApi;
import events.ContactEvent;
import selfcare.events.QrCodeEvent;
import events.SelfCareEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.Serializable;

public class RechargeFragment extends BaseFragment2 implements View.OnClickListener {

    private EditText seriesInput, phoneInput;
    private TextView submitButton;
    private ImageView qrButton, contactButton;
    /**
     * Holds the series taken from the arguments' QrCodeEvent; scanned codes that arrive later as
     * events go straight into the field instead.
     */
    private String seriesCode;
    private ImageView backButton;

    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }

    private void bindViews(View view) {
        seriesInput = view.findViewById(R.id.edt_series);
        phoneInput = view.findViewById(R.id.edt_phone);
        submitButton = view.findViewById(R.id.btnSubmit);
        backButton = view.findViewById(R.id.btnBack);
        qrButton = view.findViewById(R.id.btn_qr);
        contactButton = view.findViewById(R.id.btn_contact);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openQrCodeFromSource(activity, 1);
            }
        });
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChooseContactActivity.class);
                intent.putExtra("action_type", 49);
                activity.startActivityWithIntent(intent, true);
            }
        });

        // Together with the matching listener on the series input, this runs the delayed task only
        // when neither input holds focus after the change, so moving from one field to the other
        // does not trigger it.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !phoneInput.isFocused() && !seriesInput.isFocused()) {
                    activity.runDelayedTask();
                }
            }
        });
        seriesInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !phoneInput.isFocused() && !seriesInput.isFocused()) {
                    activity.runDelayedTask();
                }
            }
        });
    }

    private void submitRecharge() {
        activity.runDelayedTask();
        // The phone is formatted before the empty check, so the check applies to the formatted
        // value rather than the raw text.
        String phone = AppUtils2.formatPhoneNumber(phoneInput.getText().toString());
        String series = seriesInput.getText().toString();
        // The phone is checked before the series, so with both fields empty only the phone message
        // appears.
        if (TextUtils.isEmpty(phone)) {
            activity.showToastResAsync(R.string.sc_valid_recharge_phone_input);
        } else if (TextUtils.isEmpty(series)) {
            activity.showToastResAsync(R.string.sc_valid_recharge_card_input);
        } else {
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(series)) {
                SelfCareApi selfCareApi = new SelfCareApi(activity);
                selfCareApi.topUpAirTime(phone, series, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject responseObject = new JSONObject(result);
                            // A reply without errorCode reads as -1 and counts as a failure; only
                            // 200 counts as success.
                            int errorCode = responseObject.optInt("errorCode", -1);
                            String message = responseObject.optString("message");
                            if (errorCode == 200) {
                                showResultDialog(true);
                                EventBus.getDefault().postSticky(new SelfCareEvent(4));
                                activity.onBackPressed();
                            } else {
                                showResultDialog(false);
                            }
                        } catch (Exception ex) {
                            // A body that is not valid JSON lands here and is logged, then shown
                            // as a failed recharge.
                            AppLogger.logErrorWithThrowable(screenName, "Exception", ex);
                            showResultDialog(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport-level error only shows a generic toast; no result dialog
                        // opens.
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_recharge;
    }

    @Override
    public String getScreenName() {
        return "SCRechargeFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindViews(view);
        loadInitialData();
        return view;
    }

    private void loadInitialData() {
        // getArguments may be null, since newInstance sets no arguments.
        Bundle args = getArguments();
        // "DATA" is used only when it holds a QrCodeEvent; any other Serializable is ignored.
        Serializable data = args != null ? args.getSerializable("DATA") : null;
        if (data != null) {
            if (data instanceof QrCodeEvent) {
                seriesCode = ((QrCodeEvent) data).getContent();
                if (!TextUtils.isEmpty(seriesCode)) {
                    seriesInput.setText(seriesCode);
                }
            }
        }
        // The phone field is always set to the user's own number, normalized the same way as a
        // picked contact.
        phoneInput.setText(AppUtils2.normalizePhoneNumber(AppUtils2.getUserPhone()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart delivers any pending sticky ContactEvent or QrCodeEvent at once,
        // which can replace the values loadInitialData set in onCreateView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering in onStop means that sticky events posted while the fragment is stopped
        // are kept and arrive on the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void showResultDialog(boolean success) {
        final RechargeSuccessDialog dialog = new RechargeSuccessDialog(getContext());
        // The dialog is shown before its title, message and image are set; the close listener only
        // dismisses it.
        dialog.show();
        if (success) {
            dialog.setTitle(getString(R.string.sc_success));
            dialog.setMessage(getString(R.string.sc_recharge_success));
            dialog.setStatusImage(R.drawable.ic_recharge_success);

        } else {
            dialog.setTitle(getString(R.string.sc_something_wrong));
            dialog.setMessage(getString(R.string.sc_recharge_fail));
            dialog.setStatusImage(R.drawable.ic_recharge_error);
        }

        dialog.setListener(new RechargeSuccessDialog.CloseListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back and submit buttons use this listener; the QR and contact buttons have
        // their own.
        switch (v.getId()) {
            case R.id.btnBack:
                activity.onBackPressed();
                break;
            case R.id.btnSubmit:
                submitRecharge();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(ContactEvent contactEvent) {
        if (contactEvent != null) {
            if (!TextUtils.isEmpty(contactEvent.getPhoneNumber())) {
                phoneInput.setText(AppUtils2.normalizePhoneNumber(contactEvent.getPhoneNumber()));
            }
            // The sticky event is removed after use so it is not delivered again on the next
            // register in onStart.
            EventBus.getDefault().removeStickyEvent(contactEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(QrCodeEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getContent())) {
                String content = event.getContent();
                // Text containing "*" is split on it and the third piece is kept, then "#" is
                // removed: "*104*12345#" splits into "", "104" and "12345#", giving "12345". With
                // two pieces or fewer, such as "12*34#", the whole text is kept and only "#" is
                // dropped, giving "12*34".
                if (content.contains("*")) {
                    String[] xx = content.split("\\*");
                    if (xx.length > 2) {
                        content = xx[2];
                    }
                    content = content.replace("#", "");
                }
                // A URL-encoded "#" ("%23") is also stripped, so "12345%23" becomes "12345".
                if (content.contains("%23")) {
                    content = content.replace("%23", "");
                }
                seriesInput.setText(content);
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
