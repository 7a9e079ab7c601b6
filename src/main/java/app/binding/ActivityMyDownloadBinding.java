/*
 * Wraps the views of the activity_my_download layout in one immutable holder, so callers use typed
 * final fields instead of repeated lookups. A holder comes either from inflate, which inflates the
 * layout and then binds it, or from bind on a view tree that already exists. Both paths end in the
 * private constructor, which only stores references. bind looks up each required view in a fixed
 * order and stops at the first one that is absent, throwing an exception that carries that view's
 * resource name. getRoot returns the top ConstraintLayout, which a caller passes on as its content
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class ActivityMyDownloadBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is kept private and reached only through getRoot, which fixes
   * its type as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivTab;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final ConstraintLayout viewEmpty;

  @NonNull
  public final ConstraintLayout viewHeader;

  /**
   * Only stores what bind has already found and checked; there is no lookup or validation here,
   * which is why the constructor is private.
   */
  private ActivityMyDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCover,
      @NonNull AppCompatImageView ivEmpty, @NonNull AppCompatImageView ivSearch,
      @NonNull AppCompatImageView ivTab, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull Space spaceTop,
      @NonNull AppCompatTextView txtTitle, @NonNull ConstraintLayout viewEmpty,
      @NonNull ConstraintLayout viewHeader) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    this.ivEmpty = ivEmpty;
    this.ivSearch = ivSearch;
    this.ivTab = ivTab;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.spaceTop = spaceTop;
    this.txtTitle = txtTitle;
    this.viewEmpty = viewEmpty;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form with no parent: the root gets no layout params derived from a parent and
   * is not attached anywhere.
   */
  @NonNull
  public static ActivityMyDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but always attaches with false, so the inflater can still build layout
    // params from the parent while any adding is done by hand below.
    View root = inflater.inflate( R.layout.activity_my_download, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDownloadBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when the labeled block is left by break, it still
    // names the view that was not found.
    int id;
    // Leaving this block by break skips the constructor and falls through to the exception;
    // reaching its end returns a complete binding.
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivTab;
      AppCompatImageView ivTab = ViewBindings.findChildViewById(rootView, id);
      if (ivTab == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spaceTop;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      ConstraintLayout viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      ConstraintLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ActivityMyDownloadBinding((ConstraintLayout) rootView, ivBack, ivCover, ivEmpty,
          ivSearch, ivTab, progressBar, recyclerView, spaceTop, txtTitle, viewEmpty, viewHeader);
    }
    // getResourceName gives the package:type/entry form. For example, if ivBack is found but
    // ivCover is absent, id still equals R.id.ivCover and the message ends in
    // <package>:id/ivCover; views after it were never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
