/*
 * Exposes the views of the item_public_chat_home layout as typed fields on a binding rooted at a
 * ConstraintLayout. inflate creates the tree and passes its root to bind, which resolves eight
 * children by id. bind stops at the first one not found and throws a NullPointerException that
 * names it. A successful bind is the only way to build an instance, so every field refers to a
 * view in that tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public final class PublicChatHomeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icDaily;

  @NonNull
  public final AppCompatImageView icHelpCC;

  @NonNull
  public final AppCompatImageView icTypeAC;

  @NonNull
  public final LinearLayout rlAnnouncement;

  @NonNull
  public final RoundTextView rtvPlay;

  @NonNull
  public final AppCompatTextView tvAnnouncement;

  @NonNull
  public final RoundTextView tvCountMessage;

  @NonNull
  public final HorizontalScrollView viewScroll;

  /**
   * Stores the views that bind resolved; nothing is checked here because the null checks have
   * already run.
   */
  private PublicChatHomeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icDaily, @NonNull AppCompatImageView icHelpCC,
      @NonNull AppCompatImageView icTypeAC, @NonNull LinearLayout rlAnnouncement,
      @NonNull RoundTextView rtvPlay, @NonNull AppCompatTextView tvAnnouncement,
      @NonNull RoundTextView tvCountMessage, @NonNull HorizontalScrollView viewScroll) {
    this.rootView = rootView;
    this.icDaily = icDaily;
    this.icHelpCC = icHelpCC;
    this.icTypeAC = icTypeAC;
    this.rlAnnouncement = rlAnnouncement;
    this.rtvPlay = rtvPlay;
    this.tvAnnouncement = tvAnnouncement;
    this.tvCountMessage = tvCountMessage;
    this.viewScroll = viewScroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicChatHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: the inflater uses parent only for layout params, and the
    // view is added below when requested. A null parent with attachToParent set to true fails at
    // addView.
    View root = inflater.inflate(R.layout.item_public_chat_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicChatHomeItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Each step sets id first so the throw after the block can report it. A break skips every
    // later lookup, so if rtvPlay and viewScroll are both absent, the error names only rtvPlay.
    missingId: {
      id = R.id.icDaily;
      AppCompatImageView icDaily = ViewBindings.findChildViewById(rootView, id);
      if (icDaily == null) {
        break missingId;
      }

      id = R.id.icHelpCC;
      AppCompatImageView icHelpCC = ViewBindings.findChildViewById(rootView, id);
      if (icHelpCC == null) {
        break missingId;
      }

      id = R.id.icTypeAC;
      AppCompatImageView icTypeAC = ViewBindings.findChildViewById(rootView, id);
      if (icTypeAC == null) {
        break missingId;
      }

      id = R.id.rlAnnouncement;
      LinearLayout rlAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (rlAnnouncement == null) {
        break missingId;
      }

      id = R.id.rtvPlay;
      // The generic return of findChildViewById is cast to RoundTextView on assignment; a view
      // with this id but of another class throws a ClassCastException instead of the missing-view
      // error.
      RoundTextView rtvPlay = ViewBindings.findChildViewById(rootView, id);
      if (rtvPlay == null) {
        break missingId;
      }

      id = R.id.tvAnnouncement;
      AppCompatTextView tvAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.id.tvCountMessage;
      RoundTextView tvCountMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCountMessage == null) {
        break missingId;
      }

      id = R.id.viewScroll;
      HorizontalScrollView viewScroll = ViewBindings.findChildViewById(rootView, id);
      if (viewScroll == null) {
        break missingId;
      }

      // The root itself is only cast, so a root that is not a ConstraintLayout fails here, after
      // all eight lookups have passed.
      return new PublicChatHomeItemBinding((ConstraintLayout) rootView, icDaily, icHelpCC, icTypeAC,
          rlAnnouncement, rtvPlay, tvAnnouncement, tvCountMessage, viewScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
