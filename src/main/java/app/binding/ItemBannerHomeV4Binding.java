/*
 * Declares the data-binding holder for item_banner_home_v4, with a dots indicator and a list, and
 * leaves the concrete binding to the data-binding library. Both inflate methods end in
 * ViewDataBinding.inflateInternal for that layout; the shorter one supplies DataBindingUtil's
 * default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public abstract class ItemBannerHomeV4Binding extends ViewDataBinding {
  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The component, root and local field count go to ViewDataBinding first; the two views are
   * assigned after super returns.
   */
  protected ItemBannerHomeV4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      DotsIndicator dotsIndicator, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotsIndicator = dotsIndicator;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ItemBannerHomeV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBannerHomeV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBannerHomeV4Binding>inflateInternal(inflater, R.layout.item_banner_home_v4, root, attachToRoot, component);
  }
}
