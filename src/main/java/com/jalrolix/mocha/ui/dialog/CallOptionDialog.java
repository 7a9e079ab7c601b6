/*
 * Shows a full-screen, title-less menu of call options for one chat thread and reports the tapped
 * option to a context-menu listener, passing that thread along. onCreate inflates the layout,
 * finds the option rows and calls bindClicks, which routes every row to onClick. onClick forwards
 * the choice and then closes the dialog. The video row is hidden right after it is found, so only
 * the free and out rows can be tapped.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.DialogManager;

public class CallOptionDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the choice; each row maps to a different one of its three methods rather than to
     * one shared callback.
     */
    protected DialogManager.ContextMenuListener callListener;
    protected ChatThread thread;
    private LinearLayout freeOption;
    private LinearLayout outOption;
    private LinearLayout videoOption;

    public CallOptionDialog(BaseSlidingFragmentActivity activity, ChatThread thread, DialogManager.ContextMenuListener callListener) {
        super(activity, R.style.DialogFullscreen);
        this.callListener = callListener;
        this.thread = thread;
        setCancelable(true);
    }

    /**
     * Must run after onCreate has found the rows; before that the fields are null.
     */
    private void bindClicks() {
        this.freeOption.setOnClickListener(this);
        this.outOption.setOnClickListener(this);
        this.videoOption.setOnClickListener(this);
    }

    /**
     * Free maps to onItemDismissed, out to onItemLongPressed and video to onItemSelected;
     * whichever row was tapped, the dialog is dismissed after the listener has run.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_call_option_free:
                this.callListener.onItemDismissed(this.thread);
                break;
            case R.id.popup_call_option_out:
                this.callListener.onItemLongPressed(this.thread);
                break;
            case R.id.popup_call_option_video:
                this.callListener.onItemSelected(this.thread);
                break;
        }
        dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_fragment_call_option);
        this.freeOption = (LinearLayout) findViewById(R.id.popup_call_option_free);
        this.outOption = (LinearLayout) findViewById(R.id.popup_call_option_out);
        this.videoOption = (LinearLayout) findViewById(R.id.popup_call_option_video);
        this.videoOption.setVisibility(View.GONE);
        bindClicks();
    }

    public void onStart() {
        super.onStart();
    }

}
