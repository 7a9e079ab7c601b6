/*
 * Binds the home event dialog layout. Besides the background and close images, it resolves two
 * included layouts and binds each with its own binding class, CountdownBinding and
 * TimeLeftBinding. inflate feeds its root to bind, so both paths check children in one order:
 * background, close, then the two includes. The first absent one stops binding with an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class EventHomeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * timeLimited is a nested binding, not a view, and its own fields were resolved while bind ran.
   */
  @NonNull
  public final CountdownBinding timeLimited;

  @NonNull
  public final TimeLeftBinding timeLimitedHalloween;

  private EventHomeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivClose,
      @NonNull CountdownBinding timeLimited, @NonNull TimeLeftBinding timeLimitedHalloween) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.timeLimited = timeLimited;
    this.timeLimitedHalloween = timeLimitedHalloween;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventHomeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventHomeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. The root is added below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_event_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventHomeDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // An include is first found as a plain View and only then bound. A missing include is
      // therefore reported with its own id here rather than failing inside the nested bind.
      id = R.id.layout_time_limited;
      View timeLimited = ViewBindings.findChildViewById(rootView, id);
      if (timeLimited == null) {
        break missingId;
      }
      // The nested bind can also throw if a child of the included layout is absent, and its
      // message then names that child's id.
      CountdownBinding bindingTimeLimited = CountdownBinding.bind(timeLimited);

      id = R.id.layout_time_limited_halloween;
      View timeLimitedHalloween = ViewBindings.findChildViewById(rootView, id);
      if (timeLimitedHalloween == null) {
        break missingId;
      }
      // This nested bind follows the same rule: a missing child inside the include throws with
      // that child's id.
      TimeLeftBinding bindingTimeLimitedHalloween = TimeLeftBinding.bind(timeLimitedHalloween);

      return new EventHomeDialogBinding((ConstraintLayout) rootView, ivBackground, ivClose,
          bindingTimeLimited, bindingTimeLimitedHalloween);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
