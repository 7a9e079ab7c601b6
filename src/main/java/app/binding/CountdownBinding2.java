/*
 * Wraps an already-inflated countdown row. bind takes a root LinearLayout, finds the hour, minute
 * and second text views and two separator text views in it, and returns them in one holder. There
 * is no inflate method, so the caller supplies the root. A missing child aborts with an exception
 * that names it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class CountdownBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * container is the root view itself, so it and getRoot return the same object.
   */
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

  private CountdownBinding2(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull AppCompatTextView tvHour, @NonNull AppCompatTextView tvMinute,
      @NonNull AppCompatTextView tvPoint, @NonNull AppCompatTextView tvPoint2,
      @NonNull AppCompatTextView tvSecond) {
    this.rootView = rootView;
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

  @NonNull
  public static CountdownBinding2 bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    // Lookups run in the order hour, minute, the two separators, then second, and the first absent
    // id is the one reported.
    missingId: {
      // The root needs no lookup because it is cast directly. A non-LinearLayout root therefore
      // throws ClassCastException before any child is searched.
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

      return new CountdownBinding2((LinearLayout) rootView, container, tvHour, tvMinute, tvPoint,
          tvPoint2, tvSecond);
    }
    // Here id still holds the failed lookup's id. A missing tv_point_2, for example, yields a
    // message with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
