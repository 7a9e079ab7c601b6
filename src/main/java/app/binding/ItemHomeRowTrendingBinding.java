/*
 * Binds the item_home_row_trending row, whose root LinearLayout holds three cover items, each
 * exposed as its own CoverItemBinding. inflate builds the row and passes it to bind. bind finds
 * each item view by id, binds it separately, and throws with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class ItemHomeRowTrendingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root; bind casts the root rather than searching for it, so this view cannot
   * be reported missing.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Each item binding resolves its ids only within its own item view, so the three items can share
   * inner ids without clashing.
   */
  @NonNull
  public final CoverItemBinding layoutItem1;

  @NonNull
  public final CoverItemBinding layoutItem2;

  @NonNull
  public final CoverItemBinding layoutItem3;

  private ItemHomeRowTrendingBinding(@NonNull LinearLayout rootView,
      @NonNull CoverItemBinding layoutItem1, @NonNull CoverItemBinding layoutItem2,
      @NonNull CoverItemBinding layoutItem3, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.layoutItem1 = layoutItem1;
    this.layoutItem2 = layoutItem2;
    this.layoutItem3 = layoutItem3;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeRowTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Adding to it happens below when attachToParent is
    // true, which then needs a non-null parent; no one-argument overload exists here.
    View root = inflater.inflate(R.layout.item_home_row_trending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRowTrendingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Items are checked in order 1, 2, 3. If layout_item_2 is missing, id is left as
    // R.id.layout_item_2 after item 1 is already bound, and item 3 is skipped.
    missingId: {
      id = R.id.layout_item_1;
      View layoutItem1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem1 == null) {
        break missingId;
      }
      // Can throw from CoverItemBinding's own checks before the next item is looked up.
      CoverItemBinding binding_layoutItem1 = CoverItemBinding.bind(layoutItem1);

      id = R.id.layout_item_2;
      View layoutItem2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem2 == null) {
        break missingId;
      }
      CoverItemBinding binding_layoutItem2 = CoverItemBinding.bind(layoutItem2);

      id = R.id.layout_item_3;
      View layoutItem3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem3 == null) {
        break missingId;
      }
      CoverItemBinding binding_layoutItem3 = CoverItemBinding.bind(layoutItem3);

      LinearLayout container = (LinearLayout) rootView;

      return new ItemHomeRowTrendingBinding((LinearLayout) rootView, binding_layoutItem1,
          binding_layoutItem2, binding_layoutItem3, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
