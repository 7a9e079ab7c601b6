/*
 * Holds typed references to the views of the item_content_search layout, so callers can reach them
 * without repeated lookups. inflate builds the view tree from that layout and hands its root to
 * bind. bind finds each required child by ID and either builds the holder or throws, naming the
 * first ID that is absent. The root and eight children are kept in final fields set once in the
 * private constructor, so every instance comes from bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class ContentSearchItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView countLike;

  @NonNull
  public final AppCompatTextView countPlay;

  @NonNull
  public final AppCompatTextView countSave;

  @NonNull
  public final RoundedImageView img;

  @NonNull
  public final ConstraintLayout layoutStatics;

  @NonNull
  public final RecyclerView rvCate;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvDes;

  /**
   * Reached only from bind, after every lookup has returned non-null, so none of the public fields
   * is ever null.
   */
  private ContentSearchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView countLike, @NonNull AppCompatTextView countPlay,
      @NonNull AppCompatTextView countSave, @NonNull RoundedImageView img,
      @NonNull ConstraintLayout layoutStatics, @NonNull RecyclerView rvCate,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView tvDes) {
    this.rootView = rootView;
    this.countLike = countLike;
    this.countPlay = countPlay;
    this.countSave = countSave;
    this.img = img;
    this.layoutStatics = layoutStatics;
    this.rvCate = rvCate;
    this.title = title;
    this.tvDes = tvDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters, and it
    // returns the inflated view itself rather than the parent, which bind needs. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_content_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSearchItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out of this block leaves id set
    // to the first missing view, which the throw below reports. Children are checked in the order
    // listed.
    missingId: {
      id = R.id.countLike;
      AppCompatTextView countLike = ViewBindings.findChildViewById(rootView, id);
      if (countLike == null) {
        break missingId;
      }

      id = R.id.countPlay;
      AppCompatTextView countPlay = ViewBindings.findChildViewById(rootView, id);
      if (countPlay == null) {
        break missingId;
      }

      id = R.id.countSave;
      AppCompatTextView countSave = ViewBindings.findChildViewById(rootView, id);
      if (countSave == null) {
        break missingId;
      }

      id = R.id.img;
      RoundedImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.layoutStatics;
      ConstraintLayout layoutStatics = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatics == null) {
        break missingId;
      }

      id = R.id.rvCate;
      RecyclerView rvCate = ViewBindings.findChildViewById(rootView, id);
      if (rvCate == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvDes;
      AppCompatTextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a ConstraintLayout.
      return new ContentSearchItemBinding((ConstraintLayout) rootView, countLike, countPlay,
          countSave, img, layoutStatics, rvCate, title, tvDes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
