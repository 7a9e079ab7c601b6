/*
 * Binds item_reward, a list row for a task that shows a task image, a coin amount and a claim
 * control. inflate builds the row for a given parent and passes it to bind. bind resolves seven
 * children by id into final fields and fails on the first missing one with its resource name. The
 * ids mix naming styles (btn_submit next to ivTask), and each field follows its own id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class ItemRewardBinding implements ViewBinding {
  /**
   * Row root, reached only through getRoot; bind casts the received view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnSubmit;

  /**
   * Holds the LinearLayout found under R.id.constraintLayout; its declared type comes from that
   * lookup, not from its name.
   */
  @NonNull
  public final LinearLayout constraintLayout;

  @NonNull
  public final AppCompatImageView ivClaimed;

  @NonNull
  public final RoundedImageView ivTask;

  @NonNull
  public final AppCompatTextView labelClaim;

  @NonNull
  public final AppCompatTextView txtCoins;

  @NonNull
  public final AppCompatTextView txtTask;

  /**
   * Assigns references only; bind guarantees each one is non-null before it gets here.
   */
  private ItemRewardBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnSubmit,
      @NonNull LinearLayout constraintLayout, @NonNull AppCompatImageView ivClaimed,
      @NonNull RoundedImageView ivTask, @NonNull AppCompatTextView labelClaim,
      @NonNull AppCompatTextView txtCoins, @NonNull AppCompatTextView txtTask) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.constraintLayout = constraintLayout;
    this.ivClaimed = ivClaimed;
    this.ivTask = ivTask;
    this.labelClaim = labelClaim;
    this.txtCoins = txtCoins;
    this.txtTask = txtTask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the row is added to it below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate( R.layout.item_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRewardBinding bind(@NonNull View rootView) {
    int id;
    // A break from any step below jumps past the return to the exception, with id left at the
    // lookup that failed.
    missingId: {
      id = R.id.btn_submit;
      LinearLayout btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      LinearLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.iv_claimed;
      AppCompatImageView ivClaimed = ViewBindings.findChildViewById(rootView, id);
      if (ivClaimed == null) {
        break missingId;
      }

      id = R.id.ivTask;
      RoundedImageView ivTask = ViewBindings.findChildViewById(rootView, id);
      if (ivTask == null) {
        break missingId;
      }

      id = R.id.label_claim;
      AppCompatTextView labelClaim = ViewBindings.findChildViewById(rootView, id);
      if (labelClaim == null) {
        break missingId;
      }

      id = R.id.txtCoins;
      AppCompatTextView txtCoins = ViewBindings.findChildViewById(rootView, id);
      if (txtCoins == null) {
        break missingId;
      }

      id = R.id.txtTask;
      AppCompatTextView txtTask = ViewBindings.findChildViewById(rootView, id);
      if (txtTask == null) {
        break missingId;
      }

      // Every lookup succeeded at this point; the cast still needs the row's root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new ItemRewardBinding((ConstraintLayout) rootView, btnSubmit, constraintLayout,
          ivClaimed, ivTask, labelClaim, txtCoins, txtTask);
    }
    // For example, if btn_submit is found but constraintLayout is not, id is R.id.constraintLayout
    // and the message ends in <package>:id/constraintLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
