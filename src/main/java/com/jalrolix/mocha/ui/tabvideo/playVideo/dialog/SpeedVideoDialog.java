/*
 * Abstract bottom sheet dialog whose single no-argument constructor subclasses must use.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class SpeedVideoDialog extends BottomSheetDialog {
    protected SpeedVideoDialog() {
        super(null);
    }
}
