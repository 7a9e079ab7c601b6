/*
 * Binds the views of the item_bonus_daily_quest layout to typed fields so callers can reach them
 * without repeated lookups. inflate builds the view tree and hands its root to bind. bind finds
 * each required child by id in a fixed order, then either builds the binding or throws naming the
 * first id it could not find. Every field is final and set once in the private constructor, so a
 * binding exists only when all seven child views were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.TextViewOutline;

public final class DailyQuestItemBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot, which narrows the ViewBinding return
   * type to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView bg;

  @NonNull
  public final AppCompatTextView btnClaim;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ProgressLoading loading;

  @NonNull
  public final TextViewOutline tvCount;

  @NonNull
  public final AppCompatTextView tvPoint;

  @NonNull
  public final AppCompatTextView tvUnit;

  private DailyQuestItemBinding(@NonNull CardView rootView, @NonNull AppCompatImageView bg,
      @NonNull AppCompatTextView btnClaim, @NonNull ConstraintLayout constraint,
      @NonNull ProgressLoading loading, @NonNull TextViewOutline tvCount,
      @NonNull AppCompatTextView tvPoint, @NonNull AppCompatTextView tvUnit) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnClaim = btnClaim;
    this.constraint = constraint;
    this.loading = loading;
    this.tvCount = tvCount;
    this.tvPoint = tvPoint;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyQuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so passing
    // true for attachToParent needs a non-null parent or the addView call throws.
    View root = inflater.inflate(R.layout.item_bonus_daily_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyQuestItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so when a lookup returns null and the block is left, id still
    // holds the view that failed. For example, if bg and btnClaim are found but constraint is not,
    // the exception names the constraint id and the later views are never looked up.
    missingId: {
      id = R.id.bg;
      AppCompatImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btnClaim;
      AppCompatTextView btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressLoading loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextViewOutline tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvPoint;
      AppCompatTextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      AppCompatTextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a CardView; any other root type makes bind throw
      // ClassCastException instead of the missing-view error.
      return new DailyQuestItemBinding((CardView) rootView, bg, btnClaim, constraint, loading,
          tvCount, tvPoint, tvUnit);
    }
    // Reached only through a break, never after the return above; the numeric id is turned into
    // its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
