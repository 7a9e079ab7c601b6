/*
 * Binds the security home screen's header, titles, description, scan button, list, icon and two
 * loading views from a root view into a SecurityFragment. Clicks on the back arrow, the scan
 * button and three tab views are routed to the fragment's onViewClicked. Clickable views are kept
 * in private fields so unbind can detach their listeners after it nulls the fragment's fields; the
 * tabs are held only here. unbind may run once, and a second call throws.
 */
package com.jalrolix.mocha.module.security.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;
import com.jalrolix.mocha.ui.view.HeaderFrameLayout;

public class SecurityFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null so that a repeated call can be detected.
   */
  private SecurityFragment target;

  private View ivBackView;
  private View btnScanView;
  private View tabSecurityCenterView;
  private View tabSpamView;
  private View tabFirewallView;

  @UiThread
  public SecurityFragment_ViewBinding(final SecurityFragment target, View source) {
    this.target = target;

    View view;
    target.headerController =
        Utils.findRequiredViewAsType(source, R.id.headerController, "field 'headerController'", LinearLayout.class);
    target.headerTop = Utils.findRequiredViewAsType(source, R.id.headerTop, "field 'headerTop'", HeaderFrameLayout.class);
    target.bgHeader = Utils.findRequiredView(source, R.id.bgHeader, "field 'bgHeader'");
    // Views that are both a field and a click target are first found as plain Views and then cast
    // with castView, which throws if the view is not of the requested class.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.statusBarHeight = Utils.findRequiredView(source, R.id.statusBarHeight, "field 'statusBarHeight'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle2'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_scan, "field 'btnScan' and method 'onViewClicked'");
    target.btnScan = Utils.castView(view, R.id.button_scan, "field 'btnScan'", TextView.class);
    btnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The icon id comes from the butterknife library's R class rather than the app's, matching the
    // fragment's own binding.
    target.ivIcon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'ivIcon'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.loadingVulnerability = Utils.findRequiredView(source, R.id.loading_vulnerability, "field 'loadingVulnerability'");
    // The three tabs are only click targets: each view is kept in a private field but is never
    // assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.tab_security_center, "method 'onViewClicked'");
    tabSecurityCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_spam, "method 'onViewClicked'");
    tabSpamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_firewall, "method 'onViewClicked'");
    tabFirewallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SecurityFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the reference first makes a second unbind fail the check above.
    this.target = null;

    target.headerController = null;
    target.headerTop = null;
    target.bgHeader = null;
    target.ivBack = null;
    target.statusBarHeight = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.tvDesc = null;
    target.btnScan = null;
    target.recyclerView = null;
    target.ivIcon = null;
    target.loadingView = null;
    target.loadingVulnerability = null;

    // Listeners are cleared through the private copies; the tab views have no fragment field, so
    // these copies are the only way to reach them.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;
    tabSecurityCenterView.setOnClickListener(null);
    tabSecurityCenterView = null;
    tabSpamView.setOnClickListener(null);
    tabSpamView = null;
    tabFirewallView.setOnClickListener(null);
    tabFirewallView = null;
  }
}
