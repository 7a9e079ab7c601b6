/*
 * Looks up MainNewsDetailFragment's header, category label, close and more buttons, pager and five
 * indicator lines in the inflated layout. Close and back taps are sent to onNavCloseClick and
 * onNavBackClick through debounced listeners. unbind clears each field and listener once and then
 * lets the base binding clear its own.
 */
package com.jalrolix.mocha.module.newdetails.MainDetailNews.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment_ViewBinding;

public class MainNewsDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
    private MainNewsDetailFragment target;

    private View viewClose;
    private View viewBack;

    @UiThread
    public MainNewsDetailFragment_ViewBinding(final MainNewsDetailFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rlHeader = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'rlHeader'", RelativeLayout.class);
        target.tvCategoryNew = Utils.findRequiredViewAsType(source, R.id.tv_category_new, "field 'tvCategoryNew'", TextView.class);
        // Close is both a field and a click target. It is looked up once, kept in viewClose for
        // unbind, and cast for the field.
        viewClose = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onNavCloseClick'");
        target.btnClose = Utils.castView(viewClose, R.id.btnClose, "field 'btnClose'", ImageView.class);

        viewClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNavCloseClick();
            }
        });

        target.ivMore = Utils.findRequiredViewAsType(source, R.id.button_option, "field 'ivMore'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.tab_view_pager, "field 'viewPager'", ViewPager.class);

        // line1 and line3 take their ids from ButterKnife's R class while the other lines use the
        // app's R. Each id must still be present in this layout, or findRequiredView throws.
        target.line1 = Utils.findRequiredView(source, butterknife.R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, butterknife.R.id.line3, "field 'line3'");
        target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
        target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");

        // Back is only a click target with no field, so only its view is kept so that unbind can
        // remove the listener.
        viewBack = Utils.findRequiredView(source, R.id.btnBack, "method 'onNavBackClick'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNavBackClick();
            }
        });

    }

    @Override
    public void unbind() {
        MainNewsDetailFragment target = this.target;
        // target is nulled right after this check, so a repeated unbind fails here instead of
        // touching cleared views.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.rlHeader = null;
        target.tvCategoryNew = null;
        target.btnClose = null;
        target.ivMore = null;
        target.viewPager = null;

        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.line4 = null;
        target.line5 = null;

        // Clearing both listeners releases the anonymous classes' captured reference to the
        // fragment.
        viewClose.setOnClickListener(null);
        viewClose = null;

        viewBack.setOnClickListener(null);
        viewBack = null;

        super.unbind();
    }
}
