/*
 * Connects the fragment's fields to its layout and wires its clicks, extending the base fragment
 * binding. The constructor looks up tvTitle, recycler_view and loadingView for the fragment and
 * routes btnBack and ivSearch clicks to onClickBack and onItemClickSearch. unbind undoes all of
 * this and may run only once.
 */
package com.jalrolix.mocha.module.tiin.category.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.tiin.base.BaseFragment_ViewBinding;

public class CategoryTiinFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Held only until unbind; a null value marks the bindings as already cleared.
     */
    private CategoryTiinFragment target13;

    private View viewBtnBack;
    private View viewIvSearch;

    @UiThread
    public CategoryTiinFragment_ViewBinding(final CategoryTiinFragment target, View source) {
        super(target, source);
        this.target13 = target;

        View view;
        // Each findRequired lookup throws an exception naming the field or method when the view is
        // missing or has the wrong type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.recyclerviewCategory = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerviewCategory'", RecyclerView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBack'");
        viewBtnBack = view;
        // DebouncingOnClickListener drops a click that arrives right after a previous one, so a
        // quick double tap on back or search runs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSearch, "method 'onItemClickSearch'");
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClickSearch();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target13 null and throws. The listeners are removed here before
        // super.unbind clears the base binding's own part.
        CategoryTiinFragment target = this.target13;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target13 = null;
        target.tvTitle = null;
        target.recyclerviewCategory = null;
        target.loadingView = null;
        this.viewBtnBack.setOnClickListener(null);
        this.viewBtnBack = null;
        this.viewIvSearch.setOnClickListener(null);
        this.viewIvSearch = null;
        super.unbind();
    }
}
