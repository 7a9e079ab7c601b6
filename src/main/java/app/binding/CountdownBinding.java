/*
 * Binds an already inflated countdown row whose root is a LinearLayout, giving typed access to the
 * hour, minute and second text views and two separator text views. Only bind is offered, so the
 * caller must inflate the layout elsewhere and pass its root in.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class CountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout container;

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

  private CountdownBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
      @NonNull AppCompatTextView tvHour, @NonNull AppCompatTextView tvMinute,
      @NonNull AppCompatTextView tvPoint, @NonNull AppCompatTextView tvPoint2,
      @NonNull AppCompatTextView tvSecond) {
    this.root = root;
    this.container = container;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.tvPoint = tvPoint;
    this.tvPoint2 = tvPoint2;
    this.tvSecond = tvSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CountdownBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the order hour, minute, point, tvPoint2, second. The first one that returns
    // null breaks out with id still holding that view's id, so only that view is named in the
    // thrown message.
    missingId: {
      // container is the root cast to LinearLayout, the same object later passed as root. A root
      // of another type throws ClassCastException before any lookup runs.
      LinearLayout container = (LinearLayout) rootView;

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

      id = R.id.tvPoint2;
      AppCompatTextView tvPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint2 == null) {
        break missingId;
      }

      id = R.id.tv_second;
      AppCompatTextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      return new CountdownBinding((LinearLayout) rootView, container, tvHour, tvMinute, tvPoint,
          tvPoint2, tvSecond);
    }
    // getResourceName turns the integer id into its full package:type/entry name. For a missing
    // tv_minute, for example, the message ends with that readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
