/*
 * Holds typed references to the children of the daily quest dialog layout: header and background
 * images, a close icon, a claim button, a card, a list, a time label, a loading widget and a
 * barrier view. inflate builds the view from dialog_daily_quest and hands it to bind. bind looks
 * each child up by id and either returns a fully populated binding or throws, naming the first
 * missing view. The root is exposed through getRoot and must be a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;

public final class DialogDailyQuestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View barrier;

  @NonNull
  public final AppCompatImageView bg;

  @NonNull
  public final AppCompatButton btnClaim;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final AppCompatImageView imgHeader;

  @NonNull
  public final ProgressLoading loading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvTime;

  private DialogDailyQuestBinding(@NonNull ConstraintLayout root, @NonNull View barrier,
      @NonNull AppCompatImageView bg, @NonNull AppCompatButton btnClaim,
      @NonNull CardView cardView, @NonNull AppCompatImageView icClose,
      @NonNull AppCompatImageView imgHeader, @NonNull ProgressLoading loading,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvTime) {
    this.root = root;
    this.barrier = barrier;
    this.bg = bg;
    this.btnClaim = btnClaim;
    this.cardView = cardView;
    this.icClose = icClose;
    this.imgHeader = imgHeader;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogDailyQuestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and the layout attributes on its
    // root element are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailyQuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields layout params suited to parent. The manual
    // addView below then attaches the view, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_daily_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailyQuestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Unlike the other lookups, this id constant comes from a library's R class.
      // findChildViewById compares only the integer, so the layout's barrier must carry that same
      // value.
      id = com.appsflyer.R.id.barrier;
      View barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bg;
      AppCompatImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btnClaim;
      AppCompatButton btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.icClose;
      AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.imgHeader;
      AppCompatImageView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
        break missingId;
      }

      id = R.id.loading;
      // The generic lookup casts the found view to ProgressLoading at this assignment. A view of
      // another type under this id therefore fails with ClassCastException, not with the
      // missing-view error.
      ProgressLoading loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new DialogDailyQuestBinding((ConstraintLayout) rootView, barrier, bg, btnClaim,
          cardView, icClose, imgHeader, loading, recyclerView, tvTime);
    }
    // Reached only through break. id holds whichever lookup failed, for example R.id.btnClaim when
    // bg was found but the button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
