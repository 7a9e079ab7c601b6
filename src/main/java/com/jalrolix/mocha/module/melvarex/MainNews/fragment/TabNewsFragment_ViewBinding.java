/*
 * Binds the fragment's header, category and stub views from the inflated layout. Clicks on the
 * search, config and back views are routed to onSearchClick, onConfigClick and onViewClicked
 * through debouncing listeners. The constructor runs after the base binding, and unbind reverses
 * it by clearing each field and listener before calling the base class. The app bar and pager are
 * not bound here because they exist only after the stub is inflated.
 */
package com.jalrolix.mocha.module.melvarex.MainNews.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment_ViewBinding;

public class TabNewsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private TabNewsFragment target;

  /**
   * The three click views are kept so that unbind can remove their listeners.
   */
  private View btnSearchView;

  private View btnConfigView;

  private View ivBackView;

  @UiThread
  public TabNewsFragment_ViewBinding(final TabNewsFragment target, View source) {
    // The base binding runs first.
    super(target, source);

    this.target = target;

    // Required lookups throw IllegalStateException naming the field when the layout lacks the id,
    // so a missing or renamed view fails at bind time.
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btnSwitch, "field 'btnSwitch'", Switch.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'btnSearch' and method 'onSearchClick'");
    target.btnSearch = Utils.castView(view, R.id.iv_search, "field 'btnSearch'", ImageView.class);
    btnSearchView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfig, "field 'btnConfig' and method 'onConfigClick'");
    target.btnConfig = Utils.castView(view, R.id.btnConfig, "field 'btnConfig'", ImageView.class);
    btnConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfigClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.headerController = Utils.findRequiredViewAsType(source, R.id.headerController, "field 'headerController'", LinearLayout.class);
    target.llRecyclerCategory = Utils.findRequiredViewAsType(source, R.id.ll_recycler_category, "field 'llRecyclerCategory'", LinearLayout.class);
    target.ivMenuCategory = Utils.findRequiredViewAsType(source, R.id.ic_menu_category, "field 'ivMenuCategory'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvNewHome = Utils.findRequiredViewAsType(source, R.id.tv_new_home, "field 'tvNewHome'", TextView.class);
    target.tvNewHot = Utils.findRequiredViewAsType(source, R.id.tv_new_hot, "field 'tvNewHot'", TextView.class);
    // The stub is bound before inflation; initViewStub inflates it later.
    target.vStub = Utils.findRequiredViewAsType(source, R.id.vStub, "field 'vStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    TabNewsFragment target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSwitch = null;
    target.btnSearch = null;
    target.btnConfig = null;
    target.ivBack = null;
    target.headerController = null;
    target.llRecyclerCategory = null;
    target.ivMenuCategory = null;
    target.recyclerView = null;
    target.tvNewHome = null;
    target.tvNewHot = null;
    target.vStub = null;

    // Listeners are removed so the views no longer call back into the fragment.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnConfigView.setOnClickListener(null);
    btnConfigView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    super.unbind();
  }
}
