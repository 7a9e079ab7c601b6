/*
 * Binds the item_artist_home layout's rounded image and two text views to typed fields, with a
 * LinearLayout as the root. inflate creates the row from the layout and passes its root to bind.
 * bind resolves the three children in order and throws on the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

public final class ItemArtistHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView img;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvSeeAll;

  private ItemArtistHomeBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView img,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView tvSeeAll) {
    this.rootView = rootView;
    this.img = img;
    this.title = title;
    this.tvSeeAll = tvSeeAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here. When attachToParent is true, parent must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static ItemArtistHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_artist_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArtistHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img;
      RoundedImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // This id is taken from butterknife.R rather than the app's R class, so the layout must
      // carry a view with that same id.
      id = butterknife.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The field tvSeeAll is bound from the id tvSeelAll; the id is spelled as in the layout, so
      // the two names do not match.
      id = R.id.tvSeelAll;
      AppCompatTextView tvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAll == null) {
        break missingId;
      }

      // Casts the root, so a root that is not a LinearLayout throws ClassCastException after all
      // lookups succeed.
      return new ItemArtistHomeBinding((LinearLayout) rootView, img, title, tvSeeAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
