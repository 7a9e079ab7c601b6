/*
 * Shows a confirmation dialog with a title, a message, a "say again" checkbox and two text
 * buttons, whose texts come from string resource ids. The setters only store ids and the listener.
 * onCreate inflates the layout, binds the views through ButterKnife and applies the stored ids, so
 * ids must be set before the dialog is first shown. Button clicks and checkbox changes go to an
 * optional Listener, and any click on either button also dismisses the dialog.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.halotel.superapp.R;

public class NotifyUploadVideoOnMediaDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.checkbox_say_again)
    CheckBox checkboxSayAgain;
    @BindView(R.id.tv_negative)
    TextView tvNegative;
    @BindView(R.id.tv_positive)
    TextView tvPositive;

    /**
     * Resource ids default to 0. TextView.setText(int) with 0 throws Resources.NotFoundException,
     * so each of the five ids needs a setter call before show.
     */
    private int titleRes;
    private int messageRes;
    private int sayAgainRes;
    private int positiveRes;
    private int negativeRes;
    private Listener listener;
    /**
     * Forwards the checkbox's new state unchanged; with no listener set, the change is ignored.
     */
    private CompoundButton.OnCheckedChangeListener checkboxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (listener != null) {
                listener.onSayAgainChanged(isChecked);
            }
        }
    };
    /**
     * Shared by both buttons, with the button picked by reference comparison against the bound
     * views.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (v == tvNegative) {
                    listener.onNegativeClick();
                } else if (v == tvPositive) {
                    listener.onPositiveClick();
                }
            }
            // Dismissal happens whether or not a listener is set, and after the callback has run.
            dismiss();
        }
    };

    public NotifyUploadVideoOnMediaDialog(@NonNull Context context) {
        super(context);
    }

    public void setMessageRes(int messageRes) {
        this.messageRes = messageRes;
    }

    public void setNegativeRes(int negativeRes) {
        this.negativeRes = negativeRes;
    }

    public void setPositiveRes(int positiveRes) {
        this.positiveRes = positiveRes;
    }

    public void setSayAgainRes(int sayAgainRes) {
        this.sayAgainRes = sayAgainRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_upload_video_on_media);

        // Binding a Dialog looks views up in its window, so this has to follow setContentView.
        ButterKnife.bind(this);

        tvTitle.setText(titleRes);
        tvMessage.setText(messageRes);
        tvNegative.setText(negativeRes);
        tvPositive.setText(positiveRes);
        checkboxSayAgain.setText(sayAgainRes);

        tvNegative.setOnClickListener(clickListener);
        tvPositive.setOnClickListener(clickListener);
        checkboxSayAgain.setOnCheckedChangeListener(checkboxListener);
    }

    /**
     * Receives button outcomes and the raw checkbox state; the caller decides how "say again" is
     * stored.
     */
    public interface Listener {
        void onNegativeClick();

        void onPositiveClick();

        void onSayAgainChanged(boolean isSayAgain);
    }
}
