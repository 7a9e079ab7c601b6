/*
 * Binds the R.layout.item_checkin_halo_coin tree, whose root is a RoundRelativeLayout, to a
 * RecyclerView and a title text view. inflate builds the tree and calls bind, and bind throws
 * naming the first of the two ids that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundRelativeLayout;

public final class HaloCoinCheckInBinding implements ViewBinding {
  @NonNull
  private final RoundRelativeLayout rootView;

  /**
   * Found under the id R.id.rvDay, which does not match the field name.
   */
  @NonNull
  public final RecyclerView dayList;

  /**
   * Found under the id R.id.tvTitle.
   */
  @NonNull
  public final AppCompatTextView title;

  private HaloCoinCheckInBinding(@NonNull RoundRelativeLayout rootView,
      @NonNull RecyclerView dayList, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.dayList = dayList;
    this.title = title;
  }

  @Override
  @NonNull
  public RoundRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HaloCoinCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_checkin_halo_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HaloCoinCheckInBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.rvDay;
      RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
      if (dayList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root of another type fails with
      // ClassCastException instead of the missing-view message.
      return new HaloCoinCheckInBinding((RoundRelativeLayout) rootView, dayList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
