/*
 * Binds one ranking menu item: a title text and an indicator view under a ConstraintLayout root.
 * inflate creates the view from item_ranking_menu and hands it to bind. bind looks up the title,
 * then the indicator, and throws naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class ItemRankingMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewIndicator;

  private ItemRankingMenuBinding(@NonNull ConstraintLayout root, @NonNull TextView tvTitle,
      @NonNull View viewIndicator) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemRankingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but left detached. The addView below attaches it
    // when asked, which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.item_ranking_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankingMenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      View viewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      // Both lookups succeeded. The root cast throws ClassCastException if the item's root is not
      // a ConstraintLayout.
      return new ItemRankingMenuBinding((ConstraintLayout) rootView, tvTitle, viewIndicator);
    }
    // id holds the failed lookup: R.id.tv_title if the title is missing, otherwise
    // R.id.view_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
