/*
 * Binds an item_ranking_user row to its root and its three text views. inflate creates the row and
 * passes it to bind, which requires all three ids and throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public final class ItemRankingUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtMsisdn;

  /**
   * Declared as RoundTextView, so a view with this id but another type fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final RoundTextView txtRanking;

  @NonNull
  public final AppCompatTextView txtScore;

  private ItemRankingUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtMsisdn, @NonNull RoundTextView txtRanking,
      @NonNull AppCompatTextView txtScore) {
    this.rootView = rootView;
    this.txtMsisdn = txtMsisdn;
    this.txtRanking = txtRanking;
    this.txtScore = txtScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankingUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attachment is manual and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_ranking_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankingUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checked in the order txtMsisdn, txtRanking, txtScore. A missing txtRanking leaves id as
    // R.id.txtRanking, and txtScore is never searched.
    missingId: {
      id = R.id.txtMsisdn;
      AppCompatTextView txtMsisdn = ViewBindings.findChildViewById(rootView, id);
      if (txtMsisdn == null) {
        break missingId;
      }

      id = R.id.txtRanking;
      RoundTextView txtRanking = ViewBindings.findChildViewById(rootView, id);
      if (txtRanking == null) {
        break missingId;
      }

      id = R.id.txtScore;
      AppCompatTextView txtScore = ViewBindings.findChildViewById(rootView, id);
      if (txtScore == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, or ClassCastException is thrown after
      // all three lookups succeed.
      return new ItemRankingUserBinding((ConstraintLayout) rootView, txtMsisdn, txtRanking,
          txtScore);
    }
    // Produces package:id/entry text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
