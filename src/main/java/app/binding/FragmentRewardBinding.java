/*
 * Binds the fragment_reward layout's header, back button, cover image, ad container, status view,
 * list, toolbar title and rules text to typed fields. inflate builds the layout and hands its root
 * to bind; bind can also be called directly on a view inflated elsewhere. bind resolves the nine
 * children in a fixed order, throws on the first one missing and only then constructs the binding.
 * The root must be a ConstraintLayout, and the fields keep these references for the binding's
 * lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;

public final class FragmentRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final FrameLayout layoutAd;

  /**
   * The custom MultipleStatusView class; the layout must declare this exact class, or the typed
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final MultipleStatusView multiStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final AppCompatTextView titleToolbar;

  @NonNull
  public final AppCompatTextView txtRules;

  /**
   * A nested ConstraintLayout separate from the root, found by id among the root's descendants.
   */
  @NonNull
  public final ConstraintLayout viewHeader;

  /**
   * Private, so every instance comes from bind with all references already checked for null.
   */
  private FragmentRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull AppCompatImageView coverImage,
      @NonNull FrameLayout layoutAd, @NonNull MultipleStatusView multiStatusView,
      @NonNull RecyclerView recyclerView, @NonNull Space spaceTop,
      @NonNull AppCompatTextView titleToolbar, @NonNull AppCompatTextView txtRules,
      @NonNull ConstraintLayout viewHeader) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.coverImage = coverImage;
    this.layoutAd = layoutAd;
    this.multiStatusView = multiStatusView;
    this.recyclerView = recyclerView;
    this.spaceTop = spaceTop;
    this.titleToolbar = titleToolbar;
    this.txtRules = txtRules;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither given parent layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first missing view. For example, if btn_back and
      // ivCover exist but layout_ad does not, id is R.id.layout_ad at the break, and only that
      // name appears in the exception.
      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The field coverImage is bound from the id ivCover, so the field and id names do not match.
      id = R.id.ivCover;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.multi_status_view;
      MultipleStatusView multiStatusView = ViewBindings.findChildViewById(rootView, id);
      if (multiStatusView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Ids here mix snake_case and camelCase (recycler_view versus spaceTop); each name must
      // match the layout's id exactly.
      id = R.id.spaceTop;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.titleToolbar;
      AppCompatTextView titleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbar == null) {
        break missingId;
      }

      id = R.id.txtRules;
      AppCompatTextView txtRules = ViewBindings.findChildViewById(rootView, id);
      if (txtRules == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      ConstraintLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // The root cast runs last, so a root of the wrong type throws ClassCastException only after
      // every child was found.
      return new FragmentRewardBinding((ConstraintLayout) rootView, btnBack, coverImage, layoutAd,
          multiStatusView, recyclerView, spaceTop, titleToolbar, txtRules, viewHeader);
    }
    // Turns the failed id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
