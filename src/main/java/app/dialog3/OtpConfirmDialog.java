/*
 * Shows a title-less dialog with one OTP field and OK/Cancel buttons, and hands either the trimmed
 * code or a cancel to an OtpDialogListener. Setup follows the fragment lifecycle: onCreate sets
 * the style, onCreateView inflates the layout and looks up the views, and onActivityCreated wires
 * the clicks and text watcher, which needs those views to exist already. The dialog does not
 * dismiss itself; the listener decides what happens after either button.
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
import androidx.fragment.app.DialogFragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class OtpConfirmDialog extends DialogFragment {
    /**
     * Held only in this field, so setListener must be called on the instance being shown; with no
     * listener both buttons do nothing.
     */
    private OtpDialogListener listener;
    RoundTextView btnCancel;
    TextView btnOk;
    AppCompatEditText edtOtp;

    private void bindViews(@NonNull View view) {
        edtOtp = view.findViewById(R.id.edt_otp);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnOk = view.findViewById(R.id.btn_ok);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
                // Surrounding spaces are trimmed, so an entry of "  1234 " is reported as "1234".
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
                // OK is enabled only while the field holds any text; its state before the first
                // edit comes from the layout.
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
        View view = inflater.inflate(R.layout.dialog_confirm_otp_upoint, container, false);
        bindViews(view);
        return view;
    }

    public void setListener(OtpDialogListener listener) {
        this.listener = listener;
    }
}
