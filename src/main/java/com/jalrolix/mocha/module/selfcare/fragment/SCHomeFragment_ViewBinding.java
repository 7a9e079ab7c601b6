/*
 * Binds views from the home fragment's inflated layout into the fragment's fields and routes
 * clicks on fourteen of those views to the fragment's handlers, then undoes both in unbind. The
 * constructor looks each view up by id in the source hierarchy, checks its type, and stores it on
 * the fragment. For every clickable view it also keeps the view in a field of this class, because
 * unbind needs those references to detach the listeners again. Thirteen listeners forward the
 * clicked view to onClick(View), and one calls onClickCancelVas() with no argument. The target
 * field is cleared in unbind and marks the binding as spent, so a second unbind throws.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.halotel.superapp.R;
import com.rd.PageIndicatorView;
import com.jalrolix.mocha.module.selfcare.widget.EnhancedWrapContentViewPager;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class SCHomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and whose handlers are called; null after unbind, which is
   * how unbind detects a repeated call.
   */
  private SCHomeFragment target;

  /**
   * Held only so unbind can remove the click listener; the fragment gets its own typed field for
   * the same view.
   */
  private View viewButtonBack;

  private View viewLayoutProfileAvatar;

  private View viewLayoutDataPlus;

  private View viewLayoutDataPackage;

  private View viewLayoutIshare;

  private View viewLayoutGiftToOther;

  private View viewLayoutFindShowroom;

  private View viewLayoutCancelVas;

  private View viewFabSupport;

  /**
   * Views such as this one are bound only for clicks and have no fragment field, so this field is
   * the only reference this class keeps to them.
   */
  private View viewInfo;

  private View viewLayoutService;

  private View viewLayoutXchange;

  private View viewLayoutGift;

  private View viewBtnKado;

  @UiThread
  public SCHomeFragment_ViewBinding(final SCHomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message that findRequiredView raises
    // when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    // castView raises an exception naming this field if the found view is not an
    // AppCompatImageView, so a changed widget type in the layout fails here at bind time.
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", AppCompatImageView.class);
    viewButtonBack = view;
    // ButterKnife's debouncing listener ignores further clicks until a re-enable runnable posted
    // to the view has run, so two very fast taps produce one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every view wired to onClick passes itself, so the fragment has to tell the sources apart
        // by the view's id.
        target.onClick(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call and needs no retained view field.
    target.logoNatcom = Utils.findRequiredViewAsType(source, R.id.logo_natcom, "field 'logoNatcom'", ImageView.class);
    target.imvAvatar = Utils.findRequiredViewAsType(source, R.id.imvAvatar, "field 'imvAvatar'", CircleImageView.class);
    target.tvContactAvatar = Utils.findRequiredViewAsType(source, R.id.tv_contact_avatar, "field 'tvContactAvatar'", AppCompatTextView.class);
    target.tvAvatarDefault = Utils.findRequiredViewAsType(source, R.id.tv_avatar_default, "field 'tvAvatarDefault'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_profile_avatar, "field 'layoutProfileAvatar' and method 'onClick'");
    target.layoutProfileAvatar = Utils.castView(view, R.id.layout_profile_avatar, "field 'layoutProfileAvatar'", RelativeLayout.class);
    viewLayoutProfileAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", AppCompatTextView.class);
    target.txtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txt_phone_number, "field 'txtPhoneNumber'", AppCompatTextView.class);
    target.layoutAccountContent = Utils.findRequiredViewAsType(source, R.id.layout_account_content, "field 'layoutAccountContent'", RelativeLayout.class);
    target.layoutMyUnitel = Utils.findRequiredViewAsType(source, R.id.layout_my_unitel, "field 'layoutMyUnitel'", RelativeLayout.class);
    // The field name and the layout id differ here, so renaming tv_phone in the layout means
    // changing this line rather than a txt_sim id.
    target.txtSim = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'txtSim'", TextView.class);
    target.viewDataPrePaid = Utils.findRequiredViewAsType(source, R.id.view_data_pre_paid, "field 'viewDataPrePaid'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_data_plus, "field 'layoutDataPlus' and method 'onClick'");
    target.layoutDataPlus = Utils.castView(view, R.id.layout_data_plus, "field 'layoutDataPlus'", LinearLayout.class);
    viewLayoutDataPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_data_package, "field 'layoutDataPackage' and method 'onClick'");
    target.layoutDataPackage = Utils.castView(view, R.id.layout_data_package, "field 'layoutDataPackage'", LinearLayout.class);
    viewLayoutDataPackage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ishare, "field 'layoutIshare' and method 'onClick'");
    target.layoutIshare = Utils.castView(view, R.id.layout_ishare, "field 'layoutIshare'", LinearLayout.class);
    viewLayoutIshare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_gift_to_other, "field 'layoutGiftToOther' and method 'onClick'");
    target.layoutGiftToOther = Utils.castView(view, R.id.layout_gift_to_other, "field 'layoutGiftToOther'", LinearLayout.class);
    viewLayoutGiftToOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutDataCredit = Utils.findRequiredViewAsType(source, R.id.layout_data_credit, "field 'layoutDataCredit'", LinearLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_find_showroom, "field 'layoutFindShowroom' and method 'onClick'");
    target.layoutFindShowroom = Utils.castView(view, R.id.layout_find_showroom, "field 'layoutFindShowroom'", LinearLayout.class);
    viewLayoutFindShowroom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Unlike the other clickable views, this one calls a no-argument handler, so the fragment
    // never receives the clicked view for it.
    view = Utils.findRequiredView(source, R.id.layout_cancel_vas, "field 'layoutCancelVas' and method 'onClickCancelVas'");
    target.layoutCancelVas = Utils.castView(view, R.id.layout_cancel_vas, "field 'layoutCancelVas'", LinearLayout.class);
    viewLayoutCancelVas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancelVas();
      }
    });
    // Bound to the layout id viewpagerSliding, and it must be an EnhancedWrapContentViewPager, not
    // a plain ViewPager, or the type check fails.
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.viewpagerSliding, "field 'bannerViewPager'", EnhancedWrapContentViewPager.class);
    target.pageIndicatorBannerView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorBannerView, "field 'pageIndicatorBannerView'", PageIndicatorView.class);
    target.layoutBanner = Utils.findRequiredViewAsType(source, R.id.layout_banner, "field 'layoutBanner'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fabSupport, "field 'fabSupport' and method 'onClick'");
    target.fabSupport = Utils.castView(view, R.id.fabSupport, "field 'fabSupport'", FloatingActionButton.class);
    viewFabSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.txtPackName = Utils.findRequiredViewAsType(source, R.id.txt_pack_name, "field 'txtPackName'", TextView.class);
    // Bound to the id txt_basic_acc despite the field name txtMainAcc.
    target.txtMainAcc = Utils.findRequiredViewAsType(source, R.id.txt_basic_acc, "field 'txtMainAcc'", TextView.class);
    target.txtProAcc = Utils.findRequiredViewAsType(source, R.id.txt_pro_acc, "field 'txtProAcc'", TextView.class);
    target.txtDataVolume = Utils.findRequiredViewAsType(source, R.id.txt_data_volume, "field 'txtDataVolume'", TextView.class);
    target.ivIpcc = Utils.findRequiredViewAsType(source, R.id.iv_ipcc, "field 'ivIpcc'", AppCompatImageView.class);
    target.llInfoPayment = Utils.findRequiredViewAsType(source, R.id.ll_info_payment, "field 'llInfoPayment'", LinearLayout.class);
    target.tvTitleTab = Utils.findRequiredViewAsType(source, R.id.tv_title_tab, "field 'tvTitleTab'", AppCompatTextView.class);
    target.bannerAds = Utils.findRequiredViewAsType(source, R.id.bannerAds, "field 'bannerAds'", FrameLayout.class);
    target.icShowBalance = Utils.findRequiredViewAsType(source, R.id.icShowBalance, "field 'icShowBalance'", AppCompatImageView.class);
    target.loadingBalance = Utils.findRequiredViewAsType(source, R.id.loadingBalance, "field 'loadingBalance'", ProgressLoading.class);
    // The description names only the method, because no fragment field is assigned for this view.
    view = Utils.findRequiredView(source, R.id.view_info, "method 'onClick'");
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_service, "method 'onClick'");
    viewLayoutService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_xchange, "method 'onClick'");
    viewLayoutXchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_gift, "method 'onClick'");
    viewLayoutGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnKado, "method 'onClick'");
    viewBtnKado = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must run at most once per binding; the fragment's views and click listeners are released here.
   */
  @Override
  public void unbind() {
    SCHomeFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as spent from this point on.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the view hierarchy, so a
    // retained fragment does not keep destroyed views alive.
    target.buttonBack = null;
    target.logoNatcom = null;
    target.imvAvatar = null;
    target.tvContactAvatar = null;
    target.tvAvatarDefault = null;
    target.layoutProfileAvatar = null;
    target.txtName = null;
    target.txtPhoneNumber = null;
    target.layoutAccountContent = null;
    target.layoutMyUnitel = null;
    target.txtSim = null;
    target.viewDataPrePaid = null;
    target.layoutDataPlus = null;
    target.layoutDataPackage = null;
    target.layoutIshare = null;
    target.layoutGiftToOther = null;
    target.layoutDataCredit = null;
    target.layoutTop = null;
    target.layoutFindShowroom = null;
    target.layoutCancelVas = null;
    target.bannerViewPager = null;
    target.pageIndicatorBannerView = null;
    target.layoutBanner = null;
    target.fabSupport = null;
    target.swipeRefreshLayout = null;
    target.txtPackName = null;
    target.txtMainAcc = null;
    target.txtProAcc = null;
    target.txtDataVolume = null;
    target.ivIpcc = null;
    target.llInfoPayment = null;
    target.tvTitleTab = null;
    target.bannerAds = null;
    target.icShowBalance = null;
    target.loadingBalance = null;

    // The anonymous listeners capture the fragment through the final target parameter, so each
    // must be removed or the views would still hold the fragment.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    viewLayoutProfileAvatar.setOnClickListener(null);
    viewLayoutProfileAvatar = null;
    viewLayoutDataPlus.setOnClickListener(null);
    viewLayoutDataPlus = null;
    viewLayoutDataPackage.setOnClickListener(null);
    viewLayoutDataPackage = null;
    viewLayoutIshare.setOnClickListener(null);
    viewLayoutIshare = null;
    viewLayoutGiftToOther.setOnClickListener(null);
    viewLayoutGiftToOther = null;
    viewLayoutFindShowroom.setOnClickListener(null);
    viewLayoutFindShowroom = null;
    viewLayoutCancelVas.setOnClickListener(null);
    viewLayoutCancelVas = null;
    viewFabSupport.setOnClickListener(null);
    viewFabSupport = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewLayoutService.setOnClickListener(null);
    viewLayoutService = null;
    viewLayoutXchange.setOnClickListener(null);
    viewLayoutXchange = null;
    viewLayoutGift.setOnClickListener(null);
    viewLayoutGift = null;
    viewBtnKado.setOnClickListener(null);
    viewBtnKado = null;
  }
}
