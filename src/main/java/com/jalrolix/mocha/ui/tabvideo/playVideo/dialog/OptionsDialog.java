package com.jalrolix.mocha.ui.tabvideo.playVideo.dialog;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.ui.dialog.BottomSheetMenuDialog;
import com.jalrolix.mocha.ui.dialog.OnOptionClickListener;

import java.util.ArrayList;

/**
 * The video and movie screens' option sheet: a bottom menu of ContextMenuItem entries; choosing
 * one reports its code and tag to the option listener and closes the sheet.
 */
public class OptionsDialog extends BottomSheetMenuDialog {

    public OptionsDialog(BaseSlidingFragmentActivity activity, boolean cancelable) {
        super(activity, cancelable);
    }

    /**
     * The sheet is a plain list without a title row, so there is no title to hide or show.
     */
    public OptionsDialog setHasTitle(boolean hasTitle) {
        return this;
    }

    public OptionsDialog setItems(ArrayList items) {
        setMenuItems(items);
        return this;
    }

    public OptionsDialog setOnOptionClickListener(OnOptionClickListener listener) {
        setItemListener((code, entry) -> {
            if (listener != null) listener.onOptionClick(code, entry);
        });
        return this;
    }
}
