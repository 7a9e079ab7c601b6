/*
 * Binds the dialog_download_music layout's buttons, text fields and popup container to typed
 * fields of one immutable holder. inflate creates the view tree from that layout and hands it to
 * bind; bind can also be called on a view inflated elsewhere. Every view here is required. bind
 * checks them in a fixed order and throws a NullPointerException naming the first id it cannot
 * find, so a layout change that drops or renames any of these ids breaks every caller at bind
 * time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public final class DialogDownloadMusicBinding implements ViewBinding {
  /**
   * Root of the dialog layout; bind takes it from the view passed in, after casting it to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnAction and btnCancel are typed RoundTextView, so bind throws ClassCastException rather than
   * the missing-view error if either id points to another view type.
   */
  @NonNull
  public final RoundTextView btnAction;

  @NonNull
  public final RoundTextView btnCancel;

  @NonNull
  public final AppCompatTextView tvCostKey;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvMessageFree;

  @NonNull
  public final AppCompatTextView tvReward;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTotalKey;

  @NonNull
  public final RoundLinearLayout viewPopup;

  @NonNull
  public final LinearLayout viewTotalKey;

  private DialogDownloadMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundTextView btnAction, @NonNull RoundTextView btnCancel,
      @NonNull AppCompatTextView tvCostKey, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvMessageFree, @NonNull AppCompatTextView tvReward,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTotalKey,
      @NonNull RoundLinearLayout viewPopup, @NonNull LinearLayout viewTotalKey) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnCancel = btnCancel;
    this.tvCostKey = tvCostKey;
    this.tvDesc = tvDesc;
    this.tvMessageFree = tvMessageFree;
    this.tvReward = tvReward;
    this.tvTitle = tvTitle;
    this.tvTotalKey = tvTotalKey;
    this.viewPopup = viewPopup;
    this.viewTotalKey = viewTotalKey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the returned root has no parent and no layout params
   * from one.
   */
  @NonNull
  public static DialogDownloadMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; passing the parent only lets its layout params be built. The root
    // is then added by hand when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_download_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadMusicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so after a break it names the absent view. A present
    // tv_title with a missing tv_total_key leaves id as R.id.tv_total_key, and view_popup and
    // viewTotalKey are never searched.
    missingId: {
      id = R.id.btnAction;
      RoundTextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      RoundTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.tv_cost_key;
      AppCompatTextView tvCostKey = ViewBindings.findChildViewById(rootView, id);
      if (tvCostKey == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_message_free;
      AppCompatTextView tvMessageFree = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageFree == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      AppCompatTextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_key;
      AppCompatTextView tvTotalKey = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalKey == null) {
        break missingId;
      }

      id = R.id.view_popup;
      RoundLinearLayout viewPopup = ViewBindings.findChildViewById(rootView, id);
      if (viewPopup == null) {
        break missingId;
      }

      id = R.id.viewTotalKey;
      LinearLayout viewTotalKey = ViewBindings.findChildViewById(rootView, id);
      if (viewTotalKey == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new DialogDownloadMusicBinding((ConstraintLayout) rootView, btnAction, btnCancel,
          tvCostKey, tvDesc, tvMessageFree, tvReward, tvTitle, tvTotalKey, viewPopup,
          viewTotalKey);
    }
    // Converts the int id to its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
