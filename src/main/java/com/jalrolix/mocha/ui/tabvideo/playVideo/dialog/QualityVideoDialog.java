package com.jalrolix.mocha.ui.tabvideo.playVideo.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Abstract, so it is never built directly; the base constructor is handed a null context.
 */
public abstract class QualityVideoDialog extends BottomSheetDialog {
    protected QualityVideoDialog() {
        super(null);
    }
}
