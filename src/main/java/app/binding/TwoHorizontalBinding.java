/*
 * Binds the item_two_horizontal_home layout, which holds two CardViews, two background images, two
 * icons, two titles and two RecyclerViews under a LinearLayout root. The field names mix the
 * suffixes One, 1 and 2. The code ties each field only to the id of the same name and implies no
 * grouping between them. inflate builds the tree and passes the root to bind, which checks all ten
 * ids in a fixed order and constructs the binding only if none is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class TwoHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView bg1;

  @NonNull
  public final AppCompatImageView bg2;

  @NonNull
  public final AppCompatImageView ic2;

  @NonNull
  public final AppCompatImageView icOne;

  @NonNull
  public final CardView layout2;

  @NonNull
  public final CardView layoutOne;

  @NonNull
  public final RecyclerView rv1;

  @NonNull
  public final RecyclerView rv2;

  @NonNull
  public final AppCompatTextView title2;

  @NonNull
  public final AppCompatTextView titleOne;

  /**
   * Ten child views of four types arrive by position. Same-typed pairs such as bg1 and bg2, or rv1
   * and rv2, would still compile if swapped, so this parameter order must match the call in bind.
   */
  private TwoHorizontalBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView bg1,
      @NonNull AppCompatImageView bg2, @NonNull AppCompatImageView ic2,
      @NonNull AppCompatImageView icOne, @NonNull CardView layout2, @NonNull CardView layoutOne,
      @NonNull RecyclerView rv1, @NonNull RecyclerView rv2, @NonNull AppCompatTextView title2,
      @NonNull AppCompatTextView titleOne) {
    this.rootView = rootView;
    this.bg1 = bg1;
    this.bg2 = bg2;
    this.ic2 = ic2;
    this.icOne = icOne;
    this.layout2 = layout2;
    this.layoutOne = layoutOne;
    this.rv1 = rv1;
    this.rv2 = rv2;
    this.title2 = title2;
    this.titleOne = titleOne;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. Attaching is the explicit addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_two_horizontal_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoHorizontalBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run from bg1 to titleOne, and the first that returns null breaks out with id
    // still holding its value. For example, a layout missing both layout2 and rv1 throws naming
    // layout2, since layout2 is checked first.
    missingId: {
      id = R.id.bg1;
      // The generic result is cast to the declared type at this assignment. A view of an unrelated
      // class under this id therefore throws ClassCastException instead of breaking out.
      AppCompatImageView bg1 = ViewBindings.findChildViewById(rootView, id);
      if (bg1 == null) {
        break missingId;
      }

      id = R.id.bg2;
      AppCompatImageView bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.ic2;
      AppCompatImageView ic2 = ViewBindings.findChildViewById(rootView, id);
      if (ic2 == null) {
        break missingId;
      }

      id = R.id.icOne;
      AppCompatImageView icOne = ViewBindings.findChildViewById(rootView, id);
      if (icOne == null) {
        break missingId;
      }

      id = R.id.layout2;
      CardView layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layoutOne;
      CardView layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.rv1;
      RecyclerView rv1 = ViewBindings.findChildViewById(rootView, id);
      if (rv1 == null) {
        break missingId;
      }

      id = R.id.rv2;
      RecyclerView rv2 = ViewBindings.findChildViewById(rootView, id);
      if (rv2 == null) {
        break missingId;
      }

      id = R.id.title2;
      AppCompatTextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.titleOne;
      AppCompatTextView titleOne = ViewBindings.findChildViewById(rootView, id);
      if (titleOne == null) {
        break missingId;
      }

      // Only a LinearLayout root passes this cast. Any other root type throws ClassCastException
      // after all lookups succeed.
      return new TwoHorizontalBinding((LinearLayout) rootView, bg1, bg2, ic2, icOne, layout2,
          layoutOne, rv1, rv2, title2, titleOne);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
