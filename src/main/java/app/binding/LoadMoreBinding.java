/*
 * Wraps an already inflated load_more-style row: a RelativeLayout root and one text view. Only
 * bind is offered, so the caller must inflate the view first and pass its root in.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class LoadMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, exposed as a public field.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatTextView tvLoadMore;

  private LoadMoreBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull AppCompatTextView tvLoadMore) {
    this.rootView = rootView;
    this.container = container;
    this.tvLoadMore = tvLoadMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken by casting the root rather than by lookup, because findChildViewById searches only
      // the root's descendants. A root that is not a RelativeLayout throws ClassCastException
      // here, before tv_load_more is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_load_more;
      AppCompatTextView tvLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadMore == null) {
        break missingId;
      }

      // rootView and container receive the same reference.
      return new LoadMoreBinding((RelativeLayout) rootView, container, tvLoadMore);
    }
    // Reached only when tv_load_more is missing, so that is the id this message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
