/*
 * Gives typed access to the views of the activity_main layout. inflate builds the view tree and
 * hands its root to bind, which looks up each required child by id and stores it in a final field.
 * bind can also be used alone on a root inflated elsewhere, and an instance exists only when every
 * lookup succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.halotel.superapp.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnRemove;

  @NonNull
  public final RelativeLayout layoutRemove;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ViewPager2 viewPagerMain;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnRemove, @NonNull RelativeLayout layoutRemove,
      @NonNull BottomNavigationView navView, @NonNull ViewPager2 viewPagerMain) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.layoutRemove = layoutRemove;
    this.navView = navView;
    this.viewPagerMain = viewPagerMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. The view is
    // attached by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the first missing
    // view's id for the error message below.
    missingId: {
      id = R.id.btn_remove;
      AppCompatTextView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.layout_remove;
      RelativeLayout layoutRemove = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemove == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.view_pager_main;
      ViewPager2 viewPagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMain == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, btnRemove, layoutRemove, navView,
          viewPagerMain);
    }
    // getResourceName turns the int into a readable package:type/entry name, so a missing nav_view
    // is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
