/*
 * Shows a bottom sheet where a code is typed on an on-screen keypad and handed to an OtpListener.
 * createDialog stores the listener and title, inflates the layout, wires the views in initViews
 * and shows the sheet. Each keypad press goes through onClick, which rebuilds otpInput and copies
 * it into the read-only field. The field's text watcher then shows or hides the clear button.
 * Confirming calls onOtpEntered and dismisses, while the toolbar arrow or a back press dismisses
 * and calls onCancel.
 */
package app.dialog2;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obritec.sdk.LayoutIds;
import com.obritec.sdk.ViewIds;

import util.StringUtils2;

class OtpDialog extends BankBottomSheet implements View.OnClickListener {
    private OtpListener listener;
    private EditText otpField;
    private View clearButton;
    /**
     * Digits typed so far, starting empty. The field's text is always rewritten from this value,
     * by onClick and by both clear actions.
     */
    private String otpInput;
    private String title;

    private OtpDialog(Context context) {
        super(context);
        this.otpInput = "";
    }

    /**
     * Listener and title must be set before initViews, which reads title. setContentView must come
     * before initViews so that findViewById finds the keypad views. The sheet is neither
     * cancelable nor closed by a touch outside it.
     */
    static OtpDialog createDialog(Context context, String title, final OtpListener listener) {
        final OtpDialog otpDialog = new OtpDialog(context);
        otpDialog.listener = listener;
        otpDialog.title = title;
        otpDialog.setContentView(LayoutIds.bp_dialog_otp);
        otpDialog.initViews();
        otpDialog.setCancelable(false);
        otpDialog.setCanceledOnTouchOutside(false);
        otpDialog.show();
        return otpDialog;
    }

    private void initViews() {
        this.otpField = (EditText)this.findViewById(ViewIds.edt_otp);
        this.clearButton = this.findViewById(ViewIds.btn_clear);
        final TextView otpTitle = (TextView)this.findViewById(ViewIds.tv_pin_title);
        Toolbar toolbar = (Toolbar)this.findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OtpDialog.this.onBackPressed();
            }
        });
        this.findViewById(ViewIds.btn_0).setOnClickListener(this);
        this.findViewById(ViewIds.btn_1).setOnClickListener(this);
        this.findViewById(ViewIds.btn_2).setOnClickListener(this);
        this.findViewById(ViewIds.btn_3).setOnClickListener(this);
        this.findViewById(ViewIds.btn_4).setOnClickListener(this);
        this.findViewById(ViewIds.btn_5).setOnClickListener(this);
        this.findViewById(ViewIds.btn_6).setOnClickListener(this);
        this.findViewById(ViewIds.btn_7).setOnClickListener(this);
        this.findViewById(ViewIds.btn_8).setOnClickListener(this);
        this.findViewById(ViewIds.btn_9).setOnClickListener(this);
        this.findViewById(ViewIds.btn_del).setOnClickListener(this);
        View ok = this.findViewById(ViewIds.btn_ok);
        ok.setOnClickListener(this);
        // A long press on OK clears both the field and otpInput without submitting, which is the
        // same reset the clear button performs.
        ok.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                OtpDialog.this.otpField.setText("");
                OtpDialog.this.otpInput = "";
                return true;
            }
        });
        if (!StringUtils2.isEmpty(this.title)) {
            otpTitle.setText(this.title);
        }

        // digits come from the dialog's own keypad, not the soft keyboard
        this.otpField.setInputType(InputType.TYPE_NULL);
        this.otpField.requestFocus();
        // Empty text hides the clear button and any other text shows it, so the button follows
        // every setText made in onClick.
        this.otpField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                OtpDialog.this.clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OtpDialog.this.otpField.setText("");
                OtpDialog.this.otpInput = "";
            }
        });
    }

    /**
     * The toolbar arrow also calls this. It dismisses first, then tells the listener the entry was
     * cancelled.
     */
    public void onBackPressed() {
        this.dismiss();
        this.listener.onCancel();
    }

    /**
     * Starts from the current input, so OK or an unmatched id leaves it unchanged. A digit appends
     * one character with no length cap, and delete drops the last one: "123" becomes "12", while
     * "" stays "". OK with an empty input does nothing. Otherwise the listener gets the code
     * before the dismiss. The last two lines run in every case and rewrite the field from
     * otpInput.
     */
    public void onClick(View v) {
        int id = v.getId();
        String pin = this.otpInput;
        if (id == ViewIds.btn_0) {
            pin = this.otpInput + "0";
        } else if (id == ViewIds.btn_1) {
            pin = this.otpInput + "1";
        } else if (id == ViewIds.btn_2) {
            pin = this.otpInput + "2";
        } else if (id == ViewIds.btn_3) {
            pin = this.otpInput + "3";
        } else if (id == ViewIds.btn_4) {
            pin = this.otpInput + "4";
        } else if (id == ViewIds.btn_5) {
            pin = this.otpInput + "5";
        } else if (id == ViewIds.btn_6) {
            pin = this.otpInput + "6";
        } else if (id == ViewIds.btn_7) {
            pin = this.otpInput + "7";
        } else if (id == ViewIds.btn_8) {
            pin = this.otpInput + "8";
        } else if (id == ViewIds.btn_9) {
            pin = this.otpInput + "9";
        } else if (id == ViewIds.btn_del) {
            if (this.otpInput.length() > 0) {
                pin = this.otpInput.substring(0, this.otpInput.length() - 1);
            } else {
                pin = this.otpInput;
            }
        } else if (id == ViewIds.btn_ok && !StringUtils2.isEmpty(this.otpInput)) {
            this.listener.onOtpEntered(this.otpInput);
            this.dismiss();
        }

        this.otpInput = pin;
        this.otpField.setText(this.otpInput);
    }

    public interface OtpListener {
        void onOtpEntered(String otp);

        void onCancel();
    }
}
