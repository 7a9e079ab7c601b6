/*
 * Binds the item_transaction_history layout to five typed, final child views under a
 * ConstraintLayout root. inflate builds the root under an optional parent and passes it to bind.
 * bind checks each id in turn and throws on the first one missing. Field names differ from the ids
 * they come from, for example coinsIcon from ivCoins and amountText from txtAmount.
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

/**
 * Implements ViewBinding so getRoot hands back the row's ConstraintLayout root.
 */
public final class ItemTransactionHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView coinsIcon;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView subTitleText;

  @NonNull
  public final AppCompatTextView titleText;

  private ItemTransactionHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView coinsIcon, @NonNull AppCompatTextView amountText,
      @NonNull AppCompatTextView dateText, @NonNull AppCompatTextView subTitleText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.coinsIcon = coinsIcon;
    this.amountText = amountText;
    this.dateText = dateText;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the row's root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.item_transaction_history, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransactionHistoryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out to the throw; success requires all five ids to resolve.
    missingId: {
      // The field coinsIcon is filled from the id ivCoins; the assignment cast requires an
      // AppCompatImageView there.
      id = R.id.ivCoins;
      AppCompatImageView coinsIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinsIcon == null) {
        break missingId;
      }

      id = R.id.txtAmount;
      AppCompatTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.txtDate;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.txtSubTitle;
      AppCompatTextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException even
      // after every child was found.
      return new ItemTransactionHistoryBinding((ConstraintLayout) rootView, coinsIcon, amountText,
          dateText, subTitleText, titleText);
    }
    // id still holds the id of the lookup that failed; for example, a missing txtDate yields its
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
