/*
 * Wraps the item_membership_sub_coin layout, whose root is a CardView, and holds typed references
 * to nine child views found by id plus the root. A caller either calls inflate, which inflates the
 * layout and passes its root to bind, or calls bind on a view it already has. bind looks up the
 * children in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names that id. Because of this, a binding that bind returns never
 * holds a null field.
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
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

/**
 * The Class MembershipSubCoinBinding
 */
public final class MembershipSubCoinBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind passes the same cast view here and to cardView, so both fields
     * refer to one object.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final AppCompatImageView icMore;

    @NonNull
    public final AppCompatImageView ivBackground;

    @NonNull
    public final AppCompatTextView labelTotal;

    @NonNull
    public final AppCompatTextView labelViewMore;

    @NonNull
    public final RoundLinearLayout layoutInfo;

    /**
     * This field is not filled by a lookup. bind stores the root view itself here, so cardView and
     * getRoot() are the same CardView.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final Space spaceBottom;

    @NonNull
    public final AppCompatTextView tvDesc;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvPricePer;

    private MembershipSubCoinBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icMore,
                                     @NonNull AppCompatImageView ivBackground, @NonNull AppCompatTextView labelTotal,
                                     @NonNull AppCompatTextView labelViewMore, @NonNull RoundLinearLayout layoutInfo,
                                     @NonNull CardView cardView, @NonNull Space spaceBottom, @NonNull AppCompatTextView tvDesc,
                                     @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvPricePer) {
        this.root = rootView;
        this.icMore = icMore;
        this.ivBackground = ivBackground;
        this.labelTotal = labelTotal;
        this.labelViewMore = labelViewMore;
        this.layoutInfo = layoutInfo;
        this.cardView = cardView;
        this.spaceBottom = spaceBottom;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
        this.tvPricePer = tvPricePer;
    }

    
    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static MembershipSubCoinBinding bind(@NonNull View view) {
        int id;
        // Any failed lookup breaks out of this labeled block and lands on the throw below. At that
        // point id still holds the id whose lookup failed.
        missingId: {
            id = R.id.ic_more;
            AppCompatImageView icMore = ViewBindings.findChildViewById(view, id);
            // Breaking here skips every later lookup, so only the first absent view is reported
            // even when several are missing.
            if (icMore == null) {
                break missingId;
            }

            id = R.id.iv_background;
            AppCompatImageView ivBackground = ViewBindings.findChildViewById(view, id);
            if (ivBackground == null) {
                break missingId;
            }

            id = R.id.label_total;
            AppCompatTextView labelTotal = ViewBindings.findChildViewById(view, id);
            if (labelTotal == null) {
                break missingId;
            }

            id = R.id.label_view_more;
            AppCompatTextView labelViewMore = ViewBindings.findChildViewById(view, id);
            if (labelViewMore == null) {
                break missingId;
            }

            id = R.id.layout_info;
            RoundLinearLayout layoutInfo = ViewBindings.findChildViewById(view, id);
            if (layoutInfo == null) {
                break missingId;
            }

            // The root is cast rather than looked up. If the passed view is not a CardView, a
            // ClassCastException is thrown here, after the five lookups above have already run.
            CardView cardView = (CardView) view;

            id = R.id.space_bottom;
            Space spaceBottom = ViewBindings.findChildViewById(view, id);
            if (spaceBottom == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            AppCompatTextView tvDesc = ViewBindings.findChildViewById(view, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(view, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_price_per;
            AppCompatTextView tvPricePer = ViewBindings.findChildViewById(view, id);
            if (tvPricePer == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null views.
            return new MembershipSubCoinBinding((CardView) view, icMore, ivBackground, labelTotal,
                    labelViewMore, layoutInfo, cardView, spaceBottom, tvDesc, tvName, tvPricePer);
        }
        // getResourceName turns the numeric id into its full package:type/entry form. For example,
        // a failed tv_name lookup produces a name ending in id/tv_name, which goes into the
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent may be null only when attachToParent is false. When attachToParent is true,
     * parent.addView is called on it.
     */
    @NonNull
    public static MembershipSubCoinBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view. The inflater then returns the layout's own root rather than
        // parent, and that root is what bind needs.
        View root = inflater.inflate(R.layout.item_membership_sub_coin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. If a child is missing, the exception is thrown while the
        // view is already in parent.
        return bind(root);
    }
}
