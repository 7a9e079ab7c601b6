/*
 * Binds the configuration fragment's views and click handlers to the inflated layout, and undoes
 * this on unbind. The constructor looks up the back button, title and recycler view, and fails if
 * a required view is missing. It wires the back and info views to onClickBack and onClickInfo
 * through debouncing listeners. unbind clears the fields and listeners, and throws if it is called
 * a second time.
 */
package com.jalrolix.mocha.module.tiin.configtiin.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.tiin.base.BaseFragment_ViewBinding;

public class ConfigTiinFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ConfigTiinFragment target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View viewBtnBack;

    private View viewIvInfo;

    @UiThread
    public ConfigTiinFragment_ViewBinding(final ConfigTiinFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // One lookup serves both the field and the click handler; the description text is used in
        // the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClickBack'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
        viewBtnBack = view;
        // The debouncing listener drops a click that follows another too closely, so onClickBack
        // does not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.recyclerConfig = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerConfig'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_info, "method 'onClickInfo'");
        viewIvInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickInfo();
            }
        });
    }

    @Override
    public void unbind() {
        ConfigTiinFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvTitle = null;
        target.recyclerConfig = null;

        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewIvInfo.setOnClickListener(null);
        viewIvInfo = null;

        // The base class bindings are released last, after this class's own fields and listeners.
        super.unbind();
    }
}
