/*
 * Binds the dialog_topup_unlock_chapter layout: a ConstraintLayout root and 25 child views. Among
 * them are image and text views, a nested ConstraintLayout header, a RecyclerView, a
 * MultipleStatusView, a Space and a CardView. Callers reach it through either inflate overload,
 * both of which end in bind, or call bind directly on a tree they already inflated. bind resolves
 * the children one by one and builds the instance only when all 25 are present; otherwise it
 * throws with the name of the first id that failed. Once built, the fields never change, so one
 * binding belongs to one inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;
import com.sollano.shortbinge.widgets.roundview.RoundTextView;

public final class DialogTopupUnlockChapterBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView btnStore;

  /**
   * Typed RoundTextView, while the similarly named btnUnlockAds below is a CardView; bind checks
   * each against its own id, btn_unlock_ad and btn_unlock_ads.
   */
  @NonNull
  public final RoundTextView btnUnlockAd;

  @NonNull
  public final CardView btnUnlockAds;

  @NonNull
  public final AppCompatImageView icAds;

  @NonNull
  public final AppCompatImageView icBonus;

  @NonNull
  public final AppCompatImageView icCoin;

  @NonNull
  public final AppCompatImageView icDayEvent;

  @NonNull
  public final AppCompatImageView icMore;

  @NonNull
  public final AppCompatImageView icTagDiscount;

  @NonNull
  public final AppCompatTextView labelBalance;

  @NonNull
  public final AppCompatTextView labelPrice;

  @NonNull
  public final AppCompatTextView labelWatchAds;

  @NonNull
  public final AppCompatTextView labelWatchAdsToday;

  /**
   * A ConstraintLayout found below the root by id layout_header, and a different object from the
   * root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final MultipleStatusView multiStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final AppCompatTextView tvBonus;

  @NonNull
  public final AppCompatTextView tvCoin;

  @NonNull
  public final AppCompatTextView tvCoinChapter;

  @NonNull
  public final AppCompatTextView tvCoinChapterEvent;

  @NonNull
  public final AppCompatTextView tvDayEvent;

  @NonNull
  public final AppCompatTextView tvDiscount;

  /**
   * Typed as plain View, so bind accepts any view class that carries view_space_coin_bonus.
   */
  @NonNull
  public final View viewSpaceCoinBonus;

  /**
   * Receives the root and the 25 children in the same order bind looks them up. It is private, so
   * bind is the only way to get an instance.
   */
  private DialogTopupUnlockChapterBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView btnClose, @NonNull final AppCompatTextView btnStore,
      @NonNull final RoundTextView btnUnlockAd, @NonNull final CardView btnUnlockAds,
      @NonNull final AppCompatImageView icAds, @NonNull final AppCompatImageView icBonus,
      @NonNull final AppCompatImageView icCoin, @NonNull final AppCompatImageView icDayEvent,
      @NonNull final AppCompatImageView icMore, @NonNull final AppCompatImageView icTagDiscount,
      @NonNull final AppCompatTextView labelBalance, @NonNull final AppCompatTextView labelPrice,
      @NonNull final AppCompatTextView labelWatchAds,
      @NonNull final AppCompatTextView labelWatchAdsToday,
      @NonNull final ConstraintLayout layoutHeader, @NonNull final MultipleStatusView multiStatusView,
      @NonNull final RecyclerView recyclerView, @NonNull final Space spaceTop,
      @NonNull final AppCompatTextView tvBonus, @NonNull final AppCompatTextView tvCoin,
      @NonNull final AppCompatTextView tvCoinChapter,
      @NonNull final AppCompatTextView tvCoinChapterEvent,
      @NonNull final AppCompatTextView tvDayEvent, @NonNull final AppCompatTextView tvDiscount,
      @NonNull final View viewSpaceCoinBonus) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnStore = btnStore;
    this.btnUnlockAd = btnUnlockAd;
    this.btnUnlockAds = btnUnlockAds;
    this.icAds = icAds;
    this.icBonus = icBonus;
    this.icCoin = icCoin;
    this.icDayEvent = icDayEvent;
    this.icMore = icMore;
    this.icTagDiscount = icTagDiscount;
    this.labelBalance = labelBalance;
    this.labelPrice = labelPrice;
    this.labelWatchAds = labelWatchAds;
    this.labelWatchAdsToday = labelWatchAdsToday;
    this.layoutHeader = layoutHeader;
    this.multiStatusView = multiStatusView;
    this.recyclerView = recyclerView;
    this.spaceTop = spaceTop;
    this.tvBonus = tvBonus;
    this.tvCoin = tvCoin;
    this.tvCoinChapter = tvCoinChapter;
    this.tvCoinChapterEvent = tvCoinChapterEvent;
    this.tvDayEvent = tvDayEvent;
    this.tvDiscount = tvDiscount;
    this.viewSpaceCoinBonus = viewSpaceCoinBonus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTopupUnlockChapterBinding inflate(@NonNull final LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without container layout parameters
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTopupUnlockChapterBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is always false here: a non-null parent only provides layout parameters, and
    // the inflated root, not the parent, is what bind receives.
    final View root = inflater.inflate(R.layout.dialog_topup_unlock_chapter, parent, false);
    if (attachToParent) {
      // Attachment happens after inflation and before binding; attachToParent true with a null
      // parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTopupUnlockChapterBinding bind(@NonNull final View rootView) {
    // On a missing child view, breaks out with its id left in "id".
    int id;
    // Lookups run in a fixed order from btn_close to view_space_coin_bonus, and the first miss
    // ends the search. With both ic_more and tv_bonus missing, only ic_more is reported.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches below rootView, not rootView itself, and returns null for an
      // absent id. A view that has the right id but a different class throws ClassCastException on
      // this assignment instead of being reported as missing.
      final AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_store;
      final AppCompatTextView btnStore = ViewBindings.findChildViewById(rootView, id);
      if (btnStore == null) {
        break missingId;
      }

      id = R.id.btn_unlock_ad;
      final RoundTextView btnUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockAd == null) {
        break missingId;
      }

      id = R.id.btn_unlock_ads;
      final CardView btnUnlockAds = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockAds == null) {
        break missingId;
      }

      id = R.id.ic_ads;
      final AppCompatImageView icAds = ViewBindings.findChildViewById(rootView, id);
      if (icAds == null) {
        break missingId;
      }

      id = R.id.ic_bonus;
      final AppCompatImageView icBonus = ViewBindings.findChildViewById(rootView, id);
      if (icBonus == null) {
        break missingId;
      }

      id = R.id.ic_coin;
      final AppCompatImageView icCoin = ViewBindings.findChildViewById(rootView, id);
      if (icCoin == null) {
        break missingId;
      }

      id = R.id.ic_day_event;
      final AppCompatImageView icDayEvent = ViewBindings.findChildViewById(rootView, id);
      if (icDayEvent == null) {
        break missingId;
      }

      id = R.id.ic_more;
      final AppCompatImageView icMore = ViewBindings.findChildViewById(rootView, id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.ic_tag_discount;
      final AppCompatImageView icTagDiscount = ViewBindings.findChildViewById(rootView, id);
      if (icTagDiscount == null) {
        break missingId;
      }

      id = R.id.label_balance;
      final AppCompatTextView labelBalance = ViewBindings.findChildViewById(rootView, id);
      if (labelBalance == null) {
        break missingId;
      }

      id = R.id.label_price;
      final AppCompatTextView labelPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelPrice == null) {
        break missingId;
      }

      id = R.id.label_watch_ads;
      final AppCompatTextView labelWatchAds = ViewBindings.findChildViewById(rootView, id);
      if (labelWatchAds == null) {
        break missingId;
      }

      id = R.id.label_watch_ads_today;
      final AppCompatTextView labelWatchAdsToday = ViewBindings.findChildViewById(rootView, id);
      if (labelWatchAdsToday == null) {
        break missingId;
      }

      // layout_header must exist below the root and is looked up like any other child, even though
      // it is a ConstraintLayout like the root.
      id = R.id.layout_header;
      final ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      // The MultipleStatusView is required like the rest; the view under multi_status_view must be
      // of that class or the assignment fails.
      id = R.id.multi_status_view;
      final MultipleStatusView multiStatusView = ViewBindings.findChildViewById(rootView, id);
      if (multiStatusView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The Space under space_top is required like every other child; an absent spacer fails the
      // whole bind.
      id = R.id.space_top;
      final Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.tv_bonus;
      final AppCompatTextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      final AppCompatTextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_coin_chapter;
      final AppCompatTextView tvCoinChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinChapter == null) {
        break missingId;
      }

      id = R.id.tv_coin_chapter_event;
      final AppCompatTextView tvCoinChapterEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinChapterEvent == null) {
        break missingId;
      }

      id = R.id.tv_day_event;
      final AppCompatTextView tvDayEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvDayEvent == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      final AppCompatTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      // view_space_coin_bonus is the last lookup, so reaching the constructor below means all 25
      // children were found.
      id = R.id.view_space_coin_bonus;
      final View viewSpaceCoinBonus = ViewBindings.findChildViewById(rootView, id);
      if (viewSpaceCoinBonus == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child check has passed. A root
      // of another class therefore throws ClassCastException rather than the missing-view error.
      return new DialogTopupUnlockChapterBinding((ConstraintLayout) rootView, btnClose, btnStore,
          btnUnlockAd, btnUnlockAds, icAds, icBonus, icCoin, icDayEvent, icMore, icTagDiscount,
          labelBalance, labelPrice, labelWatchAds, labelWatchAdsToday, layoutHeader, multiStatusView,
          recyclerView, spaceTop, tvBonus, tvCoin, tvCoinChapter, tvCoinChapterEvent, tvDayEvent,
          tvDiscount, viewSpaceCoinBonus);
    }
    // Reached only through a break, with id holding the one that failed; getResourceName gives its
    // full name of the form package:id/entry, for example ending in id/tv_coin_chapter.
    final String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException rather than a dedicated type, so a caller
    // that wants to handle it must catch that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
