/*
 * Binds the item_profile_media layout, a LinearLayout root holding two AppCompatImageViews and an
 * AppCompatTextView. Both inflate overloads hand the inflated root to bind, which checks ic_more,
 * ic_tick and tv_title in that order and throws naming the first one absent. The public layout
 * field refers to the root itself.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class ItemProfileMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icMore;

  @NonNull
  public final AppCompatImageView icTick;

  /**
   * Same instance as rootView, set by a cast in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemProfileMediaBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatImageView icMore, @NonNull final AppCompatImageView icTick,
      @NonNull final LinearLayout layout, @NonNull final AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.icMore = icMore;
    this.icTick = icTick;
    this.layout = layout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileMediaBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileMediaBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated without attaching, so the binding's root is the item view. Attaching, if requested,
    // happens just after and needs a non-null parent.
    final View root = inflater.inflate(R.layout.item_profile_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileMediaBinding bind(@NonNull final View rootView) {
    // On a missing child view, breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.ic_more;
      final AppCompatImageView icMore = ViewBindings.findChildViewById(rootView, id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.ic_tick;
      final AppCompatImageView icTick = ViewBindings.findChildViewById(rootView, id);
      if (icTick == null) {
        break missingId;
      }

      // The cast sits between the ic_tick and tv_title lookups, so a root that is not a
      // LinearLayout throws ClassCastException before tv_title is checked.
      final LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tv_title;
      final AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemProfileMediaBinding((LinearLayout) rootView, icMore, icTick, layout, tvTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
