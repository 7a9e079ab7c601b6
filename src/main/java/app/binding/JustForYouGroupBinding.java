/*
 * Declares the typed view fields of the item_just_for_you_group_home data-binding layout: an icon,
 * a RecyclerView and two texts. It leaves view lookup and inflation to the data binding library
 * through ViewDataBinding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;

public abstract class JustForYouGroupBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The first three arguments go straight to ViewDataBinding; the views are stored as given, with
   * no lookup or null check in this class.
   */
  protected JustForYouGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivIcon, RecyclerView rvItems, AppCompatTextView tvSubtitle,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.rvItems = rvItems;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static JustForYouGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static JustForYouGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Unlike the view-binding classes, no manual attach step is done here: parent and
    // attachToParent are passed straight to inflateInternal, and the binding instance comes back
    // from the data binding library.
    return ViewDataBinding.<JustForYouGroupBinding>inflateInternal(inflater, R.layout.item_just_for_you_group_home, parent, attachToParent, component);
  }
}
