/*
 * Shows a full-screen, non-cancelable popup with an optional close icon, a header image, a title,
 * a description and up to three buttons. Callers set content through chained setters on a new
 * instance and then show it; onCreate inflates the layout, binds the views, copies the stored
 * fields into them once, and wires the click handlers. Every click dismisses the popup first, and
 * the positive button then calls the ConfirmListener given with its label.
 */
package com.jalrolix.mocha.ui.dialog;

import image.ImageLoader;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

public class LuckyWheelDialog extends Dialog implements View.OnClickListener {

    /**
     * Tag passed to Logger.d in onStop.
     */
    private static final String TAG = "l0";
    private ApplicationController app;
    /**
     * Fixed at construction: true hides the close icon, so the popup can then close only through
     * its buttons.
     */
    private boolean closeHidden = false;
    private BaseSlidingFragmentActivity activity;
    /**
     * -1 means no icon; any other value is a drawable resource that refreshViews shows in place of
     * imageUrl.
     */
    private int iconResId = -1;
    /**
     * Called by a positive-button click with no null check, so it must be non-null whenever
     * positiveText is non-empty.
     */
    private ConfirmListener listener;
    private String title;
    private String description;
    private String imageUrl;
    private String positiveText;
    private String negativeText;
    private String neutralText;

    private ImageView closeButton;
    private ImageView headerImage;
    private TextView titleView;
    private TextView descriptionView;
    private Button negativeButton;
    private Button neutralButton;
    private Button positiveButton;


    public LuckyWheelDialog(BaseSlidingFragmentActivity activity) {
        super(activity, R.style.DialogFullscreen);
        this.activity = activity;
        this.app = (ApplicationController) activity.getApplication();
        this.closeHidden = false;
        // Back presses and outside touches do not close the popup.
        setCancelable(false);
    }
    public LuckyWheelDialog(BaseSlidingFragmentActivity activity, boolean closeHidden) {
        super(activity, R.style.DialogFullscreen);
        this.activity = activity;
        this.app = (ApplicationController) activity.getApplication();
        this.closeHidden = closeHidden;
        setCancelable(false);
    }

    /**
     * Runs once from onCreate after bindViews. Each optional view is shown only when its backing
     * field has content and is hidden otherwise, so unset fields leave no empty gaps.
     */
    private void refreshViews() {
        // A null or empty description becomes a single space, so the description view always
        // receives non-empty text.
        if (description == null || description.equals("")) {
            description = " ";
        }
        if (closeHidden) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        // header icon
        if (iconResId != -1) {
            headerImage.setVisibility(View.VISIBLE);
            headerImage.setImageDrawable(ContextCompat.getDrawable(app, iconResId));
            ImageLoader.getInstance(app).clearImage(headerImage);
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                headerImage.setVisibility(View.GONE);
                ImageLoader.getInstance(app).clearImage(headerImage);
            } else {
                headerImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(app).displayImageOnly(headerImage, imageUrl);
            }
        }

        // Without a title the description is drawn in black; with a title it turns gray.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            descriptionView.setTextColor(ContextCompat.getColor(app, R.color.text_black));
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            descriptionView.setTextColor(ContextCompat.getColor(app, R.color.text_gray));
        }

        descriptionView.setText(description);

        // A button appears only if its label is non-empty, so a null label hides it.
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
        }

        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(neutralText);
        }

        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
        }
    }


    /**
     * Needs the content view already set, so it runs after setContentView in onCreate and before
     * anything else touches these fields.
     */
    private void bindViews() {
        this.closeButton = findViewById(R.id.popup_lw_ic_close);
        this.headerImage = findViewById(R.id.popup_lw_header_image);
        this.titleView = findViewById(R.id.popup_lw_title);
        this.descriptionView = findViewById(R.id.popup_lw_desc);
        this.negativeButton = findViewById(R.id.popup_lw_negative_button);
        this.neutralButton = findViewById(R.id.popup_lw_neutral_button);
        this.positiveButton = findViewById(R.id.popup_lw_positive_button);
    }


    /**
     * Each setter only stores its value and returns this for chaining. The fields are read only in
     * refreshViews, which runs from onCreate, so values set after the popup is first created do
     * not reach the views.
     */
    public LuckyWheelDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public LuckyWheelDialog setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    /**
     * The label and the callback go together: a non-empty label shows the positive button, and
     * clicking it runs this listener.
     */
    public LuckyWheelDialog setPositiveAction(String positiveText, ConfirmListener listener) {
        this.positiveText = positiveText;
        this.listener = listener;
        return this;
    }

    public LuckyWheelDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onClick(View view) {
        // The popup closes before the switch runs, whichever view was clicked.
        this.dismiss();

        switch (view.getId()) {
            case R.id.popup_lw_ic_close:
                this.dismiss();
                break;
            case R.id.popup_lw_negative_button:
                // No negative action can be set; the button stays hidden since no negative text is set.
                throw null;
            case R.id.popup_lw_positive_button:
                // The listener runs after the dismiss above, so it acts on a popup that is already
                // closing.
                listener.onConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_lucky_wheel);

        bindViews();
        refreshViews();
        setListeners();
    }

    @Override
    protected void onStop() {
        Logger.d(TAG, "onStop");
        super.onStop();
    }

    private void setListeners() {
        this.negativeButton.setOnClickListener(this);
        this.neutralButton.setOnClickListener(this);
        this.positiveButton.setOnClickListener(this);

        this.closeButton.setOnClickListener(this);

        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Callback for the positive button, run after the popup has been dismissed.
     */
    public interface ConfirmListener {
        public void onConfirm();
    }

}
