/*
 * Connects CategoryNewsFragment to its inflated layout through ButterKnife. The constructor fills
 * five view fields and hooks back and search to onBackClick and clickSearch, and unbind undoes
 * each step once.
 */
package com.jalrolix.mocha.module.melvarex.CategoryNews.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment_ViewBinding;

public class CategoryNewsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CategoryNewsFragment target;

  private View btnBackView;

  private View ivSearchView;

  @UiThread
  public CategoryNewsFragment_ViewBinding(final CategoryNewsFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws when an id is missing from source, so every id here must exist in
    // the layout.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llCheckView = Utils.findRequiredViewAsType(source, R.id.ll_check_view, "field 'llCheckView'", LinearLayout.class);
    target.scNew = Utils.findRequiredViewAsType(source, R.id.sc_new, "field 'scNew'", SwitchCompat.class);
    View view;
    // Kept in fields so unbind can clear these listeners.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBackClick'");
    btnBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive just after one it handled, so a fast
    // double tap goes back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "method 'clickSearch'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryNewsFragment target = this.target;
    // target doubles as the bound flag: it is cleared on the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.llCheckView = null;
    target.scNew = null;

    // Clearing the listeners drops the views' hold on the captured fragment; super.unbind runs
    // last.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;

    super.unbind();
  }
}
