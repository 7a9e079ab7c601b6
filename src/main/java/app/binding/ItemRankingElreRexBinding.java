/*
 * Binds the children of the item_ranking_lucky_box layout to typed fields: a rank icon and five
 * text views, under a ConstraintLayout root. inflate creates the view from that layout and passes
 * its root to bind. bind resolves each child in order, stops at the first one missing, and only
 * then constructs the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class ItemRankingElreRexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icRank;

  @NonNull
  public final AppCompatTextView tvLucky;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvPoint;

  @NonNull
  public final AppCompatTextView tvRank;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private ItemRankingElreRexBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icRank, @NonNull AppCompatTextView tvLucky,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvPhone,
      @NonNull AppCompatTextView tvPoint, @NonNull AppCompatTextView tvRank) {
    this.rootView = rootView;
    this.icRank = icRank;
    this.tvLucky = tvLucky;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvPoint = tvPoint;
    this.tvRank = tvRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankingElreRexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is item_ranking_lucky_box, so the views bound here are the ones that
    // layout defines.
    View root = inflater.inflate(R.layout.item_ranking_lucky_box, parent, false);
    if (attachToParent) {
      // The explicit attach needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankingElreRexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids here are camelCase and match the field names exactly. Lookups run in this order, so if
      // icRank and tvLucky exist but tvName does not, the exception names tvName.
      id = R.id.icRank;
      AppCompatImageView icRank = ViewBindings.findChildViewById(rootView, id);
      if (icRank == null) {
        break missingId;
      }

      id = R.id.tvLucky;
      AppCompatTextView tvLucky = ViewBindings.findChildViewById(rootView, id);
      if (tvLucky == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvPoint;
      AppCompatTextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tvRank;
      AppCompatTextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even though all
      // six children were found.
      return new ItemRankingElreRexBinding((ConstraintLayout) rootView, icRank, tvLucky, tvName,
          tvPhone, tvPoint, tvRank);
    }
    // Converts the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
