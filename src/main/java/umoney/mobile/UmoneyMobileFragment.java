/*
 * Runs a mobile top-up screen where the user enters a phone number and an amount, or picks a
 * preset amount or a contact, and the fragment checks both before sending a top-up request.
 * onCreateView binds the views, fills in defaults and attaches listeners, in that order. As the
 * user types, the amount watcher reformats the text and offers suggestions. The top-up button runs
 * phone validation, then amount validation, then a confirm dialog, then a PIN dialog; the PIN goes
 * to submitTopUp, which reads the field values at that moment into a TopUpRequest. A contact
 * picked on another screen arrives as a sticky ContactEvent while the fragment is registered,
 * between onStart and onStop.
 */
package umoney.mobile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.module.sc_umoney.main_umoney.TabUmoneyActivity;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.util.Logger;

import events.ContactEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.callback2.DebouncedClickListener;

import org.greenrobot.eventbus.ThreadMode;

import umoney.model.TopUpRequest;
import umoney.model.TopUpResponse;
import app.store.SharedListHolder;
import umoney.UMoneyApi;
import app.common.util.AppUtils2;

/**
 * The fragment is its own click listener: onClick dispatches on view id for the six preset amount
 * views, the top-up button and the contact icon.
 */
public class UmoneyMobileFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by a cast of getActivity() in onCreateView and used for resources, dialogs and
     * runOnUiThread, so it is null until onCreateView has run.
     */
    TabUmoneyActivity activity;
    EditText phoneInput, descInput;
    AutoCompleteTextView amountInput;
    TextView amount1View, amount2View, amount3View, amount4View, amount5View, amount6View;
    TextView topUpView;
    LinearLayout frameLayout;
    ImageView contactButton;
    /**
     * Passed as the default region to parseNumber in validateInputs.
     */
    private String currency = "LA";
    private boolean autoFill = false;
    private boolean busy = false;
    /**
     * Replaced in initData by the list held in SharedListHolder.
     */
    List contacts = new ArrayList<>();

    UMoneyApi service;
    /**
     * serviceCode, serviceGroup and transferRef start empty and are copied unchanged into each
     * TopUpRequest; this class never reassigns them.
     */
    String serviceCode = "", serviceGroup = "", transferRef = "", note = "", remark = "";
    /**
     * Both the adapter and the suggestion list are rebuilt each time afterTextChanged sees one to
     * three characters.
     */
    ArrayAdapter amountAdapter;
    List<String> amountOptions = new ArrayList<>();

    /**
     * The bounds are inclusive, so 3000 and 5000000 pass while 2999 and 5000001 fail. On failure
     * the amount field is focused, marked selected and given the error icon, and a long toast is
     * shown. onClick calls this only after validateInputs has returned true.
     */
    private boolean validateAmount(long amount) {
        if (amount < 3000 || amount > 5000000) {
            amountInput.requestFocus();
            amountInput.setSelected(true);
            amountInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_validate, 0);
            Toast.makeText(ApplicationController.getInstance(), activity.getResources().getString(R.string.u_The_minimum_topup_is_3_5), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Returns two suggestions, the typed value times 1000 and times 10000; for example 25 gives
     * "25000" and "250000". Callers pass at most three digits, so 999 * 10000 = 9990000 fits in an
     * int.
     */
    private List<String> buildAmountOptions(int id) {
        List<String> results = new ArrayList<>();
        results.add((id * 1000) + "");
        results.add((id * 10000) + "");
        return results;
    }

    /**
     * Needs bindViews to have filled the view fields and activity to be set, because the keyboard
     * helper receives both frameLayout and activity.
     */
    private void setupListeners() {
        amount1View.setOnClickListener(this);
        amount2View.setOnClickListener(this);
        amount3View.setOnClickListener(this);
        amount4View.setOnClickListener(this);
        amount5View.setOnClickListener(this);
        amount6View.setOnClickListener(this);
        topUpView.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        KeyboardUtils2.attachHideKeyboardListener(frameLayout, activity);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the selected state that a failed validation set on the field.
                amountInput.setSelected(false);
                // Four or more trimmed characters show a right-hand drawable. Fewer characters
                // remove every right-hand drawable, including the error icon.
                if (s.toString().trim().length() >= 4) {
                    amountInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131234488, 0);
                } else {
                    amountInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions are offered only for one to three characters, e.g. "5" offers 5000
                // and 50000. parseLong falls back to 0, so text that does not parse offers "0"
                // twice.
                if (s.length() >= 1 && s.length() < 4) {
                    amountOptions = buildAmountOptions((int) TextHelper.parseLong(s.toString(), 0L));
                    if (amountOptions != null) {
                        // The new adapter is posted through runOnUiThread and replaces the
                        // previous one each time.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                amountAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, amountOptions);
                                amountInput.setAdapter(amountAdapter);
                                amountAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
                // The watcher is detached so that setText below does not re-enter
                // afterTextChanged. It is re-attached on every path out: the early return for
                // empty text, the normal end, and after a caught exception.
                amountInput.removeTextChangedListener(this);
                try {
                    String originalString = s.toString().trim();
                    if (TextUtils.isEmpty(originalString)) {
                        amountInput.addTextChangedListener(this);
                        return;
                    }
                    int originalLength = originalString.length();
                    int beforeConversionCursorPosition = amountInput.getSelectionStart();
                    // The cursor is shifted by the change in length. For example, if "50000"
                    // (length 5, cursor 5) is formatted to a 6-character result, the cursor goes
                    // to 5 + (6 - 5) = 6.
                    String resultString = TextHelper.formatNumber(originalString);
                    amountInput.setText(resultString);
                    int resultLength = amountInput.getText().length();
                    int selection = beforeConversionCursorPosition + (resultLength - originalLength);
                    // A shifted position of 0 or one past the end falls back to resultLength - 1.
                    if (selection > 0 && selection <= resultLength) {
                        amountInput.setSelection(selection);
                    } else {
                        amountInput.setSelection(resultLength - 1);
                    }
                } catch (Exception e) {
                    // formatting errors are ignored
                }
                // Restores the watcher after the normal path or a caught formatting exception.
                amountInput.addTextChangedListener(this);
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length from 8 to 13 characters shows the right-hand drawable; any other length
                // clears it.
                if (s.length() >= 8 && s.length() < 14) {
                    phoneInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131234488, 0);
                } else {
                    phoneInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the field clears the selected state that validateInputs sets on error.
        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneInput.setSelected(false);
            }
        });
        // Same as for the phone field, for the amount field's error state.
        amountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setSelected(false);
            }
        });

    }

    /**
     * Each view that later code touches is looked up here once, so this must run before initData
     * and setupListeners.
     */
    private void bindViews(View view) {
        topUpView = view.findViewById(R.id.tv_top_up);
        amountInput = view.findViewById(R.id.edt_amount);
        phoneInput = view.findViewById(R.id.edt_sdt);
        descInput = view.findViewById(R.id.edt_des);
        amount1View = view.findViewById(R.id.tv_amount_1);
        amount2View = view.findViewById(R.id.tv_amount_2);
        amount3View = view.findViewById(R.id.tv_amount_3);
        amount4View = view.findViewById(R.id.tv_amount_4);
        amount5View = view.findViewById(R.id.tv_amount_5);
        amount6View = view.findViewById(R.id.tv_amount_6);
        frameLayout = view.findViewById(R.id.ll_frame);
        contactButton = view.findViewById(R.id.iv_contact);

    }

    /**
     * Prefills the phone field with the current account's number, creates the API client and takes
     * the shared list from SharedListHolder.
     */
    private void initData() {
        phoneInput.setText(ApplicationController.getInstance().getAccountBusiness().getCurrentAccount().getPhoneNumber());
        service = new UMoneyApi(ApplicationController.getInstance());
        contacts = SharedListHolder.getInstance().getItems();
        SharedListHolder.getInstance().getService();
        if (contacts.size() > 0) {
            Iterator iterator = contacts.iterator();
            if (iterator.hasNext()) {
                // a non-empty list is not expected here
                throw new NullPointerException();
            }
        }
        // The phone text was set before setupListeners attached the phone watcher, so that watcher
        // never saw it. This check sets the drawable itself for a trimmed length from 9 to 13.
        if (phoneInput.getText().toString().trim().length() > 8 && phoneInput.getText().toString().trim().length() < 14) {
            phoneInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131234488, 0);
        }

    }

    /**
     * Builds the request from the field contents at the moment the PIN is submitted, not from the
     * values shown in the confirm dialog earlier.
     */
    private void submitTopUp(String pin) {
        TopUpRequest request = new TopUpRequest();
        // Commas are removed before parsing, so a displayed "5,000" is sent as "5000". Text that
        // does not parse is sent as "0".
        request.setAmount(TextHelper.parseLong(amountInput.getText().toString().trim().replace(",", ""), 0L) + "");
        request.setServiceCode(serviceCode);
        request.setRequestType("1");
        request.setServiceGroup(serviceGroup);
        request.setPin(pin);
        request.setPhoneNumber(phoneInput.getText().toString().trim());
        request.setTransferRef(transferRef);
        // The call is asynchronous. On failure the base handler runs first, then a generic long
        // toast is shown.
        service.topUp(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Parses the response body with Gson into a TopUpResponse.
                new Gson().fromJson(response, TopUpResponse.class);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                Toast.makeText(ApplicationController.getInstance(), activity.getString(R.string.e601_error_but_undefined), Toast.LENGTH_LONG).show();

            }
        }, request);
    }

    /**
     * Attaches an empty arguments Bundle; the fragment reads no arguments.
     */
    public static UmoneyMobileFragment newInstance() {
        Bundle args = new Bundle();
        UmoneyMobileFragment fragment = new UmoneyMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a full-screen summary of phone, amount and description, each prefixed with ": ", and
     * adds a fixed currency suffix to the amount. The dialog is non-cancelable, so only its two
     * buttons close it.
     */
    private void showConfirmDialog() {
        Dialog dialog = new Dialog(activity, R.style.SCDialogFullScreen);
        dialog.setContentView(R.layout.dialog_sc_umoney_accept);
        TextView cancelView, acceptView, phoneView, amountView, desView;
        cancelView = dialog.findViewById(R.id.tv_cancel);
        acceptView = dialog.findViewById(R.id.tv_accept);
        phoneView = dialog.findViewById(R.id.tv_sdt);
        amountView = dialog.findViewById(R.id.tv_amount);
        desView = dialog.findViewById(R.id.tv_des);
        phoneView.setText(": " + phoneInput.getText().toString().trim());
        amountView.setText(": " + amountInput.getText().toString().trim() + " " + "LAK");
        desView.setText(": " + descInput.getText());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PIN dialog is opened first, and the confirm dialog is dismissed right after
                // it.
                showPinDialog();

                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows a one-button information dialog with support contact text. Its confirm callback is
     * empty, so pressing OK does nothing beyond what ConfirmDialog does itself.
     */
    private void showSupportDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity, true);
        dialog.setTitleText(activity.getString(R.string.Information_Umoney));
        dialog.setMessageText(activity.getString(R.string.Please_dial_168_or_0309168168_to_get_support));
        dialog.setPositiveText("OK");
        dialog.setPositiveListener(new com.jalrolix.mocha.ui.dialog.DialogCallback() {
            @Override
            public void onConfirm(Object result) {

            }
        });
        dialog.show();
    }

    /**
     * Collects the PIN in a full-screen, non-cancelable dialog. Next hands the trimmed PIN to
     * submitTopUp; the forgot-PIN link opens the support dialog.
     */
    private void showPinDialog() {
        Dialog dialog = new Dialog(activity, R.style.SCDialogFullScreen);
        dialog.setContentView(R.layout.dialog_sc_umoney_pin);
        TextView cancelView, nextView, forgetView;
        EditText editText;
        cancelView = dialog.findViewById(R.id.tv_cancel);
        nextView = dialog.findViewById(R.id.tv_next);
        editText = dialog.findViewById(R.id.edt_pin_code);
        forgetView = dialog.findViewById(R.id.tv_forget_pin);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty PIN keeps the dialog open, refocuses the field and shows a short toast.
                if (editText == null || TextUtils.isEmpty(editText.getText())) {
                    editText.requestFocus();
                    Toast.makeText(ApplicationController.getInstance(), activity.getResources().getString(R.string.u_Please_input_your_password), Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes as soon as the request is started; the result is not
                    // awaited here.
                    submitTopUp(editText.getText().toString().trim());
                    dialog.dismiss();
                }

            }
        });
        // A debounced listener is used so that rapid taps on the link are filtered by
        // DebouncedClickListener.
        forgetView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showSupportDialog();

            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The checks run in order and each failure returns at once: empty phone, phone length outside
     * 8 to 13, phone not accepted by prefix or helper, phone invalid once parsed, then empty
     * amount. Only the empty check and the length check mark the phone field with the error icon;
     * the two phone-rule failures show only a short toast.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            phoneInput.requestFocus();
            phoneInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_validate, 0);
            phoneInput.setSelected(true);
            Toast.makeText(ApplicationController.getInstance(), activity.getString(R.string.u_error_phone_validate), Toast.LENGTH_LONG).show();
            return false;
        } else if (phoneInput.getText().toString().trim().length() >= 8 && phoneInput.getText().toString().trim().length() < 14) {
            String strPhone = phoneInput.getText().toString().trim();
            // The number is first given a leading zero, then that zero becomes the country code.
            // For example "20912345" becomes "020912345" and then "+85620912345".
            String firstDigit = strPhone.substring(0, 1);
            if (!firstDigit.equals("0")) {
                strPhone = "0" + strPhone;
            }
            // replaceFirst hits the leading zero, because the previous step guarantees the string
            // starts with "0".
            strPhone = strPhone.replaceFirst("0", "+856");
            // The number passes if the helper reports it as an SMS-out number, or if it contains
            // any of the three listed prefixes.
            if (PhoneNumberHelper.getInstance().isSmsOutNumber(strPhone) || (strPhone.contains("+856209") || strPhone.contains("+856309") || strPhone.contains("+856304"))) {
                PhoneNumberUtil instance = ApplicationController.getInstance().getPhoneNumberUtil();
                // The normalized string is parsed with currency ("LA") as the default region and
                // then checked for validity.
                Phonenumber.PhoneNumber phone = PhoneNumberHelper.getInstance().parseNumber(instance, strPhone, currency);
                if (PhoneNumberHelper.getInstance().isValidNumber(instance, phone)) {
                    // Only emptiness is checked here; onClick applies the numeric range afterwards
                    // through validateAmount.
                    if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
                        amountInput.requestFocus();
                        amountInput.setSelected(true);
                        amountInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_validate, 0);
                        Toast.makeText(ApplicationController.getInstance(), activity.getString(R.string.u_error_amount_validate), Toast.LENGTH_LONG).show();
                        return false;
                    }else {
                        return true;
                    }

                } else {
                    Toast.makeText(ApplicationController.getInstance(), activity.getString(R.string.u_error_not_unitel), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(ApplicationController.getInstance(), activity.getString(R.string.u_error_not_unitel), Toast.LENGTH_SHORT).show();
                return false;
            }

        } else {
            // Reached for a non-empty phone of fewer than 8 or more than 13 trimmed characters.
            phoneInput.requestFocus();
            phoneInput.setSelected(true);
            phoneInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_validate, 0);
            Toast.makeText(ApplicationController.getInstance(), activity.getString(R.string.u_error_phone), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Each preset sets the amount text and colours and selects only the chosen view, and resets
     * the other five.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_amount_1:
                // setText fires the amount watcher, so the preset text goes through the same
                // formatting as typed input.
                amountInput.setText("5000");
                amount1View.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                amount2View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount3View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount4View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount5View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount6View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount1View.setSelected(true);
                amount2View.setSelected(false);
                amount3View.setSelected(false);
                amount4View.setSelected(false);
                amount5View.setSelected(false);
                amount6View.setSelected(false);
                break;
            case R.id.tv_amount_2:
                amountInput.setText("10000");
                amount2View.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                amount1View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount3View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount4View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount5View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount6View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount1View.setSelected(false);
                amount2View.setSelected(true);
                amount3View.setSelected(false);
                amount4View.setSelected(false);
                amount5View.setSelected(false);
                amount6View.setSelected(false);
                break;
            case R.id.tv_amount_3:
                amountInput.setText("20000");
                amount3View.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                amount1View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount2View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount4View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount5View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount6View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount1View.setSelected(false);
                amount2View.setSelected(false);
                amount3View.setSelected(true);
                amount4View.setSelected(false);
                amount5View.setSelected(false);
                amount6View.setSelected(false);
                break;
            case R.id.tv_amount_4:
                amountInput.setText("50000");
                amount4View.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                amount1View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount2View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount3View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount5View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount6View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount1View.setSelected(false);
                amount2View.setSelected(false);
                amount3View.setSelected(false);
                amount4View.setSelected(true);
                amount5View.setSelected(false);
                amount6View.setSelected(false);
                break;
            case R.id.tv_amount_5:
                amountInput.setText("100000");
                amount5View.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                amount1View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount2View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount3View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount4View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount6View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount1View.setSelected(false);
                amount2View.setSelected(false);
                amount3View.setSelected(false);
                amount4View.setSelected(false);
                amount5View.setSelected(true);
                amount6View.setSelected(false);
                break;
            case R.id.tv_amount_6:
                amountInput.setText("500000");
                amount6View.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                amount1View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount2View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount3View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount4View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount5View.setTextColor(activity.getResources().getColor(R.color.sc_bg_umoney));
                amount1View.setSelected(false);
                amount2View.setSelected(false);
                amount3View.setSelected(false);
                amount4View.setSelected(false);
                amount5View.setSelected(false);
                amount6View.setSelected(true);
                break;
            // A parse failure gives 0 rather than throwing, and 0 then fails validateAmount.
            // Because of &&, validateAmount runs only after validateInputs passes. Any exception
            // thrown is only logged.
            case R.id.tv_top_up:
                try {
                    long amount = TextHelper.parseLong(amountInput.getText().toString().trim().replace(",", ""), 0L);
                    if (validateInputs() && validateAmount(amount)) {
                        showConfirmDialog();
                    }
                } catch (Exception e) {
                    Logger.logInfo("--Dev","Nhap sai dinh dang money");
                }
                break;
            case R.id.iv_contact:
                // Opens the contact chooser with action type 49. The chosen number comes back
                // through onMessageEvent rather than through an activity result.
                Intent intent = new Intent(activity, ChooseContactActivity.class);
                intent.putExtra("action_type", 49);
                activity.startActivityWithIntent(intent, true);
                break;
            default:
                break;

        }
    }

    /**
     * The activity is cast before bindViews runs, and initData runs before setupListeners, so the
     * prefilled phone text does not trigger the phone watcher.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sc_umoney_mobile, container, false);
        activity = (TabUmoneyActivity) getActivity();
        bindViews(view);
        initData();
        setupListeners();
        return view;
    }

    /**
     * Sticky delivery means a ContactEvent posted while this fragment was stopped is received as
     * soon as onStart registers it. MAIN thread mode makes setting the phone text safe.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEvent contactEvent) {

        if (contactEvent == null) {
            return;
        }
        if(!TextUtils.isEmpty(contactEvent.getPhoneNumber()))
        {
            // The phone field is replaced only for a non-empty number, and the number is
            // normalized first.
            phoneInput.setText(AppUtils2.normalizePhoneNumber(contactEvent.getPhoneNumber()));
        }
        // The event is removed even when its number is empty, so it is not delivered again at the
        // next onStart.
        EventBus.getDefault().removeStickyEvent(contactEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is limited to the started period, which pairs with the unregister call in
        // onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before the superclass stops, so no event reaches the views once the fragment
        // is stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
