/*
 * Full-screen dialog for sending a pay or claim request to a friend, with an amount field, a
 * description field and two mode tabs. Callers set the friend id, name and listeners through
 * chained setters before show, since onCreate binds the friend info once. Typing in the amount
 * field reformats it on every change while keeping the cursor in place. Send checks that the
 * amount is above zero and the description is not empty, builds a StickerItem with the current
 * time and mode, hands it to the transfer listener and dismisses. Every dismissal hides the
 * keyboard and then notifies the dismiss listener.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StickerItem;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;

public class TransferBankPlusDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private static final String TAG = "f0";
    private BaseSlidingFragmentActivity activity;
    private Resources resources;
    private DialogCallback transferListener;
    /**
     * Called with null when cancel is clicked, if set.
     */
    private ResultCallback dismissCallbackTarget;
    private TextView cancelButton, payTab, claimTab, friendNameView, guideText, receivedText;
    private ImageView sendButton;
    private CircleImageView friendAvatar;
    private EditText amountInput, descInput;
    // 1 = pay tab, 2 = claim tab
    private int mode;

    /**
     * Called after every dismissal, including after send and cancel.
     */
    private DismissListener dismissListener;
    private String friendId;
    private String friendName;

    /**
     * mode starts at 1, so the dialog opens on the pay tab.
     */
    public TransferBankPlusDialog(BaseSlidingFragmentActivity activity, boolean isCancelable) {
        super(activity, R.style.DialogFullscreen);
        this.activity = activity;
        mode = 1;
        resources = activity.getResources();
        setCancelable(isCancelable);
    }

    /**
     * Needs bindViews first. Uses the contact's avatar when friendId matches a saved contact, and
     * otherwise an unknown-number avatar keyed by the id. The size is a dimension resource
     * truncated to whole pixels. It ends by calling updateModeTabs so the labels match the initial
     * mode.
     */
    private void bindFriendInfo() {
        friendNameView.setText(friendName);
        ApplicationController app = (ApplicationController) activity.getApplicationContext();
        int size = (int) app.getResources().getDimension(R.dimen.avatar_small_size);
        Contact contact = app.getContactManager().getContact(friendId);
        if (contact != null) {
            app.getAvatarManager().setThreadMemberAvatar(friendAvatar, null, contact, size);
        } else {
            app.getAvatarManager().setUnknownNumberAvatar(friendAvatar, null, friendId, size);
        }
        updateModeTabs();
    }

    /**
     * Mode 1 highlights the pay tab and sets pay texts; any other value is treated as claim.
     */
    private void updateModeTabs() {
        if (mode == 1) {
            payTab.setTextColor(ContextCompat.getColor(activity, R.color.bg_mocha));
            claimTab.setTextColor(ContextCompat.getColor(activity, R.color.text_ab_desc));
            descInput.setHint(resources.getString(R.string.bplus_hint_desc_pay));
            guideText.setText(resources.getString(R.string.bplus_guide_pay));
            receivedText.setText(resources.getString(R.string.bplus_receiver_pay));
        } else {
            payTab.setTextColor(ContextCompat.getColor(activity, R.color.text_ab_desc));
            claimTab.setTextColor(ContextCompat.getColor(activity, R.color.bg_mocha));
            descInput.setHint(resources.getString(R.string.bplus_hint_desc_claim));
            guideText.setText(resources.getString(R.string.bplus_guide_claim));
            receivedText.setText(resources.getString(R.string.bplus_receiver_claim));
        }
    }

    private void bindViews() {
        View parent = findViewById(R.id.transfer_bplus_parent);
        cancelButton = (TextView) findViewById(R.id.transfer_bplus_cancel);
        sendButton = (ImageView) findViewById(R.id.transfer_bplus_send);
        payTab = (TextView) findViewById(R.id.transfer_bplus_tab_pay);
        claimTab = (TextView) findViewById(R.id.transfer_bplus_tab_claim);
        friendAvatar = (CircleImageView) findViewById(R.id.transfer_bplus_friend_avatar);
        friendNameView = (TextView) findViewById(R.id.transfer_bplus_friend_name);
        amountInput = (EditText) findViewById(R.id.transfer_bplus_input_amount);
        descInput = (EditText) findViewById(R.id.transfer_bplus_input_desc);
        guideText = (TextView) findViewById(R.id.transfer_bplus_text_guide);
        receivedText = (TextView) findViewById(R.id.transfer_bplus_received_text);
        // Touching the background hides the keyboard; returning false lets the touch reach the
        // view as usual.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils2.hideKeyboard(activity);
                return false;
            }
        });
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        payTab.setOnClickListener(this);
        claimTab.setOnClickListener(this);
        amountInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // setText below would fire this watcher again, so it is detached first. It is reattached
        // outside the try, so even after an exception it keeps working.
        amountInput.removeTextChangedListener(this);
        try {
            String text = editable.toString().trim();
            int cursorPosition = amountInput.getSelectionStart();
            int textLength1 = text.length();
            amountInput.setText(TextHelper.formatAmount(text));

            // keep the cursor at the same place relative to the reformatted text
            int textLength2 = amountInput.getText().length();
            // With the cursor at 4 in a 4-character text that formats to 5 characters, the new
            // cursor is 4 + (5 - 4) = 5.
            int nextCursorPosition = cursorPosition + (textLength2 - textLength1);

            // A result outside 0..length falls back to length - 1; on empty text that is -1, which
            // throws and lands in the catch below.
            if (nextCursorPosition >= 0 && nextCursorPosition <= textLength2) {
                amountInput.setSelection(nextCursorPosition);
            } else {
                amountInput.setSelection(textLength2 - 1);
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }
        amountInput.addTextChangedListener(this);
    }

    /**
     * Hides the keyboard for both inputs and the activity before closing, then notifies
     * dismissListener after super.dismiss has run.
     */
    @Override
    public void dismiss() {
        Logger.logDebug("DialogTransferBankPlus", "dismiss");
        KeyboardUtils2.hideKeyboardForView(amountInput, activity);
        KeyboardUtils2.hideKeyboardForView(descInput, activity);
        KeyboardUtils2.hideKeyboard(activity);
        super.dismiss();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    /**
     * The setters return this for chaining and must be called before show for friend data to
     * appear.
     */
    public TransferBankPlusDialog setDismissCallback(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public TransferBankPlusDialog setFriendId(String id) {
        this.friendId = id;
        return this;
    }

    public TransferBankPlusDialog setFriendName(String name) {
        this.friendName = name;
        return this;
    }

    public TransferBankPlusDialog setTransferListener(DialogCallback transferListener) {
        this.transferListener = transferListener;
        return this;
    }

    /**
     * Clicks are told apart by view id; the send, cancel and two tab ids are handled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.transfer_bplus_send:
                if (transferListener != null) {
                    String amountText = amountInput.getText().toString().trim();
                    // The amount must parse to a value above 0 to pass the check below.
                    long amount = TextHelper.parseLong(amountText, 0L);
                    String description = descInput.getText().toString().trim();

                    if (amount > 0 && !TextUtils.isEmpty(description)) {
                        String time = String.valueOf(TimeHelper.getCurrentTime());
                        // The StickerItem keeps both the parsed amount and the amount text as
                        // displayed, plus the current mode.
                        StickerItem sticker = new StickerItem(friendId, friendName, amount, amountText, description, time, mode);
                        transferListener.onConfirm(sticker);
                        dismiss();
                    } else {
                        // On invalid input a toast is shown and the dialog stays open with the
                        // input kept.
                        activity.showToastResAsync(R.string.bplus_input_valid);
                    }
                } else {
                    // With no transfer listener, send just closes the dialog.
                    dismiss();
                }
                break;
            case R.id.transfer_bplus_cancel:
                if (dismissCallbackTarget != null) {
                    dismissCallbackTarget.onResult(null);
                }
                dismiss();
                break;
            case R.id.transfer_bplus_tab_pay:
                // Switching tabs changes only mode and the labels; the typed amount and
                // description are kept.
                mode = 1;
                updateModeTabs();
                break;
            case R.id.transfer_bplus_tab_claim:
                mode = 2;
                updateModeTabs();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_transfer_bank_plus);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Views must be bound before bindFriendInfo and bindListeners use them.
        bindViews();
        bindFriendInfo();
        bindListeners();
    }
}
