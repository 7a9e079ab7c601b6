/*
 * Binds the R.layout.item_lucky_box_package tree to seven typed fields. inflate builds the tree
 * and passes its root to bind, and bind can also wrap a tree inflated elsewhere. bind finds each
 * child by id in a fixed order and constructs the binding only when all seven exist and the root
 * casts to ConstraintLayout; otherwise it throws.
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

public final class ElreRexPackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBackground;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvBuy;

  @NonNull
  public final AppCompatTextView tvMP;

  @NonNull
  public final AppCompatTextView tvTurn;

  @NonNull
  public final AppCompatTextView tvValid;

  @NonNull
  public final View vDivider;

  /**
   * Private, so every instance comes through bind with all arguments already found. Five
   * parameters are AppCompatTextView, so their order must match the call in bind exactly.
   */
  private ElreRexPackageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBackground, @NonNull AppCompatTextView tvAmount,
      @NonNull AppCompatTextView tvBuy, @NonNull AppCompatTextView tvMP,
      @NonNull AppCompatTextView tvTurn, @NonNull AppCompatTextView tvValid,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.imgBackground = imgBackground;
    this.tvAmount = tvAmount;
    this.tvBuy = tvBuy;
    this.tvMP = tvMP;
    this.tvTurn = tvTurn;
    this.tvValid = tvValid;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElreRexPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the inflater returns it rather than parent, and parent,
    // if given, only supplies its layout params. When attachToParent is true, the root is then
    // added to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.item_lucky_box_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElreRexPackageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order. The first null breaks out here with id still naming that view,
    // and only that id reaches the exception.
    missingId: {
      id = R.id.imgBackground;
      AppCompatImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      AppCompatTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBuy;
      AppCompatTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tvMP;
      AppCompatTextView tvMP = ViewBindings.findChildViewById(rootView, id);
      if (tvMP == null) {
        break missingId;
      }

      id = R.id.tvTurn;
      AppCompatTextView tvTurn = ViewBindings.findChildViewById(rootView, id);
      if (tvTurn == null) {
        break missingId;
      }

      id = R.id.tvValid;
      AppCompatTextView tvValid = ViewBindings.findChildViewById(rootView, id);
      if (tvValid == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new ElreRexPackageBinding((ConstraintLayout) rootView, imgBackground, tvAmount, tvBuy,
          tvMP, tvTurn, tvValid, vDivider);
    }
    // For example, a tree with every view except tvValid passes five checks and breaks at the
    // sixth with id equal to R.id.tvValid, so the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
