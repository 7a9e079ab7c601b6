/*
 * Wraps the views of the item_game_zone_home layout so callers reach them through typed fields
 * instead of repeated lookups. inflate builds the layout and hands its root to bind, which looks
 * up seven child views by id in a fixed order and fails on the first one absent. A binding is
 * constructed only after every lookup succeeds, so each public field is non-null for the life of
 * the object. The root must be a LinearLayout, because bind casts it to one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class GameZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bannerAds;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Bound from R.id.icGameZone.
   */
  @NonNull
  public final AppCompatImageView gameZoneIcon;

  /**
   * Bound from R.id.imgBg.
   */
  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from butterknife.R.id.title, the only lookup here that does not use an id from the app's
   * own R class.
   */
  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final AppCompatTextView title;

  private GameZoneBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bannerAds,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView gameZoneIcon,
      @NonNull AppCompatImageView background, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout titleContainer, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.bannerAds = bannerAds;
    this.constraintLayout = constraintLayout;
    this.gameZoneIcon = gameZoneIcon;
    this.background = background;
    this.recyclerView = recyclerView;
    this.titleContainer = titleContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to root. Attaching is done by hand
    // below, so with attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_game_zone_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameZoneBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out of this block leaves id on the
    // first view not found. For example, if bannerAds exists but constraint does not, the error
    // names constraint.
    missingId: {
      id = R.id.bannerAds;
      FrameLayout bannerAds = ViewBindings.findChildViewById(rootView, id);
      if (bannerAds == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.icGameZone;
      AppCompatImageView gameZoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameZoneIcon == null) {
        break missingId;
      }

      id = R.id.imgBg;
      AppCompatImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, but only after all
      // seven lookups have passed.
      return new GameZoneBinding((LinearLayout) rootView, bannerAds, constraintLayout, gameZoneIcon,
          background, recyclerView, titleContainer, title);
    }
    // getResourceName turns the int id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
