/*
 * Gives typed, non-null fields for the views of the fragment_home_selfcare_new layout, so callers
 * reach them without their own id lookups. A caller either uses inflate, which builds the view
 * tree and then hands it to bind, or calls bind on a tree it already has. bind finds each child
 * view by id in a fixed order. At the first view that is absent it leaves its labeled block and
 * throws; otherwise it passes every view, with the root, to the private constructor. All fields
 * are final, so an instance refers to one inflated tree for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.widget.NoVerticalScrollViewPager;
import com.jalrolix.mocha.module.selfcare.widget.SmartSwipeRefreshLayout;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

/**
 * No public constructor exists, so every instance comes out of bind, including the ones inflate
 * returns. That keeps the non-null promise on each field tied to bind's checks.
 */
public final class FragmentHomeSelfcareNewBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot. Unlike the other fields it is not found by id: bind
   * casts the view it was given, so that view must itself be a SmartSwipeRefreshLayout.
   */
  @NonNull
  private final SmartSwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Filled from R.id.appCompatImageView5. The field name and the layout id differ, so search for
   * the id when changing the layout.
   */
  @NonNull
  public final AppCompatImageView appIcon;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final FrameLayout bannerAds;

  /**
   * Filled from R.id.btnLogin. Several fields in this class are renamed from their ids, so the
   * bind method, not the field name, shows which layout view each one holds.
   */
  @NonNull
  public final RoundTextView loginButton;

  @NonNull
  public final ConstraintLayout appBarConstraint;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView balanceIcon;

  @NonNull
  public final AppCompatImageView rankIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final AppCompatImageView showBalanceIcon;

  @NonNull
  public final AppCompatImageView showHaloIcon;

  @NonNull
  public final ShapeableImageView rankImage;

  @NonNull
  public final CircleImageView anonymousAvatar;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final AppCompatImageView thumbLoginIcon;

  /**
   * Filled from R.id.llViewLogin.
   */
  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final ProgressLoading balanceLoading;

  @NonNull
  public final ProgressLoading haloPlayLoading;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView phoneText;

  @NonNull
  public final AppCompatTextView tab1Text;

  @NonNull
  public final AppCompatTextView tab2Text;

  @NonNull
  public final AppCompatTextView titleDataText;

  @NonNull
  public final AppCompatTextView titleHaloDataText;

  @NonNull
  public final AppCompatTextView titleTotalText;

  @NonNull
  public final AppCompatTextView aboutPointText;

  @NonNull
  public final AppCompatTextView anonymousIdText;

  @NonNull
  public final AppCompatTextView balanceText;

  @NonNull
  public final AppCompatTextView loginContentText;

  @NonNull
  public final AppCompatTextView dataText;

  @NonNull
  public final AppCompatTextView expireText;

  @NonNull
  public final AppCompatTextView guestText;

  @NonNull
  public final AppCompatTextView haloDataText;

  @NonNull
  public final AppCompatTextView pointText;

  @NonNull
  public final AppCompatTextView rankText;

  @NonNull
  public final AppCompatTextView unitText;

  @NonNull
  public final AppCompatTextView unitPointText;

  @NonNull
  public final ConstraintLayout anonymousLayout;

  /**
   * Filled from R.id.viewPager, which in this layout is a ConstraintLayout; despite the id, this
   * is not the pager.
   */
  @NonNull
  public final ConstraintLayout viewPagerLayout;

  /**
   * Filled from R.id.vp2. Renaming either of the two pager-related ids means checking both lookups
   * in bind, since their names cross over.
   */
  @NonNull
  public final NoVerticalScrollViewPager viewPager;

  /**
   * Stores the views as given and checks nothing, so the non-null annotations hold only because
   * bind rejects a missing view before calling it. Many parameters share a type, so the compiler
   * cannot catch a swapped argument in the call from bind; the order there must follow this
   * parameter list exactly.
   */
  private FragmentHomeSelfcareNewBinding(@NonNull SmartSwipeRefreshLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatImageView appIcon,
      @NonNull CircleImageView avatar, @NonNull FrameLayout bannerAds,
      @NonNull RoundTextView loginButton, @NonNull ConstraintLayout appBarConstraint,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View divider,
      @NonNull Guideline guideline, @NonNull AppCompatImageView balanceIcon,
      @NonNull AppCompatImageView rankIcon, @NonNull AppCompatImageView rightIcon,
      @NonNull AppCompatImageView showBalanceIcon, @NonNull AppCompatImageView showHaloIcon,
      @NonNull ShapeableImageView rankImage, @NonNull CircleImageView anonymousAvatar,
      @NonNull AppCompatImageView backgroundImage, @NonNull AppCompatImageView thumbLoginIcon,
      @NonNull LinearLayout loginLayout, @NonNull ProgressLoading balanceLoading,
      @NonNull ProgressLoading haloPlayLoading, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatTextView phoneText, @NonNull AppCompatTextView tab1Text,
      @NonNull AppCompatTextView tab2Text, @NonNull AppCompatTextView titleDataText,
      @NonNull AppCompatTextView titleHaloDataText, @NonNull AppCompatTextView titleTotalText,
      @NonNull AppCompatTextView aboutPointText, @NonNull AppCompatTextView anonymousIdText,
      @NonNull AppCompatTextView balanceText, @NonNull AppCompatTextView loginContentText,
      @NonNull AppCompatTextView dataText, @NonNull AppCompatTextView expireText,
      @NonNull AppCompatTextView guestText, @NonNull AppCompatTextView haloDataText,
      @NonNull AppCompatTextView pointText, @NonNull AppCompatTextView rankText,
      @NonNull AppCompatTextView unitText, @NonNull AppCompatTextView unitPointText,
      @NonNull ConstraintLayout anonymousLayout, @NonNull ConstraintLayout viewPagerLayout,
      @NonNull NoVerticalScrollViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appIcon = appIcon;
    this.avatar = avatar;
    this.bannerAds = bannerAds;
    this.loginButton = loginButton;
    this.appBarConstraint = appBarConstraint;
    this.coordinatorLayout = coordinatorLayout;
    this.divider = divider;
    this.guideline = guideline;
    this.balanceIcon = balanceIcon;
    this.rankIcon = rankIcon;
    this.rightIcon = rightIcon;
    this.showBalanceIcon = showBalanceIcon;
    this.showHaloIcon = showHaloIcon;
    this.rankImage = rankImage;
    this.anonymousAvatar = anonymousAvatar;
    this.backgroundImage = backgroundImage;
    this.thumbLoginIcon = thumbLoginIcon;
    this.loginLayout = loginLayout;
    this.balanceLoading = balanceLoading;
    this.haloPlayLoading = haloPlayLoading;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.tab1Text = tab1Text;
    this.tab2Text = tab2Text;
    this.titleDataText = titleDataText;
    this.titleHaloDataText = titleHaloDataText;
    this.titleTotalText = titleTotalText;
    this.aboutPointText = aboutPointText;
    this.anonymousIdText = anonymousIdText;
    this.balanceText = balanceText;
    this.loginContentText = loginContentText;
    this.dataText = dataText;
    this.expireText = expireText;
    this.guestText = guestText;
    this.haloDataText = haloDataText;
    this.pointText = pointText;
    this.rankText = rankText;
    this.unitText = unitText;
    this.unitPointText = unitPointText;
    this.anonymousLayout = anonymousLayout;
    this.viewPagerLayout = viewPagerLayout;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root bind received, with the narrower SmartSwipeRefreshLayout type in place of the
   * View that ViewBinding declares, so callers can use the refresh layout without a cast.
   */
  @Override
  @NonNull
  public SmartSwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Passes false as attachToRoot so the parent only supplies layout params during inflation, then
   * adds the root itself when attachToParent is true. In that case parent must be non-null,
   * because addView is called on it directly. The tree is bound before return, so a layout lacking
   * any required view throws here just as bind does.
   */
  @NonNull
  public static FragmentHomeSelfcareNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_selfcare_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSelfcareNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break jumps past the return to the two lines after this block. The only way out of the
    // block without that jump is the return at its end.
    missingId: {
      id = R.id.appBar;
      // findChildViewById looks through the root's children and their descendants, not the root
      // itself, and returns null when no view has the id. Its result is assigned without a class
      // check, so a view with the right id but the wrong class throws ClassCastException here
      // instead of reaching the missing-view message.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appCompatImageView5;
      AppCompatImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bannerAds;
      FrameLayout bannerAds = ViewBindings.findChildViewById(rootView, id);
      if (bannerAds == null) {
        break missingId;
      }

      // The fixed order decides which view is reported when several are absent. For example, if
      // btnLogin and tvGuest are both missing, the four lookups before this one succeed and id is
      // left at R.id.btnLogin. The exception then names btnLogin only; tvGuest is reported after
      // that is fixed.
      id = R.id.btnLogin;
      RoundTextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.constraintAppBar;
      ConstraintLayout appBarConstraint = ViewBindings.findChildViewById(rootView, id);
      if (appBarConstraint == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // Typed as plain View, so any widget class carrying R.id.divider passes this step.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // A Guideline is a ConstraintLayout helper view, but it is still required here, so removing
      // it from the layout makes bind throw.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.icBalance;
      AppCompatImageView balanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (balanceIcon == null) {
        break missingId;
      }

      id = R.id.icRank;
      AppCompatImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      id = R.id.icRight;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.icShowBalance;
      AppCompatImageView showBalanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (showBalanceIcon == null) {
        break missingId;
      }

      id = R.id.icShowHalo;
      AppCompatImageView showHaloIcon = ViewBindings.findChildViewById(rootView, id);
      if (showHaloIcon == null) {
        break missingId;
      }

      id = R.id.imgRank;
      ShapeableImageView rankImage = ViewBindings.findChildViewById(rootView, id);
      if (rankImage == null) {
        break missingId;
      }

      id = R.id.ivAnonymousAvatar;
      CircleImageView anonymousAvatar = ViewBindings.findChildViewById(rootView, id);
      if (anonymousAvatar == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.ivThumbLogin;
      AppCompatImageView thumbLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbLoginIcon == null) {
        break missingId;
      }

      id = R.id.llViewLogin;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      // The two ProgressLoading fields come from distinct ids, loadingBalance and loadingHaloPlay.
      // If both used one id, both lookups would return the same first match.
      id = R.id.loadingBalance;
      ProgressLoading balanceLoading = ViewBindings.findChildViewById(rootView, id);
      if (balanceLoading == null) {
        break missingId;
      }

      id = R.id.loadingHaloPlay;
      ProgressLoading haloPlayLoading = ViewBindings.findChildViewById(rootView, id);
      if (haloPlayLoading == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.phone;
      AppCompatTextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      // tab1 and tab2 are assigned as AppCompatTextView, so they must stay text views in the
      // layout or the assignment throws ClassCastException.
      id = R.id.tab1;
      AppCompatTextView tab1Text = ViewBindings.findChildViewById(rootView, id);
      if (tab1Text == null) {
        break missingId;
      }

      id = R.id.tab2;
      AppCompatTextView tab2Text = ViewBindings.findChildViewById(rootView, id);
      if (tab2Text == null) {
        break missingId;
      }

      id = R.id.titleData;
      AppCompatTextView titleDataText = ViewBindings.findChildViewById(rootView, id);
      if (titleDataText == null) {
        break missingId;
      }

      id = R.id.titleHaloData;
      AppCompatTextView titleHaloDataText = ViewBindings.findChildViewById(rootView, id);
      if (titleHaloDataText == null) {
        break missingId;
      }

      id = R.id.titleTotal;
      AppCompatTextView titleTotalText = ViewBindings.findChildViewById(rootView, id);
      if (titleTotalText == null) {
        break missingId;
      }

      id = R.id.tvAboutPoint;
      AppCompatTextView aboutPointText = ViewBindings.findChildViewById(rootView, id);
      if (aboutPointText == null) {
        break missingId;
      }

      id = R.id.tvAnonymousId;
      AppCompatTextView anonymousIdText = ViewBindings.findChildViewById(rootView, id);
      if (anonymousIdText == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      AppCompatTextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.tvContentLogin;
      AppCompatTextView loginContentText = ViewBindings.findChildViewById(rootView, id);
      if (loginContentText == null) {
        break missingId;
      }

      id = R.id.tvData;
      AppCompatTextView dataText = ViewBindings.findChildViewById(rootView, id);
      if (dataText == null) {
        break missingId;
      }

      id = R.id.tvExpire;
      AppCompatTextView expireText = ViewBindings.findChildViewById(rootView, id);
      if (expireText == null) {
        break missingId;
      }

      id = R.id.tvGuest;
      AppCompatTextView guestText = ViewBindings.findChildViewById(rootView, id);
      if (guestText == null) {
        break missingId;
      }

      id = R.id.tvHaloData;
      AppCompatTextView haloDataText = ViewBindings.findChildViewById(rootView, id);
      if (haloDataText == null) {
        break missingId;
      }

      id = R.id.tvPoint;
      AppCompatTextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      id = R.id.tvRank;
      AppCompatTextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      AppCompatTextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.tvUnitPoint;
      AppCompatTextView unitPointText = ViewBindings.findChildViewById(rootView, id);
      if (unitPointText == null) {
        break missingId;
      }

      id = R.id.viewAnonymous;
      ConstraintLayout anonymousLayout = ViewBindings.findChildViewById(rootView, id);
      if (anonymousLayout == null) {
        break missingId;
      }

      // In this layout R.id.viewPager names a ConstraintLayout, stored as viewPagerLayout; the
      // pager itself is the next lookup, R.id.vp2.
      id = R.id.viewPager;
      ConstraintLayout viewPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLayout == null) {
        break missingId;
      }

      // This is the last lookup, so its absence is reported only when every earlier view was
      // found.
      id = R.id.vp2;
      NoVerticalScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null. The root cast is the one step the block
      // does not check: a root of any other class throws ClassCastException here rather than the
      // missing-view error.
      return new FragmentHomeSelfcareNewBinding((SmartSwipeRefreshLayout) rootView, appBar, appIcon,
          avatar, bannerAds, loginButton, appBarConstraint, coordinatorLayout, divider, guideline,
          balanceIcon, rankIcon, rightIcon, showBalanceIcon, showHaloIcon, rankImage,
          anonymousAvatar, backgroundImage, thumbLoginIcon, loginLayout, balanceLoading,
          haloPlayLoading, nameText, phoneText, tab1Text, tab2Text, titleDataText,
          titleHaloDataText, titleTotalText, aboutPointText, anonymousIdText, balanceText,
          loginContentText, dataText, expireText, guestText, haloDataText, pointText, rankText,
          unitText, unitPointText, anonymousLayout, viewPagerLayout, viewPager);
    }
    // Resources.getResourceName turns the integer id into a package:type/entry string. With
    // btnLogin missing, the message ends in id/btnLogin, which points straight at the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see this NullPointerException from bind and from inflate alike. It is thrown at
    // binding time, so a layout mismatch fails at once instead of at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
