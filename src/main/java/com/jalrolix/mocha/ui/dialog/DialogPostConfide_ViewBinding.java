/*
 * Links DialogPostConfide's four view fields to the views with the matching ids in source, and
 * clears them on unbind. Each lookup raises an error naming the field when the view is missing or
 * of another type. unbind nulls the fields and drops the target, so calling it twice throws
 * IllegalStateException.
 */
package com.jalrolix.mocha.ui.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class DialogPostConfide_ViewBinding implements Unbinder {

    private DialogPostConfide target;

    @UiThread
    public DialogPostConfide_ViewBinding(DialogPostConfide target, View source) {
        this.target = target;

        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", AppCompatTextView.class);
        // The field tvTitleToolbar is bound to the id txtTitleToolbar; it is the id, not the field
        // name, that has to exist in the layout.
        target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.txtTitleToolbar, "field 'tvTitleToolbar'", AppCompatTextView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", RoundTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DialogPostConfide target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.tvTitleToolbar = null;
        target.btnDone = null;
        target.mRecyclerView = null;
    }
}
