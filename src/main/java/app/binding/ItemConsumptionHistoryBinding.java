/*
 * Binds the item_consumption_history layout, a ConstraintLayout root with an ivCoin image, a
 * RoundedImageView cover and four text views, to final fields. inflate creates the view without
 * attaching, adds it to parent only on request and passes it to bind. bind resolves the children
 * by id in order and throws for the first missing one; otherwise it returns a new instance whose
 * container field is the root itself.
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
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class ItemConsumptionHistoryBinding implements ViewBinding {
  /**
   * Named root rather than rootView; getRoot() returns it, and container refers to the same view.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivCoin;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final AppCompatTextView txtCoins;

  @NonNull
  public final AppCompatTextView txtDate;

  @NonNull
  public final AppCompatTextView txtEpisode;

  @NonNull
  public final AppCompatTextView txtMovie;

  private ItemConsumptionHistoryBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView ivCoin, @NonNull RoundedImageView ivCover,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView txtCoins,
      @NonNull AppCompatTextView txtDate, @NonNull AppCompatTextView txtEpisode,
      @NonNull AppCompatTextView txtMovie) {
    this.root = root;
    this.ivCoin = ivCoin;
    this.ivCover = ivCover;
    this.container = container;
    this.txtCoins = txtCoins;
    this.txtDate = txtDate;
    this.txtEpisode = txtEpisode;
    this.txtMovie = txtMovie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passing attachToParent true with a null parent makes addView throw NullPointerException.
   */
  @NonNull
  public static ItemConsumptionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_consumption_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConsumptionHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.ivCoin;
      AppCompatImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.ivCover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after ivCoin and ivCover were found, before the text views are
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.txtCoins;
      AppCompatTextView txtCoins = ViewBindings.findChildViewById(rootView, id);
      if (txtCoins == null) {
        break missingId;
      }

      id = R.id.txtDate;
      AppCompatTextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtEpisode;
      AppCompatTextView txtEpisode = ViewBindings.findChildViewById(rootView, id);
      if (txtEpisode == null) {
        break missingId;
      }

      id = R.id.txtMovie;
      AppCompatTextView txtMovie = ViewBindings.findChildViewById(rootView, id);
      if (txtMovie == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, where container comes after ivCover; swapping
      // two text views of the same type would compile but bind the wrong views.
      return new ItemConsumptionHistoryBinding((ConstraintLayout) rootView, ivCoin, ivCover,
          container, txtCoins, txtDate, txtEpisode, txtMovie);
    }
    // For example, if txtDate is absent, id holds R.id.txtDate here and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
