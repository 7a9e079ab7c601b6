/*
 * Shows a received gift message with its amount and sender, and can render the visible card into a
 * bitmap for sharing. onCreate inflates the layout, widens the window, fills the texts in bindData
 * and wires the share button. A one-shot layout listener records the card's size, which
 * captureBitmap later uses to draw the card into a bitmap for the CaptureCallback before the
 * dialog closes. Touching the card itself dismisses the dialog.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.roundview.RoundLinearLayout;
import com.jalrolix.mocha.util.Logger;

import me.grantland.widget.AutofitTextView;

public class GiftLixiOpenDialog extends Dialog {

    private static final String TAG = "m0";
    private TextView msgText;
    private AutofitTextView amountText;
    private ApplicationController app;
    private TextView emptyText;
    private BaseSlidingFragmentActivity activity;
    private ChatThread threadMessage;
    private ChatMessage lixiMessage;
    private TextView fromText;

    private View rootView;
    private RoundLinearLayout shareButton;

    /**
     * Both stay zero until the first layout pass; captureBitmap depends on them being set, since
     * Bitmap.createBitmap rejects a zero width or height.
     */
    private int shareWidth;
    private int shareHeight;
    private CaptureCallback callback;

    public GiftLixiOpenDialog(BaseSlidingFragmentActivity activity, ChatThread threadMessage,
                              ChatMessage messageLixi, CaptureCallback callback) {
        super(activity, R.style.DialogFullscreen);
        this.app = (ApplicationController) activity.getApplication();
        this.activity = activity;
        this.threadMessage = threadMessage;
        this.lixiMessage = messageLixi;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.popup_open_gift_lixi);
        rootView = findViewById(R.id.view_parent);
        msgText = (TextView) findViewById(R.id.tvw_msg_lixi);
        amountText = (AutofitTextView) findViewById(R.id.tvw_amount_money_lixi);
        emptyText = (TextView) findViewById(R.id.tvw_msg_lixi_empty);
        shareButton = (RoundLinearLayout) findViewById(R.id.btn_share_fb);
        fromText = (TextView) findViewById(R.id.tvw_lixi_from);

        // The listener dismisses on any touch event that reaches rootView.
        setDismissOnTouch(rootView);

        Window window = this.getWindow();
        if (window != null) {
            // Full width, with the height wrapped to the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bindData();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callback may be null; the dialog still closes either way.
                if (callback != null) {
                    callback.onCapture(captureBitmap());
                }
                GiftLixiOpenDialog.this.dismiss();
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the size is recorded once, from the first layout
                // after the dialog shows.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                shareWidth = rootView.getWidth();
                shareHeight = rootView.getHeight();
                Logger.logVerbose(getLogTag(), "width: " + shareWidth + " height: " + shareHeight);
            }
        });
    }

    private void bindData() {

        // The message text is set even when threadMessage is null.
        msgText.setText(lixiMessage.getContent());
        if (threadMessage != null) {
            String name = "";
            int threadType = threadMessage.getThreadType();
            // type 1 shows the sender's contact name, other threads show the thread name
            if (threadType != 1) {
                name = threadMessage.getThreadName();
            } else {
                // The sender string is used as a phone number for the lookup, and is shown as-is
                // when no contact matches.
                Contact contact = app.getContactBusiness().getContactFromPhoneNumber(lixiMessage.getSender());
                if (contact != null) {
                    name = contact.getName();
                } else {
                    name = lixiMessage.getSender();
                }
            }

            // An empty or "0" amount shows only the note with the name, hiding the amount and the
            // from line; any other value, such as "50000", is formatted with
            // TextHelper.formatMoney and shown with the from line while the note is hidden.
            if (TextUtils.isEmpty(lixiMessage.getAmount()) || "0".equals(lixiMessage.getAmount()) ) {
                amountText.setVisibility(View.GONE);
                fromText.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                String msg = String.format(app.getResources().getString(R.string.note_receive_lixi), name);
                emptyText.setText(msg);
            } else {
                amountText.setVisibility(View.VISIBLE);
                fromText.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                String money = TextHelper.formatMoney(lixiMessage.getAmount());
                amountText.setText(String.format(activity.getResources().getString(R.string.unit_vnd), money));
                fromText.setText(String.format(activity.getResources().getString(R.string.lixi_from), name));
            }
        } else {
            // Without a thread no name can be built, so all three amount-related texts are hidden
            // and only the message shows.
            Logger.logInfo(TAG, "threadMessage null");
            emptyText.setVisibility(View.GONE);
            amountText.setVisibility(View.GONE);
            fromText.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the live views before drawing: a solid background replaces the layout one, since
     * RGB_565 has no alpha channel, and the share button and note are hidden so they are left out
     * of the image. These changes are not undone; the share handler dismisses the dialog right
     * after.
     */
    private Bitmap captureBitmap() {
        rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_color_gift_lixi));
        shareButton.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        Bitmap bitmap = Bitmap.createBitmap(shareWidth, shareHeight, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        rootView.draw(c);
        return bitmap;
    }

    private void setDismissOnTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false leaves the event unconsumed, so other handlers still receive it.
                return false;
            }
        });
    }

    public interface CaptureCallback {
        void onCapture(Bitmap bitmap);
    }

    static String getLogTag() {
        return TAG;
    }
}
