/*
 * Binds the activity_wallet screen layout to typed fields. The inflate overloads create the view
 * tree, bind resolves twenty-one views by id and casts the root, and the private constructor
 * stores them as final public fields that callers read after inflation. Lookups run in a fixed
 * order and stop at the first absent id, which is reported by resource name in a
 * NullPointerException, so bind only returns a binding after every lookup succeeds. The root is
 * held twice, as the private rootView returned by getRoot and as the public rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

public final class WalletBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot; bind passes it in as the same object that is also
   * stored in rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView2;

  @NonNull
  public final AppCompatTextView appCompatTextView3;

  @NonNull
  public final LinearLayout btnAutoplay;

  @NonNull
  public final LinearLayout btnConsumption;

  @NonNull
  public final LinearLayout btnRewardCoins;

  @NonNull
  public final AppCompatTextView btnTopup;

  @NonNull
  public final LinearLayout btnTransaction;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCoins;

  @NonNull
  public final AppCompatImageView ivRewardCoins;

  @NonNull
  public final RoundLinearLayout layoutMenu;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same reference as
   * rootView rather than a nested ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final SwitchCompat switchAutoPlay;

  @NonNull
  public final AppCompatTextView titleMenu;

  @NonNull
  public final AppCompatTextView txtCoins;

  @NonNull
  public final AppCompatTextView txtRewardCoins;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final ConstraintLayout viewCoins;

  @NonNull
  public final ConstraintLayout viewHeader;

  @NonNull
  public final ConstraintLayout viewRewardCoins;

  /**
   * Only bind calls this, after each looked-up argument has passed its null check. Arguments are
   * stored exactly in parameter order, so swapping two of the same type at the call site would
   * silently misassign views.
   */
  private WalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatTextView appCompatTextView3,
      @NonNull LinearLayout btnAutoplay, @NonNull LinearLayout btnConsumption,
      @NonNull LinearLayout btnRewardCoins, @NonNull AppCompatTextView btnTopup,
      @NonNull LinearLayout btnTransaction, @NonNull Guideline guideline,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCoins,
      @NonNull AppCompatImageView ivRewardCoins, @NonNull RoundLinearLayout layoutMenu,
      @NonNull ConstraintLayout rootLayout, @NonNull Space spaceTop,
      @NonNull SwitchCompat switchAutoPlay, @NonNull AppCompatTextView titleMenu,
      @NonNull AppCompatTextView txtCoins, @NonNull AppCompatTextView txtRewardCoins,
      @NonNull AppCompatTextView txtTitle, @NonNull ConstraintLayout viewCoins,
      @NonNull ConstraintLayout viewHeader, @NonNull ConstraintLayout viewRewardCoins) {
    this.rootView = rootView;
    this.appCompatTextView2 = appCompatTextView2;
    this.appCompatTextView3 = appCompatTextView3;
    this.btnAutoplay = btnAutoplay;
    this.btnConsumption = btnConsumption;
    this.btnRewardCoins = btnRewardCoins;
    this.btnTopup = btnTopup;
    this.btnTransaction = btnTransaction;
    this.guideline = guideline;
    this.ivBack = ivBack;
    this.ivCoins = ivCoins;
    this.ivRewardCoins = ivRewardCoins;
    this.layoutMenu = layoutMenu;
    this.rootLayout = rootLayout;
    this.spaceTop = spaceTop;
    this.switchAutoPlay = switchAutoPlay;
    this.titleMenu = titleMenu;
    this.txtCoins = txtCoins;
    this.txtRewardCoins = txtRewardCoins;
    this.txtTitle = txtTitle;
    this.viewCoins = viewCoins;
    this.viewHeader = viewHeader;
    this.viewRewardCoins = viewRewardCoins;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, and a given
    // parent only supplies layout params. Because the view is added by hand afterwards,
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks follow the field order, so when several views are missing only the first is
      // reported. With both ivBack and txtTitle absent, the exception names ivBack.
      id = R.id.appCompatTextView2;
      AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView2 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView3;
      AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView3 == null) {
        break missingId;
      }

      id = R.id.btnAutoplay;
      LinearLayout btnAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoplay == null) {
        break missingId;
      }

      id = R.id.btnConsumption;
      LinearLayout btnConsumption = ViewBindings.findChildViewById(rootView, id);
      if (btnConsumption == null) {
        break missingId;
      }

      id = R.id.btnRewardCoins;
      LinearLayout btnRewardCoins = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardCoins == null) {
        break missingId;
      }

      id = R.id.btnTopup;
      AppCompatTextView btnTopup = ViewBindings.findChildViewById(rootView, id);
      if (btnTopup == null) {
        break missingId;
      }

      id = R.id.btnTransaction;
      LinearLayout btnTransaction = ViewBindings.findChildViewById(rootView, id);
      if (btnTransaction == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCoins;
      AppCompatImageView ivCoins = ViewBindings.findChildViewById(rootView, id);
      if (ivCoins == null) {
        break missingId;
      }

      id = R.id.ivRewardCoins;
      AppCompatImageView ivRewardCoins = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardCoins == null) {
        break missingId;
      }

      id = R.id.layoutMenu;
      RoundLinearLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      // The root becomes rootLayout without a lookup and without touching id, so a failure at
      // spaceTop below still reports spaceTop. The cast throws ClassCastException if the inflated
      // root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.spaceTop;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.switchAutoPlay;
      SwitchCompat switchAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoPlay == null) {
        break missingId;
      }

      id = R.id.titleMenu;
      AppCompatTextView titleMenu = ViewBindings.findChildViewById(rootView, id);
      if (titleMenu == null) {
        break missingId;
      }

      id = R.id.txtCoins;
      AppCompatTextView txtCoins = ViewBindings.findChildViewById(rootView, id);
      if (txtCoins == null) {
        break missingId;
      }

      id = R.id.txtRewardCoins;
      AppCompatTextView txtRewardCoins = ViewBindings.findChildViewById(rootView, id);
      if (txtRewardCoins == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewCoins;
      ConstraintLayout viewCoins = ViewBindings.findChildViewById(rootView, id);
      if (viewCoins == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      ConstraintLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.viewRewardCoins;
      ConstraintLayout viewRewardCoins = ViewBindings.findChildViewById(rootView, id);
      if (viewRewardCoins == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null. The root is cast again for
      // rootView, yielding the same reference already passed as rootLayout.
      return new WalletBinding((ConstraintLayout) rootView, appCompatTextView2, appCompatTextView3,
          btnAutoplay, btnConsumption, btnRewardCoins, btnTopup, btnTransaction, guideline, ivBack,
          ivCoins, ivRewardCoins, layoutMenu, rootLayout, spaceTop, switchAutoPlay, titleMenu,
          txtCoins, txtRewardCoins, txtTitle, viewCoins, viewHeader, viewRewardCoins);
    }
    // id still holds the last value assigned before the break. getResourceName turns it into the
    // full resource name, so a missing viewHeader yields a message ending in id/viewHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
