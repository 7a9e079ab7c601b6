/*
 * Collects the new phone number and its country code for the number-change flow run by
 * ChangeNumberActivity. onAttach caches the activity and application, and onCreateView then binds
 * the views, fills the country spinner with the account's region preselected, wires the spinner
 * and keyboard listeners, and shows the account's current number. Picking a country updates
 * countryCode, and pressing Done on the keyboard opens a confirmation dialog whose positive button
 * asks the activity to request an OTP. The activity reads the chosen values back through
 * getCountryCode and getPhoneNumber.
 */
package com.jalrolix.mocha.fragment.changenumber;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChangeNumberActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Country;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;

import app.adapter2.DropDownAdapter;

import java.util.ArrayList;

public class InputNumberFragment extends Fragment {
    /**
     * Unbinder returned by ButterKnife.bind in onCreateView; onDestroyView releases it so the view
     * fields do not outlive the view.
     */
    Unbinder binding;
    @BindView(R.id.spCountryCode)
    Spinner spCountryCode;
    @BindView(R.id.edit_phone_number)
    EditText editPhoneNumber;
    @BindView(R.id.tvCurrentNumber)
    TextView tvCurrentNumber;

    private ChangeNumberActivity activity;
    private ApplicationController app;
    /**
     * Country objects from the presence business; spinner positions index straight into this list
     * because the adapter is built from the same list.
     */
    private ArrayList countries;
    /**
     * Starts as the account's region code in loadCountries and is replaced by the selected
     * country's code on every spinner selection.
     */
    private String countryCode;
    private String phoneNumber;
    private DropDownAdapter countryAdapter;

    public static InputNumberFragment newInstance() {
        return new InputNumberFragment();
    }

    private void setupEditorAction() {
        editPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action opens the dialog. Returning false leaves the editor's
                // default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    showConfirmDialog();
                }
                return false;
            }
        });
    }

    private void setupCountrySpinner() {
        spCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Country country = (Country) countries.get(position);
                countryCode = country.getCountryCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    /**
     * Needs app from onAttach and the bound spinner, so it runs inside onCreateView after binding.
     * The account's region code is turned into a list index, so the spinner opens on the user's
     * own country.
     */
    private void loadCountries() {
        countries = app.getPresenceBusinessRef().getCountryCodes();
        countryCode = app.getAccountBusiness().getRegionCode();
        int pos = app.getPresenceBusinessRef().getCountryIndex(countryCode);
        countryAdapter = new DropDownAdapter(app, countries);
        spCountryCode.setAdapter(countryAdapter);
        spCountryCode.setSelection(pos);
    }

    private void showConfirmDialog() {
        Resources resources = activity.getResources();
        ConfirmDialog dialog = new ConfirmDialog(activity, true);
        dialog.setTitleText(resources.getString(R.string.title_popup_change_number));
        dialog.setMessageText(resources.getString(R.string.msg_popup_change_number));
        // The message string is rendered as HTML, so markup in msg_popup_change_number is shown
        // formatted.
        dialog.setUseHtml(true);
        dialog.setNegativeText(resources.getString(R.string.cancel));
        dialog.setPositiveText(resources.getString(R.string.confirm));
        dialog.setPositiveListener(new DialogCallback() {
            @Override
            public void onConfirm(Object o) {
                // Passes true here, while the resend path in InputOTPFragment calls requestOtp
                // with false.
                activity.requestOtp(true);
            }
        });
        dialog.show();
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Casts getActivity() rather than the context argument, so hosting this fragment in any
        // activity other than ChangeNumberActivity throws ClassCastException.
        this.activity = (ChangeNumberActivity) getActivity();
        this.app = (ApplicationController) this.activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_input_change_number, container, false);
        binding = ButterKnife.bind(this, rootView);
        // Countries are loaded before the selection listener is attached, so countryCode already
        // holds the region code even if no selection event is delivered.
        loadCountries();
        setupCountrySpinner();
        setupEditorAction();
        tvCurrentNumber.setText(app.getAccountBusiness().getPhoneNumber());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    /**
     * Reads the field fresh on every call and trims surrounding spaces. It only works while the
     * view is bound, because unbind sets editPhoneNumber to null.
     */
    public String getPhoneNumber() {
        phoneNumber = editPhoneNumber.getText().toString().trim();
        return phoneNumber;
    }
}
