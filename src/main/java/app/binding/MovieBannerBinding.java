/*
 * Binds the holder_movie_banner layout. inflate builds the view tree, and bind finds a
 * LinearLayout named indicators and then a ViewPager2 under a LinearLayout root. A binding exists
 * only when both lookups succeed, so its fields are never null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.halotel.superapp.R;

public final class MovieBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout indicators;

  @NonNull
  public final ViewPager2 viewPagerBanner;

  private MovieBannerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout indicators,
      @NonNull ViewPager2 viewPagerBanner) {
    this.rootView = rootView;
    this.indicators = indicators;
    this.viewPagerBanner = viewPagerBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the inflater only borrows the parent's
    // layout params. A true flag with a null parent then fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.holder_movie_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieBannerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so after a break it names the missing view. If indicators
    // is absent, the message names indicators even when the pager is also missing, because the
    // pager is never looked up.
    missingId: {
      id = R.id.indicators;
      LinearLayout indicators = ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }

      id = R.id.view_pager_banner;
      ViewPager2 viewPagerBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerBanner == null) {
        break missingId;
      }

      return new MovieBannerBinding((LinearLayout) rootView, indicators, viewPagerBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
