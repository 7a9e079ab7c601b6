/*
 * Collects two six-digit PINs in one pass on a shared keypad. The first six digits fill an upper
 * row of dots, and the next six fill a second row labelled by cardTitle. createDialog, or
 * createDialogFromResources after it resolves two string resources, stores the listener and
 * titles, applies the SDK outside-touch setting, inflates the layout and runs initViews before
 * show. onClick keeps one twelve-character buffer and one length counter, animating dots across
 * both rows by a single position number. At twelve digits it splits the buffer, hands both halves
 * to the listener and dismisses. The toolbar arrow dismisses without notifying the listener.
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

class PinDoubleDialog extends app.dialog2.BankBottomSheet implements View.OnClickListener {
    private Circle pinDot1;
    private Circle pinDot2;
    private Circle pinDot3;
    private Circle pinDot4;
    private Circle pinDot5;
    private Circle pinDot6;
    private Circle cardPinDot1;
    private Circle cardPinDot2;
    private Circle cardPinDot3;
    private Circle cardPinDot4;
    private Circle cardPinDot5;
    private Circle cardPinDot6;
    /**
     * Receives both halves once twelve digits are in. createDialog stores it exactly as given.
     */
    private PinDoubleDialog.PinDoubleListener listener;
    /**
     * Length of pinInput after the previous press, from 0 to 12. onClick compares the new length
     * against it to choose which dots animate.
     */
    private int pinLength;
    /**
     * Holds both PINs back to back, reaching at most twelve digits before the dialog dismisses.
     */
    private String pinInput;
    private String title;
    private String cardTitle;

    private PinDoubleDialog(Context context) {
        super(context);
        this.pinLength = 0;
        this.pinInput = "";
    }

    /**
     * Positions 1 to 6 address the upper row and 7 to 12 the card row, so one counter drives both:
     * position 8 is cardPinDot2. Each gets a 200 ms CircleAnimation in the given mode. Positions
     * outside 1 to 12, such as 0 or 13, return without animating.
     */
    private void animateDot(int dot, int mode) {
        Animation animation = null;
        View dotView;
        switch (dot) {
            case 1:
                animation = new CircleAnimation(this.pinDot1, mode);
                animation.setDuration(200L);
                dotView = this.pinDot1;
                break;
            case 2:
                animation = new CircleAnimation(this.pinDot2, mode);
                animation.setDuration(200L);
                dotView = this.pinDot2;
                break;
            case 3:
                animation = new CircleAnimation(this.pinDot3, mode);
                animation.setDuration(200L);
                dotView = this.pinDot3;
                break;
            case 4:
                animation = new CircleAnimation(this.pinDot4, mode);
                animation.setDuration(200L);
                dotView = this.pinDot4;
                break;
            case 5:
                animation = new CircleAnimation(this.pinDot5, mode);
                animation.setDuration(200L);
                dotView = this.pinDot5;
                break;
            case 6:
                animation = new CircleAnimation(this.pinDot6, mode);
                animation.setDuration(200L);
                dotView = this.pinDot6;
                break;
            case 7:
                animation = new CircleAnimation(this.cardPinDot1, mode);
                animation.setDuration(200L);
                dotView = this.cardPinDot1;
                break;
            case 8:
                animation = new CircleAnimation(this.cardPinDot2, mode);
                animation.setDuration(200L);
                dotView = this.cardPinDot2;
                break;
            case 9:
                animation = new CircleAnimation(this.cardPinDot3, mode);
                animation.setDuration(200L);
                dotView = this.cardPinDot3;
                break;
            case 10:
                animation = new CircleAnimation(this.cardPinDot4, mode);
                animation.setDuration(200L);
                dotView = this.cardPinDot4;
                break;
            case 11:
                animation = new CircleAnimation(this.cardPinDot5, mode);
                animation.setDuration(200L);
                dotView = this.cardPinDot5;
                break;
            case 12:
                animation = new CircleAnimation(this.cardPinDot6, mode);
                animation.setDuration(200L);
                dotView = this.cardPinDot6;
                break;
            default:
                return;
        }

        dotView.startAnimation(animation);
    }

    /**
     * Resolves both titles with Context.getString, then defers to createDialog, so both paths
     * build the same sheet.
     */
    static void createDialogFromResources(Context context, int titleResId, int cardTitleResId, PinDoubleDialog.PinDoubleListener listener) {
        String title = context.getString(titleResId);
        String cardTitle = context.getString(cardTitleResId);
        createDialog(context, title, cardTitle, listener);
    }

    /**
     * Fields are set before setContentView and initViews because initViews reads both titles.
     * Nothing is returned, so callers keep no handle on the sheet and learn the result only
     * through the listener.
     */
    static void createDialog(Context context, String title, String cardTitle, final PinDoubleDialog.PinDoubleListener listener) {
        final PinDoubleDialog pinDialog = new PinDoubleDialog(context);
        pinDialog.listener = listener;
        pinDialog.title = title;
        pinDialog.cardTitle = cardTitle;
        pinDialog.setCanceledOnTouchOutside(BplusSdk.isCanceledOnTouchOutside());
        pinDialog.setContentView(LayoutIds.bp_dialog_pin_double);
        pinDialog.initViews();
        pinDialog.show();
    }

    private void initViews() {
        this.pinDot1 = this.findViewById(ViewIds.circle1);
        this.pinDot2 = this.findViewById(ViewIds.circle2);
        this.pinDot3 = this.findViewById(ViewIds.circle3);
        this.pinDot4 = this.findViewById(ViewIds.circle4);
        this.pinDot5 = this.findViewById(ViewIds.circle5);
        this.pinDot6 = this.findViewById(ViewIds.circle6);
        this.cardPinDot1 = this.findViewById(ViewIds.card_circle1);
        this.cardPinDot2 = this.findViewById(ViewIds.card_circle2);
        this.cardPinDot3 = this.findViewById(ViewIds.card_circle3);
        this.cardPinDot4 = this.findViewById(ViewIds.card_circle4);
        this.cardPinDot5 = this.findViewById(ViewIds.card_circle5);
        this.cardPinDot6 = this.findViewById(ViewIds.card_circle6);
        final TextView pinTitle = (TextView)this.findViewById(ViewIds.tv_pin_title);
        TextView cardPinTitle = (TextView)this.findViewById(ViewIds.tv_card_pin_title);
        ((Toolbar)this.findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PinDoubleDialog.this.dismiss();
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
        // Before any digit, mode 2 runs on the first upper dot, which is what onClick does for the
        // dot after the last digit.
        this.animateDot(1, 2);
        if (!StringUtils2.isEmpty(this.title)) {
            pinTitle.setText(this.title);
        }

        // Each title is applied independently, so an empty one leaves that label as the layout
        // defines it.
        if (!StringUtils2.isEmpty(this.cardTitle)) {
            cardPinTitle.setText(this.cardTitle);
        }

    }

    /**
     * Builds the next buffer from the pressed key. A digit appends one character, delete drops the
     * last one or leaves an empty buffer empty, and any other id changes nothing.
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
        // Crossing rows needs no special case. Going from six to seven digits runs mode 1 on
        // position 7, the first card dot, and mode 2 on position 8. Deleting from seven back to
        // six runs mode 2 on position 7 and mode 3 on position 8. Deleting on an empty buffer
        // skips position 0 and gives position 1 mode 3.
        if (length > this.pinLength) {
            this.animateDot(length, 1);
            this.animateDot(length + 1, 2);
        } else {
            this.animateDot(this.pinLength, 2);
            this.animateDot(this.pinLength + 1, 3);
        }

        this.pinLength = length;
        // On the twelfth digit, position 12 got mode 1 and position 13 was ignored by animateDot.
        // For example, "123456654321" yields "123456" and "654321", and the listener receives both
        // before the sheet closes.
        if (length == 12) {
            // first six digits fill the upper row, the last six the card row
            String pin1 = this.pinInput.substring(0, 6);
            String pin2 = this.pinInput.substring(6, 12);
            this.listener.onComplete(pin1, pin2);
            this.dismiss();
        }
    }

    public interface PinDoubleListener {
        void onComplete(String device, String card);
    }
}
