/*
 * Binds the dialog_recommend_movie layout to typed, final view fields. Both inflate methods
 * produce the layout's root and route it through bind. bind resolves each child by id in a fixed
 * order and throws on the first one absent. One field, layoutContentPlayFull, is not a child at
 * all but the root itself, so it and getRoot refer to the same view object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.CustomBannerViewPager;

/**
 * Implements ViewBinding, so callers can take the dialog's content view from getRoot after
 * inflating.
 */
public final class DialogRecommendMovieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnPlay;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivPlayNow;

  /**
   * Same object as rootView, not a separate child view; changes made through either reference
   * affect one view.
   */
  @NonNull
  public final ConstraintLayout layoutContentPlayFull;

  @NonNull
  public final AppCompatTextView txtMovieDesc;

  @NonNull
  public final AppCompatTextView txtMovieName;

  @NonNull
  public final AppCompatTextView txtPlayNow;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final CustomBannerViewPager viewPagerRecommend;

  private DialogRecommendMovieBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnPlay, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivPlayNow, @NonNull ConstraintLayout layoutContentPlayFull,
      @NonNull AppCompatTextView txtMovieDesc, @NonNull AppCompatTextView txtMovieName,
      @NonNull AppCompatTextView txtPlayNow, @NonNull AppCompatTextView txtTitle,
      @NonNull CustomBannerViewPager viewPagerRecommend) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.ivClose = ivClose;
    this.ivPlayNow = ivPlayNow;
    this.layoutContentPlayFull = layoutContentPlayFull;
    this.txtMovieDesc = txtMovieDesc;
    this.txtMovieName = txtMovieName;
    this.txtPlayNow = txtPlayNow;
    this.txtTitle = txtTitle;
    this.viewPagerRecommend = viewPagerRecommend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecommendMovieBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is detached and carries no layout params from a container.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static DialogRecommendMovieBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's root, not the parent, is returned; attaching is
    // then done explicitly below.
    View root = inflater.inflate(R.layout.dialog_recommend_movie, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecommendMovieBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A break from any lookup skips the constructor and jumps to the exception after this block.
    missingId: {
      id = R.id.btnPlay;
      ConstraintLayout btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPlayNow;
      AppCompatImageView ivPlayNow = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayNow == null) {
        break missingId;
      }

      // The root itself fills this field with no lookup, so it can never be the missing view; a
      // non-ConstraintLayout root throws ClassCastException here instead.
      ConstraintLayout layoutContentPlayFull = (ConstraintLayout) rootView;

      id = R.id.txtMovieDesc;
      AppCompatTextView txtMovieDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtMovieDesc == null) {
        break missingId;
      }

      id = R.id.txtMovieName;
      AppCompatTextView txtMovieName = ViewBindings.findChildViewById(rootView, id);
      if (txtMovieName == null) {
        break missingId;
      }

      id = R.id.txtPlayNow;
      AppCompatTextView txtPlayNow = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayNow == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewPagerRecommend;
      // findChildViewById is generic, so the result is cast to the custom pager type on
      // assignment; a view of another type under this id throws ClassCastException.
      CustomBannerViewPager viewPagerRecommend = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerRecommend == null) {
        break missingId;
      }

      // rootView is passed twice in effect: once as the binding root and once, already cast above,
      // as layoutContentPlayFull.
      return new DialogRecommendMovieBinding((ConstraintLayout) rootView, btnPlay, ivClose,
          ivPlayNow, layoutContentPlayFull, txtMovieDesc, txtMovieName, txtPlayNow, txtTitle,
          viewPagerRecommend);
    }
    // Uses the id from the most recent lookup, which is the one that returned null, to build a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
