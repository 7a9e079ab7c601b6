/*
 * Holds typed references to the views of the dialog_lucky_box layout, whose root is a CardView, so
 * callers reach each child through a field instead of repeated id lookups. Either inflate overload
 * builds the view tree and hands its root to bind. bind resolves each required child by id in a
 * fixed order, stops at the first one it cannot find and throws with that id's resource name. The
 * private constructor only stores what bind found, so an instance exists only when every field was
 * resolved. Fields are final and set once, and the class keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.TextViewOutline;

public final class DialogElreRexBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the view it receives to CardView
   * before storing it here.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout ads;

  @NonNull
  public final AppCompatImageView bg;

  @NonNull
  public final AppCompatImageView bgCardPoint;

  @NonNull
  public final AppCompatImageView bgSuccess;

  /**
   * Declared as plain View, so whatever view class the layout gives this id is accepted without a
   * type check.
   */
  @NonNull
  public final View bindImgPoint;

  @NonNull
  public final AppCompatImageView btnOpen;

  /**
   * A CardView found by id among the descendants, a separate object from the root CardView
   * returned by getRoot.
   */
  @NonNull
  public final CardView cardPoint;

  @NonNull
  public final ConstraintLayout constraintRoot;

  /**
   * Despite the prefix, getAds and getPoint are ConstraintLayout fields, not accessor methods;
   * read them directly.
   */
  @NonNull
  public final ConstraintLayout getAds;

  @NonNull
  public final ConstraintLayout getPoint;

  @NonNull
  public final AppCompatImageView icBox;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final AppCompatImageView icCloseGift;

  @NonNull
  public final AppCompatImageView icCrown;

  @NonNull
  public final AppCompatImageView icGif;

  @NonNull
  public final AppCompatImageView icGiftBox;

  @NonNull
  public final AppCompatImageView icHeader;

  @NonNull
  public final AppCompatImageView icInfo;

  @NonNull
  public final AppCompatImageView icPoint;

  @NonNull
  public final AppCompatImageView icRank;

  @NonNull
  public final AppCompatImageView icTriangle;

  @NonNull
  public final AppCompatImageView icTriangleGift;

  @NonNull
  public final AppCompatImageView imgPoint;

  @NonNull
  public final AppCompatImageView ivAds;

  @NonNull
  public final ProgressLoading progressLoading;

  @NonNull
  public final RecyclerView rvAction;

  @NonNull
  public final AppCompatTextView tvAds;

  @NonNull
  public final AppCompatTextView tvCountTurn;

  @NonNull
  public final AppCompatTextView tvGetPoint;

  @NonNull
  public final AppCompatTextView tvLucky;

  @NonNull
  public final TextViewOutline tvPoint;

  @NonNull
  public final AppCompatTextView tvPointExpire;

  @NonNull
  public final TextViewOutline tvTime;

  @NonNull
  public final TextViewOutline tvValid;

  /**
   * Reachable only from bind, so each argument has already passed its null check; the parameter
   * order must match the call at the end of bind whenever a view is added or removed, since many
   * arguments share a type and a swap would still compile.
   */
  private DialogElreRexBinding(@NonNull CardView rootView, @NonNull FrameLayout ads,
      @NonNull AppCompatImageView bg, @NonNull AppCompatImageView bgCardPoint,
      @NonNull AppCompatImageView bgSuccess, @NonNull View bindImgPoint,
      @NonNull AppCompatImageView btnOpen, @NonNull CardView cardPoint,
      @NonNull ConstraintLayout constraintRoot, @NonNull ConstraintLayout getAds,
      @NonNull ConstraintLayout getPoint, @NonNull AppCompatImageView icBox,
      @NonNull AppCompatImageView icClose, @NonNull AppCompatImageView icCloseGift,
      @NonNull AppCompatImageView icCrown, @NonNull AppCompatImageView icGif,
      @NonNull AppCompatImageView icGiftBox, @NonNull AppCompatImageView icHeader,
      @NonNull AppCompatImageView icInfo, @NonNull AppCompatImageView icPoint,
      @NonNull AppCompatImageView icRank, @NonNull AppCompatImageView icTriangle,
      @NonNull AppCompatImageView icTriangleGift, @NonNull AppCompatImageView imgPoint,
      @NonNull AppCompatImageView ivAds, @NonNull ProgressLoading progressLoading,
      @NonNull RecyclerView rvAction, @NonNull AppCompatTextView tvAds,
      @NonNull AppCompatTextView tvCountTurn, @NonNull AppCompatTextView tvGetPoint,
      @NonNull AppCompatTextView tvLucky, @NonNull TextViewOutline tvPoint,
      @NonNull AppCompatTextView tvPointExpire, @NonNull TextViewOutline tvTime,
      @NonNull TextViewOutline tvValid) {
    this.rootView = rootView;
    this.ads = ads;
    this.bg = bg;
    this.bgCardPoint = bgCardPoint;
    this.bgSuccess = bgSuccess;
    this.bindImgPoint = bindImgPoint;
    this.btnOpen = btnOpen;
    this.cardPoint = cardPoint;
    this.constraintRoot = constraintRoot;
    this.getAds = getAds;
    this.getPoint = getPoint;
    this.icBox = icBox;
    this.icClose = icClose;
    this.icCloseGift = icCloseGift;
    this.icCrown = icCrown;
    this.icGif = icGif;
    this.icGiftBox = icGiftBox;
    this.icHeader = icHeader;
    this.icInfo = icInfo;
    this.icPoint = icPoint;
    this.icRank = icRank;
    this.icTriangle = icTriangle;
    this.icTriangleGift = icTriangleGift;
    this.imgPoint = imgPoint;
    this.ivAds = ivAds;
    this.progressLoading = progressLoading;
    this.rvAction = rvAction;
    this.tvAds = tvAds;
    this.tvCountTurn = tvCountTurn;
    this.tvGetPoint = tvGetPoint;
    this.tvLucky = tvLucky;
    this.tvPoint = tvPoint;
    this.tvPointExpire = tvPointExpire;
    this.tvTime = tvTime;
    this.tvValid = tvValid;
  }

  /**
   * Returns the object stored at construction, so repeated calls give the same instance that
   * inflate created or that was passed to bind.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach, so the layout_ attributes of the root get no parent
   * to resolve against; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static DialogElreRexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogElreRexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false, so parent is only used to build
    // layout params and the view is added afterwards by hand.
    View root = inflater.inflate(R.layout.dialog_lucky_box, parent, false);
    // parent is marked Nullable but must be non-null when attachToParent is true, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry the expected ids, not only one made by inflate;
   * rootView must also be a CardView or the final cast throws ClassCastException.
   */
  @NonNull
  public static DialogElreRexBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the error below.
    int id;
    // Labeled block: every failed lookup breaks out to the code after it, while the success path
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      // Each lookup first stores its id, so after a break id still holds the one that failed; for
      // example, if ads exists but bg does not, id ends as R.id.bg.
      id = R.id.ads;
      // findChildViewById searches the children of rootView, not rootView itself, and is generic
      // in its return type, so assigning to FrameLayout inserts a cast; a view of another class
      // under this id throws ClassCastException here instead of yielding null.
      FrameLayout ads = ViewBindings.findChildViewById(rootView, id);
      if (ads == null) {
        break missingId;
      }

      id = R.id.bg;
      AppCompatImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bgCardPoint;
      AppCompatImageView bgCardPoint = ViewBindings.findChildViewById(rootView, id);
      if (bgCardPoint == null) {
        break missingId;
      }

      id = R.id.bgSuccess;
      AppCompatImageView bgSuccess = ViewBindings.findChildViewById(rootView, id);
      if (bgSuccess == null) {
        break missingId;
      }

      id = R.id.bindImgPoint;
      View bindImgPoint = ViewBindings.findChildViewById(rootView, id);
      if (bindImgPoint == null) {
        break missingId;
      }

      id = R.id.btnOpen;
      AppCompatImageView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.cardPoint;
      CardView cardPoint = ViewBindings.findChildViewById(rootView, id);
      if (cardPoint == null) {
        break missingId;
      }

      id = R.id.constraintRoot;
      ConstraintLayout constraintRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintRoot == null) {
        break missingId;
      }

      id = R.id.getAds;
      ConstraintLayout getAds = ViewBindings.findChildViewById(rootView, id);
      if (getAds == null) {
        break missingId;
      }

      id = R.id.getPoint;
      ConstraintLayout getPoint = ViewBindings.findChildViewById(rootView, id);
      if (getPoint == null) {
        break missingId;
      }

      id = R.id.icBox;
      AppCompatImageView icBox = ViewBindings.findChildViewById(rootView, id);
      if (icBox == null) {
        break missingId;
      }

      id = R.id.icClose;
      AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.icCloseGift;
      AppCompatImageView icCloseGift = ViewBindings.findChildViewById(rootView, id);
      if (icCloseGift == null) {
        break missingId;
      }

      id = R.id.icCrown;
      AppCompatImageView icCrown = ViewBindings.findChildViewById(rootView, id);
      if (icCrown == null) {
        break missingId;
      }

      id = R.id.icGif;
      AppCompatImageView icGif = ViewBindings.findChildViewById(rootView, id);
      if (icGif == null) {
        break missingId;
      }

      id = R.id.icGiftBox;
      AppCompatImageView icGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (icGiftBox == null) {
        break missingId;
      }

      id = R.id.icHeader;
      AppCompatImageView icHeader = ViewBindings.findChildViewById(rootView, id);
      if (icHeader == null) {
        break missingId;
      }

      id = R.id.icInfo;
      AppCompatImageView icInfo = ViewBindings.findChildViewById(rootView, id);
      if (icInfo == null) {
        break missingId;
      }

      id = R.id.icPoint;
      AppCompatImageView icPoint = ViewBindings.findChildViewById(rootView, id);
      if (icPoint == null) {
        break missingId;
      }

      id = R.id.icRank;
      AppCompatImageView icRank = ViewBindings.findChildViewById(rootView, id);
      if (icRank == null) {
        break missingId;
      }

      id = R.id.icTriangle;
      AppCompatImageView icTriangle = ViewBindings.findChildViewById(rootView, id);
      if (icTriangle == null) {
        break missingId;
      }

      id = R.id.icTriangleGift;
      AppCompatImageView icTriangleGift = ViewBindings.findChildViewById(rootView, id);
      if (icTriangleGift == null) {
        break missingId;
      }

      id = R.id.imgPoint;
      AppCompatImageView imgPoint = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint == null) {
        break missingId;
      }

      id = R.id.ivAds;
      AppCompatImageView ivAds = ViewBindings.findChildViewById(rootView, id);
      if (ivAds == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressLoading progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rvAction;
      RecyclerView rvAction = ViewBindings.findChildViewById(rootView, id);
      if (rvAction == null) {
        break missingId;
      }

      id = R.id.tvAds;
      AppCompatTextView tvAds = ViewBindings.findChildViewById(rootView, id);
      if (tvAds == null) {
        break missingId;
      }

      id = R.id.tvCountTurn;
      AppCompatTextView tvCountTurn = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTurn == null) {
        break missingId;
      }

      id = R.id.tvGetPoint;
      AppCompatTextView tvGetPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPoint == null) {
        break missingId;
      }

      id = R.id.tvLucky;
      AppCompatTextView tvLucky = ViewBindings.findChildViewById(rootView, id);
      if (tvLucky == null) {
        break missingId;
      }

      id = R.id.tvPoint;
      TextViewOutline tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tvPointExpire;
      AppCompatTextView tvPointExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvPointExpire == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextViewOutline tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Last lookup; the order of lookups only decides which id is reported when several are
      // absent, since the first missing one ends the search.
      id = R.id.tvValid;
      TextViewOutline tvValid = ViewBindings.findChildViewById(rootView, id);
      if (tvValid == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast of rootView to CardView is the last
      // check and throws ClassCastException if the layout root is of another type.
      return new DialogElreRexBinding((CardView) rootView, ads, bg, bgCardPoint, bgSuccess,
          bindImgPoint, btnOpen, cardPoint, constraintRoot, getAds, getPoint, icBox, icClose,
          icCloseGift, icCrown, icGif, icGiftBox, icHeader, icInfo, icPoint, icRank, icTriangle,
          icTriangleGift, imgPoint, ivAds, progressLoading, rvAction, tvAds, tvCountTurn,
          tvGetPoint, tvLucky, tvPoint, tvPointExpire, tvTime, tvValid);
    }
    // getResourceName turns the failed integer id into its full name of the form
    // package:type/entry, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException even though nothing was dereferenced;
    // callers that catch failures here must expect this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
