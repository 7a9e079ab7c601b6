/*
 * Abstract data-binding class for the item_group_telecom_self_care layout, exposing an image, a
 * dots indicator, a title and a ViewPager2. Unlike the view-binding classes, inflation goes
 * through ViewDataBinding.inflateInternal, which receives attachToParent itself, so there is no
 * manual addView. The fields are assigned in the constructor right after the super call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.halotel.superapp.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public abstract class TelecomSelfCareBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ViewPager2 pager;

  protected TelecomSelfCareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView image, DotsIndicator dotsIndicator, AppCompatTextView title,
      ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.dotsIndicator = dotsIndicator;
    this.title = title;
    this.pager = pager;
  }

  @NonNull
  public static TelecomSelfCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // Supplies DataBindingUtil's default binding component, so the two inflate forms differ only
    // in which component is used.
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TelecomSelfCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    // The result is typed as this abstract class. The concrete instance comes from data binding's
    // mapping for this layout id.
    return ViewDataBinding.<TelecomSelfCareBinding>inflateInternal(inflater, R.layout.item_group_telecom_self_care, container, attachToParent, component);
  }
}
