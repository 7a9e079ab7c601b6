/*
 * Binds the film detail screen's views into a FilmDetailFragment and clears them on unbind. Six
 * views are required and throw when absent. The one-tab container, the line below the tabs and the
 * ad template may be missing from the layout and are then left null, so code using them must check
 * for null. unbind nulls all nine fields and throws if it is called twice.
 */
package com.jalrolix.mocha.module.movie.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.vtm.adslib.template.TemplateView;

public class FilmDetailFragment_ViewBinding implements Unbinder {
    private FilmDetailFragment target;

    @UiThread
    public FilmDetailFragment_ViewBinding(FilmDetailFragment target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
        target.recFilmInfo = Utils.findRequiredViewAsType(source, R.id.rec_film_info, "field 'recFilmInfo'", RecyclerView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", AppCompatImageView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // Plain findViewById is used here, so these two fields stay null when the layout lacks the
        // view, and no type check is made.
        target.layoutOneTab = source.findViewById(R.id.layout_one_tab);
        target.lineBelowTab = source.findViewById(R.id.line_below_tab);
        // Optional lookup: the field is null when the layout has no ad view, but a view of the
        // wrong type still fails.
        target.layout_ads = Utils.findOptionalViewAsType(source, R.id.layout_ads, "field 'layout_ads'", TemplateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is copied and then cleared first, so a repeated call finds null and throws
        // instead of nulling the fields again.
        FilmDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.recFilmInfo = null;
        target.ivClose = null;
        target.mTabLayout = null;
        target.appBarLayout = null;
        target.viewPager = null;
        target.layoutOneTab = null;
        target.lineBelowTab = null;
        target.layout_ads = null;
    }
}
