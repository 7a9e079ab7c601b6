/*
 * Binds the item_membership_sub_premium layout, rooted at a CardView, into final typed fields for
 * the root and its eight children. inflate builds the tree and passes its root to bind, which
 * checks each child ID in order and throws, naming the first one not found. The root appears
 * twice, as the private field returned by getRoot and as the public cardView, both set from a cast
 * of the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class MembershipSubPremiumItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView icMore;

  @NonNull
  public final AppCompatImageView icPackage;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatTextView labelViewMore;

  /**
   * The same object that getRoot returns.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvDescData;

  @NonNull
  public final AppCompatTextView tvName;

  private MembershipSubPremiumItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView icMore, @NonNull AppCompatImageView icPackage,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatTextView labelViewMore,
      @NonNull CardView cardView, @NonNull Space spaceBottom, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvDescData, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.icMore = icMore;
    this.icPackage = icPackage;
    this.ivBackground = ivBackground;
    this.labelViewMore = labelViewMore;
    this.cardView = cardView;
    this.spaceBottom = spaceBottom;
    this.tvDesc = tvDesc;
    this.tvDescData = tvDescData;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MembershipSubPremiumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the CardView root and not the parent. If
    // attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.item_membership_sub_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembershipSubPremiumItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit for every failed lookup. id is set before each search,
    // so the exception names the view that failed.
    missingId: {
      id = R.id.ic_more;
      AppCompatImageView icMore = ViewBindings.findChildViewById(rootView, id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.ic_package;
      AppCompatImageView icPackage = ViewBindings.findChildViewById(rootView, id);
      if (icPackage == null) {
        break missingId;
      }

      // iv_background is also an ID in HomeFragmentBinding, where it is looked up as plain View;
      // here it must be an AppCompatImageView.
      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.label_view_more;
      AppCompatTextView labelViewMore = ViewBindings.findChildViewById(rootView, id);
      if (labelViewMore == null) {
        break missingId;
      }

      // findChildViewById searches only descendants and cannot find the root, so the root is cast
      // instead and needs no null check.
      CardView cardView = (CardView) rootView;

      id = R.id.space_bottom;
      // Space draws nothing, yet a layout without space_bottom still makes bind throw.
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_data;
      AppCompatTextView tvDescData = ViewBindings.findChildViewById(rootView, id);
      if (tvDescData == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Casts rootView a second time; both this argument and cardView refer to the same CardView.
      return new MembershipSubPremiumItemBinding((CardView) rootView, icMore, icPackage,
          ivBackground, labelViewMore, cardView, spaceBottom, tvDesc, tvDescData, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
