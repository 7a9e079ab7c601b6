/*
 * Wraps a category chip whose whole layout is one RoundTextView. bind checks for null and casts
 * the root, so the root and textView are the same object and no child lookup happens.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundTextView;

public final class ItemHomeCateFilmBinding implements ViewBinding {
  @NonNull
  private final RoundTextView rootView;

  @NonNull
  public final RoundTextView textView;

  /**
   * Both constructor arguments are the same view when the instance comes from bind.
   */
  private ItemHomeCateFilmBinding(@NonNull RoundTextView rootView,
      @NonNull RoundTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RoundTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCateFilmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_home_cate_film, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCateFilmBinding bind(@NonNull View rootView) {
    // There is no child lookup, so no labeled block is needed. A null root throws with the bare
    // message rootView, and a root of another type fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RoundTextView textView = (RoundTextView) rootView;

    return new ItemHomeCateFilmBinding((RoundTextView) rootView, textView);
  }
}
