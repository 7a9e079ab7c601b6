/*
 * Binds the progress wheel from the dialog's layout into DialogEmptyLoading.progressLoading and
 * clears that field again on unbind, which throws if called a second time.
 */
package com.jalrolix.mocha.module.loyalty.widget;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class DialogEmptyLoading_ViewBinding implements Unbinder {
    private DialogEmptyLoading target;

    @UiThread
    public DialogEmptyLoading_ViewBinding(DialogEmptyLoading target, View source) {
        this.target = target;
        // The lookup is required, so a layout without progress_wheel fails here rather than
        // leaving the field null.
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        DialogEmptyLoading target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.progressLoading = null;
    }
}
