/*
 * Binds an item_daily_quest layout whose root is a CardView. inflate builds the tree and hands it
 * to bind, which finds five child views by id in order. bind then either returns a binding holding
 * them or throws NullPointerException naming the first id it could not find. Two of the views are
 * TextViewOutline, and the overlay is accepted as any View class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.TextViewOutline;

public final class ItemDailyQuestBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final AppCompatImageView statusIcon;

  /**
   * Filled from R.id.reward, and dayText from R.id.tvDay. Both must be TextViewOutline in the
   * layout or the assignment throws ClassCastException.
   */
  @NonNull
  public final TextViewOutline rewardText;

  @NonNull
  public final TextViewOutline dayText;

  @NonNull
  public final View overlay;

  private ItemDailyQuestBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView backgroundImage, @NonNull AppCompatImageView statusIcon,
      @NonNull TextViewOutline rewardText, @NonNull TextViewOutline dayText, @NonNull View overlay) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.statusIcon = statusIcon;
    this.rewardText = rewardText;
    this.dayText = dayText;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyQuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root by hand, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_daily_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyQuestBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup. If tvDay is absent, bg, icStatus and reward are found, the
    // block is left with id equal to R.id.tvDay, and the message names tvDay.
    missingId: {
      id = R.id.bg;
      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.icStatus;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.reward;
      TextViewOutline rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextViewOutline dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.viewOverlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // The lookups do not cover the CardView cast on the root, so a different root class throws
      // ClassCastException here.
      return new ItemDailyQuestBinding((CardView) rootView, backgroundImage, statusIcon, rewardText,
          dayText, overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
