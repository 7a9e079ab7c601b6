/*
 * Binds the item_tab_chapter layout, a LinearLayout root with a separator view and a text view,
 * and holds them in final fields. The no-parent inflate forwards to the three-argument form, which
 * inflates, attaches if asked, and calls bind. bind throws if either child ID is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class TabChapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any view class can serve under tabSeparator.
   */
  @NonNull
  public final View tabSeparator;

  @NonNull
  public final AppCompatTextView tabText;

  private TabChapterItemBinding(@NonNull LinearLayout rootView, @NonNull View tabSeparator,
      @NonNull AppCompatTextView tabText) {
    this.rootView = rootView;
    this.tabSeparator = tabSeparator;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabChapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabChapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToParent is false here, inflate returns the root, not the parent; bind relies
    // on that to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.item_tab_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabChapterItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabSeparator;
      View tabSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tabSeparator == null) {
        break missingId;
      }

      id = R.id.tabText;
      AppCompatTextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      return new TabChapterItemBinding((LinearLayout) rootView, tabSeparator, tabText);
    }
    // If tabSeparator is absent, tabText is never searched, so the message names only
    // tabSeparator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
