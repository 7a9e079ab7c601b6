/*
 * Binds item_song_download, a ConstraintLayout row with a rounded cover image, option and state
 * icons, and name and size texts. inflate builds the row and bind resolves the five children in
 * order, ivCover first and txtSize last. The binding is produced only when each child is present.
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
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

public final class SongDownloadItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This RoundedImageView comes from a different package than the one in CategoryVideoItemBinding,
   * so the two cover fields are not the same type.
   */
  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final AppCompatImageView optionIcon;

  @NonNull
  public final AppCompatImageView stateIcon;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView sizeText;

  private SongDownloadItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView coverImage, @NonNull AppCompatImageView optionIcon,
      @NonNull AppCompatImageView stateIcon, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatTextView sizeText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.optionIcon = optionIcon;
    this.stateIcon = stateIcon;
    this.nameText = nameText;
    this.sizeText = sizeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params during inflation. addView below performs the
    // attach, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_song_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongDownloadItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // The first null breaks out with id still set to that lookup. For example, if ivState is
    // absent, the lookups for ivCover and ivOption succeed and the exception names ivState.
    missingId: {
      id = R.id.ivCover;
      RoundedImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.ivOption;
      AppCompatImageView optionIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionIcon == null) {
        break missingId;
      }

      id = R.id.ivState;
      AppCompatImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.txtName;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.txtSize;
      AppCompatTextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      return new SongDownloadItemBinding((ConstraintLayout) rootView, coverImage, optionIcon,
          stateIcon, nameText, sizeText);
    }
    // The message carries the resource name of the failed id, not its number, which makes the
    // missing view easy to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
