/*
 * Binds the holder_limited_discount layout to typed, final view fields. inflate takes an optional
 * parent and an attach flag, then passes the layout's root to bind. bind looks up ten child views
 * by id and throws on the first one missing. The container field is the root LinearLayout itself.
 * Unlike the dialog bindings, there is no parent-less inflate overload, so callers always state a
 * parent and whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.GradientTextView;

/**
 * Implements ViewBinding with a LinearLayout root, so getRoot returns that narrower type.
 */
public final class HolderLimitedDiscountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icMore;

  /**
   * Refers to the same LinearLayout as rootView; it is filled from the root, not found by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvHour;

  @NonNull
  public final AppCompatTextView tvMinute;

  @NonNull
  public final AppCompatTextView tvPoint;

  @NonNull
  public final AppCompatTextView tvPoint2;

  @NonNull
  public final AppCompatTextView tvSecond;

  @NonNull
  public final GradientTextView tvTitle;

  private HolderLimitedDiscountBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icMore, @NonNull LinearLayout container,
      @NonNull LinearLayout layoutTitle,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvHour, @NonNull AppCompatTextView tvMinute,
      @NonNull AppCompatTextView tvPoint, @NonNull AppCompatTextView tvPoint2,
      @NonNull AppCompatTextView tvSecond, @NonNull GradientTextView tvTitle) {
    this.rootView = rootView;
    this.icMore = icMore;
    this.container = container;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
    this.tvDesc = tvDesc;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.tvPoint = tvPoint;
    this.tvPoint2 = tvPoint2;
    this.tvSecond = tvSecond;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate entry point; pass a null parent with attachToParent false to get a detached
   * root.
   */
  @NonNull
  public static HolderLimitedDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root; the parent, when
    // given, only shapes its layout params.
    View root = inflater.inflate(R.layout.holder_limited_discount, parent, false);
    // attachToParent true with a null parent would call addView on null, so the two arguments must
    // agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderLimitedDiscountBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order, and the first null breaks here to the throw, so later ids are
    // never checked once one fails.
    missingId: {
      id = R.id.ic_more;
      AppCompatImageView icMore = ViewBindings.findChildViewById(rootView, id);
      if (icMore == null) {
        break missingId;
      }

      // The root is taken as the container with no id lookup, so this step cannot fail the
      // missing-view check; a root that is not a LinearLayout throws ClassCastException instead.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The generic lookup result is cast to RecyclerView on assignment, so a view of another type
      // under this id fails with ClassCastException rather than the missing-view error.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      AppCompatTextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      AppCompatTextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tv_point;
      AppCompatTextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      // tv_point and tv_point_2 are separate ids, and each must be present for the binding to be
      // built.
      id = R.id.tv_point_2;
      AppCompatTextView tvPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint2 == null) {
        break missingId;
      }

      id = R.id.tv_second;
      AppCompatTextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The custom text view type is checked only through the assignment cast; the lookup itself
      // just matches the id.
      GradientTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root appears twice in the arguments: once as the binding root and once as container.
      return new HolderLimitedDiscountBinding((LinearLayout) rootView, icMore, container,
          layoutTitle, recyclerView, tvDesc, tvHour, tvMinute, tvPoint, tvPoint2, tvSecond,
          tvTitle);
    }
    // id holds the id whose lookup returned null, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
