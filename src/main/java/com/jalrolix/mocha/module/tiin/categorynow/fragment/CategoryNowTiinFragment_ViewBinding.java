/*
 * Connects CategoryNowTiinFragment's ButterKnife fields and click methods to views in the inflated
 * layout, and undoes this in unbind. The constructor looks up each required view, failing if an id
 * is absent, assigns the fields and installs click listeners for back and search. It keeps those
 * listener views so unbind can detach them. noDataView and failedView are not bound here.
 */
package com.jalrolix.mocha.module.tiin.categorynow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.tiin.base.BaseFragment_ViewBinding;

public class CategoryNowTiinFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CategoryNowTiinFragment target;

  private View viewBtnBack;

  /**
   * Kept only so unbind can remove the search listener, since ivSearch has no field in the
   * fragment.
   */
  private View viewIvSearch;

  @UiThread
  public CategoryNowTiinFragment_ViewBinding(final CategoryNowTiinFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another too quickly, so
    // a double tap runs onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    target.recyclerViewCate = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerViewCate'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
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
    CategoryNowTiinFragment target = this.target;
    // target doubles as the bound flag: once it is set to null, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.recyclerViewCate = null;
    target.tvTitle = null;
    target.loadingView = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;

    // The base binding clears its own fields last, after this class's views are released.
    super.unbind();
  }
}
