/*
 * Collects a six-digit PIN from an on-screen keypad in a bottom sheet, showing progress as six
 * animated Circle dots instead of text. createDialog stores the listener and title, applies the
 * SDK-wide outside-touch setting, inflates the layout and calls initViews before showing. Each key
 * press goes through onClick, which updates pinInput. It then compares the new length with the
 * previous pinLength to pick which dots animate. At six digits it passes them to the listener and
 * dismisses. The toolbar arrow closes the sheet without calling the listener.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.LayoutIds;
import com.obritec.sdk.ViewIds;
import com.obritec.sdk.view.Circle;
import com.obritec.sdk.view.CircleAnimation;

import util.StringUtils2;

class PinDialog extends BankBottomSheet implements View.OnClickListener {
    private PinListener listener;
    private Circle pinDot1;
    private Circle pinDot2;
    private Circle pinDot3;
    private Circle pinDot4;
    private Circle pinDot5;
    private Circle pinDot6;
    /**
     * Length of pinInput after the previous key press. onClick compares the new length against it
     * to tell growth from shrinkage, then overwrites it.
     */
    private int pinLength;
    private String pinInput;
    private String title;

    private PinDialog(Context context) {
        super(context);
        this.pinLength = 0;
        this.pinInput = "";
    }

    static PinDialog createDialog(Context context, String title, final PinDialog.PinListener listener) {
        final PinDialog pinDialog = new PinDialog(context);
        pinDialog.listener = listener;
        pinDialog.title = title;
        // Outside-touch behaviour comes from the SDK's global setting instead of being fixed, so
        // it can differ between apps.
        pinDialog.setCanceledOnTouchOutside(BplusSdk.isCanceledOnTouchOutside());
        pinDialog.setContentView(LayoutIds.bp_dialog_pin);
        pinDialog.initViews();
        pinDialog.show();
        return pinDialog;
    }

    /**
     * Maps a position from 1 to 6 to its dot and runs a 200 ms CircleAnimation with the given mode
     * on it. Any other position, such as 0 or 7 reached at the edges of onClick, returns without
     * animating.
     */
    private void animateDot(int dot, int mode) {
        Animation array = null;
        View dotView;
        switch (dot) {
            case 1:
                array = new CircleAnimation(this.pinDot1, mode);
                array.setDuration(200L);
                dotView = this.pinDot1;
                break;
            case 2:
                array = new CircleAnimation(this.pinDot2, mode);
                array.setDuration(200L);
                dotView = this.pinDot2;
                break;
            case 3:
                array = new CircleAnimation(this.pinDot3, mode);
                array.setDuration(200L);
                dotView = this.pinDot3;
                break;
            case 4:
                array = new CircleAnimation(this.pinDot4, mode);
                array.setDuration(200L);
                dotView = this.pinDot4;
                break;
            case 5:
                array = new CircleAnimation(this.pinDot5, mode);
                array.setDuration(200L);
                dotView = this.pinDot5;
                break;
            case 6:
                array = new CircleAnimation(this.pinDot6, mode);
                array.setDuration(200L);
                dotView = this.pinDot6;
                break;
            default:
                return;
        }

        dotView.startAnimation(array);
    }

    private void initViews() {
        this.pinDot1 = this.findViewById(ViewIds.circle1);
        this.pinDot2 = this.findViewById(ViewIds.circle2);
        this.pinDot3 = this.findViewById(ViewIds.circle3);
        this.pinDot4 = this.findViewById(ViewIds.circle4);
        this.pinDot5 = this.findViewById(ViewIds.circle5);
        this.pinDot6 = this.findViewById(ViewIds.circle6);
        final TextView pinTitle = (TextView)this.findViewById(ViewIds.tv_pin_title);
        ((Toolbar)this.findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PinDialog.this.dismiss();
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
        // Runs mode 2 on the first dot before any key is pressed, which is what onClick does for
        // the dot after the last digit.
        this.animateDot(1, 2);
        if (!StringUtils2.isEmpty(this.title)) {
            pinTitle.setText(this.title);
        }

    }

    /**
     * A digit appends one character, delete removes the last one or leaves an empty input empty,
     * and unmatched ids leave pinInput unchanged. There is no OK key, so entry ends when the
     * length reaches six.
     */
    public void onClick(View v) {
        int id = v.getId();
        String pin = this.pinInput;
        if (id == ViewIds.btn_0) {
            pin = this.pinInput + "0";
        } else if (id == ViewIds.btn_1) {
            pin = this.pinInput + "1";
        } else if (id == ViewIds.btn_2) {
            pin = this.pinInput + "2";
        } else if (id == ViewIds.btn_3) {
            pin = this.pinInput + "3";
        } else if (id == ViewIds.btn_4) {
            pin = this.pinInput + "4";
        } else if (id == ViewIds.btn_5) {
            pin = this.pinInput + "5";
        } else if (id == ViewIds.btn_6) {
            pin = this.pinInput + "6";
        } else if (id == ViewIds.btn_7) {
            pin = this.pinInput + "7";
        } else if (id == ViewIds.btn_8) {
            pin = this.pinInput + "8";
        } else if (id == ViewIds.btn_9) {
            pin = this.pinInput + "9";
        } else if (id == ViewIds.btn_del) {
            if (this.pinInput.length() > 0) {
                pin = this.pinInput.substring(0, this.pinInput.length() - 1);
            } else {
                pin = this.pinInput;
            }
        }

        this.pinInput = pin;
        int length = this.pinInput.length();
        // When the input grows, mode 1 runs on the dot for the new length and mode 2 on the next:
        // going from "12" to "123" animates dots 3 and 4. Otherwise, including delete on an empty
        // input, mode 2 runs on the old last dot and mode 3 on the one after it. Going from "123"
        // to "12" animates dots 3 and 4, and going from "" to "" skips dot 0 and gives dot 1 mode
        // 3.
        if (length > this.pinLength) {
            this.animateDot(length, 1);
            this.animateDot(length + 1, 2);
        } else {
            this.animateDot(this.pinLength, 2);
            this.animateDot(this.pinLength + 1, 3);
        }

        this.pinLength = length;
        // At six digits the sixth dot got mode 1 and position 7 was ignored by animateDot. The
        // substring keeps exactly six characters, the listener may be null, and the sheet is
        // dismissed either way.
        if (length == 6) {
            String enteredPin = this.pinInput.substring(0, 6);
            if (this.listener != null) {
                this.listener.onPinEntered(enteredPin);
            }
            this.dismiss();
        }

    }

    public interface PinListener {
        void onPinEntered(String pin);
    }
}
