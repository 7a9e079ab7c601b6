/*
 * Binds a time-left display inside a LinearLayout root: a label, hour, minute and second text
 * views, and two further text views. Only bind is offered, so the caller must supply a view
 * already inflated from the matching layout. bind looks up each required child and exposes the
 * root as both getRoot and container. It throws, naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class TimeLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, taken by cast, so it is never searched for and never reported
   * missing.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView labelTimeLeft;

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

  private TimeLeftBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView labelTimeLeft,
      @NonNull LinearLayout container, @NonNull AppCompatTextView tvHour,
      @NonNull AppCompatTextView tvMinute, @NonNull AppCompatTextView tvPoint,
      @NonNull AppCompatTextView tvPoint2, @NonNull AppCompatTextView tvSecond) {
    this.rootView = rootView;
    this.labelTimeLeft = labelTimeLeft;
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
    return rootView;
  }

  /**
   * rootView must be a LinearLayout; the cast for container and the one at the end throw
   * ClassCastException otherwise.
   */
  @NonNull
  public static TimeLeftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups follow label_time_left, tv_hour, tv_minute, tv_point, tvPoint2, tv_second. If
    // tv_minute is missing, id stays R.id.tv_minute and the last three are skipped.
    missingId: {
      id = R.id.label_time_left;
      AppCompatTextView labelTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (labelTimeLeft == null) {
        break missingId;
      }

      // The cast comes after the first lookup, so a missing label is reported before a wrong root
      // type is detected.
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

      return new TimeLeftBinding((LinearLayout) rootView, labelTimeLeft, container, tvHour, tvMinute,
          tvPoint, tvPoint2, tvSecond);
    }
    // Names the missing id as package:id/entry in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
