/*
 * Wraps the item_add_my_list layout so callers get its root and cover image as typed fields.
 * Inflation goes through inflate, which hands the new view to bind. bind looks up the cover,
 * reuses the root as layoutContent, and then either builds the binding or throws with the missing
 * id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class AddMyListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final RelativeLayout layoutContent;

  /**
   * Private, so every instance comes from bind and holds non-null views; rootView and
   * layoutContent are the same object.
   */
  private AddMyListItemBinding(@NonNull RelativeLayout rootView, @NonNull RoundedImageView cover,
      @NonNull RelativeLayout layoutContent) {
    this.rootView = rootView;
    this.cover = cover;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // XML layout attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_my_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMyListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.iv_cover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      RelativeLayout layoutContent = (RelativeLayout) rootView;

      return new AddMyListItemBinding((RelativeLayout) rootView, cover, layoutContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
