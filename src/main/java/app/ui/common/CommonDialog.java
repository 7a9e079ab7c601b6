/*
 * Full-screen dialog whose title, message, button texts and listener are stored by chained setters
 * and applied when onCreate runs. onCreate finds the views, then bindContent hides empty parts and
 * picks a one-, two- or three-button layout, and then one click handler is attached to every
 * button. Because binding happens only in onCreate, values set after the dialog has first been
 * created do not reach the views. Each button reports a primary, alt or third click to the
 * ActionListener and then dismisses the dialog. Links in HTML messages go to the listener's
 * onLinkClick.
 */
package app.ui.common;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import listener.ActionListener;

public class CommonDialog extends Dialog implements View.OnClickListener {

    //region views
    private TextView titleView;
    private TextView messageView;
    private TextView actionView;
    private TextView twoFirstView;
    private TextView twoSecondView;
    private TextView firstView;
    private TextView secondView;
    private TextView thirdView;
    private View twoActionLayout;
    private View threeActionLayout;
    //endregion

    //region variables
    private BaseSlidingFragmentActivity activity;
    private String title = null;
    private String message = null;
    private String buttonText = null;
    private String altButtonText = null;
    private String thirdButtonText = null;
    private ActionListener listener = null;
    private boolean htmlEnabled = false;
    private SpannableStringBuilder messageSpannable = null;
    //endregion

    public CommonDialog(BaseSlidingFragmentActivity activity, boolean allowCancel) {
        // allowCancel decides whether back and outside taps can cancel the dialog.
        super(activity, R.style.DialogFullscreen);
        this.activity = activity;
        setCancelable(allowCancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        // findViews must run first, because bindContent and setListeners dereference the view
        // fields it fills.
        findViews();
        bindContent();
        setListeners();
    }

    private void bindContent() {
        // Bind title
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Bind message
        if (messageSpannable != null) {
            messageView.setText(messageSpannable);
        } else if (!TextUtils.isEmpty(message)) {
            if (htmlEnabled) {
                setHtmlText(messageView, message);
            } else {
                messageView.setText(message);
            }
        } else {
            messageView.setVisibility(View.GONE);
        }

        // Bind buttons
        if (TextUtils.isEmpty(buttonText)) {
            actionView.setVisibility(View.GONE);
            twoActionLayout.setVisibility(View.GONE);
            threeActionLayout.setVisibility(View.GONE);

        } else if (TextUtils.isEmpty(altButtonText)) {
            actionView.setVisibility(View.VISIBLE);
            twoActionLayout.setVisibility(View.GONE);
            threeActionLayout.setVisibility(View.GONE);

            actionView.setText(buttonText);
        } else if (TextUtils.isEmpty(thirdButtonText)) {
            actionView.setVisibility(View.GONE);
            twoActionLayout.setVisibility(View.VISIBLE);
            threeActionLayout.setVisibility(View.GONE);

            twoFirstView.setText(altButtonText);
            twoSecondView.setText(buttonText);
        } else {
            actionView.setVisibility(View.GONE);
            twoActionLayout.setVisibility(View.GONE);
            threeActionLayout.setVisibility(View.VISIBLE);

            // The three-button order is primary, third, alt, which matches the tvFirst, tvSecond
            // and tvThird cases in onClick.
            firstView.setText(buttonText);
            secondView.setText(thirdButtonText);
            thirdView.setText(altButtonText);
        }
    }

    private void findViews() {
        titleView = findViewById(R.id.tvTitleDialog);
        messageView = findViewById(R.id.tvMessageDialog);
        actionView = findViewById(R.id.tvAction);
        twoFirstView = findViewById(R.id.tvTwoFirst);
        twoSecondView = findViewById(R.id.tvTwoSecond);
        firstView = findViewById(R.id.tvFirst);
        secondView = findViewById(R.id.tvSecond);
        thirdView = findViewById(R.id.tvThird);
        twoActionLayout = findViewById(R.id.clTwoAction);
        threeActionLayout = findViewById(R.id.llThreeAction);
    }

    /**
     * Hidden buttons get the listener too, but a GONE view receives no taps.
     */
    private void setListeners() {
        actionView.setOnClickListener(this);
        twoFirstView.setOnClickListener(this);
        twoSecondView.setOnClickListener(this);
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        thirdView.setOnClickListener(this);
    }

    public CommonDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public CommonDialog setAltButtonText(String altButtonText) {
        this.altButtonText = altButtonText;
        return this;
    }

    public CommonDialog setMessageSpannable(SpannableStringBuilder messageSpannable) {
        this.messageSpannable = messageSpannable;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Mapping: tvAction, tvTwoSecond and tvFirst call onPrimaryClick, tvTwoFirst and tvThird
        // call onAltClick, and tvSecond calls onThirdClick.
        switch (view.getId()) {
            case R.id.tvAction:
                if (listener != null) {
                    listener.onPrimaryClick();
                }
                break;
            case R.id.tvTwoFirst:
                if (listener != null) {
                    listener.onAltClick();
                }
                break;
            case R.id.tvTwoSecond:
                if (listener != null) {
                    listener.onPrimaryClick();
                }
                break;
            case R.id.tvFirst:
                if (listener != null) {
                    listener.onPrimaryClick();
                }
                break;
            case R.id.tvSecond:
                if (listener != null) {
                    listener.onThirdClick();
                }
                break;
            case R.id.tvThird:
                if (listener != null) {
                    listener.onAltClick();
                }
                break;
        }
        // Runs after every click, even when no listener is set, so any button closes the dialog.
        dismiss();
    }

    // region html text
    public void setHtmlText(TextView textView, String text) {
        Spanned sp = Html.fromHtml(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(sp);
        URLSpan[] urls = builder.getSpans(0, sp.length(), URLSpan.class);
        for (URLSpan url : urls) {
            replaceUrlSpan(builder, url);
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The new span copies the old span's start, end and flags, so the link keeps its range. The
     * URLSpan is removed because it is itself clickable and would also fire on a tap.
     */
    public void replaceUrlSpan(SpannableStringBuilder builder, URLSpan urlSpan) {
        int start = builder.getSpanStart(urlSpan);
        int end = builder.getSpanEnd(urlSpan);
        int flags = builder.getSpanFlags(urlSpan);

        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // The listener field is read when the link is tapped, not when the span is built.
                if (listener != null) {
                    listener.onLinkClick(urlSpan.getURL());
                }
            }
        };

        builder.setSpan(clickable, start, end, flags);
        builder.removeSpan(urlSpan);
    }
    // endregion

    public CommonDialog setTitleText(String titleText) {
        this.title = titleText;
        return this;
    }
}
