/*
 * Gives typed, final references to the views of one fragment layout, plus a nested
 * ServiceGridBinding built over the view with id layout_control. Both inflate overloads end in
 * bind, which looks up every required child by id in a fixed order. bind then either fills the
 * private constructor or throws on the first missing view. A caller without a container uses the
 * single-argument inflate, and a caller with one passes it to the three-argument form. The fields
 * never change after construction, and getRoot returns the RelativeLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public final class FragmentTabHaloPesaBinding implements ViewBinding {
  /**
   * Root of the inflated tree, the same object bind received. Because bind casts it, a root other
   * than a RelativeLayout fails with ClassCastException instead of the missing-view message.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView btnLinkNow;

  @NonNull
  public final AppCompatImageView buttonBack;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ImageView imgNoLogin;

  @NonNull
  public final CircleImageView imvAvatar;

  @NonNull
  public final AppCompatImageView ivShowPayment;

  @NonNull
  public final RelativeLayout layoutAccountContent;

  /**
   * Holds a ServiceGridBinding rather than a View: bind finds the layout_control view, hands it to
   * ServiceGridBinding.bind and stores the result here.
   */
  @NonNull
  public final ServiceGridBinding layoutControl;

  @NonNull
  public final RelativeLayout layoutMyUnitel;

  @NonNull
  public final RelativeLayout layoutProfileAvatar;

  @NonNull
  public final LinearLayout llMoney;

  @NonNull
  public final LinearLayout llNoHalopesa;

  @NonNull
  public final LinearLayout llNoLogin;

  @NonNull
  public final LoadingViewSC loadingView;

  @NonNull
  public final ImageView logoNatcom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppCompatTextView tvAvatarDefault;

  @NonNull
  public final AppCompatTextView tvContactAvatar;

  @NonNull
  public final AppCompatTextView tvNoLogin;

  @NonNull
  public final AppCompatTextView tvNumberMoney;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvPromotion;

  @NonNull
  public final TextView tvTitleTab;

  @NonNull
  public final AppCompatTextView tvUnit;

  @NonNull
  public final AppCompatTextView txtBasicAcc;

  @NonNull
  public final AppCompatTextView txtName;

  @NonNull
  public final AppCompatTextView txtPhoneNumber;

  /**
   * Private, so instances come only from bind, directly or through inflate. It stores each
   * argument as given and makes no checks itself, relying on bind having resolved every view
   * first.
   */
  private FragmentTabHaloPesaBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnLinkNow, @NonNull AppCompatImageView buttonBack,
      @NonNull ConstraintLayout constraintLayout4, @NonNull ImageView imgNoLogin,
      @NonNull CircleImageView imvAvatar, @NonNull AppCompatImageView ivShowPayment,
      @NonNull RelativeLayout layoutAccountContent, @NonNull ServiceGridBinding layoutControl,
      @NonNull RelativeLayout layoutMyUnitel, @NonNull RelativeLayout layoutProfileAvatar,
      @NonNull LinearLayout llMoney, @NonNull LinearLayout llNoHalopesa,
      @NonNull LinearLayout llNoLogin, @NonNull LoadingViewSC loadingView,
      @NonNull ImageView logoNatcom, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout relativeLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull AppCompatTextView tvAvatarDefault, @NonNull AppCompatTextView tvContactAvatar,
      @NonNull AppCompatTextView tvNoLogin, @NonNull AppCompatTextView tvNumberMoney,
      @NonNull AppCompatTextView tvPhone, @NonNull AppCompatTextView tvPromotion,
      @NonNull TextView tvTitleTab, @NonNull AppCompatTextView tvUnit,
      @NonNull AppCompatTextView txtBasicAcc, @NonNull AppCompatTextView txtName,
      @NonNull AppCompatTextView txtPhoneNumber) {
    this.rootView = rootView;
    this.btnLinkNow = btnLinkNow;
    this.buttonBack = buttonBack;
    this.constraintLayout4 = constraintLayout4;
    this.imgNoLogin = imgNoLogin;
    this.imvAvatar = imvAvatar;
    this.ivShowPayment = ivShowPayment;
    this.layoutAccountContent = layoutAccountContent;
    this.layoutControl = layoutControl;
    this.layoutMyUnitel = layoutMyUnitel;
    this.layoutProfileAvatar = layoutProfileAvatar;
    this.llMoney = llMoney;
    this.llNoHalopesa = llNoHalopesa;
    this.llNoLogin = llNoLogin;
    this.loadingView = loadingView;
    this.logoNatcom = logoNatcom;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAvatarDefault = tvAvatarDefault;
    this.tvContactAvatar = tvContactAvatar;
    this.tvNoLogin = tvNoLogin;
    this.tvNumberMoney = tvNumberMoney;
    this.tvPhone = tvPhone;
    this.tvPromotion = tvPromotion;
    this.tvTitleTab = tvTitleTab;
    this.tvUnit = tvUnit;
    this.txtBasicAcc = txtBasicAcc;
    this.txtName = txtName;
    this.txtPhoneNumber = txtPhoneNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for callers with no container. It passes a null parent and no attachment, so
   * the inflater has no parent to build layout params from and the caller must add the returned
   * root to a hierarchy itself.
   */
  @NonNull
  public static FragmentTabHaloPesaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabHaloPesaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching happens through addView below only when
    // asked. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_halo_pesa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All checks happen in bind, so a layout lacking a required id still throws here, after the
    // root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTabHaloPesaBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each lookup assigns id before searching, so at any break id names the view just missed. The
    // order follows the fields and stops at the first gap: with btn_link_now and button_back
    // present but constraintLayout4 absent, id is R.id.constraintLayout4 and no later view is
    // checked.
    missingId: {
      id = R.id.btn_link_now;
      // findChildViewById returns null when no child has this id, and that null is what sends
      // control to the throw below.
      AppCompatTextView btnLinkNow = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkNow == null) {
        break missingId;
      }

      id = R.id.button_back;
      AppCompatImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.img_no_login;
      // The declared local type must match the view the layout holds at this id. findChildViewById
      // is generic, so a mismatch surfaces as ClassCastException at this assignment rather than as
      // a null.
      ImageView imgNoLogin = ViewBindings.findChildViewById(rootView, id);
      if (imgNoLogin == null) {
        break missingId;
      }

      id = R.id.imvAvatar;
      CircleImageView imvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imvAvatar == null) {
        break missingId;
      }

      id = R.id.iv_show_payment;
      AppCompatImageView ivShowPayment = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPayment == null) {
        break missingId;
      }

      id = R.id.layout_account_content;
      RelativeLayout layoutAccountContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountContent == null) {
        break missingId;
      }

      id = R.id.layout_control;
      // Fetched as a plain View because it is only the root handed to the nested binding below,
      // not stored itself.
      View layoutControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, ahead of the remaining lookups in this
      // method. Its outcome therefore comes before any later missing view here is reported.
      ServiceGridBinding binding_layoutControl = ServiceGridBinding.bind(layoutControl);

      id = R.id.layout_my_unitel;
      RelativeLayout layoutMyUnitel = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyUnitel == null) {
        break missingId;
      }

      id = R.id.layout_profile_avatar;
      RelativeLayout layoutProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileAvatar == null) {
        break missingId;
      }

      id = R.id.ll_money;
      LinearLayout llMoney = ViewBindings.findChildViewById(rootView, id);
      if (llMoney == null) {
        break missingId;
      }

      id = R.id.ll_no_halopesa;
      LinearLayout llNoHalopesa = ViewBindings.findChildViewById(rootView, id);
      if (llNoHalopesa == null) {
        break missingId;
      }

      id = R.id.ll_no_login;
      LinearLayout llNoLogin = ViewBindings.findChildViewById(rootView, id);
      if (llNoLogin == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingViewSC loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.logo_natcom;
      ImageView logoNatcom = ViewBindings.findChildViewById(rootView, id);
      if (logoNatcom == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_avatar_default;
      AppCompatTextView tvAvatarDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarDefault == null) {
        break missingId;
      }

      id = R.id.tv_contact_avatar;
      AppCompatTextView tvContactAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvContactAvatar == null) {
        break missingId;
      }

      id = R.id.tv_no_login;
      AppCompatTextView tvNoLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLogin == null) {
        break missingId;
      }

      id = R.id.tv_number_money;
      AppCompatTextView tvNumberMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberMoney == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_promotion;
      AppCompatTextView tvPromotion = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotion == null) {
        break missingId;
      }

      id = R.id.tv_title_tab;
      // Typed as a plain TextView, unlike its AppCompatTextView neighbours, so code using this
      // field gets only the framework TextView API.
      TextView tvTitleTab = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTab == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      AppCompatTextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.txt_basic_acc;
      AppCompatTextView txtBasicAcc = ViewBindings.findChildViewById(rootView, id);
      if (txtBasicAcc == null) {
        break missingId;
      }

      id = R.id.txt_name;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_phone_number;
      AppCompatTextView txtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneNumber == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast once more and passed with the
      // nested binding in the layoutControl slot, and the argument order matches the constructor's
      // parameters exactly.
      return new FragmentTabHaloPesaBinding((RelativeLayout) rootView, btnLinkNow, buttonBack,
          constraintLayout4, imgNoLogin, imvAvatar, ivShowPayment, layoutAccountContent,
          binding_layoutControl, layoutMyUnitel, layoutProfileAvatar, llMoney, llNoHalopesa,
          llNoLogin, loadingView, logoNatcom, recyclerView, relativeLayout, swipeRefreshLayout,
          tvAvatarDefault, tvContactAvatar, tvNoLogin, tvNumberMoney, tvPhone, tvPromotion,
          tvTitleTab, tvUnit, txtBasicAcc, txtName, txtPhoneNumber);
    }
    // getResourceName gives the id's full resource name, such as package:id/constraintLayout4 in
    // the case above. That name is appended to the message of the NullPointerException thrown to
    // the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
