/*
 * Binds the coin screen layout, whose root is a SwipeRefreshLayout. inflate builds
 * activity_halo_coin and hands it to bind. bind resolves eleven children, including images, a
 * login area with its button and texts, a progress frame, a list and several text views, before
 * building the holder. Only the three-argument inflate exists, so callers always choose the parent
 * and the attach flag. If any child is missing, binding stops with an exception that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public final class HaloCoinBinding implements ViewBinding {
  /**
   * getRoot returns this SwipeRefreshLayout, and every bound child, the list included, was found
   * beneath it.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatImageView bgHeader;

  @NonNull
  public final RoundTextView btnLogin;

  @NonNull
  public final FrameLayout dialogProgress;

  @NonNull
  public final AppCompatImageView icHalo;

  @NonNull
  public final AppCompatImageView ivThumbLogin;

  @NonNull
  public final LinearLayout llViewLogin;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView titleKey;

  @NonNull
  public final AppCompatTextView tvCoin;

  @NonNull
  public final AppCompatTextView tvContentLogin;

  private HaloCoinBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatImageView bgHeader, @NonNull RoundTextView btnLogin,
      @NonNull FrameLayout dialogProgress, @NonNull AppCompatImageView icHalo,
      @NonNull AppCompatImageView ivThumbLogin, @NonNull LinearLayout llViewLogin,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView titleKey, @NonNull AppCompatTextView tvCoin,
      @NonNull AppCompatTextView tvContentLogin) {
    this.rootView = rootView;
    this.bgHeader = bgHeader;
    this.btnLogin = btnLogin;
    this.dialogProgress = dialogProgress;
    this.icHalo = icHalo;
    this.ivThumbLogin = ivThumbLogin;
    this.llViewLogin = llViewLogin;
    this.recyclerView = recyclerView;
    this.title = title;
    this.titleKey = titleKey;
    this.tvCoin = tvCoin;
    this.tvContentLogin = tvContentLogin;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HaloCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params, and attaching happens below. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_halo_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HaloCoinBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    // The eleven lookups run in field order, and id holds whichever id is current. A break
    // therefore leaves the first missing id in it.
    missingId: {
      id = R.id.bgHeader;
      AppCompatImageView bgHeader = ViewBindings.findChildViewById(rootView, id);
      if (bgHeader == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      RoundTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.dialog_progress;
      FrameLayout dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }

      id = R.id.icHalo;
      AppCompatImageView icHalo = ViewBindings.findChildViewById(rootView, id);
      if (icHalo == null) {
        break missingId;
      }

      id = R.id.ivThumbLogin;
      AppCompatImageView ivThumbLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbLogin == null) {
        break missingId;
      }

      id = R.id.llViewLogin;
      LinearLayout llViewLogin = ViewBindings.findChildViewById(rootView, id);
      if (llViewLogin == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This id is read from the butterknife library's R class rather than the app's, and the
      // lookup matches only a view whose id equals that value.
      id = butterknife.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleKey;
      AppCompatTextView titleKey = ViewBindings.findChildViewById(rootView, id);
      if (titleKey == null) {
        break missingId;
      }

      id = R.id.tvCoin;
      AppCompatTextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tvContentLogin;
      AppCompatTextView tvContentLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvContentLogin == null) {
        break missingId;
      }

      // The root must be a SwipeRefreshLayout, or this cast throws ClassCastException.
      return new HaloCoinBinding((SwipeRefreshLayout) rootView, bgHeader, btnLogin, dialogProgress,
          icHalo, ivThumbLogin, llViewLogin, recyclerView, title, titleKey, tvCoin,
          tvContentLogin);
    }
    // With a missing tvCoin, for example, getResourceName returns that view's full resource name,
    // and the message is "Missing required view with ID: " followed by it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
