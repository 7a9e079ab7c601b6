/*
 * Lets an agency user set a new password in two round trips through BankScreens. A Verify click
 * first checks that both fields hold the same non-empty trimmed text. It then opens a session of
 * type "reset_pass" that carries the new password, and the returned session id lives only in the
 * closure of an OTP dialog. Confirming that dialog sends the session id and the typed code to
 * changeOrResetPassAgency, and on success the server message is shown and the screen is left. A
 * loading dialog is shown before each request and dismissed in both its success and failure
 * callbacks.
 */
package com.jalrolix.mocha.fragment.transfermoney.agency;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.dialog.DismissListener;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.EditTextDialog;

public class ChangePassFragment extends Fragment {
    @BindView(R.id.ab_title)
    EllipsisTextView abTitle;
    @BindView(R.id.tilNewPass)
    TextInputLayout tilNewPass;
    @BindView(R.id.tilRePass)
    TextInputLayout tilRePass;
    /**
     * Inner edit texts of the two TextInputLayouts. They are filled in onCreateView after binding
     * and are null before that.
     */
    EditText newPassEdit;
    EditText rePassEdit;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, after which the bound view
     * fields are null.
     */
    Unbinder unbinder;
    private BaseSlidingFragmentActivity activity;
    private ApplicationController application;
    private Resources resources;

    /**
     * Takes no arguments, so the fragment carries no Bundle and all of its input comes from the
     * views.
     */
    public static ChangePassFragment newInstance() {
        ChangePassFragment fragment = new ChangePassFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host activity is a BaseSlidingFragmentActivity, and any other host fails
        // here with a ClassCastException. The loading dialog, messages and back navigation all go
        // through this reference.
        activity = (BaseSlidingFragmentActivity) getActivity();
        application = (ApplicationController) activity.getApplication();
        resources = application.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agency_password, container, false);
        // Binding must come before the next lines, which read the injected tilNewPass and
        // tilRePass to reach their inner edit texts.
        unbinder = ButterKnife.bind(this, rootView);
        abTitle.setText(resources.getString(R.string.agency_change_pass));
        newPassEdit = tilNewPass.getEditText();
        rePassEdit = tilRePass.getEditText();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Both clicks arrive here through the binding's listeners, and the view id decides the action.
     */
    @OnClick({R.id.ab_back_btn, R.id.btnVerify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ab_back_btn:
                activity.onBackPressed();
                break;
            case R.id.btnVerify:
                // Nothing is sent unless validateInputs passes. On failure it has already shown a
                // toast and moved focus.
                if (validateInputs()) {
                    activity.showLoadingRes("", R.string.loading);
                    // Only the operation type and the new password are filled in, and the other
                    // three arguments are empty strings for this operation. The callback overrides
                    // only the session-created and failure hooks.
                    BankScreens.getInstance(application)
                            .createSessionAgency("",
                                    "reset_pass",
                                    newPassEdit.getText().toString().trim(),
                                    "",
                                    "",
                                    new BankScreens.AgencyCallback() {
                                        @Override
                                        public void onSessionCreated(String sessionId) {
                                            super.onSessionCreated(sessionId);
                                            activity.dismissLoadingDialog();
                                            // The loading dialog is closed before the OTP dialog
                                            // opens, so the two never overlap.
                                            showResetPassDialog(sessionId);
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorText) {
                                            activity.dismissLoadingDialog();
                                            activity.showMessage(errorText);
                                        }
                                    });
                }
                break;
        }
    }

    /**
     * Asks for the one-time code, up to 12 characters, for the given session and sends it together
     * with the session id. The inner callback captures the session id, so no field holds it.
     */
    private void showResetPassDialog(String sessionId) {
        new EditTextDialog(activity, true)
                .setDialogTitle(resources.getString(R.string.agency_reset_pass))
                .setDialogMessage(resources.getString(R.string.agency_reset_pass_msg))
                .setHint(resources.getString(R.string.agency_input_otp))
                .setMaxLength(12)
                .setRequireChange(true)
                .setNegativeText(resources.getString(R.string.cancel))
                .setPositiveText(resources.getString(R.string.agency_reset_pass_btn))
                .setInputListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object o) {
                        // The dialog hands back its text as an Object, which is cast to String and
                        // trimmed before use.
                        String otp = ((String) o).trim();
                        activity.showLoadingRes("", R.string.loading);
                        BankScreens.getInstance(application)
                                .changeOrResetPassAgency(sessionId,
                                        otp,
                                        new BankScreens.AgencyCallback() {
                                            @Override
                                            public void onChangePassSuccess(String message) {
                                                super.onChangePassSuccess(message);
                                                activity.dismissLoadingDialog();
                                                activity.showMessage(message);
                                                // After success the fragment is popped, returning to
                                                // whatever the activity shows beneath it.
                                                activity.onBackPressed();
                                            }

                                            @Override
                                            public void onFailure(int errorCode, String errorText) {
                                                activity.showMessage(errorText);
                                                activity.dismissLoadingDialog();
                                            }
                                        });
                    }
                })
                .setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Called when the dialog is dismissed, handing control back to the
                        // activity's delayed task.
                        activity.runDelayedTask();
                    }
                }).show();
    }

    /**
     * Checks the trimmed new password, then the trimmed repeat, then that the two are equal,
     * stopping at the first failure. Each failure shows the same toast string and focuses the
     * field to correct. For example, "abc " and "abc" pass because both trim to "abc".
     */
    private boolean validateInputs() {
        String newPass = newPassEdit.getText().toString().trim();
        String reNewPass = rePassEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPass)) {
            activity.showToastResAsync(R.string.agency_pass_not_match);
            newPassEdit.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(reNewPass)) {
            activity.showToastResAsync(R.string.agency_pass_not_match);
            rePassEdit.requestFocus();
            return false;
        } else if (!newPass.equals(reNewPass)) {
            activity.showToastResAsync(R.string.agency_pass_not_match);
            rePassEdit.requestFocus();
            return false;
        }
        return true;
    }
}
