/*
 * Binds the holder_tips layout, a LinearLayout root with two AppCompatTextViews, through the
 * three-argument inflate or through bind. bind returns an instance only when both text views are
 * found and otherwise throws naming the missing id.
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

public final class HolderTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  private HolderTipsBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatTextView tvDesc, @NonNull final AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this overload exists here, so callers always state a parent and whether to attach. With
   * attachToParent true the parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static HolderTipsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.holder_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderTipsBinding bind(@NonNull final View rootView) {
    // On a missing child view, breaks out with its id left in "id".
    int id;
    // tv_desc is checked before tv_title, so if both are absent the message names tv_desc.
    missingId: {
      id = R.id.tv_desc;
      final AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      final AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups; a root of another class throws
      // ClassCastException.
      return new HolderTipsBinding((LinearLayout) rootView, tvDesc, tvTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
