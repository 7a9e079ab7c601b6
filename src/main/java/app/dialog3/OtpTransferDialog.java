/*
 * Shows a transfer summary next to an OTP field and reports the trimmed code or a cancel through
 * an OtpDialogListener. The caller sets the transaction, receiver name and listener before the
 * dialog is shown; onCreateView inflates and binds the views, and onActivityCreated fills the
 * summary from those fields and wires the buttons. The sender's name comes from the signed-in
 * account, while the phones, amount, currency and note come from the ChatMessage.
 */
package app.dialog3;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

import util.DensityUtil;

public class OtpTransferDialog extends DialogFragment {
    private OtpDialogListener listener;
    RoundTextView btnCancel;
    TextView btnOk;
    AppCompatEditText edtOtp;
    AppCompatTextView tvNameSender;
    AppCompatTextView tvNameReceived;
    AppCompatTextView tvPhoneSender;
    AppCompatTextView tvPhoneReceived;
    AppCompatTextView tvNote;
    AppCompatTextView tvAmount;
    /**
     * Read once in onActivityCreated; setting it after that point leaves the shown summary
     * unchanged.
     */
    private ChatMessage transaction;
    /**
     * Starts as an empty string, so the receiver label is blank when no name is given.
     */
    private String receiverName = "";

    private void bindViews(@NonNull View view) {
        edtOtp = view.findViewById(R.id.edt_otp);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnOk = view.findViewById(R.id.btn_ok);
        tvNameSender = view.findViewById(R.id.tv_name_sender);
        tvNameReceived = view.findViewById(R.id.tv_name_received);
        tvPhoneSender = view.findViewById(R.id.tv_phone_sender);
        tvPhoneReceived = view.findViewById(R.id.tv_phone_received);
        tvAmount = view.findViewById(R.id.tv_amount);
        tvNote = view.findViewById(R.id.tv_note);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a transaction the summary views keep their layout defaults, but the buttons and
        // watcher are still wired, so the OTP can be entered either way.
        if (transaction != null){
            tvNameSender.setText(ApplicationController.getInstance().getAccountBusiness().getUserName());
            tvPhoneSender.setText(DensityUtil.formatPhone(transaction.getSenderPhone()));

            tvPhoneReceived.setText(DensityUtil.formatPhone(transaction.getReceiverPhone()));
            tvNameReceived.setText(receiverName);

            // Amount and currency are joined with one space, so 5000 and "TZS" show as "5000 TZS";
            // the amount does not go through any number formatter here.
            String amountDisplay = transaction.getAmount() + " " + transaction.getCurrency();
            tvAmount.setText(amountDisplay);
            tvNote.setText(transaction.getNote());
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCancel();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onOtpConfirmed(edtOtp.getText().toString().trim());
            }
        });
        edtOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK is enabled only while the field holds text; before the first edit its state
                // comes from the layout.
                btnOk.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.V5DialogRadioButton);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_otp_upoint, container, false);
        bindViews(view);
        return view;
    }

    public void setListener(OtpDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the dialog's activity is created for the name to appear in the
     * summary.
     */
    public void setReceiverName(String name) {
        receiverName = name;
    }

    public void setTransaction(ChatMessage chatMessage) {
        transaction = chatMessage;
    }
}
