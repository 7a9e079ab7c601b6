/*
 * Wires TabTiinFragment's view fields and click handlers to the views of its inflated layout with
 * ButterKnife, and undoes the wiring in unbind. The constructor looks up each required view by id,
 * failing if the layout lacks one, and assigns it to the fragment's field or attaches a click
 * listener that calls the matching fragment method. The clickable views are kept so unbind can
 * detach their listeners. unbind works only once: it clears the fragment's fields and listeners,
 * then lets the base binding clean up.
 */
package com.jalrolix.mocha.module.tiin.maintiin.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.tiin.base.BaseFragment_ViewBinding;

public class TabTiinFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private TabTiinFragment target;

    /**
     * Kept only so unbind can remove the listeners it set.
     */
    private View viewBtnConfig;
    private View viewIvBack;
    private View viewIvSearch;

    @UiThread
    public TabTiinFragment_ViewBinding(final TabTiinFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // ivBack is both a field and a click source, so it is cast for the field and also given a
        // listener.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener filters out rapid repeat taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvTabName = Utils.findRequiredViewAsType(source, R.id.tv_tab_name, "field 'tvTabName'", TextView.class);
        target.headerController = Utils.findRequiredViewAsType(source, R.id.headerController, "field 'headerController'", RelativeLayout.class);
        target.vStub = Utils.findRequiredViewAsType(source, R.id.vStub, "field 'vStub'", ViewStub.class);
        // The search and config buttons get click listeners only, with no fragment fields.
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClickSearch'");
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnConfig, "method 'onClickConfig'");
        viewBtnConfig = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConfig();
            }
        });
    }

    @Override
    public void unbind() {
        TabTiinFragment target = this.target;
        // A second unbind throws, since the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTabName = null;
        target.headerController = null;
        target.vStub = null;

        // Removing the listeners keeps the views from holding on to the fragment after unbinding.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewBtnConfig.setOnClickListener(null);
        viewBtnConfig = null;

        // The base binding is cleared last, after this class's own fields.
        super.unbind();
    }
}
