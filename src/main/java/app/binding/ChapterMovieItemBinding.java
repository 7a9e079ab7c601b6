/*
 * Binds item_chapter_movie_detail, a ConstraintLayout row with lock and playing icons and a
 * RoundTextView title. bind looks up the two icons and the title by id and reuses the root itself
 * as the container field. If a child is missing, it throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundTextView;

public final class ChapterMovieItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView lockIcon;

  @NonNull
  public final AppCompatImageView playingIcon;

  /**
   * container and the private rootView refer to the same object, the row's root, so changes made
   * through either affect the whole row.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundTextView titleText;

  private ChapterMovieItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView lockIcon, @NonNull AppCompatImageView playingIcon,
      @NonNull ConstraintLayout container, @NonNull RoundTextView titleText) {
    this.rootView = rootView;
    this.lockIcon = lockIcon;
    this.playingIcon = playingIcon;
    this.container = container;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterMovieItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterMovieItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chapter_movie_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterMovieItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ic_lock;
      AppCompatImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.ic_playing;
      AppCompatImageView playingIcon = ViewBindings.findChildViewById(rootView, id);
      if (playingIcon == null) {
        break missingId;
      }

      // There is no id lookup or null check here. findChildViewById searches below the root, so
      // the root itself is taken by cast instead. A root that is not a ConstraintLayout throws
      // ClassCastException at this line, before tv_title is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      RoundTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ChapterMovieItemBinding((ConstraintLayout) rootView, lockIcon, playingIcon,
          container, titleText);
    }
    // id still holds the lookup that failed, so the message names ic_lock, ic_playing or tv_title
    // by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
