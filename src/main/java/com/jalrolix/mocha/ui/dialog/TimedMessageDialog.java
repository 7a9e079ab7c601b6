/*
 * Lets the user pick a message timer from five fixed choices in a wheel picker inside an
 * expandable bottom sheet. The constructor inflates the sheet, fills the wheel, and preselects it
 * from the thread's current read time. show displays the sheet, which expands itself when shown.
 * Confirm converts the wheel index to seconds with indexToSeconds, which must stay the inverse of
 * secondsToIndex and match the order of options. Both dismiss paths clear the activity and
 * listener references. After dismiss() has done its work, timerDialog is null and show does
 * nothing, so each instance is single-use.
 */
package com.jalrolix.mocha.ui.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.ui.ExpandableBottomSheetDialog;
import com.jalrolix.mocha.ui.WheelView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class TimedMessageDialog {

    private static final String TAG = "g";

    static String logTag() {
        return TAG;
    }

    BaseSlidingFragmentActivity activity;
    ExpandableBottomSheetDialog timerDialog;
    TimerSelectListener listener;
    ChatThread config;

    TextView confirmButton;
    WheelView wheelPicker;

    /**
     * Set when the sheet expands on show and cleared on every dismissal.
     */
    private boolean expanded = false;

    ArrayList options = new ArrayList();

    /**
     * A null activity means the dialog is already dismissed, so late clicks are ignored. The
     * default branch dismisses for any other view this listener is attached to.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.btnSetTimer:
                    int seletedIndex = wheelPicker.getSeletedIndex();
                    listener.onTimerSelected(indexToSeconds(seletedIndex));
                    dismiss();
                    break;
                default:
                    dismiss();
            }
        }
    };

    /**
     * Maps a wheel index to seconds: 1 gives 10, 2 gives 60, 3 gives 3600, 4 gives 86400; 0 or any
     * other index gives 0, which is the "off" entry.
     */
    private int indexToSeconds(int seletedIndex) {
        switch (seletedIndex) {
            case 1: return 10;
            case 2: return 60;
            case 3: return 3600;
            case 4: return 86400;
        }
        return 0;
    }

    public TimedMessageDialog(BaseSlidingFragmentActivity activity, ChatThread config, TimerSelectListener listener) {
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_set_timer_message, null, false);
        this.config = config;
        this.timerDialog = new ExpandableBottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        this.timerDialog.setContentView(sheetView);
        // Forces the sheet fully open on show. Any failure, such as a missing container view, is
        // logged and the sheet stays in its default state.
        this.timerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    FrameLayout bottomSheet = (FrameLayout) timerDialog.findViewById(com.appsflyer.R.id.design_bottom_sheet);
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                    timerDialog.setExpanded(true);
                    expanded = true;
                } catch (Exception ex) {
                    Logger.logThrowable(logTag(), "show: Can not expand", ex);
                }
            }
        });
        this.timerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the references whatever closed the sheet, so a later click hits the
                // null-activity guard.
                TimedMessageDialog.this.activity = null;
                TimedMessageDialog.this.listener = null;
                expanded = false;
            }
        });
        // activity must be assigned before the options are built, because they read strings
        // through this.activity.
        this.activity = activity;
        this.listener = listener;

        this.confirmButton = sheetView.findViewById(R.id.btnSetTimer);
        this.wheelPicker = sheetView.findViewById(R.id.pickerTimer);
        this.confirmButton.setOnClickListener(clickListener);

        // Order matters: the list position of each entry is the index used by indexToSeconds and
        // secondsToIndex.
        this.options.add(this.activity.getString(R.string.timed_msg_off));
        this.options.add(this.activity.getString(R.string.timed_msg_10s));
        this.options.add(this.activity.getString(R.string.timed_msg_1minute));
        this.options.add(this.activity.getString(R.string.timed_msg_1hour));
        this.options.add(this.activity.getString(R.string.timed_msg_1day));

        this.wheelPicker.setItems(options);
        this.wheelPicker.setOffset(1);

        // Preselects the wheel from the thread's stored read time.
        this.wheelPicker.setSeletion(secondsToIndex(config.getReadTimeSeconds()));
    }

    /**
     * Returns early when already dismissed or when the activity is finishing; in that case the
     * sheet is not dismissed through this method.
     */
    public void dismiss() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (timerDialog != null) {
            timerDialog.dismiss();
            timerDialog = null;
        }
        listener = null;
        activity = null;
        expanded = false;
    }

    public void show() {
        if (timerDialog != null) {
            timerDialog.show();
        }
    }

    /**
     * Inverse of indexToSeconds: 60 gives 2, for example. Any value not in the table, such as 30,
     * gives 0, so the wheel then shows "off".
     */
    private int secondsToIndex(int readTimeSeconds) {
        switch (readTimeSeconds) {
            case 10: return 1;
            case 60: return 2;
            case 3600: return 3;
            case 86400: return 4;
            default:return 0;
        }
    }

    public interface TimerSelectListener {
        void onTimerSelected(int secondsSelected);

    }
}
