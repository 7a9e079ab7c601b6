/*
 * Fills the fragment's three list-screen views from the inflated root after the base binding has
 * run, and clears them again in unbind.
 */
package com.jalrolix.mocha.module.melvarex.MostNews.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment_ViewBinding;

public class MostNewsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private MostNewsFragment target;

    @UiThread
    public MostNewsFragment_ViewBinding(MostNewsFragment target, View source) {
        // The base binding fills the inherited fields first.
        super(target, source);

        this.target = target;

        // Each lookup throws if the layout lacks the id, naming the field in the message, so a
        // missing view fails at bind time rather than later.
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.imvMoveTop = Utils.findRequiredViewAsType(source, R.id.imvMoveTop, "field 'imvMoveTop'", ImageView.class);
    }

    @Override
    public void unbind() {
        MostNewsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        this.target = null;

        target.loadingView = null;
        target.recyclerView = null;
        target.imvMoveTop = null;

        // The base class clears its own fields only after this class has cleared its fields.
        super.unbind();
    }
}
