/*
 * Binds the children of the dialog_confirm_unlock_chapter layout to typed public fields, so
 * callers reach each view without repeated id lookups. Callers either inflate the layout through
 * one of the inflate methods or pass an already inflated root to bind. Both paths end in bind,
 * which looks up every required child by id and only then calls the private constructor. A binding
 * therefore exists only when all nineteen child views were found, and its final fields keep those
 * references for its lifetime.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class DialogConfirmUnlockChapterBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind casts the
   * root to this type, so the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView btnPlay;

  @NonNull
  public final AppCompatImageView cbAutoNext;

  @NonNull
  public final AppCompatImageView icBonus;

  @NonNull
  public final AppCompatImageView icCoin;

  @NonNull
  public final AppCompatImageView icDayEvent;

  @NonNull
  public final AppCompatImageView icTagDiscount;

  @NonNull
  public final AppCompatTextView labelBalance;

  @NonNull
  public final AppCompatTextView labelPrice;

  /**
   * A nested ConstraintLayout found by id among the root's descendants, distinct from rootView
   * itself.
   */
  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final AppCompatTextView tvAutoNext;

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
   * Declared as a plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View viewSpaceCoinBonus;

  /**
   * Private, so instances come only from bind after each argument has been checked for null; it
   * stores every reference as given.
   */
  private DialogConfirmUnlockChapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatTextView btnPlay,
      @NonNull AppCompatImageView cbAutoNext, @NonNull AppCompatImageView icBonus,
      @NonNull AppCompatImageView icCoin, @NonNull AppCompatImageView icDayEvent,
      @NonNull AppCompatImageView icTagDiscount, @NonNull AppCompatTextView labelBalance,
      @NonNull AppCompatTextView labelPrice, @NonNull ConstraintLayout layoutHeader,
      @NonNull Space spaceTop, @NonNull AppCompatTextView tvAutoNext,
      @NonNull AppCompatTextView tvBonus, @NonNull AppCompatTextView tvCoin,
      @NonNull AppCompatTextView tvCoinChapter, @NonNull AppCompatTextView tvCoinChapterEvent,
      @NonNull AppCompatTextView tvDayEvent, @NonNull AppCompatTextView tvDiscount,
      @NonNull View viewSpaceCoinBonus) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlay = btnPlay;
    this.cbAutoNext = cbAutoNext;
    this.icBonus = icBonus;
    this.icCoin = icCoin;
    this.icDayEvent = icDayEvent;
    this.icTagDiscount = icTagDiscount;
    this.labelBalance = labelBalance;
    this.labelPrice = labelPrice;
    this.layoutHeader = layoutHeader;
    this.spaceTop = spaceTop;
    this.tvAutoNext = tvAutoNext;
    this.tvBonus = tvBonus;
    this.tvCoin = tvCoin;
    this.tvCoinChapter = tvCoinChapter;
    this.tvCoinChapterEvent = tvCoinChapterEvent;
    this.tvDayEvent = tvDayEvent;
    this.tvDiscount = tvDiscount;
    this.viewSpaceCoinBonus = viewSpaceCoinBonus;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogConfirmUnlockChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static DialogConfirmUnlockChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. The parent is used only to build
    // layout params for the root, and attaching is done by the explicit addView below, before bind
    // runs.
    View root = inflater.inflate(R.layout.dialog_confirm_unlock_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object already refers to views that are in
    // the parent when one was requested.
    return bind(root);
  }

  @NonNull
  public static DialogConfirmUnlockChapterBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error path below reports.
    int id;
    // Every failed lookup breaks out of this block to the throw below. The block ends in a return,
    // so reaching the code after it always means a view was missing.
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view. For example, if
      // btn_close is found but btn_play is not, id holds R.id.btn_play at the break, and only that
      // name is reported even if later views are also absent.
      id = R.id.btn_close;
      // The generic result is checked against the declared type on assignment, so a view with this
      // id but a different class throws ClassCastException instead of producing the missing-view
      // message.
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_play;
      AppCompatTextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.cb_auto_next;
      AppCompatImageView cbAutoNext = ViewBindings.findChildViewById(rootView, id);
      if (cbAutoNext == null) {
        break missingId;
      }

      id = R.id.ic_bonus;
      AppCompatImageView icBonus = ViewBindings.findChildViewById(rootView, id);
      if (icBonus == null) {
        break missingId;
      }

      id = R.id.ic_coin;
      AppCompatImageView icCoin = ViewBindings.findChildViewById(rootView, id);
      if (icCoin == null) {
        break missingId;
      }

      id = R.id.ic_day_event;
      AppCompatImageView icDayEvent = ViewBindings.findChildViewById(rootView, id);
      if (icDayEvent == null) {
        break missingId;
      }

      id = R.id.ic_tag_discount;
      AppCompatImageView icTagDiscount = ViewBindings.findChildViewById(rootView, id);
      if (icTagDiscount == null) {
        break missingId;
      }

      id = R.id.label_balance;
      AppCompatTextView labelBalance = ViewBindings.findChildViewById(rootView, id);
      if (labelBalance == null) {
        break missingId;
      }

      id = R.id.label_price;
      AppCompatTextView labelPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelPrice == null) {
        break missingId;
      }

      id = R.id.layout_header;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.space_top;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.tv_auto_next;
      AppCompatTextView tvAutoNext = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoNext == null) {
        break missingId;
      }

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

      id = R.id.tv_coin_chapter;
      AppCompatTextView tvCoinChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinChapter == null) {
        break missingId;
      }

      id = R.id.tv_coin_chapter_event;
      AppCompatTextView tvCoinChapterEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinChapterEvent == null) {
        break missingId;
      }

      id = R.id.tv_day_event;
      AppCompatTextView tvDayEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvDayEvent == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      AppCompatTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.view_space_coin_bonus;
      View viewSpaceCoinBonus = ViewBindings.findChildViewById(rootView, id);
      if (viewSpaceCoinBonus == null) {
        break missingId;
      }

      // Casts the root; if the layout's top element is not a ConstraintLayout, this throws
      // ClassCastException after all lookups have succeeded.
      return new DialogConfirmUnlockChapterBinding((ConstraintLayout) rootView, btnClose, btnPlay,
          cbAutoNext, icBonus, icCoin, icDayEvent, icTagDiscount, labelBalance, labelPrice,
          layoutHeader, spaceTop, tvAutoNext, tvBonus, tvCoin, tvCoinChapter, tvCoinChapterEvent,
          tvDayEvent, tvDiscount, viewSpaceCoinBonus);
    }
    // Converts the numeric id of the missing view into its full resource name in
    // package:type/entry form, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
