/*
 * Runs the phone-number step of login: the user picks a country, types a number and accepts the
 * terms, and the fragment checks the number with libphonenumber and POSTs a one-time-code request
 * through Volley. The result goes back to the host activity through RegisterCallback. The host
 * must be a LoginActivity that also implements RegisterCallback, or onAttach throws. The fields
 * countryCode, phoneNumber and numberJid carry state between steps: selectCountry sets the region,
 * onContinueClicked parses the input against it and derives numberJid, and requestOtp reads both
 * when building the request body. The same screen also offers a guest-login path, a language
 * dialog and a policy sheet.
 */
package com.jalrolix.mocha.fragment.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.LanguageUtils;
import com.bumptech.glide.Glide;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.sollano.shortbinge.App;
import com.jalrolix.mocha.activity.LoginActivity;
import com.jalrolix.mocha.activity.PolicyActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.utils.ContextHelper;
import com.jalrolix.mocha.database.model.Country;
import com.jalrolix.mocha.fragment.setting.dialog.ChangeLanguageDialog;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.ResponseJsonHelper;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.login.SelectCountryActivity;

import app.callback2.ClickItemListener;
import listener.DialogListeners;
import personalinfo.PolicyDialogFragment;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class RegisterFragment extends Fragment implements ClickItemListener {
    private static final String TAG = RegisterFragment.class.getSimpleName();
    /**
     * Local form of the E.164 number, sent as "username". A 201 or 202 reply can replace it with
     * the server's "msisdn".
     */
    private String numberJid;
    /**
     * Region code used to parse the typed number. selectCountry overwrites it, and so does
     * onContinueClicked, with the region the parsed number actually belongs to.
     */
    private String countryCode = "TZ";
    private RegisterCallback callback;
    private ApplicationController appController;
    private Resources resources;
    private LoginActivity activity;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etNumber)
    EditText etNumber;
    @BindView(R.id.cbTerm)
    AppCompatCheckBox cbTerm;
    @BindView(R.id.btnContinue)
    RoundTextView btnContinue;
    @BindView(R.id.tvTryNow)
    TextView tvTryNow;
    @BindView(R.id.tvTryNowDes)
    TextView tvTryNowDes;
    @BindView(R.id.llCountryCode)
    LinearLayout llCountryCode;
    @BindView(R.id.ivFlCountry)
    ImageView ivFlCountry;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.tv_rules)
    AppCompatTextView tvRules;
    @BindView(R.id.tv_change_language)
    LinearLayout llChangeLanguage;
    @BindView(R.id.tvEnterNumber)
    AppCompatTextView tvEnterNumber;
    @BindView(R.id.tvEnterNumberDes)
    AppCompatTextView tvEnterNumberDes;
    @BindView(R.id.tv_language)
    AppCompatTextView tvLanguage;
    @BindView(R.id.iv_change_language)
    AppCompatImageView ivChangeLanguage;
    /**
     * Country entries from the presence business. selectedCountry is an index into this list and
     * starts at 0.
     */
    private ArrayList countries;
    private int selectedCountry;
    /**
     * Holds this fragment only between onResume and onPause; null otherwise.
     */
    private ClickItemListener resumedFragment;
    private String phoneNumber;

    /**
     * Set to true after onSaveInstanceState and back to false in onResume.
     */
    private boolean savingState = false;
    Unbinder unbinder;
    private boolean otpSent = false;

    /**
     * Raw body of the most recent OTP response, logged again on each resume.
     */
    private String lastResponse = "";

    private String position = "";

    /**
     * Shows the loading dialog and requests a guest session. onData forwards to onSuccess by
     * casting the payload to String, so a non-String payload throws ClassCastException there.
     * onComplete dismisses the loading dialog. onError shows the generic error dialog but does not
     * dismiss the loading dialog itself.
     */
    private void loginAsGuest() {
        activity.showLoadingRes("", R.string.loading);
        appController.getPushFacade().getApi().requestGuestLogin("YHrSwHTgsLEG3zzJFBMrvfi6CoAn1ydhg2PBh", new ApiDataCallback() {
            public void onSuccess(String key, String msisdn) {
                hideLoadingDelayed();
                // Status is reset and the Valtelix data refreshed before the activity is told the
                // info is saved.
                appController.getPushFacade().getApi().setStatus(0);
                appController.getValtelixBusiness().refresh(true, true);
                activity.onInfoSaved();
            }

            @Override
            public void onData(String key, Object data) {
                onSuccess(key, (String) data);
            }

            @Override public void onComplete() {
                activity.dismissLoadingDialog();
            }
            @Override public void onError(String s) {
                activity.showDialogText(resources.getString(R.string.e601_error_but_undefined), null);
            }
        });
    }

    /**
     * Continue is usable once the trimmed input has at least one character. For example, "  "
     * gives length 0, so the button stays disabled. No format check happens until the button is
     * pressed.
     */
    private void updateContinueState() {
        String text = etNumber.getText().toString().trim();
        if (text.length() >= 1) {
            setContinueEnabled(true);
        } else {
            setContinueEnabled(false);
        }
    }

    /**
     * Refills the field from phoneNumber and puts the cursor at its end, so further typing
     * appends. Must run after readArguments, which is what sets phoneNumber.
     */
    private void restoreSavedNumber(View view) {
        if (phoneNumber != null && phoneNumber.length() > 0) {
            etNumber.setText(phoneNumber);
            etNumber.setSelection(phoneNumber.length());
        }
        KeyboardUtils2.attachHideKeyboardListener(view, activity);
        etNumber.requestFocus();
    }

    /**
     * Arguments take priority over the saved bundle. newInstance always sets arguments, so the
     * saved bundle is only consulted when the fragment was created some other way. numberJid can
     * come only from the saved bundle.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("param1");
            position = getArguments().getString("POSITION");
        } else if (savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("param1");
            numberJid = savedInstanceState.getString("number_jid_param");
            position = savedInstanceState.getString("POSITION");
        }
    }

    /**
     * Despite its name, this only passes 200L to loginByPhone on the App singleton.
     */
    private void hideLoadingDelayed() {
        App.Companion.getInstance().loginByPhone(200L);
    }

    /**
     * Stores all three values under the same keys that readArguments and onSaveInstanceState use.
     */
    public static RegisterFragment newInstance(String param1, String param2, String position) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putString("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checks happen in a fixed order: terms checkbox first, then number validity against
     * countryCode. Either failure shows a note dialog and sends nothing.
     */
    private void onContinueClicked() {

        if (!cbTerm.isChecked()) {
            activity.showDialogText(activity.getString(R.string.error_agree_term), activity.getResources().getString(R.string.note_title));
            return;
        }
        phoneNumber = etNumber.getText().toString().trim();
        PhoneNumberUtil util = appController.getPhoneNumberUtil();
        // Parsing uses the selected region for numbers typed without a "+" prefix. For example,
        // "0712345678" with "TZ" parses as a Tanzanian number, while "+254…" is parsed by its own
        // prefix whatever country is selected.
        Phonenumber.PhoneNumber phoneNumberProto = PhoneNumberHelper.getInstance().parseNumber(util, phoneNumber, countryCode);
        boolean valid = PhoneNumberHelper.getInstance().isValidNumber(util, phoneNumberProto);
        if (!valid) {
            activity.showDialogText(activity.getString(R.string.number_not_valid_register), activity.getResources().getString(R.string.note_title));
            return;
        }

        // Disabled before the request goes out so repeated taps cannot send duplicates.
        // requestOtp's response and error paths enable it again.
        setContinueEnabled(false);
        // The region is taken from the parsed number itself, so a number with a foreign "+" prefix
        // switches countryCode before it is sent.
        countryCode = appController.getPhoneNumberUtil().getRegionCodeForNumber(phoneNumberProto);
        String normalizedInput = util.format(phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.E164);
        numberJid = PhoneNumberHelper.getInstance().toLocalNumber(normalizedInput);
        // requestOtp reads numberJid and countryCode, so it must come after both are set above.
        requestOtp();
        // With account info present, the region is stored on it and a view-content event is
        // logged. Otherwise a select event is logged only when the default region is "KH".
        if (ApplicationController.getInstance().getAccountBusiness() != null && ApplicationController.getInstance().getAccountBusiness().getAccountInfo() != null) {
            ApplicationController.getInstance().getAccountBusiness().getAccountInfo().setCountryCode(countryCode);
            appController.logViewContentEvent(activity.getString(R.string.c_login_start));
        } else if ("KH".equalsIgnoreCase(PhoneNumberHelper.getInstance().getDefaultRegion(appController))) {
            appController.logSelectEvent(activity.getString(R.string.c_login_start));
        }

    }

    /**
     * Does nothing before onAttach sets activity, or after unbinding nulls btnContinue. Only
     * clickability changes, not the enabled state, so the text and background colours are what
     * show the state to the user.
     */
    private void setContinueEnabled(boolean enabled) {
        if (activity == null) {
            return;
        }
        if (btnContinue != null) {
            btnContinue.setClickable(enabled);
            if (enabled) {
                btnContinue.setTextColor(ContextCompat.getColor(activity, R.color.v5_text_7));
                btnContinue.setBackgroundColorAndPress(ContextCompat.getColor(activity, R.color.v5_main_color), ContextCompat.getColor(activity, R.color.v5_main_color_press));
            } else {
                btnContinue.setTextColor(ContextCompat.getColor(activity, R.color.v5_text_3));
                btnContinue.setBackgroundColorAndPress(ContextCompat.getColor(activity, R.color.v5_cancel), ContextCompat.getColor(activity, R.color.v5_cancel));
            }
        }
    }

    /**
     * Every text change re-runs updateContinueState. The keyboard's Done action takes the same
     * path as the Continue button. Returning false leaves the editor's own handling of the action
     * in place.
     */
    private void bindInputListeners() {
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateContinueState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onContinueClicked();
                }
                return false;
            }
        });
    }

    private void setupPlaceholder() {
    }

    /**
     * countryCode must already hold a region here, because its index in the list picks the
     * initially selected country.
     */
    private void loadCountries() {
        countries = appController.getPresenceBusinessRef().getCountryCodes();
        int index = appController.getPresenceBusinessRef().getCountryIndex(countryCode);
        selectCountry(index);
    }

    /**
     * Runs after binding and country loading, so every view field it touches is set.
     */
    private void setupViews() {
        updateContinueState();
        bindInputListeners();
        setupPlaceholder();
        tvRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onTermsClicked();
            }
        });
        llChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On selection, the locale is applied first and account data is then
                // reinitialised.
                ChangeLanguageDialog dialog = new ChangeLanguageDialog(activity, new LanguageChangeListener() {
                    @Override
                    public void onLanguageSelected(Context context, String langCode) {
                        LanguageUtils.applyLanguage(new Locale(langCode));

                        appController.getAccountBusiness().initData();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * When offline, it shows an error and re-enables Continue, since onContinueClicked disabled
     * it. Otherwise it shows the loading dialog and queues a POST of the form fields from
     * getParams. The listener and error handler below both close the loading dialog and re-enable
     * the button.
     */
    public void requestOtp() {
        if (!NetworkHelper.isNetworkAvailable(appController)) {
            activity.showDialogText(resources.getString(R.string.error_internet_disconnect), null);
            setContinueEnabled(true);
            return;
        }
        String urlOTP = WebHelper.getInstance(activity).getOtpUrl(AppConstants.ApiEndpoint.GEN_OTP_INTERNATIONAL);
        activity.showDialogRes(R.string.ga_category_register, R.string.ga_action_gen_otp, numberJid);
        Logger.logVerbose(TAG, "url: " + urlOTP);
        activity.showLoadingRes("", R.string.loading);
        // method 1 is POST
        StringRequest request = new StringRequest(1, urlOTP,
                new Response.Listener() {
                    // Closes the loading dialog and re-enables Continue before looking at the
                    // code, so every outcome leaves the screen usable.
                    public void handleResponse(String response) {
                        Logger.logVerbose(TAG, "response: " + response);
                        activity.dismissLoadingDialog();
                        setContinueEnabled(true);
                        lastResponse = response;
                        int responseCode = ResponseJsonHelper.getCodeFromJson(response);
                        String newMsisdn = "";
                        // If the body is not valid JSON, newMsisdn stays empty and numberJid is
                        // kept unchanged.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            newMsisdn = jsonObject.optString("msisdn");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Codes 200, 201 and 202 mark otpSent, apply the subscription domains and
                        // notify the callback. Only 201 and 202 may swap in the server's msisdn.
                        // Every other code shows the generic error, except 403, which shows the
                        // server's own description.
                        if (responseCode == 200) {
                            otpSent = true;
                            WebHelper.getInstance(activity).applySubscriptionDomains(response);
                            // The callback is null after onDetach, so a reply that arrives once
                            // the fragment has left its activity skips the notification.
                            if (callback != null) {
                                callback.onOtpRequested(numberJid, countryCode, responseCode);
                            }
                        } else if (responseCode == 201) {
                            otpSent = true;
                            WebHelper.getInstance(activity).applySubscriptionDomains(response);
                            if (!TextUtils.isEmpty(newMsisdn)) {
                                numberJid = newMsisdn;
                            }
                            if (callback != null) {
                                callback.onOtpRequested(numberJid, countryCode, responseCode);
                            }
                        } else if (responseCode == 202) {
                            otpSent = true;
                            WebHelper.getInstance(activity).applySubscriptionDomains(response);
                            if (!TextUtils.isEmpty(newMsisdn)) {
                                numberJid = newMsisdn;
                            }
                            if (callback != null) {
                                callback.onOtpRequested(numberJid, countryCode, responseCode);
                            }
                        } else if (responseCode == 501 || responseCode == 500 || responseCode == 405 || responseCode == 550) {
                            activity.showDialogText(resources.getString(R.string.e601_error_but_undefined), null);
                        } else if (responseCode == 403) {
                            String desc = ResponseJsonHelper.getDescFromJson(response);
                            activity.showDialogText(desc, null);
                        } else {
                            activity.showDialogText(resources.getString(R.string.e601_error_but_undefined), null);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                setContinueEnabled(true);
                activity.dismissLoadingDialog();
                activity.showDialogText(resources.getString(R.string.e601_error_but_undefined), null);
            }
        }) {
            // Volley calls this when it builds the body, so the values are the fields at that
            // moment. The device entry joins manufacturer, brand and model with hyphens.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", numberJid);
                params.put("countryCode", countryCode);
                params.put("platform", "Android");
                params.put("os_version", Build.VERSION.RELEASE);
                params.put("device", Build.MANUFACTURER + "-" + Build.BRAND + "-" + Build.MODEL);
                params.put("revision", AppConstants.REVISION);
                params.put("version", "1.0.24");
                params.put("clientType", "Android");
                return params;
            }
        };
        RequestManager.getInstance(appController).addToRequestQueue(request, TAG, false);
    }

    /**
     * Required by ClickItemListener; item clicks are ignored here.
     */
    @Override
    public void onItemClick2(View view, Object item, int position) {

    }

    /**
     * Implemented by the host activity. jid may be the server-supplied msisdn, and responseCode is
     * one of 200, 201 or 202.
     */
    public interface RegisterCallback {
        void onOtpRequested(String jid, String countryCode, int responseCode);

        void onTermsClicked();
    }

    /**
     * Passed to ChangeLanguageDialog, which reports the chosen language code through it.
     */
    public interface LanguageChangeListener {
        void onLanguageSelected(Context context, String languageCode);
    }

    /**
     * Clears the flag on the previously selected entry before marking the new one. On the first
     * call selectedCountry is 0, so entry 0 is cleared even though nothing was selected yet. Both
     * index and countryCode follow the new entry.
     */
    public void selectCountry(int index) {
        // Update data
        Country item = (Country) countries.get(selectedCountry);
        item.setSelected(false);
        selectedCountry = index;
        item = (Country) this.countries.get(index);
        item.setSelected(true);
        countryCode = item.getCode();

        // The flag image comes from assets under the lower-cased code; for example, "TZ" maps to
        // fl_country/tz.png. A missing file shows gray.
        String url = "file:///android_asset/fl_country/" + item.getCode().toLowerCase() + ".png";

        // Update flag
        Glide.with(activity).load(Uri.parse(url))
                .apply(new RequestOptions().error(R.color.gray)
                        .fitCenter()).into(ivFlCountry);
        // The language button shows a distinct icon when the device language is "sw" and the
        // English icon otherwise.
        if (ContextHelper.getDeviceLanguage(activity).equals("sw")) {
            Glide.with(activity).load(getResources().getDrawable(R.drawable.ic_lang_tz))
                    .apply(new RequestOptions().error(R.color.gray)
                            .centerCrop()).into(ivChangeLanguage);
        } else {
            Glide.with(activity).load(R.drawable.ic_change_language_en)
                    .apply(new RequestOptions().error(R.color.gray)
                            .centerCrop()).into(ivChangeLanguage);
        }
        // Keeps the text after the first "(" and drops its final character. For example, "Tanzania
        // (+255)" becomes "+255". A name without "(" throws ArrayIndexOutOfBoundsException here.
        String name = item.getName().split("\\(")[1];
        name = name.substring(0, name.length() - 1);
        // Update text
        tvCountry.setText(name);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Casting to LoginActivity throws ClassCastException for any other host.
        this.activity = (LoginActivity) context;
        this.appController = (ApplicationController) activity.getApplicationContext();
        this.activity.setTitle(getResources().getString(R.string.register).toUpperCase());
        this.resources = activity.getResources();
        try {
            // The cast is rethrown with a message naming the host, so a host that lacks
            // RegisterCallback fails at attach time instead of later when an OTP reply arrives.
            this.callback = (RegisterCallback) context;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any loading dialog the activity left open before this screen appears.
        activity.dismissLoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: arguments are read before restoreSavedNumber uses phoneNumber, and views
        // are bound before any view field is touched.
        readArguments(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        unbinder = ButterKnife.bind(this, view);
        restoreSavedNumber(view);
        loadCountries();
        setupViews();
        ivBack.setVisibility(View.VISIBLE);
        tvTryNow.setVisibility(View.GONE);
        tvTryNowDes.setVisibility(View.GONE);
        tvRules.setText(Html.fromHtml(activity.getString(R.string.agree_term)));
        Map<String, Object> values = new HashMap<>();
        values.put("login_start_category", position);
        ControllerUtil.trackScreen(appController, "login_start", values);
        tvLanguage.setText(ContextHelper.getDeviceLanguage(activity).toUpperCase());
        // The policy sheet appears on every view creation until the "agree_policy" preference is
        // true, and this fragment never writes that preference. Choosing any action opens
        // PolicyActivity; cancelling does nothing.
        if (!appController.getSharedPreferences2().getBoolean("agree_policy", false)) {
            PolicyDialogFragment fragment = PolicyDialogFragment.newInstance();
            fragment.setListener(new DialogListeners.ActionSheetListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onActionSelected(int position) {
                    startActivity(new Intent(getActivity(), PolicyActivity.class));
                }
            });
            fragment.show(getParentFragmentManager(), "ConfirmPolicyBottomSheet");
        }
        return view;
    }


    /**
     * After unbinding, every bound view field is null, which is why setContinueEnabled checks
     * btnContinue.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Clearing the callback makes late OTP replies skip the notification.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils2.hideKeyboardForView(etNumber, activity);
        resumedFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumedFragment = this;
        Logger.logVerbose(TAG, "ResponseString: " + lastResponse);
        savingState = false;
        updateContinueState();
    }

    /**
     * Uses the keys that readArguments reads back. "param2" holds countryCode, but readArguments
     * does not read it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("param1", phoneNumber);
        outState.putString("param2", countryCode);
        outState.putString("number_jid_param", numberJid);
        outState.putString("POSITION", position);
        super.onSaveInstanceState(outState);
        savingState = true;
    }

    /**
     * The picker is started from the activity, so the activity's onActivityResult receives request
     * code 12321, not this fragment. The current index is passed so the picker can mark it.
     */
    @OnClick(R.id.llCountryCode)
    public void onViewClicked() {
        activity.startActivityForResult(new Intent(activity, SelectCountryActivity.class).putExtra("index", selectedCountry), 12321);
    }

    /**
     * Guest and try-now take the same path once a network is available. A tap on cbTerm only
     * toggles it and reaches the default case.
     */
    @OnClick({R.id.ivBack, R.id.btnContinue, R.id.tvTryNow, R.id.btnGuest, R.id.cbTerm})
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                activity.onBackPressed();
                break;
            case R.id.tvTryNow:
            case R.id.btnGuest: {
                if (NetworkHelper.isNetworkAvailable(getContext())) {
                    loginAsGuest();
                } else {
                    activity.showDialogText(activity.getResources().getString(R.string.error_internet_disconnect), null);
                }
                break;
            }
            case R.id.btnContinue:
                onContinueClicked();
                break;
            default:
                break;
        }
    }
}
