/*
 * Gives typed access to the views of the fragment_more layout, each found once by id, so callers
 * need not look them up again. inflate builds the view tree from the layout and hands its root to
 * bind. bind looks up each required child in a fixed order, wraps the seven included menu rows and
 * the one included header in their own binding objects, and passes everything to the private
 * constructor. If any lookup returns null, bind stops at that id and throws a NullPointerException
 * naming the resource, so a binding that is returned has every field set. The fields are final and
 * are only filled by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.sollano.shortbinge.widgets.CircleImageView;
import com.sollano.shortbinge.widgets.GradientTextView;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;
import com.sollano.shortbinge.widgets.roundview.RoundRelativeLayout;

import com.halotel.superapp.R;

/**
 * Holds no data or listeners of its own; a caller gets an instance from inflate or bind and reads
 * the public fields to fill in or react to the views.
 */
public final class MoreFragmentBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot; bind casts the incoming view to ConstraintLayout
   * before storing it, so the layout's top element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a binding rather than a view because this id marks an included menu row; the row's
   * own children are reached through this object.
   */
  @NonNull
  public final MenuItemBinding about;

  @NonNull
  public final AppCompatTextView btnLogin;

  @NonNull
  public final AppCompatTextView btnTopup;

  @NonNull
  public final MenuItemBinding help;

  @NonNull
  public final MenuItemBinding history;

  @NonNull
  public final AppCompatImageView icCopy;

  @NonNull
  public final AppCompatImageView icTagDiscount;

  @NonNull
  public final AppCompatImageView icTagFirstLogin;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivAvatarFrame;

  @NonNull
  public final AppCompatImageView ivExit;

  @NonNull
  public final AppCompatImageView ivMembership;

  @NonNull
  public final AppCompatImageView ivMoreMembership;

  @NonNull
  public final AppCompatImageView ivUpgradeMembership;

  @NonNull
  public final AppCompatTextView labelBonus;

  @NonNull
  public final AppCompatTextView labelCoin;

  @NonNull
  public final AppCompatTextView labelDetail;

  @NonNull
  public final AppCompatTextView labelWallet;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutAvatar;

  @NonNull
  public final ConstraintLayout layoutInfoCoin;

  @NonNull
  public final ConstraintLayout layoutMembership;

  @NonNull
  public final RoundLinearLayout layoutMenu;

  @NonNull
  public final ConstraintLayout layoutUpgradeMembership;

  @NonNull
  public final RoundRelativeLayout layoutWallet;

  @NonNull
  public final MenuItemBinding privacyPolicy;

  @NonNull
  public final MenuItemBinding rate;

  @NonNull
  public final RecyclerView recyclerHistory;

  /**
   * Two of the three lists are a snapping RecyclerView subclass from the gravitysnaphelper
   * library, while recyclerHistory is a plain RecyclerView, so snapping calls exist only on these
   * two fields.
   */
  @NonNull
  public final GravitySnapRecyclerView recyclerMembership;

  @NonNull
  public final GravitySnapRecyclerView recyclerProduct;

  /**
   * The only include bound as a header; the other seven includes (about, help, history,
   * privacyPolicy, rate, setting, termOfService) are bound as menu rows.
   */
  @NonNull
  public final MenuHeaderBinding reward;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MenuItemBinding setting;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final MenuItemBinding termOfService;

  @NonNull
  public final AppCompatTextView tvBonus;

  @NonNull
  public final AppCompatTextView tvCoin;

  @NonNull
  public final AppCompatTextView tvDiscount;

  @NonNull
  public final AppCompatTextView tvFirstLogin;

  @NonNull
  public final AppCompatTextView tvMembership;

  @NonNull
  public final GradientTextView tvUpgradeMembership;

  @NonNull
  public final AppCompatTextView tvUserId;

  @NonNull
  public final AppCompatTextView tvUsername;

  @NonNull
  public final AppCompatTextView tvVersion;

  @NonNull
  public final AppCompatTextView tvWatchAllEpisodes;

  /**
   * Private so that instances come only from bind, after every lookup has passed its null check.
   * Many parameters share a type, so swapping two of them in the call from bind would still
   * compile but attach a field to the wrong view; the argument order there must match this list
   * exactly.
   */
  private MoreFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull MenuItemBinding about,
      @NonNull AppCompatTextView btnLogin, @NonNull AppCompatTextView btnTopup,
      @NonNull MenuItemBinding help, @NonNull MenuItemBinding history,
      @NonNull AppCompatImageView icCopy, @NonNull AppCompatImageView icTagDiscount,
      @NonNull AppCompatImageView icTagFirstLogin, @NonNull CircleImageView ivAvatar,
      @NonNull AppCompatImageView ivAvatarFrame, @NonNull AppCompatImageView ivExit,
      @NonNull AppCompatImageView ivMembership, @NonNull AppCompatImageView ivMoreMembership,
      @NonNull AppCompatImageView ivUpgradeMembership, @NonNull AppCompatTextView labelBonus,
      @NonNull AppCompatTextView labelCoin, @NonNull AppCompatTextView labelDetail,
      @NonNull AppCompatTextView labelWallet, @NonNull FrameLayout layoutAd,
      @NonNull RelativeLayout layoutAvatar, @NonNull ConstraintLayout layoutInfoCoin,
      @NonNull ConstraintLayout layoutMembership, @NonNull RoundLinearLayout layoutMenu,
      @NonNull ConstraintLayout layoutUpgradeMembership,
      @NonNull RoundRelativeLayout layoutWallet, @NonNull MenuItemBinding privacyPolicy,
      @NonNull MenuItemBinding rate, @NonNull RecyclerView recyclerHistory,
      @NonNull GravitySnapRecyclerView recyclerMembership,
      @NonNull GravitySnapRecyclerView recyclerProduct, @NonNull MenuHeaderBinding reward,
      @NonNull ScrollView scrollView, @NonNull MenuItemBinding setting, @NonNull Space spaceTop,
      @NonNull MenuItemBinding termOfService, @NonNull AppCompatTextView tvBonus,
      @NonNull AppCompatTextView tvCoin, @NonNull AppCompatTextView tvDiscount,
      @NonNull AppCompatTextView tvFirstLogin, @NonNull AppCompatTextView tvMembership,
      @NonNull GradientTextView tvUpgradeMembership, @NonNull AppCompatTextView tvUserId,
      @NonNull AppCompatTextView tvUsername, @NonNull AppCompatTextView tvVersion,
      @NonNull AppCompatTextView tvWatchAllEpisodes) {
    // Each assignment only stores a reference; no view is read or changed while the binding is
    // built.
    this.rootView = rootView;
    this.about = about;
    this.btnLogin = btnLogin;
    this.btnTopup = btnTopup;
    this.help = help;
    this.history = history;
    this.icCopy = icCopy;
    this.icTagDiscount = icTagDiscount;
    this.icTagFirstLogin = icTagFirstLogin;
    this.ivAvatar = ivAvatar;
    this.ivAvatarFrame = ivAvatarFrame;
    this.ivExit = ivExit;
    this.ivMembership = ivMembership;
    this.ivMoreMembership = ivMoreMembership;
    this.ivUpgradeMembership = ivUpgradeMembership;
    this.labelBonus = labelBonus;
    this.labelCoin = labelCoin;
    this.labelDetail = labelDetail;
    this.labelWallet = labelWallet;
    this.layoutAd = layoutAd;
    this.layoutAvatar = layoutAvatar;
    this.layoutInfoCoin = layoutInfoCoin;
    this.layoutMembership = layoutMembership;
    this.layoutMenu = layoutMenu;
    this.layoutUpgradeMembership = layoutUpgradeMembership;
    this.layoutWallet = layoutWallet;
    this.privacyPolicy = privacyPolicy;
    this.rate = rate;
    this.recyclerHistory = recyclerHistory;
    this.recyclerMembership = recyclerMembership;
    this.recyclerProduct = recyclerProduct;
    this.reward = reward;
    this.scrollView = scrollView;
    this.setting = setting;
    this.spaceTop = spaceTop;
    this.termOfService = termOfService;
    this.tvBonus = tvBonus;
    this.tvCoin = tvCoin;
    this.tvDiscount = tvDiscount;
    this.tvFirstLogin = tvFirstLogin;
    this.tvMembership = tvMembership;
    this.tvUpgradeMembership = tvUpgradeMembership;
    this.tvUserId = tvUserId;
    this.tvUsername = tvUsername;
    this.tvVersion = tvVersion;
    this.tvWatchAllEpisodes = tvWatchAllEpisodes;
  }

  /**
   * Returns the same view object bind received, already narrowed to ConstraintLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. With a null parent the root's own layout_
   * attributes have no parent to be resolved against, so the caller sets layout params when adding
   * the root somewhere.
   */
  @NonNull
  public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent. bind
    // needs that root, because it searches below the view it is given and casts that view to
    // ConstraintLayout. The parent, when given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    // The root is added by hand only when asked, after inflation. Asking to attach therefore needs
    // a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so the whole tree exists when the lookups run.
    return bind(root);
  }

  /**
   * Takes an already inflated tree, for example one a fragment received, and searches below
   * rootView by id for each required view. rootView must be the ConstraintLayout at the top of
   * this layout, or the cast in the final constructor call fails.
   */
  @NonNull
  public static MoreFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The labelled block lets any failed lookup jump past the return straight to the throw below.
    // id then still holds the last id tried, which is the missing one.
    missingId:
    {
      // id is set before each lookup rather than after it, so that a break reports the view that
      // was not found and not the one before it.
      id = R.id.about;
      View about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }
      // The view found here is the root of an included row. Wrapping it gives typed fields for the
      // row's own children, and only the wrapper is passed on to the constructor.
      MenuItemBinding binding_about = MenuItemBinding.bind(about);

      id = R.id.btn_login;
      // The typed lookup returns whatever view has this id. If that view is not an
      // AppCompatTextView, the assignment fails with a ClassCastException instead of a null
      // result, so the null check only covers ids that are absent.
      AppCompatTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_topup;
      AppCompatTextView btnTopup = ViewBindings.findChildViewById(rootView, id);
      if (btnTopup == null) {
        break missingId;
      }

      id = R.id.help;
      View help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }
      MenuItemBinding binding_help = MenuItemBinding.bind(help);

      id = R.id.history;
      View history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }
      MenuItemBinding binding_history = MenuItemBinding.bind(history);

      id = R.id.ic_copy;
      AppCompatImageView icCopy = ViewBindings.findChildViewById(rootView, id);
      if (icCopy == null) {
        break missingId;
      }

      id = R.id.ic_tag_discount;
      AppCompatImageView icTagDiscount = ViewBindings.findChildViewById(rootView, id);
      if (icTagDiscount == null) {
        break missingId;
      }

      id = R.id.ic_tag_first_login;
      AppCompatImageView icTagFirstLogin = ViewBindings.findChildViewById(rootView, id);
      if (icTagFirstLogin == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_frame;
      AppCompatImageView ivAvatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarFrame == null) {
        break missingId;
      }

      id = R.id.ivExit;
      AppCompatImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.iv_membership;
      AppCompatImageView ivMembership = ViewBindings.findChildViewById(rootView, id);
      if (ivMembership == null) {
        break missingId;
      }

      id = R.id.iv_more_membership;
      AppCompatImageView ivMoreMembership = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreMembership == null) {
        break missingId;
      }

      id = R.id.iv_upgrade_membership;
      AppCompatImageView ivUpgradeMembership = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeMembership == null) {
        break missingId;
      }

      id = R.id.label_bonus;
      AppCompatTextView labelBonus = ViewBindings.findChildViewById(rootView, id);
      if (labelBonus == null) {
        break missingId;
      }

      id = R.id.label_coin;
      AppCompatTextView labelCoin = ViewBindings.findChildViewById(rootView, id);
      if (labelCoin == null) {
        break missingId;
      }

      id = R.id.label_detail;
      AppCompatTextView labelDetail = ViewBindings.findChildViewById(rootView, id);
      if (labelDetail == null) {
        break missingId;
      }

      id = R.id.label_wallet;
      AppCompatTextView labelWallet = ViewBindings.findChildViewById(rootView, id);
      if (labelWallet == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      RelativeLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.layout_info_coin;
      ConstraintLayout layoutInfoCoin = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoCoin == null) {
        break missingId;
      }

      id = R.id.layout_membership;
      ConstraintLayout layoutMembership = ViewBindings.findChildViewById(rootView, id);
      if (layoutMembership == null) {
        break missingId;
      }

      id = R.id.layoutMenu;
      RoundLinearLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.layout_upgrade_membership;
      ConstraintLayout layoutUpgradeMembership = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpgradeMembership == null) {
        break missingId;
      }

      id = R.id.layoutWallet;
      RoundRelativeLayout layoutWallet = ViewBindings.findChildViewById(rootView, id);
      if (layoutWallet == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      View privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }
      MenuItemBinding binding_privacyPolicy = MenuItemBinding.bind(privacyPolicy);

      id = R.id.rate;
      View rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }
      MenuItemBinding binding_rate = MenuItemBinding.bind(rate);

      id = R.id.recycler_history;
      RecyclerView recyclerHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistory == null) {
        break missingId;
      }

      id = R.id.recycler_membership;
      GravitySnapRecyclerView recyclerMembership = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMembership == null) {
        break missingId;
      }

      id = R.id.recycler_product;
      GravitySnapRecyclerView recyclerProduct = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProduct == null) {
        break missingId;
      }

      id = R.id.reward;
      View reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }
      MenuHeaderBinding binding_reward = MenuHeaderBinding.bind(reward);

      // This id constant is read from another package's R class, unlike the others. The lookup
      // still succeeds only if the layout holds a view with this id.
      id = com.appsflyer.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.setting;
      View setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }
      MenuItemBinding binding_setting = MenuItemBinding.bind(setting);

      id = R.id.spaceTop;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.term_of_service;
      View termOfService = ViewBindings.findChildViewById(rootView, id);
      if (termOfService == null) {
        break missingId;
      }
      MenuItemBinding binding_termOfService = MenuItemBinding.bind(termOfService);

      id = R.id.tv_bonus;
      AppCompatTextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      AppCompatTextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      AppCompatTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_first_login;
      AppCompatTextView tvFirstLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstLogin == null) {
        break missingId;
      }

      id = R.id.tv_membership;
      AppCompatTextView tvMembership = ViewBindings.findChildViewById(rootView, id);
      if (tvMembership == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_membership;
      GradientTextView tvUpgradeMembership = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeMembership == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      AppCompatTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_username;
      AppCompatTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_version;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_watch_all_episodes;
      AppCompatTextView tvWatchAllEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAllEpisodes == null) {
        break missingId;
      }

      // Reached only when all forty-six lookups succeeded. Trace: if tv_coin were absent, every
      // earlier step would pass, id would hold R.id.tv_coin, the break would skip this return, and
      // the lines after the block would report it.
      return new MoreFragmentBinding((ConstraintLayout) rootView, binding_about, btnLogin, btnTopup,
          binding_help, binding_history, icCopy, icTagDiscount, icTagFirstLogin, ivAvatar,
          ivAvatarFrame, ivExit, ivMembership, ivMoreMembership, ivUpgradeMembership, labelBonus,
          labelCoin, labelDetail, labelWallet, layoutAd, layoutAvatar, layoutInfoCoin,
          layoutMembership, layoutMenu, layoutUpgradeMembership, layoutWallet, binding_privacyPolicy,
          binding_rate, recyclerHistory, recyclerMembership, recyclerProduct, binding_reward,
          scrollView, binding_setting, spaceTop, binding_termOfService, tvBonus, tvCoin, tvDiscount,
          tvFirstLogin, tvMembership, tvUpgradeMembership, tvUserId, tvUsername, tvVersion,
          tvWatchAllEpisodes);
    }
    // Turns the numeric id into its full resource name, in the form package:id/tv_coin. This makes
    // the error readable without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers never receive a partly bound
    // object; the message ends with the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
