/*
 * Binds the fragment's RecyclerView from the inflated view on top of the base setting-fragment
 * bindings, failing at once if no view has that id. unbind clears the RecyclerView and the base
 * bindings, and throws if it is called a second time.
 */
package com.jalrolix.mocha.fragment.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class NoteMessageFragment_ViewBinding extends BaseSettingFragment_ViewBinding {
    private NoteMessageFragment target;

    @UiThread
    public NoteMessageFragment_ViewBinding(NoteMessageFragment target,

                                           View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_setting, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NoteMessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}
