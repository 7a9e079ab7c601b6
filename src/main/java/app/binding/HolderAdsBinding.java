/*
 * Binds holder_ads, a layout whose whole content is one FrameLayout root, and exposes that root
 * both through getRoot and as the public frameLayout field; only the three-argument inflate is
 * offered.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.halotel.superapp.R;

public final class HolderAdsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  private HolderAdsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate( R.layout.holder_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderAdsBinding bind(@NonNull View rootView) {
    // Explicit guard, so a null root fails with the message rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup: frameLayout is the root itself, so both fields refer to one
    // FrameLayout, and a root of any other type fails with ClassCastException.
    FrameLayout frameLayout = (FrameLayout) rootView;

    return new HolderAdsBinding((FrameLayout) rootView, frameLayout);
  }
}
