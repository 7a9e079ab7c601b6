/*
 * Inflates the holder_banner layout and binds its indicator row and banner pager into final
 * fields. inflate builds the view tree and hands it to bind. bind looks up each child by id in a
 * fixed order and creates the binding only when both are found.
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

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.BannerViewPagerKT;

public final class BannerHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout indicators;

  @NonNull
  public final BannerViewPagerKT viewPagerBanner;

  private BannerHolderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout indicators,
      @NonNull BannerViewPagerKT viewPagerBanner) {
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
  public static BannerHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets parent supply layout params for the root. Attaching is done by
    // addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.holder_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerHolderBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup's id. The code
    // after the block then reports the first missing view by its resource name.
    missingId: {
      id = R.id.indicators;
      LinearLayout indicators = ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }

      id = R.id.view_pager_banner;
      BannerViewPagerKT viewPagerBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerBanner == null) {
        break missingId;
      }

      return new BannerHolderBinding((LinearLayout) rootView, indicators, viewPagerBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
