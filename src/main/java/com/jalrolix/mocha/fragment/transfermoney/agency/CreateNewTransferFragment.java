/*
 * Builds the agency money-transfer screen: a form for number, amount, note and password, with a
 * paged history list below it inside the same scroll view. A transfer runs in two steps through
 * BankScreens. First, createSessionAgency of type "transfer" is called with the form values. Then,
 * after the user types an OTP into a dialog, transferMoneyAgency is called with the returned
 * session id, and success clears the form. History starts with page 1 in onCreateView and grows
 * whenever the scroll view reaches its bottom, with page and reachedEnd shared between the scroll
 * listener and loadMoreHistory.
 */
package com.jalrolix.mocha.fragment.transfermoney.agency;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.AVNOActivity;
import com.jalrolix.mocha.activity.AgencyTransferMoneyActivity;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.dialog.DismissListener;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.EditTextDialog;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.AppLogger;

import events.EventHub;

import avno.HistoryAdapter;

import java.util.ArrayList;

import headerfooter.AdapterWrapper;

import model2.Details;

public class CreateNewTransferFragment extends Fragment implements HistoryAdapter.ContactSelectListener {
    private static final String logTag = CreateNewTransferFragment.class.getSimpleName();
    @BindView(R.id.ab_title)
    EllipsisTextView abTitle;
    @BindView(R.id.tilNumb)
    TextInputLayout tilNumb;
    @BindView(R.id.tilAmount)
    TextInputLayout tilAmount;
    @BindView(R.id.tilContent)
    TextInputLayout tilContent;
    @BindView(R.id.btnTransfer)
    RoundTextView btnTransfer;
    @BindView(R.id.tvChangePass)
    TextView tvChangePass;
    /**
     * Inner edit texts of the four TextInputLayouts, read from them after binding in onCreateView.
     */
    EditText numberEdit;
    EditText amountEdit;
    EditText contentEdit;
    EditText passEdit;
    @BindView(R.id.ivChooseContact)
    ImageView ivChooseContact;
    @BindView(R.id.tilPass)
    TextInputLayout tilPass;
    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    Unbinder unbinder;

    private BaseSlidingFragmentActivity activity;
    private ApplicationController application;
    private Resources resources;

    private HistoryAdapter adapter;
    private AdapterWrapper footerAdapter;
    /**
     * Backs the HistoryAdapter. Both history callbacks append to this same list and then notify
     * the adapter.
     */
    private ArrayList history = new ArrayList<>();
    /**
     * Last text the amount watcher accepted. It starts empty and is restored when a new edit
     * breaks the one-decimal rule.
     */
    private String lastAmount = "";
    private View loadMoreView;
    /**
     * Highest history page loaded so far. It starts at 1, the page onCreateView requests, and
     * rises only when a later page returns items.
     */
    int page = 1;
    /**
     * Set once a page comes back empty, after which the scroll listener stops asking for more.
     */
    private boolean reachedEnd = false;

    public static CreateNewTransferFragment newInstance() {
        CreateNewTransferFragment fragment = new CreateNewTransferFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSlidingFragmentActivity, or this cast throws.
        activity = (BaseSlidingFragmentActivity) getActivity();
        application = (ApplicationController) activity.getApplication();
        resources = application.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agency_create_transfer, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        amountEdit = tilAmount.getEditText();
        contentEdit = tilContent.getEditText();
        numberEdit = tilNumb.getEditText();
        passEdit = tilPass.getEditText();
        abTitle.setText(getResources().getString(R.string.agency_transfer_money));
        adapter = new HistoryAdapter(activity, history, this);
        // Wrapping the adapter lets a footer row be appended below the history items. The footer's
        // loading indicator starts hidden and is shown only while a further page loads.
        footerAdapter = new AdapterWrapper(adapter);
        rvHistory.setAdapter(footerAdapter);
        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView, so
        // the scroll listener below is what drives paging.
        ViewCompat.setNestedScrollingEnabled(rvHistory, false);

        View footerView = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        loadMoreView = footerView.findViewById(R.id.layout_loadmore);
        loadMoreView.setVisibility(View.GONE);
        footerAdapter.addFooterView(footerView);

        // Items from page 1 are appended to history; page stays at 1 here.
        BankScreens.getInstance(application).getHistoryAgency(page, new BankScreens.AgencyCallback() {

            @Override
            public void onFailure(int errorCode, String errorText) {
                activity.showMessage(errorText);
            }

            @Override
            public void onHistoryLoaded(ArrayList list) {
                super.onHistoryLoaded(list);
                history.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });

        amountEdit.addTextChangedListener(amountWatcher);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!reachedEnd) {
                    // The last child of the scroll view is its content, and diff is how far that
                    // content can scroll. For example, content 2000 px tall in an 800 px view
                    // gives a diff of 1200. A downward move reaching scrollY 1200 calls
                    // loadMoreHistory, while an upward move at that position does not.
                    View view = v.getChildAt(v.getChildCount() - 1);
                    if (view != null) {
                        int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                        if (scrollY >= diff && scrollY > oldScrollY) {
                            loadMoreHistory();
                        }
                    }
                }

            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ivChooseContact, R.id.btnTransfer, R.id.tvChangePass, R.id.ab_back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ab_back_btn:
                activity.onBackPressed();
                break;
            case R.id.btnTransfer:
                submitTransfer();

                break;
            case R.id.ivChooseContact:
                Intent intent = new Intent(activity, ChooseContactActivity.class);
                // Both the extra and the request code are 47. The chosen contact comes back
                // through the activity-result path, not through this method.
                intent.putExtra("action_type", 47);
                activity.startActivityForResultWith(intent, 47, false);
                break;
            // Assumes the host is an AgencyTransferMoneyActivity, and the cast throws for any
            // other host.
            case R.id.tvChangePass:
                ((AgencyTransferMoneyActivity) activity).showChangePasswordFragment();
                break;
        }
    }

    /**
     * Requires a non-empty trimmed number, amount and password, checked in that order, while the
     * note may be empty. The first failure shows its own toast, focuses that field and returns
     * false. The amount is not parsed here, so its format depends on the amount watcher.
     */
    private boolean validateInputs() {
        String numb = numberEdit.getText().toString().trim();
        String amount = amountEdit.getText().toString().trim();
        contentEdit.getText().toString().trim();
        String pass = passEdit.getText().toString().trim();

        if (TextUtils.isEmpty(numb)) {
            activity.showToastResAsync(R.string.agency_invalid_numb);
            numberEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(amount)) {
            activity.showToastResAsync(R.string.agency_invalid_amount_money);
            amountEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(pass)) {
            activity.showToastResAsync(R.string.agency_empty_pass);
            passEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * On failed validation the view scrolls back to the form, which sits above the history. On
     * success it opens a transfer session and, once the server returns a session id, asks for the
     * OTP.
     */
    private void submitTransfer() {
        if (validateInputs()) {
            String numb = numberEdit.getText().toString().trim();
            String pass = passEdit.getText().toString().trim();
            String amount = amountEdit.getText().toString().trim();
            String content = contentEdit.getText().toString().trim();
            // The loading dialog stays up until one of the two callbacks dismisses it.
            activity.showLoadingRes("", R.string.loading);
            BankScreens.getInstance(application).createSessionAgency(numb,
                    "transfer",
                    pass,
                    amount,
                    content,
                    new BankScreens.AgencyCallback() {

                        @Override
                        public void onSessionCreated(String sessionId) {
                            super.onSessionCreated(sessionId);
                            activity.dismissLoadingDialog();
                            showConfirmDialog(sessionId);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorText) {
                            activity.dismissLoadingDialog();
                            activity.showMessage(errorText);
                        }
                    });
        } else {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Runs only after a successful transfer. Besides emptying the four fields, it posts an
     * AVNOActivity.AVNOManagerMessage (the AVNO screens reload) on EventHub's default instance.
     */
    private void clearForm() {
        numberEdit.setText("");
        amountEdit.setText("");
        contentEdit.setText("");
        passEdit.setText("");
        EventHub.getDefault().post(new AVNOActivity.AVNOManagerMessage());
    }

    /**
     * The confirmation text is built from the fields' current text. The format resource takes the
     * amount first and the number second.
     */
    private void showConfirmDialog(String sessionId) {
        String msg = String.format(resources.getString(R.string.agency_confirm_transfer_msg),
                amountEdit.getText().toString().trim(),
                numberEdit.getText().toString().trim());
        new EditTextDialog(activity, true)
                .setDialogTitle(resources.getString(R.string.agency_confirm_transfer))
                .setDialogMessage(msg)
                .setRequireChange(true)
                .setHint(resources.getString(R.string.agency_input_otp))
                .setMaxLength(12)
                .setNegativeText(resources.getString(R.string.cancel))
                .setPositiveText(resources.getString(R.string.agency_transfer_money))
                .setInputListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object o) {
                        // The dialog's text arrives as an Object and is cast to String before
                        // trimming.
                        String otp = ((String) o).trim();
                        activity.showLoadingRes("", R.string.loading);
                        BankScreens.getInstance(application)
                                .transferMoneyAgency(sessionId, otp, new BankScreens.AgencyCallback() {
                                    @Override
                                    public void onFailure(int errorCode, String errorText) {
                                        activity.showMessage(errorText);
                                        activity.dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onTransferSuccess(String message) {
                                        super.onTransferSuccess(message);
                                        activity.dismissLoadingDialog();
                                        activity.showMessage(message);
                                        // Only success clears the form. On failure the entries
                                        // stay so the user can try again.
                                        clearForm();
                                    }
                                });
                    }
                }).setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                // Called when the dialog is dismissed, handing control back to the activity's
                // delayed task.
                activity.runDelayedTask();
            }
        })
                .show();
    }

    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only one digit is allowed after the decimal point; revert to the last valid value otherwise
            if (!TextUtils.isEmpty(amountEdit.getText())) {
                if (!isValidAmount(amountEdit.getText().toString())) {
                    // setText fires afterTextChanged again. Because lastAmount already passed the
                    // check, that nested call accepts it and leaves lastAmount unchanged.
                    amountEdit.setText(lastAmount);
                    // Keeps the cursor at the end of the restored text.
                    amountEdit.setSelection(lastAmount.length());
                    activity.showToastResAsync(R.string.agency_number_dot);
                    return;
                }
            }
            lastAmount = amountEdit.getText().toString();
        }
    };

    /**
     * Splits on the literal dot and measures only the second piece. For example, "12.5" gives
     * ["12","5"] and passes, while "12.55" fails. "12." splits to just ["12"] because trailing
     * empty pieces are dropped, so it passes. "1.2.3" passes because only "2" is measured.
     */
    private boolean isValidAmount(String amount) {
        if (amount.contains(".")) {
            String[] arr = amount.split("\\.");
            if (arr.length > 1) {
                if (arr[1].length() > 1) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onContactSelected(Details details) {
        numberEdit.setText(details.getCode());
        numberEdit.setSelection(details.getCode().length());
        numberEdit.requestFocus();
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Requests page + 1 and advances page only when that page has items, while an empty page sets
     * reachedEnd. A failure leaves page unchanged, so the next scroll to the bottom asks for the
     * same page again.
     */
    private void loadMoreHistory() {
        AppLogger.logVerbose(logTag, "onloadmore");
        loadMoreView.setVisibility(View.VISIBLE);
        BankScreens.getInstance(application).getHistoryAgency(page + 1, new BankScreens.AgencyCallback() {

            @Override
            public void onFailure(int errorCode, String errorText) {
                loadMoreView.setVisibility(View.GONE);
                activity.showMessage(errorText);
            }

            @Override
            public void onHistoryLoaded(ArrayList list) {
                super.onHistoryLoaded(list);
                loadMoreView.setVisibility(View.GONE);
                if (list.size() > 0) {
                    history.addAll(list);
                    adapter.notifyDataSetChanged();
                    page = page + 1;
                } else {
                    reachedEnd = true;
                }
            }
        });
    }

    /**
     * Public entry that fills the number field, puts the cursor at the end and scrolls to the
     * form. number must be non-null, and the view must already be created.
     */
    public void setNumber(String number) {
        numberEdit.setText(number);
        numberEdit.setSelection(number.length());
        scrollView.smoothScrollTo(0, 0);

    }
}
